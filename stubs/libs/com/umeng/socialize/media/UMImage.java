// Stand-in for the Umeng social share SDK's image (not served by any registry here): the
// image a share would carry, given as a URL or a drawable resource. The app's share goes
// through an Android share intent, so nothing is loaded or sent.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
