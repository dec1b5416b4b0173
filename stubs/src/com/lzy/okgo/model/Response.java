// Stand-in for OkGo 3's Response (not served by any registry): the converted body, the HTTP code
// (-1 when no reply came) and the failure, if any.
package com.lzy.okgo.model;

public final class Response<T> {

    private final T body;
    private final int code;
    private final Throwable exception;
    private final boolean fromCache;

    private Response(T body, int code, Throwable exception, boolean fromCache) {
        this.body = body;
        this.code = code;
        this.exception = exception;
        this.fromCache = fromCache;
    }

    public static <T> Response<T> success(T body, int code, boolean fromCache) {
        return new Response<>(body, code, null, fromCache);
    }

    public static <T> Response<T> error(Throwable exception, int code) {
        return new Response<>(null, code, exception, false);
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
