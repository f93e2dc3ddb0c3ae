/*
 * Keeps one cookie string under a fixed key in the app-wide ACache.
 */
package com.quavito.shopkeeper.cache;

import com.quavito.shopkeeper.AppContext;

public class CookieManager {

    public static void saveCookie(String cookie) {
        // A null cookie is ignored, so the earlier value stays.
        if (cookie != null) {
            AppContext.getACache().put("key_cookie", cookie);
        }
    }

    public static String getCookie() {
        return AppContext.getACache().getAsString("key_cookie");
    }

    public static void clean() {
        AppContext.getACache().remove("key_cookie");
    }
}
