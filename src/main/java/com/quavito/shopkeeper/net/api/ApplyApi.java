/*
 * Thin wrappers for application data: fetching and saving go through CommonApi.request, and photo
 * uploads through CommonApi.uploadPhotos. The caller picks the method route.
 */
package com.quavito.shopkeeper.net.api;

import android.os.Handler;

import com.quavito.shopkeeper.model.BaseResponse;
import com.quavito.shopkeeper.model.Bean;
import com.quavito.shopkeeper.net.BaseResponseHandler;

import java.io.File;
import java.util.ArrayList;

import retrofit.Callback;

public class ApplyApi {

    /**
     * A null Bean means the request carries no parameters beyond the route.
     */
    public static void getApplyInfo(String method, Handler handler, Callback<BaseResponse> callback) {
        CommonApi.request(true, null, method, handler, callback);
    }

    public static void saveApplyInfo(Bean bean, String method, Handler handler, Callback<BaseResponse> callback) {
        CommonApi.request(true, bean, method, handler, callback);
    }

    public static void uploadPhotos(Handler handler, Bean bean, String key, ArrayList<String> paramKey, ArrayList<File> files, Callback<BaseResponse> callback) {
        CommonApi.uploadPhotos(handler, bean, key, paramKey, files, callback);
    }

    /**
     * Wraps the single parameter key and file into one-element lists so the single upload reuses
     * the multi-file path.
     */
    public static void uploadPhoto(Handler handler, Bean bean, String key, String paramKey, File file, BaseResponseHandler callback) {
        ArrayList<String> reqKeyList = new ArrayList<>();
        reqKeyList.add(paramKey);
        ArrayList<File> fileList = new ArrayList<File>();
        fileList.add(file);
        uploadPhotos(handler, bean, key, reqKeyList, fileList, callback);
    }
}
