/*
 * JavaFX text node that shows the given string in bold red 20-point Verdana, wrapped at the given
 * width.
 */
package com.fenrevio.touchnfce.controller.pessoa.autorizadasdesautorizadas.components;

import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

public class TouchTextPessoasDesautorizadas extends Text {

    /**
     * wrappingWidth must not be null, because it is unboxed to a double when passed to
     * setWrappingWidth.
     */
    public TouchTextPessoasDesautorizadas(String string, Double wrappingWidth) {
        super(string);
        this.setWrappingWidth(wrappingWidth);
        this.setFill(Color.RED);
        this.setFont(Font.font("verdana", FontWeight.BOLD, FontPosture.REGULAR, 20));
    }

}
