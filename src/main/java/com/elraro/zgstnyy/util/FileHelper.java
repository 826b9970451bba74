/*
 * Reads content.json from the app's assets into a String through readString, which copies any
 * stream through a 4 KB buffer and decodes it as UTF-8; DataRetrieve reuses readString for HTTP
 * bodies.
 */
package com.elraro.zgstnyy.util;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the content copy bundled in assets.
 */
public class FileHelper {

    /** @return the bundled JSON, or null when it can't be read */
    public static String getJSONString(Activity context) {
        try {
            return readString(context.getAssets().open("content.json"));
        } catch (IOException e) {
            // Callers must handle null when the asset is missing or can't be read.
            return null;
        }
    }

    /** Reads the stream to its end as UTF-8 and closes it. */
    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
