// Stand-in for the Umeng social share SDK's image (not served by any registry here): holds
// the image a share would carry, given as a URL or a drawable resource. Nothing is loaded
// or sent.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }
}
