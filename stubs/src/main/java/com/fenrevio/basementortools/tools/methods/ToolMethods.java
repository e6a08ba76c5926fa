// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.methods;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Null/data checks and comparisons used throughout the project. */
public class ToolMethods {

    /** Flag values: 1 means yes (SIM). */
    public static boolean isAffirmative(Object value) {
        if (value instanceof Number n) {
            return n.intValue() == 1;
        }
        return value != null && "1".equals(value.toString().trim());
    }

    /** Null-safe equality; numbers of different types (or a number and a numeric text) compare by value. */
    public static boolean isEquals(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a instanceof Number || b instanceof Number) {
            BigDecimal x = toDecimal(a);
            BigDecimal y = toDecimal(b);
            if (x != null && y != null) {
                return x.compareTo(y) == 0;
            }
        }
        return a.equals(b);
    }

    /** Single-condition form used by the project: true when the condition is true. */
    public static boolean isEquals(Boolean condicao) {
        return Boolean.TRUE.equals(condicao);
    }

    public static boolean isEqualsNumber(Object a, Object b) {
        return isEquals(a, b);
    }

    private static BigDecimal toDecimal(Object o) {
        try {
            return (o instanceof Number || o instanceof String) ? new BigDecimal(o.toString().trim()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean isNotNull(Object o) {
        return o != null;
    }

    public static boolean isAnyNull(Object... values) {
        return Arrays.stream(values).anyMatch(v -> v == null);
    }

    public static <T> T isNulThen(T value, T otherwise) {
        return value != null ? value : otherwise;
    }

    public static boolean isStrWithData(String s) {
        return s != null && !s.trim().isEmpty();
    }

    /** Non-null and meaningful: non-zero number, non-blank text, non-empty collection/map/array. */
    public static boolean isWithData(Object o) {
        if (o instanceof Number n) {
            return n.doubleValue() != 0;
        }
        if (o instanceof CharSequence s) {
            return !s.toString().trim().isEmpty();
        }
        if (o instanceof Collection<?> c) {
            return !c.isEmpty();
        }
        if (o instanceof Map<?, ?> m) {
            return !m.isEmpty();
        }
        if (o instanceof Object[] arr) {
            return arr.length > 0;
        }
        return o != null;
    }

    public static boolean isBetween(long value, long inicio, long fim) {
        return value >= inicio && value <= fim;
    }

    /** Inclusive range check; with semHora only the calendar days are compared. */
    public static boolean isBetweenEqual(Date data, Date inicio, Date fim, boolean semHora) {
        long d = semHora ? dia(data) : data.getTime();
        long i = semHora ? dia(inicio) : inicio.getTime();
        long f = semHora ? dia(fim) : fim.getTime();
        return d >= i && d <= f;
    }

    private static long dia(Date d) {
        return Instant.ofEpochMilli(d.getTime()).atZone(ZoneId.systemDefault()).toLocalDate().toEpochDay();
    }

    @SafeVarargs
    public static <T> List<T> toList(T... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
