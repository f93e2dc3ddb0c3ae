/*
 * Builds a Retrofit 1 REST adapter over OkHttp for the configured server and exposes the typed
 * RequestApi. A request interceptor adds language, charset, keep-alive and user-agent headers to
 * every call. When it is enabled, it also adds the session cookie. Gson handles both directions,
 * and logging follows the app's log switch. Each construction creates a new client and adapter.
 */
package com.quavito.shopkeeper.net;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.quavito.library.utils.LogUtils;
import com.quavito.shopkeeper.cache.CookieManager;
import com.quavito.shopkeeper.constant.AppConfig;
import com.quavito.shopkeeper.entity.AuthorEntity;
import com.quavito.shopkeeper.model.BaseResponse;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.MultipartTypedOutput;

public class MainRetrofit {

    final RequestApi api;

    /**
     * Dates are written and parsed as ISO-8601 UTC with milliseconds; serializeNulls keeps null
     * fields in request JSON as explicit nulls.
     */
    final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .serializeNulls()
            .create();
    RequestInterceptor requestInterceptor;

    /**
     * hasCookie decides once, per instance, whether every request carries the JSESSIONID cookie
     * header.
     */
    public MainRetrofit(final boolean hasCookie) {
        OkHttpClient okHttpClient = new OkHttpClient();
        // Only the connect timeout is shortened to 2 seconds; read and write timeouts stay at
        // OkHttp's defaults.
        okHttpClient.setConnectTimeout(2, TimeUnit.SECONDS);
        requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                // The cookie is read at send time, so a cookie saved after construction is still
                // sent.
                if (hasCookie)
                    request.addHeader("Cookie", "JSESSIONID=" + CookieManager.getCookie());
                request.addHeader("Accept-Language", Locale.getDefault().toString());
                request.addHeader("Accept-Charset", "utf-8");
                request.addHeader("Connection", "Keep-Alive");
                request.addHeader("User-Agent", getUserAgent());
            }
        };
        RestAdapter.Builder restAdapterBuilder = new RestAdapter.Builder()
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(AppConfig.SERVER_URL)
                .setConverter(new GsonConverter(gson))
                .setRequestInterceptor(requestInterceptor);
        RestAdapter restAdapter = restAdapterBuilder.build();
        // FULL logging prints headers and bodies, including the cookie, so it is limited to builds
        // with logging on.
        if (LogUtils.isLogEnabled()) {
            restAdapter.setLogLevel(RestAdapter.LogLevel.FULL);
        } else {
            restAdapter.setLogLevel(RestAdapter.LogLevel.NONE);
        }
        this.api = restAdapter.create(RequestApi.class);
    }


    public RequestApi getApi() {
        return api;
    }

    /**
     * Produces "A;Android<release>;<model>", for example "A;Android10;" followed by the device
     * model string.
     */
    public static String getUserAgent() {
        StringBuilder ua = new StringBuilder("A;");
        ua.append("Android" + Build.VERSION.RELEASE);
        ua.append(";" + Build.MODEL);
        return ua.toString();
    }


    /**
     * Every method is asynchronous: it returns void and delivers the parsed body or error to the
     * Callback.
     */
    public interface RequestApi {

        @GET("/cguarantee/oAuth/resources")
        void request(@Query("json") String json, @Query("access_token") String access_token, Callback<BaseResponse> callback);

        /**
         * encode = false inserts the url argument into the path unescaped, so a value containing
         * slashes becomes several path segments.
         */
        @POST("/cguarantee/oAuth/{url}")
        void upload(@Path(value = "url", encode = false) String url, @Body MultipartTypedOutput body, Callback<BaseResponse> callback);

        @GET("/cguarantee/oAuth/authorize")
        void authorize(@Query("reqTime") long reqTime, @Query("response_type") String responseType, @Query("client_id") String clientId, Callback<AuthorEntity> callback);

        @FormUrlEncoded
        @POST("/cguarantee/oAuth/accessToken")
        void accessToken(@Field("reqTime") long reqTime, @Field("client_id") String client_id, @Field("client_secret") String client_secret, @Field("grant_type") String grant_type, @Field("code") String code, @Field("redirect_uri") String redirect_uri, Callback<AuthorEntity> callback);

        @GET("/p2p/oAuth2/showAgreement")
        void loanAgreement(@Query("agreementId") String agreementId, @Query("reqTime") String reqTime, Callback<BaseResponse> callback);

    }
}
