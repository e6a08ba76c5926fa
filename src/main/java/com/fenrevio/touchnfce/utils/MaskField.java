package com.fenrevio.touchnfce.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.function.UnaryOperator;

import javafx.application.Platform;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;

/**
 * Input masks and display formats for text fields. The *Field(TextField) methods that install a
 * mask (date, numeric, CPF/CNPJ) set a TextFormatter, so installing the same mask twice is
 * harmless. monetaryField, onlyDigitsIntValue and alfaNumericField instead rewrite the current
 * text once, because the payment field calls them on every change and switches mask with the
 * payment stage. Money and decimals use the default locale, the same one the callers parse with.
 */
public class MaskField {

    private static final int MAX_DIGITOS_MONETARIO = 15;

    /**
     * Money with two decimals and grouping, e.g. 1234.5 gives "1.234,50" in pt-BR. Null is shown as
     * zero.
     */
    public static String monetaryField(Double valor) {
        return new DecimalFormat("#,##0.00").format(valor == null ? 0.0 : valor);
    }

    /**
     * Quantities and unit prices with three decimals, e.g. 2.5 gives "2,500". Null is shown as
     * zero.
     */
    public static String double3Casas(Double valor) {
        return new DecimalFormat("#,##0.000").format(valor == null ? 0.0 : valor);
    }

    /**
     * Rewrites the text as money typed from the right: digits are cents, so typing 1, 2, 3 shows
     * "0,01", "0,12", "1,23". A leading minus is kept; empty text stays empty.
     */
    public static void monetaryField(TextField textField) {
        aplicaMascara(textField, MaskField::formataMonetario);
    }

    /**
     * Returns the text reduced to its digits and, when that differs, writes it back to the field.
     */
    public static String onlyDigitsIntValue(TextField textField) {
        aplicaMascara(textField, MaskField::onlyDigits);
        return onlyDigits(textField.getText());
    }

    /**
     * Returns the text reduced to digits and one decimal separator (the first ',' or '.'), e.g.
     * "12a,5.1" gives "12,51". The field is not changed.
     */
    public static String onlyDigitsDoubleValue(TextField textField) {
        String text = textField.getText() == null ? "" : textField.getText();
        StringBuilder sb = new StringBuilder();
        boolean separador = false;
        for (char c : text.toCharArray()) {
            if (Character.isDigit(c)) {
                sb.append(c);
            } else if ((c == ',' || c == '.') && !separador) {
                sb.append(c);
                separador = true;
            }
        }
        return sb.toString();
    }

    /**
     * Keeps letters, digits and spaces of the current text.
     */
    public static void alfaNumericField(TextField textField) {
        aplicaMascara(textField, text -> text.replaceAll("[^\\p{L}\\p{N} ]", ""));
    }

    /**
     * Accepts digits only.
     */
    public static void numericField(TextField textField) {
        textField.setTextFormatter(new TextFormatter<String>(change -> {
            if (change.isContentChange()) {
                change.setText(onlyDigits(change.getText()));
            }
            return change;
        }));
    }

    /**
     * Date mask dd/MM/yyyy: up to 8 digits, slashes inserted while typing ("251220" shows
     * "25/12/20").
     */
    public static void dateField(TextField textField) {
        instalaMascara(textField, text -> {
            String value = onlyDigits(text);
            if (value.length() > 8) {
                value = value.substring(0, 8);
            }
            value = value.replaceFirst("(\\d{2})(\\d)", "$1/$2");
            value = value.replaceFirst("(\\d{2})/(\\d{2})(\\d)", "$1/$2/$3");
            return value;
        });
    }

    /**
     * CPF mask up to 11 digits (000.000.000-00) and CNPJ mask from 12 to 14 digits
     * (00.000.000/0000-00), applied while typing.
     */
    public static void cpfCnpjField(TextField textField) {
        instalaMascara(textField, text -> {
            String value = onlyDigits(text);
            if (value.length() > 14) {
                value = value.substring(0, 14);
            }
            return value.length() <= 11 ? mascaraCpf(value) : mascaraCnpj(value);
        });
    }

    /**
     * Formats a complete CPF (11 digits) as 000.000.000-00. Any other text is returned unchanged.
     */
    public static String cpfField(String text) {
        String value = onlyDigits(text);
        return value.length() == 11 ? mascaraCpf(value) : text;
    }

    /**
     * Formats a complete CNPJ (14 digits) as 00.000.000/0000-00. Any other text is returned
     * unchanged.
     */
    public static String cnpjField(String text) {
        String value = onlyDigits(text);
        return value.length() == 14 ? mascaraCnpj(value) : text;
    }

    /**
     * Moves the caret to the end of the text once the current event has been handled.
     */
    public static void positionCaret(TextField textField) {
        Platform.runLater(() -> {
            if (textField.getText() != null) {
                textField.positionCaret(textField.getText().length());
            }
        });
    }

    private static String formataMonetario(String text) {
        if (text == null) {
            return "";
        }
        boolean negativo = text.trim().startsWith("-");
        String digitos = onlyDigits(text).replaceFirst("^0+(?=\\d)", "");
        if (digitos.isEmpty()) {
            return "";
        }
        if (digitos.length() > MAX_DIGITOS_MONETARIO) {
            digitos = digitos.substring(0, MAX_DIGITOS_MONETARIO);
        }
        BigDecimal valor = new BigDecimal(digitos).movePointLeft(2);
        if (negativo) {
            valor = valor.negate();
        }
        return new DecimalFormat("#,##0.00").format(valor);
    }

    private static String mascaraCpf(String digitos) {
        String value = digitos.replaceFirst("(\\d{3})(\\d)", "$1.$2");
        value = value.replaceFirst("(\\d{3})\\.(\\d{3})(\\d)", "$1.$2.$3");
        value = value.replaceFirst("(\\d{3})\\.(\\d{3})\\.(\\d{3})(\\d)", "$1.$2.$3-$4");
        return value;
    }

    private static String mascaraCnpj(String digitos) {
        String value = digitos.replaceFirst("(\\d{2})(\\d)", "$1.$2");
        value = value.replaceFirst("(\\d{2})\\.(\\d{3})(\\d)", "$1.$2.$3");
        value = value.replaceFirst("(\\d{2})\\.(\\d{3})\\.(\\d{3})(\\d)", "$1.$2.$3/$4");
        value = value.replaceFirst("(\\d{2})\\.(\\d{3})\\.(\\d{3})/(\\d{4})(\\d)", "$1.$2.$3/$4-$5");
        return value;
    }

    private static String onlyDigits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    /**
     * Masks the text after the current change has been handled, reading the text at that moment,
     * and writes it back only when it differs. A selection the caller made on text that is
     * already masked is therefore kept.
     */
    private static void aplicaMascara(TextField textField, UnaryOperator<String> mascara) {
        Platform.runLater(() -> {
            String atual = textField.getText() == null ? "" : textField.getText();
            String mascarado = mascara.apply(atual);
            if (!atual.equals(mascarado)) {
                textField.setText(mascarado);
                textField.positionCaret(mascarado.length());
            }
        });
    }

    private static void instalaMascara(TextField textField, UnaryOperator<String> mascara) {
        textField.setTextFormatter(new TextFormatter<String>(change -> {
            if (change.isContentChange()) {
                String novo = mascara.apply(change.getControlNewText());
                change.setRange(0, change.getControlText().length());
                change.setText(novo);
                change.setCaretPosition(novo.length());
                change.setAnchor(novo.length());
            }
            return change;
        }));
    }
}
