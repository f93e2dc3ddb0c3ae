// Stand-in for the Umeng analytics SDK (served as com.umeng.umsdk:common, but its classes fail the JVM's
// bytecode verifier under Robolectric): the page and account hooks the app calls. No analytics is
// collected or sent; the calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }
}
