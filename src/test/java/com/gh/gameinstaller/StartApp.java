/*
 * Runs MainActivity once under Robolectric as a configurable phone and prints what the screen ends
 * up showing. System properties set the free space, card type, mount state, permission, SDK level
 * and whether the game is installed. It launches the activity, records every notice while
 * Phone.settle runs the main looper, then prints the game name, version, the three check rows,
 * each notice, the final notice and button with their visibility, and every started intent.
 */
package com.gh.gameinstaller;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: runs the app under Robolectric as a phone would (SD card mounted and emulated with this machine's free
 * space, the write permission allowed) and prints what the screen shows. Run: mvn -q test -Dtest=StartApp
 * The phone's state can be changed: -Dphone.free=<bytes> -Dphone.emulated=false (a physical card)
 * -Dphone.mounted=false (no card) -Dphone.allow=false -Dphone.sdk=<API level> -Dphone.installed=true (the game installed).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        // With no phone.free, the free space of this machine's directory is used; Phone.sdCard
        // caps the block count at Integer.MAX_VALUE.
        Phone.sdCard(Long.getLong("phone.free", Environment.getExternalStorageDirectory().getUsableSpace()));
        // The card counts as emulated unless the property is exactly "false".
        ShadowEnvironment.setIsExternalStorageEmulated(!"false".equals(System.getProperty("phone.emulated")));
        if ("false".equals(System.getProperty("phone.mounted"))) {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        }
        // The permission is granted unless phone.allow is exactly "false".
        if (!"false".equals(System.getProperty("phone.allow"))) {
            Phone.allowWrite();
        }
        // Boolean.getBoolean is true only when the property equals "true", ignoring case.
        if (Boolean.getBoolean("phone.installed")) {
            Phone.installGame();
        }
        // Without phone.sdk, the runner's own SDK level is kept.
        if (Integer.getInteger("phone.sdk") != null) {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Integer.getInteger("phone.sdk"));
        }
        MainActivity activity = Phone.launch();
        // Attached after launch, so notices set during setup are not recorded.
        List<String> notices = Phone.notices(activity);
        Phone.settle(activity);

        StringBuilder out = new StringBuilder("\n=== MainActivity ===\n");
        out.append(Phone.text(activity, R.id.activity_main_game_name)).append('\n');
        out.append(Phone.text(activity, R.id.activity_main_version)).append('\n');
        for (int row : new int[]{R.id.activity_main_permission, R.id.activity_main_store, R.id.activity_main_adapter}) {
            out.append(Phone.row(activity, row)).append('\n');
        }
        for (String notice : notices) {
            out.append("notice: ").append(notice).append('\n');
        }
        out.append("notice line now: ").append(Phone.text(activity, R.id.activity_main_notice))
                .append(shown(activity, R.id.activity_main_notice)).append('\n');
        out.append("button: ").append(Phone.text(activity, R.id.button)).append(shown(activity, R.id.button)).append('\n');
        // Each call removes one intent until none remain; a permission request has no data or
        // type, so it prints "null" for them.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            out.append("started (newest first): ").append(started.getAction()).append(' ').append(started.getData())
                    .append(" type=").append(started.getType()).append('\n');
        }
        System.out.println(out);
    }

    /**
     * Marks whether a view is visible or not, for the printed report.
     */
    private static String shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE ? " (shown)" : " (hidden)";
    }
}
