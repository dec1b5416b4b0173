/*
 * getToken reads a public static field that callers may also assign directly; the field starts
 * empty.
 */
package com.dalbevex.member.utils;

/**
 * The logged-in user's token, kept in step with UserManager (set on login, cleared on logout,
 * restored by App on start). Empty when nobody is logged in.
 */
public class UserInfo {
    public static String token = "";

    public static String getToken() {
        return token;
    }
}
