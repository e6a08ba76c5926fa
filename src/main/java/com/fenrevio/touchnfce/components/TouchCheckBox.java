/*
 * Restyles a JavaFX check box as it gains and loses focus. Focus gives a fixed highlight text
 * colour, and losing it restores the text colour read from PropertiesLoader, both at 2em.
 * setSelectedRadio reuses the same two styles, so the selected state looks the same as focus.
 */
package com.fenrevio.touchnfce.components;

import com.fenrevio.touchnfce.properties.PropertiesLoader;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.CheckBox;

public class TouchCheckBox extends CheckBox {

    public TouchCheckBox() {
        super();
        // A focus change always flips the value, so exactly one of the two branches runs for each
        // event.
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
        this.setStyle("-fx-text-fill: #FFFF00;-fx-font-size: 2em;");
    }

    private void onFocusLost() {
        PropertiesLoader props = PropertiesLoader.get();
        this.setStyle("-fx-text-fill: " + props.getCorTexto() + ";-fx-font-size: 2em;");
    }
}
