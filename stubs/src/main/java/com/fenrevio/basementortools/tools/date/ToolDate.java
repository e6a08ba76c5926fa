// Replacement for the maker's library class (not served by any registry), written from this project's callers.
package com.fenrevio.basementortools.tools.date;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

/** java.util.Date helpers; the default text format is dd/MM/yyyy. */
public class ToolDate {

    private static final String FORMATO_PADRAO = "dd/MM/yyyy";

    public static String dateToStr(Date date) {
        return dateToStr(date, FORMATO_PADRAO);
    }

    public static String dateToStr(Date date, String format) {
        return date == null ? null : new SimpleDateFormat(format).format(date);
    }

    public static Date strToDate(String str) {
        return strToDate(str, FORMATO_PADRAO);
    }

    /** Strict parse; null when the text is empty or not a valid date in the format. */
    public static Date strToDate(String str, String format) {
        if (str == null || str.trim().isEmpty()) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setLenient(false);
        try {
            return sdf.parse(str.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date dataSemHora(Date date) {
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static Date add(Date date, int field, int amount) {
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(field, amount);
        return c.getTime();
    }

    public static Date nextDays(Date date, Integer days) {
        return add(date, Calendar.DAY_OF_MONTH, days == null ? 0 : days);
    }

    public static Date previousDays(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, -days);
    }

    public static Date nextMonth(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    public static Date addMonthToDate(Date date, int months) {
        return nextMonth(date, months);
    }

    public static Date nextYear(Date date, int years) {
        return add(date, Calendar.YEAR, years);
    }

    public static Date nextDateYear(Date date, int years) {
        return nextYear(date, years);
    }

    private static int field(Date date, int field) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(field);
    }

    public static Integer dayFromDate(Date date) {
        return field(date, Calendar.DAY_OF_MONTH);
    }

    /** Month 1..12. */
    public static Integer monthFromDate(Date date) {
        return field(date, Calendar.MONTH) + 1;
    }

    public static Integer yearFromDate(Date date) {
        return field(date, Calendar.YEAR);
    }

    /** end - start, in milliseconds. */
    public static Long difBetweenDatesInMiliseconds(Date start, Date end) {
        return end.getTime() - start.getTime();
    }

    public static Long difBetweenDatesInMinutes(Date start, Date end) {
        return difBetweenDatesInMiliseconds(start, end) / 60_000L;
    }

    public static Long difBetweenDatesInDays(Date start, Date end) {
        return difBetweenDatesInMiliseconds(start, end) / 86_400_000L;
    }

    /** Calendar days from start to end (time of day ignored). */
    public static Integer diferenceDayBetweenDates(Date start, Date end) {
        return (int) ChronoUnit.DAYS.between(toLocalDate(start), toLocalDate(end));
    }

    public static int diferenceDayBetweenDatesUseJodaDays(Date start, Date end) {
        return diferenceDayBetweenDates(start, end);
    }

    private static LocalDate toLocalDate(Date date) {
        return Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    public static Date asDate(LocalDate date) {
        return date == null ? null : Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    public static Date asDate(LocalDateTime date) {
        return date == null ? null : Date.from(date.atZone(ZoneId.systemDefault()).toInstant());
    }

    public static Timestamp toTimestamp(Date date) {
        return date == null ? null : new Timestamp(date.getTime());
    }
}
