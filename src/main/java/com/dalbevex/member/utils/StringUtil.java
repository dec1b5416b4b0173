/*
 * Provides input checks and text helpers for forms and lists. Every validator returns false for
 * null, and all but the password check trim before matching. The patterns are compiled once as
 * static constants and shared.
 */
package com.dalbevex.member.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * "13800138000" matches; a 10-digit "1380013800" or "+8613800138000" does not.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern NUMBER = Pattern.compile("^-?\\d+(\\.\\d+)?$");

    public static boolean isEmpty(String s) {
        // A string of only whitespace counts as empty.
        return s == null || s.trim().length() == 0;
    }

    /**
     * 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s.trim()).matches();
    }

    /**
     * At least 6 characters.
     */
    public static boolean checkPasswordRule(String s) {
        // Length is counted without trimming, so spaces count as characters.
        return s != null && s.length() >= 6;
    }

    public static boolean isEmail2(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    /**
     * A plain or decimal number such as "12" or "12.50".
     */
    public static boolean isNumer(String s) {
        // "-3" and "12.50" match; ".5", "12." and "1e3" do not.
        return s != null && NUMBER.matcher(s.trim()).matches();
    }

    /**
     * Removes every range from a start marker to the next end marker (both included), e.g. HTML
     * comments with "<!--" and "-->". An unclosed start marker removes the rest.
     */
    public static String subRangeString(String s, String start, String end) {
        if (s == null) return null;
        StringBuilder sb = new StringBuilder();
        int from = 0;
        while (true) {
            // Each search resumes after the last end marker removed, so ranges never overlap, and
            // an end marker that appears before any start is kept as text. For example,
            // "a<!--x-->b<!--y" with "<!--" and "-->" gives "ab": "a" is kept, the first range is
            // dropped, "b" is kept, and the unclosed tail is cut.
            int i = s.indexOf(start, from);
            if (i < 0) {
                sb.append(s.substring(from));
                break;
            }
            sb.append(s, from, i);
            // Searching for the end only after the whole start marker stops the two markers from
            // overlapping and closing a range early.
            int j = s.indexOf(end, i + start.length());
            if (j < 0) break;
            from = j + end.length();
        }
        return sb.toString();
    }

    /**
     * One tab title per page of episodes: "第1页", "第2页", ...
     */
    public static ArrayList<String> getHua(int totalPages) {
        ArrayList<String> list = new ArrayList<>();
        // A totalPages of zero or below gives an empty list.
        for (int i = 1; i <= totalPages; i++) {
            list.add("第" + i + "页");
        }
        return list;
    }

    public static String formatDate(Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe;
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
