/*
 * Static helpers that turn a duration in seconds, or a server timestamp, into short display
 * strings.
 */
package com.brivolix.netballworld.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * Shows only the units needed: 3665 gives 1h 1m 5s and 65 gives 1m 5s. Once hours appear, zero
     * minutes and seconds still show, so 3600 gives 1h 0m 0s, and zero or negative input gives 0.
     */
    public static String formatDuration(int dur) {

        String formattedDuration = "";

        if (dur > 0) {
            int hours = dur / 3600;
            int minutes = (dur % 3600) / 60;
            int seconds = dur % 60;

            if (hours > 0) {
                formattedDuration = hours + "h " + minutes + "m " + seconds + "s";
            } else if (minutes > 0) {
                formattedDuration = minutes + "m " + seconds + "s";
            } else {
                formattedDuration = seconds + "s";
            }
        } else {
            formattedDuration = "0";
        }
        return formattedDuration;
    }

    /**
     * Parses a timestamp that ends in a zone designator and shows it as day and short month, in
     * the device's default zone and locale. Input that does not match gives an empty string.
     */
    public static String formatEventDate(String date){
        String eventDate = "";
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
        try
        {
            final Date dateObj = sdf.parse(date);
            eventDate = new SimpleDateFormat("dd MMM").format(dateObj);
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return eventDate;
    }

    /**
     * Same parsing as formatEventDate but returns the 24-hour time; input that does not match
     * gives an empty string.
     */
    public static String formatEventTime(String time){
        String eventTime = "";
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz");
        try
        {
            final Date dateObj = sdf.parse(time);
            eventTime = new SimpleDateFormat("HH:mm").format(dateObj);
        } catch (final ParseException e) {
            e.printStackTrace();
        }

        return eventTime;
    }
}
