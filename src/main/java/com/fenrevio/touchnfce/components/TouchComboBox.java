/*
 * Combo box that shades its own background while focused. When setLabel has attached a label, that
 * label is recoloured in step: highlight text on focus, and the PropertiesLoader text colour when
 * focus leaves, both at 22pt. setObjects, getSelectedItem and select are thin wrappers over the
 * items list and the selection model.
 */
package com.fenrevio.touchnfce.components;

import com.fenrevio.touchnfce.properties.PropertiesLoader;

import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;

public class TouchComboBox<T> extends ComboBox<T> {

    /**
     * Optional; while null, focus changes restyle only the combo box itself.
     */
    private Label label;

    private final String STYLE_COLOR_FOCUS = "-fx-control-inner-background: #B0E0E6";
    private final String STYLE_COLOR_NO_FOCUS = "-fx-control-inner-background: #FFFFFF";

    public TouchComboBox() {
        super();
        this.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldPropertyValue, Boolean newPropertyValue) {
                if (newPropertyValue) {
                    onFocusGained();
                }
                if (oldPropertyValue) {
                    onFocusLost();
                }
            }
        });
    }

    private void onFocusGained() {
        this.setStyle(STYLE_COLOR_FOCUS);
        if (label != null) {
            label.setStyle("-fx-text-fill: #FFFF00;-fx-font-size: 22pt;");
        }
    }

    private void onFocusLost() {
        this.setStyle(STYLE_COLOR_NO_FOCUS);
        if (label != null) {
            PropertiesLoader props = PropertiesLoader.get();
            label.setStyle("-fx-text-fill: " + props.getCorTexto() + ";-fx-font-size: 22pt;");
        }
    }

    public Label getLabel() {
        return label;
    }

    public void setLabel(Label label) {
        this.label = label;
    }

    public void setObjects(List<T> items) {
        // Builds a new observable list from the given items and replaces the current items with
        // it, so later changes to the passed list are not seen by the combo box.
        ObservableList itens = FXCollections.observableArrayList(items);
        this.setItems(itens);
    }
    
    public T getSelectedItem(){
        // Null while nothing is selected.
        return (T) this.getSelectionModel().getSelectedItem();
    }
    
    public void select(T item){
        this.getSelectionModel().select(item);
    }
}
