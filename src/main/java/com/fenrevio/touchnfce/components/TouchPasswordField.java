/*
 * Password field that marks focus visually and notifies registered FocusListener objects. On
 * gaining focus it queues a select-all, shades its background and colours an attached label with
 * the highlight. On losing focus it restores the unfocused background and gives the label the
 * PropertiesLoader text colour. Listeners are called in the order they were added, before the
 * label is restyled.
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
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;

public class TouchPasswordField extends PasswordField {

    private final String STYLE_COLOR_FOCUS = "-fx-control-inner-background: #B0E0E6";
    private final String STYLE_COLOR_NO_FOCUS = "-fx-control-inner-background: #FFFFFF";
    /**
     * Created empty in the constructor. addFocusListener appends without checking for duplicates,
     * so a listener added twice is called twice.
     */
    private List<FocusListener> listeners;
    private Label label;

    public TouchPasswordField() {
        super();
        listeners = new LinkedList<>();
        this.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldPropertyValue, Boolean newPropertyValue) {
                if (newPropertyValue) {
                    // selectAll is queued with Platform.runLater so it runs after the current
                    // focus change is handled instead of inside the listener.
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
            label.setStyle("-fx-text-fill: #FFFF00;");
        }
    }

    private void onFocusLost() {
        this.setStyle(STYLE_COLOR_NO_FOCUS);
        listeners.forEach((l) -> {
            l.onFocusLost();
        });
        if (label != null) {
            PropertiesLoader props = PropertiesLoader.get();
            label.setStyle("-fx-text-fill: "+props.getCorTexto()+";");
        }
    }

    public void requestFocusColor() {
        // Needs the field to be in a scene. It restyles the scene's current focus owner, which may
        // be another control, and only when that owner is a TouchTextField.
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
