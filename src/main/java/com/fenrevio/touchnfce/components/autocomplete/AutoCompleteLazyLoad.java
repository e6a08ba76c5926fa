/*
 * Text field with a dropdown list that searches as the user types, either by filtering a local
 * sorted set of entries or by asking a pluggable loader for one page of results at a time. Each
 * text change resets the page to 1 and runs updatePopup, which fills searchResult, appends a
 * subclass-supplied sentinel item and shows the popup below the field. Choosing the sentinel by
 * click or Enter, or pressing Down on the third-to-last row, calls carregaMaisRegistros to fetch
 * the next page and append it. Choosing any other row updates selectedItemProperty, hides the
 * popup and notifies the selection listener.
 */
package com.fenrevio.touchnfce.components.autocomplete;

import com.fenrevio.touchnfce.components.TouchTextField;

import java.util.Collection;
import java.util.LinkedList;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Point2D;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.PopupControl;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.stage.PopupWindow;
import javafx.util.Callback;

import org.apache.commons.lang3.StringUtils;

/**
 * Subclasses supply the sentinel item, the page size and sizeData, while the loader and the
 * selection listener are set from outside.
 */
public abstract class AutoCompleteLazyLoad<T> extends TouchTextField {

    // Sentinel item appended to the list; selecting it loads the next page
    abstract public T getObjetoPesquisaMais();
    /**
     * Number of items requested per page, passed as the quant argument of every loader call.
     */
    abstract public Integer qtdObjetosPorCarregamento();
    abstract public Integer sizeData(String text);

    /**
     * Full local item set, used for filtering when no loader is set and shown whole by
     * showPopupAllItems.
     */
    private SortedSet<T> entries;
    private PopupControl popup;
    /**
     * Text of the last query. updatePopup skips work while the text still equals it, and it is set
     * back to null when focus is lost or a search finds nothing, so the same text is queried
     * again.
     */
    private String currentTextValue;
    /**
     * 1-based page index. It goes back to 1 whenever the text changes.
     */
    private int page;
    private int oldLength;
    private int oldPage;

    /**
     * Last non-null row selected in the list. It is created once and afterwards only updated, so
     * bindings on it survive later initItems calls.
     */
    private ObjectProperty<T> selectedItemProperty;

    private ObservableList<T> listViewItems;
    private ListView<T> listView;
    private ItemSelLazyFilter itemSelListener;
    private ItemLazyFilter lazyLoading;
    /**
     * Items currently offered in the list, in display order, with the sentinel kept at the end
     * when present. listViewItems is refilled from it.
     */
    private LinkedList<T> searchResult = new LinkedList<>();
    /**
     * Set while a loader call is running, so a second load started during it is skipped.
     */
    private boolean loading = false;

    public AutoCompleteLazyLoad(int width) {
        this(new TreeSet<T>(), width);
    }

    public AutoCompleteLazyLoad() {
        this(new TreeSet<T>(), 500);
    }

    /**
     * initPopup must run before initItems, because initItems uses the list view, entries set and
     * popup that it creates. The set parameter is raw, so its element type is not checked.
     */
    public AutoCompleteLazyLoad(SortedSet items, double prefWidth) {
        this.page = 1;
        this.oldLength = 0;
        initPopup(prefWidth);
        initItems(items);
        initListeners();
        // Each click on the field toggles the popup showing all entries.
        setOnMouseClicked(e -> {
            showPopupAllItems();
        });
    }

    private void initListeners() {
        textProperty().addListener((observable, oldVal, newVal) -> {
            // Any text change resets paging. For example, "ab" to "abc" restarts at page 1,
            // and so does an edit that keeps the length.
            if (!StringUtils.equals(oldVal, newVal)) {
                page = 1;
            }
            oldLength = newVal.length();

            updatePopup();
        });
        focusedProperty().addListener((observable, oldValue, newValue) -> {
            // An oldValue of true means the field has just lost focus. Clearing currentTextValue
            // makes the next edit query again, even with the same text.
            if (oldValue) {
                popup.hide();
                currentTextValue = null;
            }
        });
    }

