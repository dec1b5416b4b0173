// Stand-in for OkGo 3's cache modes (not served by any registry). Only REQUEST_FAILED_READ_CACHE
// uses the cache: a good reply is stored under the cacheKey and handed back when a later request fails.
package com.lzy.okgo.cache;

public enum CacheMode {
    /**
     * DEFAULT never touches the cache in this stub, unlike OkGo, where it follows the HTTP cache
     * headers.
     */
    DEFAULT,
    NO_CACHE,
    REQUEST_FAILED_READ_CACHE
}
