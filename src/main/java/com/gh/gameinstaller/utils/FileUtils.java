/*
 * Formats a byte count as a short readable size with two decimals, for example 1536 becomes
 * 1.50KB.
 */
package com.gh.gameinstaller.utils;

import java.util.Locale;

public class FileUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    //字节数转为可读的大小，如 1.50MB
    public static String coverSize2String(long size) {
        if (size < 1024) {
            return size + UNITS[0];
        }
        double value = size;
        int unit = 0;
        // Dividing stops at TB, so sizes of 1024 TB or more stay in TB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, UNITS[unit]);
    }
}
