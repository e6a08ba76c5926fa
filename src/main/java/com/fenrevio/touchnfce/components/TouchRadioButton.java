/*
 * Radio button that swaps its text style with focus: a fixed highlight colour while focused and
 * the PropertiesLoader text colour otherwise, both at 1.4em. setSelectedRadio applies the same
 * styles from the selected state, so a selected button looks focused until its next focus change.
 */
package com.fenrevio.touchnfce.components;

import com.fenrevio.touchnfce.properties.PropertiesLoader;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.RadioButton;

public class TouchRadioButton extends RadioButton {

    public TouchRadioButton() {
        super();
        // Old and new values always differ, so each event runs exactly one of the two handlers.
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

    public void setSelectedRadio(boolean selected) {
        setSelected(selected);
        if (this.isSelected()) {
            onFocusGained();
        } else {
            onFocusLost();
        }

    }

    private void onFocusGained() {
        this.setStyle("-fx-text-fill: #FFFF00;-fx-font-size: 1.4em;");
    }

    private void onFocusLost() {
        PropertiesLoader props = PropertiesLoader.get();
        this.setStyle("-fx-text-fill: "+props.getCorTexto()+";-fx-font-size: 1.4em;");
    }
}
