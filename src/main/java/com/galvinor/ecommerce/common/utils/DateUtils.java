/*
 * Static helpers that parse, reformat and display dates using SimpleDateFormat patterns named by
 * the Format enum. Each call builds its own formatter with the default locale and time zone, so no
 * formatter state is shared between calls. The parsing helpers log parse failures and return null
 * instead of throwing.
 */
package com.galvinor.ecommerce.common.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    public static String convertDateFormat(String date, Format fromFormat, Format toFormat) {

        // Stays null when the input is null or any step below throws, so null is the only failure
        // signal callers get.
        String dateString = null;

        if (date == null) {
            return dateString;
        }

        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat(fromFormat.getFormat());
            Date readDate = inputFormat.parse(date);
            SimpleDateFormat outputFormat = new SimpleDateFormat(toFormat.getFormat());
            dateString = outputFormat.format(readDate);
        } catch (Exception e) {
            Log.e("Parse Exception", e.toString());
        }
        return dateString;
    }


    /**
     * ESPACE spells out the weekday and month in the default locale and joins weekday, unpadded
     * day number, month name and year with single spaces; SLASH and any other option give
     * dd/MM/yyyy.
     */
    public static String formatDisplayDate(Date dateToConvert, DisplayOption option) {

        // A null option throws NullPointerException here, because a switch on an enum reads its
        // ordinal.
        switch (option) {
            case ESPACE:
                Calendar calendarDayName = Calendar.getInstance();
                calendarDayName.setTime(dateToConvert);
                String dayName = calendarDayName.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());

                Calendar calendarDayNumber = Calendar.getInstance();
                calendarDayNumber.setTime(dateToConvert);
                String dayNumber = String.valueOf(calendarDayNumber.get(Calendar.DAY_OF_MONTH));

                Calendar calendarMonth = Calendar.getInstance();
                calendarMonth.setTime(dateToConvert);
                String month = calendarMonth.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());

                Calendar calendarYear = Calendar.getInstance();
                calendarYear.setTime(dateToConvert);
                String year = String.valueOf(calendarYear.get(Calendar.YEAR));

                return dayName + " " + dayNumber + " " + month + " " + year;
            case SLASH:
            default:
                return formatDate(dateToConvert, Format.SIMPLE_DATE_FORMAT_FR_SLASH);
        }
    }

    /**
     * Hours come from the 24-hour field without padding, while minutes are padded to two digits,
     * so 9:05 in the morning gives "9:05" and 14:07 gives "14:07".
     */
    public static String formatTime(Date dateToConvert) {
        StringBuilder builder = new StringBuilder();

        Calendar calendarHours = Calendar.getInstance();
        calendarHours.setTime(dateToConvert);
        String hours = String.valueOf(calendarHours.get(Calendar.HOUR_OF_DAY));

        Calendar calendarMinutes = Calendar.getInstance();
        calendarMinutes.setTime(dateToConvert);
        int minutes = calendarMinutes.get(Calendar.MINUTE);

        builder.append(hours).append(":").append(minutes < 10 ? "0" + minutes : String.valueOf(minutes));
        return builder.toString();
  }

    /**
     * Returns null for null input or for text the pattern cannot parse; the ParseException is
     * logged at debug level.
     */
    public static Date parseDate(Format dateFormat, String date) {

        if (date == null) {
            return null;
        }

        Date parsedDate = null;
        try {
            SimpleDateFormat simpleDate = new SimpleDateFormat(dateFormat.getFormat());
            parsedDate = simpleDate.parse(date);
        } catch (ParseException e) {
            Log.d("Parse Exception", e.toString());
        }
        return parsedDate;
    }

    /**
     * A null date gives null instead of throwing, which also covers the SLASH branch of
     * formatDisplayDate.
     */
    public static String formatDate(Date date, Format dateFormat) {

        if (date == null) {
            return null;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat.getFormat());
        return simpleDateFormat.format(date);
    }

    /**
     * Pattern strings for SimpleDateFormat; the long variants add a time, and the last one uses a
     * literal T separator and a numeric zone offset.
     */
    public enum Format {
        SIMPLE_DATE_FORMAT_EN("yyyy-MM-dd"),
        SIMPLE_DATE_FORMAT_FR("dd-MM-yyyy"),
        SIMPLE_DATE_FORMAT_FR_SLASH("dd/MM/yyyy"),
        SIMPLE_DATE_FORMAT_EN_SLASH("MM/dd/yyyy"),
        SIMPLE_DATE_TIME_FORMAT_FR("dd-MM-yyyy HH:mm:ss"),

        SIMPLE_DATE_FORMAT_LONG("dd MMMM yyyy"),

        SIMPLE_DATE_FORMAT_EN_LONG("yyyy-MM-dd HH:mm:ss"),
        SIMPLE_DATE_FORMAT_EN_VERY_LONG("yyyy-MM-dd'T'HH:mm:ssZ");

        public String mFormat;

        Format(String format) {
            mFormat = format;
        }

        public String getFormat() {
            return mFormat;
        }

    }

    /**
     * Selects the layout that formatDisplayDate produces.
     */
    public enum DisplayOption {
        ESPACE,
        SLASH
    }
}
