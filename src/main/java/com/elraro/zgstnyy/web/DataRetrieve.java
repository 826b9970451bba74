/*
 * Performs a GET with a 5 s connect timeout and a 10 s read timeout and returns the body as UTF-8
 * text; callers must compare the result against the literal "error".
 */
package com.elraro.zgstnyy.web;

import com.elraro.zgstnyy.util.FileHelper;

import java.net.HttpURLConnection;
import java.net.URL;

public class DataRetrieve {

    /** @return the body of a GET on url, or "error" on any failure */
    public static String getServiceObjectString(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "error";
            }
            return FileHelper.readString(connection.getInputStream());
        } catch (Exception e) {
            return "error";
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return for a status other than 200.
                connection.disconnect();
            }
        }
    }
}
