/*
 * Converts between money amounts and text with at most two decimal places, accepting either a
 * comma or a dot as the decimal mark.
 */
package com.fenrevio.touchnfce.components.table.converter;

import com.fenrevio.touchnfce.controller.Alerts;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javafx.util.StringConverter;

public class MoneyStringConverter extends StringConverter<Double> {

    /**
     * No grouping separator and up to two fraction digits, so 5.0 prints as 5.
     */
    DecimalFormat formato = new DecimalFormat("#.##");

    @Override
    public Double fromString(String value) {
        try {
            if (value == null) {
                return null;
            }
            value = value.trim();
            if (value.length() < 1) {
                return null;
            }

            if (value.contains(",")) {
                value = value.replaceAll(",", ".");
            }

            // Round-trips through the two-digit format in the default locale to round the value,
            // e.g. "3,456" becomes 3.456, prints as 3.46 (or 3,46), and parses back to 3.46.
            Double numero = Double.valueOf(value);
            String aux = formato.format(numero);
            NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
            Number number = format.parse(aux);
            Double newValue = number.doubleValue();
            return newValue;
        } catch (Exception e) {
            // Any parse failure shows an error alert and yields null.
            Alerts.showAlertError("Informe um valor válido!");
        }
        return null;
    }

    @Override
    public String toString(Double value) {
        if (value == null) {
            return "";
        }
        return formato.format(value);
    }
}
