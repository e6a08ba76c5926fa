package com.fenrevio.touchnfce.controller.nfce;

import java.util.Collections;

import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.collections.WeakListChangeListener;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.util.Callback;

/**
 * Row factory that adds styleClass to the rows whose indices are in getStyledRowIndices(). Rows
 * follow changes to that list and to their own index, so the style stays on the right rows while
 * the table scrolls and reuses them.
 */
public class StyleChangingRowFactory<T> implements Callback<TableView<T>, TableRow<T>> {

    private final String styleClass;
    private final ObservableList<Integer> styledRowIndices;

    public StyleChangingRowFactory(String styleClass) {
        this.styleClass = styleClass;
        this.styledRowIndices = FXCollections.observableArrayList();
    }

    @Override
    public TableRow<T> call(TableView<T> tableView) {
        final TableRow<T> row = new TableRow<>();
        row.indexProperty().addListener((obs, oldIndex, newIndex) -> updateStyleClass(row));
        // The list holds the listener weakly and the row strongly, so rows the table drops can be
        // collected.
        ListChangeListener<Integer> listener = change -> updateStyleClass(row);
        row.getProperties().put(StyleChangingRowFactory.class, listener);
        styledRowIndices.addListener(new WeakListChangeListener<>(listener));
        return row;
    }

    public ObservableList<Integer> getStyledRowIndices() {
        return styledRowIndices;
    }

    private void updateStyleClass(TableRow<T> row) {
        final ObservableList<String> rowStyleClasses = row.getStyleClass();
        if (styledRowIndices.contains(row.getIndex())) {
            if (!rowStyleClasses.contains(styleClass)) {
                rowStyleClasses.add(styleClass);
            }
        } else {
            // removeAll drops every copy, in case the class was added more than once.
            rowStyleClasses.removeAll(Collections.singletonList(styleClass));
        }
    }
}
