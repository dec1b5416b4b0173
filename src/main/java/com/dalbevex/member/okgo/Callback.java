/*
 * Receives either the Gson-parsed reply or the failure of an OkGoUtils request, never the raw body
 * text.
 */
package com.dalbevex.member.okgo;

/**
 * Result of an OkGoUtils request, delivered on the main thread, with the HTTP status code
 * (0 when there was no response).
 */
public interface Callback<T> {
    void onSuccess(T response, int statusCode);

    void onError(Throwable e, int statusCode);
}
