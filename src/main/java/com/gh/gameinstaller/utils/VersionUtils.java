/*
 * Builds a fixed table from API level to Android version name.
 */
package com.gh.gameinstaller.utils;

import android.util.SparseArray;

public class VersionUtils {

    //API level -> Android版本名
    public static final SparseArray<String> versionMap = new SparseArray<>();

    static {
        String[] names = {"4.0", "4.0.3", "4.1", "4.2", "4.3", "4.4", "4.4W", "5.0", "5.1", "6.0", "7.0", "7.1",
                "8.0", "8.1", "9", "10", "11", "12", "12L", "13", "14", "15"};
        for (int i = 0; i < names.length; i++) {
            // Keys start at 14 and rise by one per name: index 0 gives 14→"4.0", index 7 gives
            // 21→"5.0", and the last of the 22 names gives 35→"15".
            versionMap.put(14 + i, names[i]);
        }
    }
}
