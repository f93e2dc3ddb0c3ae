/*
 * Static launchers that pack extras into Intents for the image upload, address and H5 screens. The
 * extra keys used here must match the ones the target activities read; H5ViewActivity, for
 * example, reads "url", "title", "userId" and "inspctionId". The Activity overloads that take a
 * requestCode use startActivityForResult, so the caller's onActivityResult receives the result.
 * The Context overloads start the screen without expecting a result.
 */
package com.quavito.shopkeeper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavito.library.utils.UIHelper;
import com.quavito.shopkeeper.activity.account.information.ImagesUploadActivity;
import com.quavito.shopkeeper.activity.home.details.DetialAddressActivity;
import com.quavito.shopkeeper.model.Bean;

import java.util.ArrayList;

public class MyUIHelper extends UIHelper {

    public static void showInfoPhotos(Activity context, Bean uploadBean, String uploadUri, String key, ArrayList<String> urlPhotos, String title, int requestCode) {
        Intent intent = new Intent(context, ImagesUploadActivity.class);
        intent.putExtra("uploadBean",uploadBean);
        intent.putExtra("uploadUri", uploadUri);
        // An ArrayList is passed through the Serializable overload of putExtra.
        intent.putExtra("urlPhotos", urlPhotos);
        intent.putExtra("title", title);
        intent.putExtra("key", key);
        context.startActivityForResult(intent, requestCode);
    }

    public static void showAddrSetActivity(Activity context, String addrStr, int requestCode) {
        Intent intent = new Intent(context, DetialAddressActivity.class);
        intent.putExtra("addrStr", addrStr);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Here title comes before url, unlike the other overloads. Both are Strings, so swapping them
     * still compiles. No ids are set, so pages opened from this screen get no id parameters in
     * showTargetH5.
     */
    public static void showH5WebActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, H5ViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Started without a request code, so the page's setSuccess result goes to no caller.
     */
    public static void showH5WebActivity(Context context, String url, String userId, String inspctionId) {
        Intent intent = new Intent(context, H5ViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("inspctionId", inspctionId);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * H5ViewActivity uses this with NEW_WEBPAGE for nested pages, which is how its
     * onActivityResult can reload them.
     */
    public static void showH5WebActivity(Activity context, String url, String userId, String inspctionId, int requestCode) {
        Intent intent = new Intent(context, H5ViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("inspctionId", inspctionId);
        intent.putExtra("userId", userId);
        context.startActivityForResult(intent, requestCode);
    }
}
