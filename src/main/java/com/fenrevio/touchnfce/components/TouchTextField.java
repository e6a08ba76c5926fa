/*
 * Base text field for the touch components, extended by TouchDataField and TouchDoubleField. A
 * focus listener drives all of its behaviour. Gaining focus queues a select-all, shades the
 * background, calls each FocusListener in the order added and highlights an attached label at
 * 1.4em. Losing focus restores the background, calls the listeners' loss method and resets the
 * label to the PropertiesLoader text colour.
 */
package com.fenrevio.touchnfce.components;

import com.fenrevio.touchnfce.components.listener.FocusListener;
import com.fenrevio.touchnfce.properties.PropertiesLoader;

import java.util.LinkedList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

public class TouchTextField extends TextField {

    private final String STYLE_COLOR_FOCUS = "-fx-control-inner-background: #B0E0E6";
    private final String STYLE_COLOR_NO_FOCUS = "-fx-control-inner-background: #FFFFFF";
    /**
     * Never null after construction. addFocusListener keeps duplicates, so a listener added twice
     * runs twice.
     */
    private List<FocusListener> listeners;
    private Label label;

    public TouchTextField() {
        super();
        listeners = new LinkedList<>();
        this.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldPropertyValue, Boolean newPropertyValue) {
                if (newPropertyValue) {
                    // Queued rather than called directly so the selection happens after the focus
                    // change has been processed.
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            selectAll();
                        }
                    });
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
        listeners.forEach((l) -> {
            l.onFocusGained();
        });

        if (label != null) {
            label.setStyle("-fx-text-fill: #FFFF00;-fx-font-size: 1.4em;");
        }
    }

    private void onFocusLost() {
        this.setStyle(STYLE_COLOR_NO_FOCUS);
        listeners.forEach((l) -> {
            l.onFocusLost();
        });
        if (label != null) {
            PropertiesLoader props = PropertiesLoader.get();
            label.setStyle("-fx-text-fill: "+props.getCorTexto()+";-fx-font-size: 1.4em;");
        }
    }

    public void requestFocusColor() {
        // Requires a scene. It shades whichever TouchTextField, including subclasses, currently
        // owns focus, and does nothing when another kind of node has focus.
        if (getScene().focusOwnerProperty().get() instanceof TouchTextField) {
            TextField focusedTextField = (TextField) getScene().focusOwnerProperty().get();
            focusedTextField.setStyle(STYLE_COLOR_FOCUS);
        }
    }

    public void addFocusListener(FocusListener listener) {
        this.listeners.add(listener);
    }

    public Label getLabel() {
        return label;
    }

    public void setLabel(Label label) {
        this.label = label;
    }
}
