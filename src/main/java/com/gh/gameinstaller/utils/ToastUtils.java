/*
 * Shows long toasts through one shared instance that holds the application Context.
 */
package com.gh.gameinstaller.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static final ToastUtils INS = new ToastUtils();

    private Context context;

    public static ToastUtils getIns() {
        return INS;
    }

    //在Activity启动时传入，保存Application的Context
    public void init(Context context) {
        // Keeping the application Context avoids holding on to an Activity; until init runs the
        // stored context is null.
        this.context = context.getApplicationContext();
    }

    /**
     * Depends on init having been called first.
     */
    public void showLongToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
