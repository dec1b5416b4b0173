/*
 * Hands out the TTS app id constant to callers through a static getter.
 */
package com.dalbevex.member.utils;

public class NormalUtils {
    /**
     * App id of the navigation SDK's built-in TTS (configured per build).
     */
    private static final String TTS_APP_ID = "TTS_APP_ID_PLACEHOLDER";

    public static String getTTSAppID() {
        return TTS_APP_ID;
    }
}
