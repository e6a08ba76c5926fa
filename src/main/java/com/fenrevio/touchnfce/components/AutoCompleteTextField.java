/*
 * A touch text field with a popup list of entries that narrows to match the typed text and reports
 * the chosen entry to a listener. Each text change runs updatePopup. That method either asks an
 * ItemSourceFilter for matches and merges them into entries, or filters entries by
 * case-insensitive substring of toString. The matches fill the single list view, and its
 * highlighted row feeds selectedItemProperty. A click or Enter in the list commits the highlighted
 * row into the text and selectedValue and notifies the ItemSelListener. Losing focus hides the
 * popup and resets the search. requestFocus, or a click on a field that already had focus, shows
 * all entries.
 */
package com.fenrevio.touchnfce.components;

import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Collection;
import java.util.LinkedList;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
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
import javafx.scene.layout.Region;
import javafx.stage.PopupWindow;
import javafx.util.Callback;

import org.apache.commons.lang3.StringUtils;

/**
 * A TextField, but with a autocomplete popup functionality.
 */
public class AutoCompleteTextField<T> extends TouchTextField {

    /**
     * A TreeSet without a comparator, so entries must be Comparable or inserting them throws
     * ClassCastException. Entries that compare equal are stored only once.
     */
    private final SortedSet<T> entries = new TreeSet<>();
    private PopupControl entriesPopup;
    /**
     * Text of the last search. Typing the same text again is skipped. It is reset to null on focus
     * loss or an empty result, so that text is searched again next time.
     */
    private String currentTextValue;
    private ObjectProperty<T> selectedItemProperty;
    private ObservableList<T> listViewItems;
    private ListView<T> listView;
    /**
     * Value committed by selectItem or selectValue. It is separate from selectedItemProperty,
     * which follows the list highlight.
     */
    private T selectedValue;
    private ItemSelListener itemSelListener;

    private ItemSourceFilter itemSourceFilter;
    /**
     * Focus state recorded on mouse press, before the press moves focus, so the click handler can
     * tell the focusing click apart from later clicks.
     */
    private boolean focadoAntesDoClique;

    public ObjectProperty<T> selectedItemProperty() {
        return selectedItemProperty;
    }

    /**
     * Constructor with the minimum width of the popup list.
     */
    public AutoCompleteTextField(int width) {
        this(new TreeSet(), width);
    }

    /**
     * Uses a 500-pixel minimum width for the popup list.
     */
    public AutoCompleteTextField() {
        this(new TreeSet(), 500);
    }

