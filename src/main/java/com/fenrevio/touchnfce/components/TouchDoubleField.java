/*
 * Numeric text field for double values, with the focus styling of TouchTextField. One NumberFormat
 * in the default locale is built on first use, with numberDecimalCases fraction digits fixed as
 * both minimum and maximum. That format serves getDouble, setDouble and the TextFormatter
 * converter, so changing the decimal count changes parsing and display alike.
 */
package com.fenrevio.touchnfce.components;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.function.UnaryOperator;

import javafx.scene.control.TextFormatter;
import javafx.util.StringConverter;

import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class TouchDoubleField extends TouchTextField {

    private NumberFormat format;
    private int numberDecimalCases = 2;

    public TouchDoubleField() {
        super();
        // The converter and filter fields are already set here, because field initializers run
        // right after super() and before the rest of the constructor body.
        TextFormatter<Double> textFormatter = new TextFormatter<Double>(converter, 0.0, filter);
        this.setTextFormatter(textFormatter);

    }

    private NumberFormat getDecimalFormat() {
        DefaultFormatterFactory f = new DefaultFormatterFactory();

        if (format == null) {
            format = NumberFormat.getNumberInstance();
            format.setMaximumFractionDigits(numberDecimalCases);
            format.setMinimumFractionDigits(numberDecimalCases);
            format.setMaximumIntegerDigits(9);
            format.setMinimumIntegerDigits(1);

            NumberFormatter formatter = new NumberFormatter(format);
            formatter.setValueClass(Double.class);
            f.setDefaultFormatter(formatter);
            f.setDisplayFormatter(formatter);
            f.setEditFormatter(formatter);
        }
        return format;
    }

    public Double getDouble() {
        String text = getText();

        // Null or empty text reads as 0.0. NumberFormat.parse reads the longest leading number, so
        // with a dot separator "12.5abc" gives 12.5. Text with no leading number prints the
        // exception and also gives 0.0.
        if (text != null && !text.isEmpty()) {
            try {
                return getDecimalFormat().parse(text).doubleValue();
            } catch (ParseException e) {
                e.printStackTrace();
                return 0.0;
            }
        } else {
            return 0.0;
        }
    }

    public void setDouble(Double value) {
        value = (value != null) ? value : 0.0;
        this.setText(getDecimalFormat().format(value));
    }

    UnaryOperator<TextFormatter.Change> filter = c -> {
        c.getControlNewText();
        return c;
    };

    StringConverter<Double> converter = new StringConverter<Double>() {
        @Override
        public Double fromString(String s) {
            try {
                if (!s.isEmpty()) {
                    // Uses the field directly rather than getDecimalFormat, so it depends on the
                    // format having been built earlier.
                    return format.parse(s).doubleValue();
                } else {
                    return 0.0;
                }

            } catch (ParseException e) {
                e.printStackTrace();
                return 0.0;
            }
        }

        @Override
        public String toString(Double d) {
            return getDecimalFormat().format(d);
        }
    };

    @Override
    public void clear() {
        super.clear();
        // Puts back the formatted zero, e.g. 0.00 with two decimal places, instead of leaving the
        // field blank.
        setDouble(0.0);
    }

    public int getNumberDecimalCases() {
        return numberDecimalCases;
    }

    public void setNumberDecimalCases(int numberDecimalCases) {
        this.numberDecimalCases = numberDecimalCases;
        getDecimalFormat().setMaximumFractionDigits(this.numberDecimalCases);
        getDecimalFormat().setMinimumFractionDigits(this.numberDecimalCases);
    }

}
