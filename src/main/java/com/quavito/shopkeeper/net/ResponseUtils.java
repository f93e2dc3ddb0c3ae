/*
 * Reads the raw body of a failed Retrofit response as one string so callers can parse the server's
 * error JSON.
 */
package com.quavito.shopkeeper.net;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import retrofit.client.Response;

public class ResponseUtils {

    public static String getErrorContent(Response response) {

        BufferedReader reader = null;
        StringBuffer sbf = new StringBuffer();
        InputStream is = null;

        try {
            is = response.getBody().in();
            reader = new BufferedReader(new InputStreamReader(is));
            String strRead = null;
            // readLine drops line terminators, so a multi-line body is joined into one line with
            // no separators.
            while ((strRead = reader.readLine()) != null) {
                sbf.append(strRead);
            }
            return sbf.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null response or body, yields an empty string instead of
            // throwing.
            return "";
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
