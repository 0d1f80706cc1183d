/*
 * Schedules a Runnable on a Handler's thread after a delay.
 */
package com.gh.gameinstaller.utils;

import android.os.Handler;

public class HandlerUtils {

    //把任务延时投递到handler所在的线程
    public static void postDelayed(Handler handler, Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
