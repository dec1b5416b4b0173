/*
 * Formats the current month as text.
 */
package com.dalbevex.member.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataUtils {

    /**
     * The current year and month, e.g. "2026-12".
     */
    public static String getData() {
        // Locale.US keeps Western digits whatever the device language; the time zone is the device
        // default.
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date());
    }
}
