package fr.cybenia.ecodrive.utils;

import java.util.Calendar;

/**
 * Class to manage Date format
 */
public final class DateUtils {

    /**
     * Convert date to string format HH:MM
     * @param date : date to convert
     * @return date in string format
     */
    public static String getTimeFromCalendar(Calendar date) {
        // For 9:05 this gives "09:05", using the 24 hour clock.
        return getHourOnTwoDigits(date)+":"+getMinutesOnTwoDigits(date);
    }

    /**
     * Return hours on two digits from date
     * @param date
     * @return hours as String
     */
    public static String getHourOnTwoDigits(Calendar date) {
        return twoDigit(date.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * Return minutes on two digits from date
     * @param date
     * @return minutes as String
     */
    public static String getMinutesOnTwoDigits(Calendar date) {
        return twoDigit(date.get(Calendar.MINUTE));
    }

    /**
     * convert int in string on two digits
     * @param value
     * @return String value on two digits (ie 5 => 05)
     */
    private static String twoDigit(int value) {
        // Pads single digits, so 5 gives "05"; negative values would come out as "0-5".
        if (value < 10) {
            return "0"+value;
        } else {
            String s = Integer.toString(value);
            // Keeps only the last two digits, so 123 gives "23"; calendar hours and minutes never
            // exceed 59.
            return s.substring(s.length()-2);
        }
    }
}
