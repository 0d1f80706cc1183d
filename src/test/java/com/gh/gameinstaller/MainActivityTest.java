/*
 * Robolectric tests of MainActivity's start-up flow. Each test sets the phone's SD card, free
 * space, permission, SDK or installed game through Phone, launches the activity, and lets the main
 * looper run with Phone.settle. It then checks the three check rows, the notice line, the button,
 * files in the game's obb folder and the intents started. Phone.row renders a row as its title,
 * its notice and a [success] or [fail] tag taken from its icon, so rows are compared as plain
 * strings.
 */
package com.gh.gameinstaller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One GiB free, far above the 3.22KB the storage row asks for, so the space check passes.
     */
    private static final long GIGABYTE = 1L << 30;

    /**
     * The obb folder the unzip writes to; tests assert it is absent whenever the flow stops before
     * unzipping.
     */
    private final File gameDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.gh.demogame");

    @Test
    public void launchShowsTheGameAndTheThreeRows() {
        // No settle follows, so the notice still shows the detecting text and the button is still
        // invisible.
        Phone.sdCard(GIGABYTE);
        MainActivity activity = Phone.launch();

        assertEquals("示例游戏", Phone.text(activity, R.id.activity_main_game_name));
        assertEquals("游戏版本:1.0.0", Phone.text(activity, R.id.activity_main_version));
        assertEquals("正在检测环境中...", Phone.text(activity, R.id.activity_main_notice));
        // Only prefixes are compared here because a row's notice and icon depend on the phone's
        // state.
        assertTrue(Phone.row(activity, R.id.activity_main_permission).startsWith("内存读取权限: "));
        assertTrue(Phone.row(activity, R.id.activity_main_store).startsWith("存储空间: "));
        assertTrue(Phone.row(activity, R.id.activity_main_adapter).startsWith("适配信息: "));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.button).getVisibility());
    }

    @Test
    public void permissionRowFollowsTheGrantAndATapAsksForIt() {
        Phone.sdCard(GIGABYTE);
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals("内存读取权限: 请点击开启内存读写权限 [fail]", Phone.row(activity, R.id.activity_main_permission));

        // assertNotSame compares request objects, so a request made during launch does not count;
        // the tap must make a new one.
        ShadowActivity.PermissionsRequest before = shadowOf(activity).getLastRequestedPermission();
        activity.findViewById(R.id.activity_main_permission).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(before, asked);
        assertArrayEquals(new String[]{Phone.WRITE}, asked.requestedPermissions);

        Phone.allowWrite();
        // Pausing and resuming makes the activity check again; without it the row keeps showing
        // the fail text.
        controller.pause().resume();
        assertEquals("内存读取权限: 已开启 [success]", Phone.row(activity, R.id.activity_main_permission));
    }

    @Test
    public void storageRowFailsWithTooLittleSpaceOrNoSdCard() throws InterruptedException {
        // Zero free blocks are registered, so the row shows the needed size against "0B", the form
        // FileUtils gives for values under 1024.
        Phone.sdCard(0);
        Phone.allowWrite();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals("存储空间: 3.22KB/本机剩余0B [fail]", Phone.row(activity, R.id.activity_main_store));
        // Running the looper lets the flow reach the storage check and stop with its reason.
        Phone.settle(activity);
        assertEquals("存储空间不足", Phone.text(activity, R.id.activity_main_notice));

        // With the card unmounted, a resume switches the row to the no-card message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        controller.pause().resume();
        assertTrue(Phone.row(activity, R.id.activity_main_store).startsWith("存储空间: SD卡不可用，请检测SD卡是否被挂载"));
    }

    @Test
    public void adapterRowComparesThePhonesSdkWithAdapterVersion() throws InterruptedException {
        Phone.sdCard(GIGABYTE);
        Phone.allowWrite();
        assertEquals("适配信息: Android5.0以上 [success]", Phone.row(Phone.launch(), R.id.activity_main_adapter));

        // Build.VERSION.SDK_INT is static and JVM-wide, so it is saved here and restored in
        // finally to keep other tests unaffected.
        int sdk = Build.VERSION.SDK_INT;
        // Level 20 is just below 21, which VersionUtils maps to "5.0".
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 20);
        try {
            MainActivity old = Phone.launch();
            assertEquals("适配信息: Android5.0以上 [fail]", Phone.row(old, R.id.activity_main_adapter));
            Phone.settle(old);
            assertEquals("不支持当前手机", Phone.text(old, R.id.activity_main_notice));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void withoutPermissionNothingIsUnzippedAndThePermissionIsAskedAgain() throws InterruptedException {
        Phone.sdCard(GIGABYTE);
        MainActivity activity = Phone.launch();
        // The request made during launch is captured so the assertion below can show that the flow
        // asks again.
        ShadowActivity.PermissionsRequest before = shadowOf(activity).getLastRequestedPermission();
        Phone.settle(activity);

        assertEquals("未开启内存读取权限", Phone.text(activity, R.id.activity_main_notice));
        assertNotSame(before, shadowOf(activity).getLastRequestedPermission());
        assertFalse(gameDir.exists());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.button).getVisibility());
        // Phone.installStarted drains the started intents and looks only for ACTION_VIEW, because
        // a permission request is also a started intent.
        assertFalse(Phone.installStarted(activity));
    }

    @Test
    public void unzipsTheDataThenInstallsTheApk() throws InterruptedException {
        Phone.sdCard(GIGABYTE);
        Phone.allowWrite();
        MainActivity activity = Phone.launch();
        // The watcher is attached before settling, so it records every notice from here on: first
        // a progress percentage with one decimal, last the done text.
        List<String> notices = Phone.notices(activity);
        Phone.settle(activity);

        File apk = new File(gameDir, "demogame.apk");
        assertTrue(apk.isFile());
        // The obb must come out at exactly 3200 bytes.
        assertEquals(3200, new File(gameDir, "main.1.com.gh.demogame.obb").length());
        assertTrue(notices.get(0).matches("当前解压进度：\\d+\\.\\d%"));
        assertEquals("解压完成，请稍后...", notices.get(notices.size() - 1));
        // The flag in the "data" preferences is what lets a later launch skip the unzip.
        assertTrue(activity.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("isUnzipDone", false));

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = install.getData();
        // The content URI uses the app's FileProvider authority, followed by the "obb" path name
        // and the file's path below it.
        assertEquals("content://com.gh.gameinstaller.mnsyshr.fileprovider/obb/com.gh.demogame/demogame.apk",
                uri.toString());
        assertEquals("安装", Phone.text(activity, R.id.button));
        // Tapping the button starts the same install URI again.
        activity.findViewById(R.id.button).performClick();
        assertEquals(uri, shadowOf(activity).getNextStartedActivity().getData());

        // a later start finds the unzip done: no second unzip, the install button at once
        assertTrue(apk.delete());
        MainActivity later = Phone.launch();
        Phone.settle(later);
        assertEquals("安装", Phone.text(later, R.id.button));
        assertFalse(apk.exists());
    }

    @Test
    public void runsTheGameOnceItIsInstalled() throws InterruptedException {
        // Registering a launcher activity for the game's package makes the flow offer "运行" instead
        // of unzipping.
        ComponentName game = Phone.installGame();
        Phone.sdCard(GIGABYTE);
        Phone.allowWrite();
        MainActivity activity = Phone.launch();
        Phone.settle(activity);

        assertEquals("运行", Phone.text(activity, R.id.button));
        assertFalse(gameDir.exists());
        activity.findViewById(R.id.button).performClick();
        assertEquals(game, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void aMissingDataAssetFailsTheUnzip() throws InterruptedException {
        Phone.sdCard(GIGABYTE);
        Phone.allowWrite();
        MainActivity activity = Phone.launch();
        // The config is swapped after launch but before settling, which works only because the
        // unzip reads config.data during the settle.
        ConfigBean config = ReflectionHelpers.getField(activity, "mConfigBean");
        config.data = "missing.zip";
        Phone.settle(activity);

        // A failed unzip leaves no obb folder and starts no installer.
        assertEquals("解压失败，请加q群100000001", Phone.text(activity, R.id.activity_main_notice));
        assertFalse(gameDir.exists());
        assertFalse(Phone.installStarted(activity));
    }
}
