/*
 * Builds inline JavaFX CSS strings for buttons, labels, backgrounds, a numeric text field and
 * service-status indicators, mostly from colors the caller passes in. The methods keep no state
 * and only concatenate text. Color arguments are inserted verbatim without validation, so each
 * must already be a valid CSS color value.
 */
package com.fenrevio.touchnfce.utils;

public class Style {

    /**
     * Constants for single-property styles that callers can apply without an instance.
     */
    public static final String STYLE_COLOR_NO_FOCUS = "-fx-control-inner-background: #FFFFFF";
    public static final String STYLE_COLOR_FONT_RED = "-fx-text-fill: #FF0000";
    public static final String STYLE_COLOR_FONT_BLUE = "-fx-text-fill: #0000FF";

    public String getStyleButton(
            final String corBorda,
            final String corButton1,
            final String corButton2,
            final String corTexto) {

        // The gradient has five evenly spaced stops running bottom to top, and the first four are
        // corButton1. The button stays that color up to 75% of its height and blends into
        // corButton2 only over the top quarter.
        final String styleButtonCss = "-fx-max-width: Infinity;"
                + "    -fx-max-height: Infinity;"
                + "    -fx-background-color: linear-gradient(to top,"
                + corButton1
                + ","
                + corButton1
                + ","
                + corButton1
                + ","
                + corButton1
                + ","
                + corButton2
                + ");"
                + "    -fx-effect: dropshadow( gaussian , rgba(0,0,0,0.75) , 4,0,0,1 );"
                + "    -fx-font-weight: bold;"
                + "    -fx-font-size: 0.9em;"
                + "    -fx-text-fill:"
                + corTexto
                + ";"
                + "    -fx-border-width: 2;"
                + "    -fx-border-color:"
                + corBorda
                + ";"
                + "    -fx-border-radius: 10;"
                + "    -fx-background-radius: 10;";
        return styleButtonCss;
    }

    public String getCorTexto(
            final String corTexto) {

        // Differs from getCorTextoCheckBox only in alignment: centered here, left there.
        final String corLabel = "-fx-text-fill: "
                + corTexto
                + ";-fx-width:Infinity;"
                + "-fx-font: \"Microsoft New Tai Lue\";"
                + "-fx-font-size: 1.4em;"
                + "-fx-font-weight: bold;"
                + "-fx-alignment: center;";
        return corLabel;
    }

    public String getCorTextoCheckBox(
            final String corTexto) {

        final String corLabel = "-fx-text-fill: "
                + corTexto
                + ";-fx-width:Infinity;"
                + "-fx-font: \"Microsoft New Tai Lue\";"
                + "-fx-font-size: 1.4em;"
                + "-fx-font-weight: bold;"
                + "-fx-alignment: left;";
        return corLabel;
    }

    //Cor de texto para caixa de diálogo possui tamanho 1.4em e não há alinhamento de texto
    public String getCorTextoDialog(
            final String corTexto) {

        // The size is given inside the -fx-font shorthand and there is no alignment entry, unlike
        // the two methods above.
        final String corLabel = "-fx-text-fill: "
                + corTexto
                + ";-fx-width:Infinity;"
                + "-fx-font: 1.4em \"Microsoft New Tai Lue\";"
                + "-fx-font-weight: bold;";
        return corLabel;
    }

    public String getCorBody(
            final String corBack1,
            final String corBack2,
            final String corBack3,
            final String corBack4,
            final String corBack5) {

        // Five color stops spread evenly from top to bottom at 0%, 25%, 50%, 75% and 100%.
        final String corBody = "-fx-background-color: linear-gradient(to bottom, "
                + corBack1
                + ", "
                + corBack2
                + ","
                + corBack3
                + ","
                + corBack4
                + ","
                + corBack5
                + ");";
        return corBody;
    }

    public String getStyleFooter(
            final String corBackground_5) {

        // Same form as getStyleHeader. The two differ only in which palette color the caller
        // passes.
        final String corBody = "-fx-background-color: "
                + corBackground_5
                + ";";
        return corBody;
    }

    public String getStyleHeader(
            final String corBackground_1) {

        final String corBody = "-fx-background-color: "
                + corBackground_1
                + ";";
        return corBody;
    }

    public String getStyleTextFieldNumber() {

        // Fixed style with no parameters: large right-aligned black text on a white inner
        // background for numeric input.
        final String corBody = "-fx-max-height: Infinity;"
                + "-fx-padding: 4 8 8 4;"
                + "-fx-max-width: Infinity;"
                + "-fx-text-fill: #000000;"
                + "-fx-font: 18pt \"Calibri\";"
                + "-fx-font-weight: 800;"
                + "-fx-wrap-text: true;"
                + "-fx-alignment: CENTER_RIGHT;"
                + "-fx-background-radius: 12;"
                + "-fx-control-inner-background: #FFFFFF;";
        return corBody;
    }

    public String getStyleButtonPreferenciaPag(
            final String icone) {

        final String style = "-fx-border-width: 2;"
                + "    -fx-border-color: white;"
                + "    -fx-border-radius: 70;"
                + "    -fx-max-width: Infinity;"
                + "    -fx-max-height: Infinity;"
                + "    -fx-background-radius: 70;"
                + "    -fx-background-color: #8076B6;"
                + "    -fx-font-weight: bold;"
                + "    -fx-font-size: 120.0%;"
                + "    -fx-text-fill: white;";
        return style;
    }

    public String getStyleButtonDisponibilidadeSefazServicoOperacao() {

        // Fixed 38x30 px pill. It matches getStyleButtonDisponibilidadeSefazServicoForaAr except
        // for the background color, green here and red there.
        final String style = "-fx-background-radius: 4.3em; "
                + "    -fx-min-width: 38px; "
                + "    -fx-min-height: 30px; "
                + "    -fx-max-width: 38px; "
                + "    -fx-background-color: #00FF00; "
                + "    -fx-text-fill: #000000; "
                + "    -fx-max-height: 30px; "
                + "    -fx-font-size: 0.7em;";
        return style;
    }

    public String getStyleButtonDisponibilidadeSefazServicoForaAr() {

        final String style = "-fx-background-radius: 4.3em; "
                + "    -fx-min-width: 38px; "
                + "    -fx-min-height: 30px; "
                + "    -fx-max-width: 38px; "
                + "    -fx-background-color: #FF0000; "
                + "    -fx-text-fill: #000000; "
                + "    -fx-max-height: 30px; "
                + "    -fx-font-size: 0.7em;";
        return style;
    }

    public String getStyleLabelFooterMain() {

        final String style = "-fx-font-size: 1.1em;"
                + "     -fx-width:Infinity;";
        // The returned string is written out again here rather than taken from the local above.
        return "-fx-font-size: 1.1em; "
                + "    -fx-width:Infinity;";
    }
}
