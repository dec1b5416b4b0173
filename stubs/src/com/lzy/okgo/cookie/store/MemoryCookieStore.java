// Stand-in for OkGo 3's MemoryCookieStore (not served by any registry): cookies kept in memory per host;
// a cookie replaces the one with the same name, domain and path; expired cookies are dropped on load.
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore {

    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    public synchronized void saveCookie(HttpUrl url, List<Cookie> newCookies) {
        List<Cookie> list = cookies.get(url.host());
        if (list == null) {
            list = new ArrayList<>();
            cookies.put(url.host(), list);
        }
        for (Cookie cookie : newCookies) {
            Iterator<Cookie> it = list.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            list.add(cookie);
        }
    }

    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> list = cookies.get(url.host());
        if (list == null) {
            return result;
        }
        Iterator<Cookie> it = list.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    public synchronized void removeAllCookie() {
        cookies.clear();
    }
}
