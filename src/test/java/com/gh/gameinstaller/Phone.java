package com.gh.gameinstaller;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;

/** Stands for the phone under Robolectric: its SD card, its free space, its permission dialog, its main thread. */
final class Phone {

    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** The SD card mounted and emulated, with freeBytes free on it. */
    static void sdCard(long freeBytes) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        int blocks = (int) Math.min(Integer.MAX_VALUE, freeBytes / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
    }

    /** The user taps Allow in the permission dialog. */
    static void allowWrite() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    }

    /** The game installed, with a launcher activity. */
    static ComponentName installGame() {
        ComponentName game = new ComponentName("com.gh.demogame", "com.gh.demogame.GameActivity");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(game, launcher);
        return game;
    }

    /** MainActivity started from the launcher: created, started and resumed. */
    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Every text that the notice line shows from now on. */
    static List<String> notices(MainActivity activity) {
        final List<String> shown = new ArrayList<>();
        ((TextView) activity.findViewById(R.id.activity_main_notice)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        return shown;
    }

    /** Runs the main thread until the flow stops: the button shows, or the notice line says why it stopped. */
    static void settle(MainActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !settled(activity)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static boolean settled(MainActivity activity) {
        String notice = text(activity, R.id.activity_main_notice);
        return activity.findViewById(R.id.button).getVisibility() == View.VISIBLE
                || !(notice.equals("正在检测环境中...") || notice.startsWith("当前解压进度") || notice.startsWith("解压完成"));
    }

    /** Whether the app started the package installer (a permission request is an intent too). */
    static boolean installStarted(MainActivity activity) {
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A check row's title, notice and icon (success or fail). */
    static String row(MainActivity activity, int rowId) {
        View row = activity.findViewById(rowId);
        ImageView status = row.findViewById(R.id.activity_item_status);
        int icon = shadowOf(status.getDrawable()).getCreatedFromResId();
        return ((TextView) row.findViewById(R.id.activity_item_title)).getText() + ": "
                + ((TextView) row.findViewById(R.id.activity_item_notice)).getText()
                + (icon == R.drawable.fail ? " [fail]" : icon == R.drawable.success ? " [success]" : " [?]");
    }
}
