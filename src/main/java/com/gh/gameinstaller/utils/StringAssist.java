/*
 * Reads a whole text asset into memory and decodes it as UTF-8, returning an empty string when it
 * cannot be read.
 */
package com.gh.gameinstaller.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StringAssist {

    //读取assets中的文本文件，读不到时返回空串
    public static String getString(Context context, String assetName) {
        try (InputStream inputStream = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding happens once, at the end, so a multi-byte character split across two
            // 4096-byte reads still decodes correctly.
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset and an empty asset both give "", so callers cannot tell them apart.
            return "";
        }
    }
}
