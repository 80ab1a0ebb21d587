/*
 * Reads a raw resource into a string decoded as UTF-8, returning null for a resource id of zero or
 * below or when reading fails.
 */
package com.elviren.meditationstudio.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class JsonUtils {

    public JsonUtils() {}

    public static String loadJSONFromResource(Context context, int resId) {

        if (resId <= 0)
            return null;

        String json = null;

        InputStream is = context.getResources().openRawResource(resId);
        try {
            if (is != null) {
                // The buffer is sized from available() and filled by a single read call.
                int size = is.available();

                byte[] buffer = new byte[size];
                is.read(buffer);
                json = new String(buffer, "UTF-8");
            }

        } catch (IOException ex) {
            // json is still null here unless decoding had finished.
            return json;

        } finally {
            if( is != null ) {
                try {
                    is.close();
                } catch (IOException e) {
                    // closing failures are ignored
                }
            }
        }

        return json;
    }
}
