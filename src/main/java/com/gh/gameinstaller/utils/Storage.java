/*
 * Reports how many bytes the app can still use on the external storage root.
 */
package com.gh.gameinstaller.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public class Storage {

    //SD卡剩余可用字节数
    public static long recordAvailableSpace(Context context) {
        // The mount state is not checked before the path is queried.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBytes();
    }
}