    private void initPopup(double prefWidth) {
        entries = new TreeSet<T>();
        popup = new PopupControl();
        popup.setPrefWidth(Double.NEGATIVE_INFINITY);
        // autoFix keeps the popup within the screen bounds, and autoHide closes it on a click
        // outside.
        popup.setAutoFix(true);
        popup.setAutoHide(true);
        setupListView(prefWidth);
        ((Pane) popup.getScene().getRoot()).getChildren().setAll(listView);
        popup.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);
    }

    private void setupListView(double prefWidth) {
        listView = new ListView<>();
        // A non-positive width leaves the list's minimum width at its default.
        if (prefWidth > 0) {
            listView.setMinWidth(prefWidth);
        }
        listView.setPrefHeight(230);
        listView.setStyle(
                 "-fx-background-color: white; "
                + "-fx-background-insets: 0, 1, 2; "
                + "-fx-background-radius: 5, 4, 3;"
        );
        setupEventsListView();
    }

    private void setupEventsListView() {
        // Only non-null selections are copied, so clearing the list selection keeps the last
        // chosen item in selectedItemProperty.
        listView.getSelectionModel().selectedItemProperty().addListener((ObservableValue<? extends T> observe, T oldVal, T newVal) -> {
            T selectedItem = listView.getSelectionModel().getSelectedItem();
            if (selectedItem != null) {
                selectedItemProperty().setValue(selectedItem);
            }
        });

        listView.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                T selectedItem = listView.getSelectionModel().getSelectedItem();
                if (selectedItem != null) {
                    // Comparing against a sentinel fetched again here relies on T.equals, since a
                    // subclass may return a new instance on each call.
                    if (selectedItem.equals(getObjetoPesquisaMais())) {
                        carregaMaisRegistros();
                    } else {
                        selectItem();
                    }
                }
            }
        });
        listView.setOnKeyPressed(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                if (event.getCode() == KeyCode.ENTER) {
                    T selectedItem = listView.getSelectionModel().getSelectedItem();
                    if (selectedItem != null) {
                        if (selectedItem.equals(getObjetoPesquisaMais())) {
                            carregaMaisRegistros();
                        } else {
                            selectItem();
                        }
                    }
                } else if (event.getCode() == KeyCode.DOWN && listView.getSelectionModel().getSelectedIndex() == listView.getItems().size() - 3) {
                    carregaMaisRegistros();
                }
            }
        });
        listView.setCellFactory(new Callback<ListView<T>, ListCell<T>>() {
            @Override
            public ListCell<T> call(ListView<T> p) {
                // Each non-empty cell shows the item's toString in a new label at double font
                // size. Empty cells clear the graphic, so reused cells show nothing.
                return new ListCell() {
                    @Override
                    protected void updateItem(Object t, boolean empty) {
                        super.updateItem(t, empty);
                        if (!empty) {
                            Label lbl = new Label();
                            lbl.setText(t.toString());
                            lbl.setStyle("-fx-font-size: 200.0%");
                            lbl.setMaxWidth(Double.MAX_VALUE);
                            setGraphic(lbl);
                        } else {
                            setGraphic(null);
                        }
                    }

                    @Override
                    public void startEdit() {
                        super.startEdit();
                    }

                };
            }
        });
    }

    private void carregaMaisRegistros() {
        // Next 1-based page to fetch for currentTextValue.
        page = page + 1;
        if (lazyLoading != null && !loading) {
            loading = true;
            try {
                SortedSet sort = lazyLoading.loadingMoreItems(currentTextValue, page, qtdObjetosPorCarregamento());
                // A non-empty page is appended, and the sentinel is moved back to the end of the
                // list.
                if (sort != null && !sort.isEmpty()) {
                    searchResult.addAll(sort);
                    if (getObjetoPesquisaMais() != null) {
                        if (searchResult.contains(getObjetoPesquisaMais())) {
                            searchResult.remove(getObjetoPesquisaMais());
                        }
                        searchResult.add(getObjetoPesquisaMais());
                    }
                } else {
                    // An empty or null page means there are no more results, so the sentinel is
                    // dropped and no further load is offered from it.
                    if (searchResult.contains(getObjetoPesquisaMais())) {
                        searchResult.remove(getObjetoPesquisaMais());
                        listViewItems.setAll(searchResult);
                    }
                }
                // The size is taken before refilling so the selection can return near where the
                // user was. With 16 rows before a load of 15 more, row 13 is selected and scrolled
                // to in the 31-row list.
                int oldSize = listView.getItems().size();
                listViewItems.setAll(searchResult);
                if (page > 1) {
                    listView.getSelectionModel().select(oldSize - 3);
                    listView.scrollTo(oldSize - 3);
                }
            } finally {
                loading = false;
            }
        }
    }

    /**
     * The popup is hidden and the listener called only when a listener is set. The item passed is
     * the one kept in selectedItemProperty.
     */
    private void selectItem() {
        if (itemSelListener != null) {
            popup.hide();
            itemSelListener.onItemListener(selectedItemProperty.get());
        }
    }

    /**
     * Selects the first item of the sorted set, or null when it is empty, then replaces entries
     * with the given items and hides the popup.
     */
    public void initItems(SortedSet<T> items) {
        if (items.size() > 0) {
            initializeSelectedItemProperty((items.first()));
        } else {
            initializeSelectedItemProperty(null);
        }
        initializeListViewItems(items);
        entries.clear();
        entries.addAll(items);
        popup.hide();
    }

    /**
     * The observable list is created only on the first call. Later calls only reattach it to the
     * list view.
     */
    private void initializeListViewItems(final Collection<T> items) {
        if (listViewItems == null) {
            listViewItems = FXCollections.observableArrayList(items);
        }
        listView.setItems(listViewItems);
    }

    private void initializeSelectedItemProperty(T t) {
        if (selectedItemProperty == null) {
            selectedItemProperty = new SimpleObjectProperty<>();
        }
        selectedItemProperty.set(t);
    }

    /**
     * Runs after each text change. It returns early when the text matches the selected row's
     * toString or equals the last query, so it queries once per distinct text.
     */
    private void updatePopup() {
        T selectedItem = listView.getSelectionModel().getSelectedItem();
        if (selectedItem != null && getText().equals(selectedItem.toString())) {
            return;
        }
        if (StringUtils.equals(currentTextValue, getText())) {
            return;
        }
        currentTextValue = getText();

        // With a loader, the page for the text replaces searchResult, and a null page keeps the
        // previous results. Without a loader, entries whose toString contains the text, ignoring
        // case, are kept, so "ab" matches "Cabo".
        if (lazyLoading != null && !loading) {
            loading = true;
            try {
                // Uses the current page, which is 1 right after a text change.
                SortedSet sort = lazyLoading.loadingMoreItems(currentTextValue, page, qtdObjetosPorCarregamento());
                if (sort != null) {
                    searchResult.clear();
                    searchResult.addAll(sort);
                }
            } finally {
                loading = false;
            }
        } else {
            searchResult.clear();
            searchResult.addAll(entries.stream()
                    .filter(x -> StringUtils.containsIgnoreCase(x.toString(), getText()))
                    .collect(Collectors.toList()));
        }

        if (searchResult != null && searchResult.size() > 0) {
            // The sentinel is appended once, and only when there is at least one result, so an
            // empty search shows no load-more row.
            if (getObjetoPesquisaMais() != null && !searchResult.contains(getObjetoPesquisaMais())) {
                sizeData(currentTextValue);
                if (getObjetoPesquisaMais() != null) {
                    searchResult.add(getObjetoPesquisaMais());
                }
            }
            listViewItems.setAll(searchResult);

            // An already visible popup is just refilled, not moved.
            if (!popup.isShowing()) {
                reloadPopup();
            }
        } else {
            // With no results the popup hides, and currentTextValue is cleared so retyping the
            // same text searches again.
            popup.hide();
            currentTextValue = null;
        }
    }

    private void reloadPopup() {
        // Screen position is the field's scene coordinates plus the scene's offset in its window
        // plus the window's screen position. Adding the field height places the popup just below
        // it, and the list width is matched to the field. Nothing is shown while the field has no
        // scene.
        Point2D p = localToScene(0.0, 0.0);
        if (this.getScene() != null) {
            double x = p.getX() + getScene().getX() + getScene().getWindow().getX();
            double y = p.getY() + getScene().getY() + getScene().getWindow().getY() + getHeight();
            listView.setPrefWidth(getWidth());
            popup.show(this, x, y);
        }

    }

    /**
     * Toggles the popup: it shows every entry when the popup is hidden and entries exist, and
     * otherwise hides it.
     */
    public void showPopupAllItems() {
        if (!popup.isShowing() && !entries.isEmpty()) {
            listViewItems.setAll(entries);
            reloadPopup();
        } else {
            popup.hide();
        }
    }

    public SortedSet<T> getEntries() {
        return entries;
    }

    public ListView getListView() {
        return listView;
    }

    public PopupControl getPopup() {
        return popup;
    }

    public boolean popupIsShowing() {
        return popup.isShowing();
    }

    /**
     * Setting empty text runs the text listener, which resets the page to 1 and searches for the
     * empty string unless that was the last query.
     */
    @Override
    public void clear() {
        entries.clear();
        listView.refresh();
        setText("");
    }

    /**
     * Focusing the field also toggles the popup, the same as a click.
     */
    @Override
    public void requestFocus() {
        super.requestFocus();
        showPopupAllItems();
    }

    public ObjectProperty<T> selectedItemProperty() {
        return selectedItemProperty;
    }

    public ItemSelLazyFilter getItemSelListener() {
        return itemSelListener;
    }

    public void setItemSelListener(ItemSelLazyFilter itemSelListener) {
        this.itemSelListener = itemSelListener;
    }

    public ItemLazyFilter getLazyLoading() {
        return lazyLoading;
    }

    public void setLazyLoading(ItemLazyFilter lazyLoading) {
        this.lazyLoading = lazyLoading;
    }

    /**
     * Callback given the chosen item after the popup has been hidden.
     */
    public interface ItemSelLazyFilter<T> {

        public void onItemListener(T entity);

    }

    /**
     * Loader for one page of matches for the text, with page counting from 1 and quant items per
     * page.
     */
    public interface ItemLazyFilter<T> {

        public SortedSet loadingMoreItems(String text, int page, int quant);

    }

}
