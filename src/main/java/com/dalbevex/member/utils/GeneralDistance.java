/*
 * Parses coordinate strings, computes the great-circle distance in metres on a sphere of radius
 * EARTH_RADIUS, and formats it as text. One shared instance is created lazily.
 */
package com.dalbevex.member.utils;

import java.util.Locale;

/**
 * Great-circle distance between two points (haversine), as display text.
 */
public class GeneralDistance {
    private static final double EARTH_RADIUS = 6371000.0;
    private static GeneralDistance instance;

    /**
     * synchronized, so two threads can never each create their own instance.
     */
    public static synchronized GeneralDistance getInstance() {
        if (instance == null) instance = new GeneralDistance();
        return instance;
    }

    /**
     * Distance text such as "350m" or "1.2km"; "" when a coordinate isn't a number.
     */
    public String getLongDistance(String lon1, String lat1, String lon2, String lat2) {
        double meters;
        try {
            // Arguments take longitude first, and trim allows surrounding spaces. A null or
            // non-numeric string throws NullPointerException or NumberFormatException, and both
            // are caught below.
            meters = distance(Double.parseDouble(lon1.trim()), Double.parseDouble(lat1.trim()),
                    Double.parseDouble(lon2.trim()), Double.parseDouble(lat2.trim()));
        } catch (RuntimeException e) {
            return "";
        }
        // Below 1000 m the text is whole metres, e.g. 349.6 gives "350m" and 999.6 rounds to
        // "1000m". From 1000 m it is kilometres with one decimal, e.g. 1234 gives "1.2km".
        if (meters < 1000) return Math.round(meters) + "m";
        return String.format(Locale.US, "%.1fkm", meters / 1000);
    }

    public double distance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // min(1, ...) keeps rounding from pushing the argument of asin past 1 near antipodal
        // points, where it would give NaN.
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