    /**
     * Constructor, with the elements contained in the popup.
     *
     * @param entries entries
     */
    public AutoCompleteTextField(SortedSet entries, double prefWidth) {
        // setupListView must run before setItems, because setItems gives listViewItems to the list
        // view that setupListView creates.
        super();

        entriesPopup = new PopupControl();

        entriesPopup.setPrefWidth(Region.USE_PREF_SIZE);
        // Auto-fix keeps the popup inside the screen, and auto-hide closes it on a click outside
        // it.
        entriesPopup.setAutoFix(true);
        entriesPopup.setAutoHide(true);

        setupListView(prefWidth);

        // the popup shows the list view
        ((Pane) entriesPopup.getScene().getRoot()).getChildren().setAll(listView);
        // Top-left anchoring makes the x and y computed in updatePopup the popup's top-left
        // corner, just under the field.
        entriesPopup.setAnchorLocation(PopupWindow.AnchorLocation.WINDOW_TOP_LEFT);

        setItems(entries);

        // key listener
        textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observableValue, String oldVal, String newVal) {
                updatePopup();
            }
        });

        // Clicking toggles the popup: it shows all entries or hides it if already showing. A click
        // that gives the field focus leaves the list that requestFocus has just opened.
        addEventFilter(MouseEvent.MOUSE_PRESSED, event -> focadoAntesDoClique = isFocused());
        setOnMouseClicked(event -> {
            if (focadoAntesDoClique) {
                showPopupAllItems();
            }
        });

        focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                // oldValue true means the field had focus and has just lost it.
                if (oldValue) {
                    // focus lost - hide autocomplete
                    entriesPopup.hide();
                    currentTextValue = null; // clear current value - reset search
                }
            }
        });
    }

    public void setWidthListView(double width) {
        listView.setMinWidth(width);
    }

    private void setupListView(double prefWidth) {
        listView = new ListView();
        // A width of zero or less leaves the list's minimum width unset.
        if (prefWidth > 0) {
            listView.setMinWidth(prefWidth);
        }
        listView.setPrefHeight(230);
        listView.setStyle(
                "-fx-background-color: white; "
                + "-fx-background-insets: 0, 1, 2; "
                + "-fx-background-radius: 5, 4, 3;"
        );
        setupListViewCellFactory();
        // Only non-null selections are copied, so clearing the list selection leaves
        // selectedItemProperty at its previous value.
        listView.getSelectionModel().selectedItemProperty().addListener((observe, oldVal, newVal) -> {
            final T selectedItem = listView.getSelectionModel().getSelectedItem();
            if (selectedItem != null) {
                selectedItemProperty().setValue(selectedItem);
            }
        });

    }

    /**
     * Installs mouse-click and Enter handlers that commit the highlighted row, and a cell factory
     * that renders each row as a large label.
     */
    private void setupListViewCellFactory() {
        listView.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                selectItem();
            }
        });

        listView.setOnKeyPressed(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                if (event.getCode() == KeyCode.ENTER) {
                    selectItem();
                }
            }
        });
        listView.setCellFactory(
                new Callback<ListView<T>, ListCell<T>>() {
                    @Override
                    public ListCell<T> call(ListView<T> p) {
                        return new ListCell<T>() {
                            @Override
                            protected void updateItem(T t, boolean empty) {
                                super.updateItem(t, empty);
                                // Each filled cell shows t.toString() in a new label at double
                                // font size. Empty cells remove their graphic so reused cells do
                                // not keep old text.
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

    /**
     * Without an ItemSelListener nothing happens: the popup stays open and the text and
     * selectedValue are unchanged. With one, setText fires updatePopup, which returns early
     * because the text now equals the highlighted item.
     */
    private void selectItem() {
        if (itemSelListener != null) {
            entriesPopup.hide();
            if (selectedItemProperty.get() != null) {
                setText(selectedItemProperty.get().toString());
            }
            selectedValue = selectedItemProperty.get();
            itemSelListener.onItemListener(selectedItemProperty.get());
        }
    }

    public T getSelectedValue() {
        return selectedValue;
    }

    /**
     * Sets the text without changing selectedItemProperty or the list. A null value goes through
     * the overridden clear, which also empties entries.
     */
    @SuppressWarnings("unchecked")
    public void selectValue(T data) {
        selectedValue = data;
        if (data != null) {
            setText(data.toString());
        } else {
            clear();
        }
    }

    /**
     * Highlights the first entry in sort order, or null when there are none. listViewItems is
     * created only on the first call and is not refilled here, so the visible rows stay the same
     * until updatePopup or showPopupAllItems calls setAll.
     */
    public void setItems(SortedSet<T> items) {
        if (items.size() > 0) {
            initializeSelectedItemProperty(items.first());
        } else {
            initializeSelectedItemProperty(null);
        }
        initializeListViewItems(items);
        entries.clear();
        entries.addAll(items);
        entriesPopup.hide();
    }

    private void initializeListViewItems(final Collection<T> items) {
        if (listViewItems == null) {
            listViewItems = FXCollections.observableArrayList(items);
        }
        listView.setItems(listViewItems);
    }

    private void initializeSelectedItemProperty(final T t) {
        if (selectedItemProperty == null) {
            selectedItemProperty = new SimpleObjectProperty<T>();
        }
        selectedItemProperty.set(t);
    }

    /**
     * Searches the entries matching the current text and shows them in the
     * popup, or hides the popup when nothing matches.
     */
    private void updatePopup() {

        // If the highlighted item already equals the text, as right after selectItem, the search
        // is skipped so the popup does not reopen.
        final T selectedItem = (T) listView.getSelectionModel().getSelectedItem();
        if (selectedItem != null) {
            if (getText().equals(selectedItem.toString())) {
                return;
            }
        }

        if (StringUtils.equals(currentTextValue, getText())) {
            return;
        }
        currentTextValue = getText();

        // Emptying the text drops the committed value.
        if (!ToolMethods.isStrWithData(currentTextValue)) {
            selectedValue = null;
        }

        LinkedList<T> searchResult = new LinkedList<>();
        if (itemSourceFilter != null) {
            // Filter results are also merged into entries, so showPopupAllItems later lists
            // everything returned so far, until setItems or clear. A null result counts as no
            // matches.
            SortedSet sort = itemSourceFilter.onTextChange(currentTextValue);
            if (sort != null) {
                searchResult.addAll(sort);
                entries.addAll(sort);
            }
        } else {
            // With no filter, text "ab" matches both "Cabo" and "ABC". Empty text matches every
            // entry.
            searchResult.addAll(entries.stream().filter(x -> StringUtils.containsIgnoreCase(x.toString(), getText())).collect(Collectors.toList()));
        }

        // The popup shows only when there are matches. The first match is highlighted, which
        // through the selection listener also sets selectedItemProperty.
        if (!searchResult.isEmpty() && !entries.isEmpty()) {
            listViewItems.setAll(searchResult);
            listView.getSelectionModel().selectFirst();

            if (!entriesPopup.isShowing()) {
                Point2D p = localToScene(0.0, 0.0);
                if (getScene() != null) {
                    if (getScene().getWindow() != null) {
                        // Screen position is the field's scene position plus the scene's offset in
                        // its window plus the window's screen position, with the field height
                        // added to y. Example: field at (10,40) in the scene, scene offset (0,30),
                        // window at (100,200), height 35 gives x=110 and y=305.
                        double x = p.getX() + getScene().getX() + getScene().getWindow().getX();
                        double y = p.getY() + getScene().getY() + getScene().getWindow().getY() + getHeight();
                        listView.setPrefWidth(getWidth());
                        entriesPopup.show(this, x, y);
                    }
                }
            }

        } else {
            // Resetting currentTextValue lets the same text be searched again after a miss.
            entriesPopup.hide();
            currentTextValue = null;
        }
    }

    /**
     * Works as a toggle: when the popup is hidden and entries is not empty, it lists all entries
     * under the field; otherwise it hides the popup. It prints to standard output each time it
     * shows.
     */
    public void showPopupAllItems() {
        if (!entriesPopup.isShowing() && !entries.isEmpty()) {
            listViewItems.setAll(entries);
            Point2D p = localToScene(0.0, 0.0);
            if (getScene() != null) {
                double x = p.getX() + getScene().getX() + getScene().getWindow().getX();
                double y = p.getY() + getScene().getY() + getScene().getWindow().getY() + getHeight();
                listView.setPrefWidth(getWidth());
                entriesPopup.show(this, x, y);
            }
            System.out.println("Showing popup");
        } else {
            entriesPopup.hide();
        }
    }

    public SortedSet<T> getEntries() {
        return entries;
    }

    public ListView getListView() {
        return listView;
    }

    public PopupControl getPopup() {
        return entriesPopup;
    }

    public ItemSelListener getItemSelListener() {
        return itemSelListener;
    }

    public void setItemSelListener(ItemSelListener itemSelListener) {
        this.itemSelListener = itemSelListener;
    }

    public boolean popupIsShowing() {
        return entriesPopup.isShowing();
    }

    public void hidePopup() {
        // Returns quietly when there is no popup or it is not showing.
        if (entriesPopup == null) {
            return;
        }
        if (!entriesPopup.isShowing()) {
            return;
        }
        entriesPopup.hide();
    }

    /**
     * Also empties entries, so the popup has nothing to show until setItems or a filter adds
     * entries again. selectedItemProperty is left as it was.
     */
    @Override
    public void clear() {
        selectedValue = null;
        entries.clear();
        listView.refresh();
        setText("");
    }

    /**
     * Gaining focus programmatically opens the full list, and leaves it open when it already shows.
     */
    @Override
    public void requestFocus() {
        super.requestFocus();
        if (!entriesPopup.isShowing()) {
            showPopupAllItems();
        }
    }

    public ItemSourceFilter getItemSourceFilter() {
        return itemSourceFilter;
    }

    public void setItemSourceFilter(ItemSourceFilter itemSourceFilter) {
        this.itemSourceFilter = itemSourceFilter;
    }

    public interface ItemSelListener<T> {

        void onItemListener(T item);
    }

    public interface ItemSourceFilter<T> {

        /**
         * Returns the matches for the typed text, or null for none.
         */
        SortedSet onTextChange(String text);
    }

}
