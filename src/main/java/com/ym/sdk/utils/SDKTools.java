/*
 * Reads a whole asset into a UTF-8 string by copying 4096-byte chunks into memory until read
 * returns -1.
 */
package com.ym.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class SDKTools {

    /**
     * The text of the asset of that name, or null when it is missing.
     */
    public static String getAssetConfigs(Context context, String assetName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every path, and close skips the stream when it is still null.
            CloseUtils.close(in);
        }
    }
}
