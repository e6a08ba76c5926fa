/*
 * JavaFX Button with a screenStyled flag, false by default, with Lombok-generated getter and
 * setter.
 */
package com.fenrevio.touchnfce.components;

import javafx.scene.control.Button;

import lombok.Getter;
import lombok.Setter;

public class TouchButton extends Button {

    @Getter
    @Setter
    private boolean screenStyled = false;

}
