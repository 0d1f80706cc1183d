/*
 * Runs a one-screen game installer. onCreate loads the config, shows the game info and fills three
 * check rows (write permission, storage, OS level), which set the config's flags. onResume
 * re-checks permission and storage, then calls checkFlag, which reruns startInstallFlow until an
 * extraction has succeeded. That flow unpacks the bundled zip asset onto external storage on a
 * worker thread, whose callbacks hand UI work to mHandler. On success it records a flag in
 * SharedPreferences and opens the package installer on the extracted APK. The button stays hidden
 * until all checks pass and the game is installed or extraction is recorded as done; it then
 * offers run or install.
 */
package com.gh.gameinstaller;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gh.gameinstaller.interfaces.OnUnZipListener;
import com.gh.gameinstaller.utils.FileUtils;
import com.gh.gameinstaller.utils.HandlerUtils;
import com.gh.gameinstaller.utils.Storage;
import com.gh.gameinstaller.utils.StringAssist;
import com.gh.gameinstaller.utils.ToastUtils;
import com.gh.gameinstaller.utils.VersionUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Set in onCreate and read by the static dp2px, which has no instance context of its own.
     */
    private static Context mContext;

    /**
     * 1 MiB, used both as the read buffer and as the output stream's buffer size when copying.
     */
    private static final int BUFFER = 1048576;

    /**
     * Set by the unzip success callback on the worker thread. checkFlag reads it to choose between
     * restarting the flow and only refreshing the button.
     */
    private boolean mSuccess;

    /**
     * Copy of the config's game package name, used for the installed check and for launching the
     * game.
     */
    private static String packageName;

    private File mApkFile;

    private TextView mProgressView;

    private Button mInstallBtn;

    private static final int REQUEST_CODE = 37;

    private SharedPreferences sp;

    /**
     * Key in the "data" preferences file that persists a finished extraction across launches, so
     * the zip is unpacked only once.
     */
    private String spParam = "isUnzipDone";

    private String spName = "data";

    private Handler mHandler;

    private ConfigBean mConfigBean;

    /**
     * Becomes true once the first progress update has run on the main thread, and keeps later
     * startInstallFlow calls from starting another extraction until success or failure clears it.
     */
    private boolean isUnzipping = false;

    //权限检测和解压流程
    private void startInstallFlow() {

        // The APK is expected inside the extracted tree at <external
        // root>/Android/obb/<package>/<apk name>, because the zip is unpacked to the external
        // storage root below.
        mApkFile = new File(getSDPath() + "/Android/obb/" + mConfigBean.gamePackageName + "/" + mConfigBean.apk);

        // Only shows the message for the first failing check and does not stop the flow; the flag
        // test below decides whether extraction starts.
        checkRights();

        // Installed, already extracted or currently extracting: refresh the button instead of
        // unpacking again.
        if (isGameInstalled(MainActivity.this, packageName) || isUnzipDone() || isUnzipping) {

            setInstallBtnStatus(MainActivity.this, packageName);

        } else {

            //所有信息均正确，开始解压
            if (mConfigBean.adapter_flag && mConfigBean.storage_flag && mConfigBean.write_flag) {

                // Output goes to the external storage root, so the zip's own entry paths decide
                // where files land. Listener callbacks run on the worker thread, so each one hands
                // its UI work to mHandler, which onCreate built on the main thread.
                try {

                    unZip(MainActivity.this, mConfigBean.data, getSDPath() + "/", 2, new OnUnZipListener() {
                        @Override
                        public void onFail() {
                            HandlerUtils.postDelayed(mHandler, new Runnable() {
                                @Override
                                public void run() {
                                    isUnzipping = false;
                                    mProgressView.setText("解压失败，请加q群100000001");
                                }
                            }, 100);
                        }

                        @Override
                        public void onProgress(final long progress) {

                            HandlerUtils.postDelayed(mHandler, new Runnable() {
                                @Override
                                public void run() {
                                    isUnzipping = true;
                                    // Percent of uncompressed bytes written against totalSize:
                                    // 536870912 of 1073741824 gives 50.0. With totalSize 0, the
                                    // double division yields Infinity or NaN, neither below 100,
                                    // so the completion text shows.
                                    double d = (double) progress * 100 / mConfigBean.totalSize;
                                    if (d < 100) {
                                        mProgressView.setText(String.format("当前解压进度：%.1f%%", d));
                                    } else {
                                        mProgressView.setText("解压完成，请稍后...");
                                    }
                                }
                            }, 40);
                        }

                        @Override
                        public void onSuccess() {
                            // Set at once on the worker thread, ahead of the 1000 ms delayed post,
                            // so a checkFlag from onResume in that window already sees success.
                            mSuccess = true;
                            HandlerUtils.postDelayed(mHandler, new Runnable() {

                                @Override
                                public void run() {
                                    isUnzipping = false;
                                    // Completion is persisted before the installer opens, because
                                    // the installer takes the user away and isUnzipDone must
                                    // report true when the activity comes back; commit writes
                                    // synchronously.
                                    SharedPreferences data = getSharedPreferences(spName, MODE_PRIVATE);
                                    SharedPreferences.Editor edit = data.edit();
                                    edit.putBoolean(spParam, true);
                                    edit.commit();
                                    mProgressView.setText("解压完成，请稍后...");
                                    installApp(mApkFile.getAbsolutePath());
                                }


                            }, 1000);


                        }
                    });
                } catch (Exception e) {
                    // Reached only if starting the thread fails; errors during extraction come
                    // back through onFail instead.
                    e.printStackTrace();
                    mProgressView.setText("出问题了，快加QQ群100000001!");
                    ToastUtils.getIns().showLongToast("出问题了，快加QQ群100000001!");
                }

            } else {

                // Reports only the first failing check, in adapter, write, storage order. A
                // missing write permission also re-prompts on API 23 and above.
                if (!mConfigBean.adapter_flag) {
                    mProgressView.setText("不支持当前手机");
                } else if (!mConfigBean.write_flag) {
                    mProgressView.setText("未开启内存读取权限");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
                    }
                } else if (!mConfigBean.storage_flag) {
                    mProgressView.setText("存储空间不足");
                }
            }
        }

    }

    public static int dp2px(float dpValue) {
        // Rounds to the nearest pixel: 15 dp at density 1.5 is 22.5, plus 0.5 gives 23. It needs
        // mContext, so it works only after onCreate has run.
        final float scale = mContext.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取SD卡根目录
     */
    public static String getSDPath() {
        // Returns null when external storage is not mounted; callers concatenate the result
        // straight into paths.
        boolean ismounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File sdDir = null;
        if (ismounted) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        Log.d("getSDPath is：", String.valueOf(sdDir));
        return sdDir == null ? null : sdDir.toString();
    }

    private void initAdapterInfo() {

        int adapterColor = Color.WHITE;
        String noticeText;

        View mAdapterLayoutView = findViewById(R.id.activity_main_adapter);
        TextView adapterTitleView = mAdapterLayoutView.findViewById(R.id.activity_item_title);
        adapterTitleView.setText("适配信息");
        TextView adapterNoticeView = mAdapterLayoutView.findViewById(R.id.activity_item_notice);
        ImageView adapterStatusView = mAdapterLayoutView.findViewById(R.id.activity_item_status);
        //设置文案
        if (mConfigBean.adapter_version <= Build.VERSION.SDK_INT) {
            adapterColor = Color.WHITE;
        } else {
            adapterColor = Color.RED;
            adapterStatusView.setImageResource(R.drawable.fail);
        }
        // The label comes from VersionUtils.versionMap for the required API level, with "4.0"
        // passed as the fallback text.
        noticeText = String.format("Android%s以上", VersionUtils.versionMap.get(mConfigBean.adapter_version, "4.0"));

        // The color doubles as the pass/fail result: the flag is true only when the device API
        // level is at least adapter_version, so the color stayed white.
        mConfigBean.adapter_flag = adapterColor == Color.WHITE;
        adapterNoticeView.setText(noticeText);
    }

    private void initPermissionLayout() {
        int writeColor = Color.WHITE;
        String writeText;

        View mWriteLayoutView = findViewById(R.id.activity_main_permission);
        // Tapping the row prompts again. The permission is re-read whenever onResume calls this
        // method.
        mWriteLayoutView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
                }
            }
        });

        TextView writeTitleView = mWriteLayoutView.findViewById(R.id.activity_item_title);
        writeTitleView.setText("内存读取权限");
        TextView writeNoticeView = mWriteLayoutView.findViewById(R.id.activity_item_notice);
        ImageView writeStatusView = mWriteLayoutView.findViewById(R.id.activity_item_status);
        //设置文案
        writeText = "已开启";
        writeStatusView.setImageResource(R.drawable.success);
        // Below API 23 the storage permission is granted at install time, so the row always shows
        // as enabled there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            writeText = "请点击开启内存读写权限";
            writeColor = Color.RED;
            writeStatusView.setImageResource(R.drawable.fail);
        }

        mConfigBean.write_flag = writeColor == Color.WHITE;
        writeNoticeView.setText(writeText);
    }

    private void initStoreLayout() {
        int storeColor;
        String storeText;
        View mStoreView = findViewById(R.id.activity_main_store);

        TextView storeTitleView = mStoreView.findViewById(R.id.activity_item_title);
        storeTitleView.setText("存储空间");
        TextView storeNoticeView = mStoreView.findViewById(R.id.activity_item_notice);
        ImageView storeStatusView = mStoreView.findViewById(R.id.activity_item_status);

        //判断SD卡是否可用
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            storeText = "SD卡不可用，请检测SD卡是否被挂载";
            storeColor = Color.RED;
        } else {
            long remainSize = Storage.recordAvailableSpace(MainActivity.this);

            // The comparison is strict, so free space exactly equal to totalSize counts as not
            // enough. The unmounted branch above fails the check without querying space.
            if (remainSize > mConfigBean.totalSize) {
                storeColor = Color.WHITE;
            } else {
                storeColor = Color.RED;
                storeStatusView.setImageResource(R.drawable.fail);
            }


            storeText = FileUtils.coverSize2String(mConfigBean.totalSize) + "/" + "本机剩余" + FileUtils.coverSize2String(remainSize);
        }
        mConfigBean.storage_flag = storeColor == Color.WHITE;
        storeNoticeView.setText(storeText);
    }

    private boolean isGameInstalled(Context context, String packageName) {
        // A null or empty name counts as not installed without asking the PackageManager.
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 捕获不到异常,则说明已经安装过
            // 捕获到异常,则说明未安装
            e.printStackTrace();
        }

        return packageInfo != null;
    }

    private boolean isUnzipDone() {
        sp = getSharedPreferences(spName, MODE_PRIVATE);
        return sp.getBoolean(spParam, false);
    }

    private void setInstallBtnStatus(Context context, String packageName) {
        // Does nothing unless all three checks passed, leaving the button as it was. Run takes
        // precedence when the game is present. With neither an installed game nor a finished
        // extraction, the progress text shows and the button stays hidden.
        if (mConfigBean.adapter_flag && mConfigBean.storage_flag && mConfigBean.write_flag) {
            mProgressView.setVisibility(View.INVISIBLE);
            if (isGameInstalled(context, packageName)) {
                mInstallBtn.setText("运行");
                mInstallBtn.setVisibility(View.VISIBLE);
                mInstallBtn.setClickable(true);
            } else if (isUnzipDone()) {
                mInstallBtn.setText("安装");
                mInstallBtn.setVisibility(View.VISIBLE);
                mInstallBtn.setClickable(true);
            } else {
                mProgressView.setVisibility(View.VISIBLE);
                mInstallBtn.setVisibility(View.INVISIBLE);
                mInstallBtn.setClickable(false);
            }
        }
    }

    /**
     * Draws an opaque rounded rectangle, then draws the source with SRC_IN so only pixels inside
     * the rectangle survive and the corners stay transparent. roundPix is the corner radius in
     * pixels.
     */
    public static Bitmap toRoundCornerImage(Bitmap bitmap, int roundPix) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        //创建一个和原始图片一样大小位图
        Bitmap roundCornerImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        //创建带有位图roundCornerImage的画布
        Canvas canvas = new Canvas(roundCornerImage);
        //创建画笔
        Paint paint = new Paint();
        //创建一个和原始图片一样大小的矩形
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        //去锯齿
        paint.setAntiAlias(true);
        //画一个和原始图片一样大小的圆角矩形
        canvas.drawARGB(0, 0, 0, 0);
        // Any opaque color works, because with SRC_IN only the shape's alpha matters.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPix, roundPix, paint);
        //设置相交模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //把图片画到矩形去
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return roundCornerImage;
    }

    //开启线程进行解压操作
    public static final void unZip(final Context context, final String assetName, final String outputDirectory,
                                   final int flag, final OnUnZipListener listener) {

        // Each call starts a new thread and returns at once; every listener callback fires on that
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                //用来读取assets中的资源
                try (InputStream inputStream = context.getAssets().open(assetName);
                     //zip的二进制语法
                     ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {
                    // Progress counts uncompressed bytes written across all entries, which is what
                    // startInstallFlow compares with totalSize.
                    ZipEntry zipEntry = null;
                    String tempName = null;
                    //记录总共的拷贝的字节数

                    long totalReadBytes = 0;

                    //上次回调进度的时间
                    long lastTime = 0;

                    while ((zipEntry = zipInputStream.getNextEntry()) != null) {

                        //读取每个文件
                        tempName = zipEntry.getName();

                        //判断是否是个文件夹
                        if (zipEntry.isDirectory()) {

                            // Entry names are resolved relative to outputDirectory, and mkdirs
                            // creates every missing level.
                            File floder = new File(outputDirectory, tempName);

                            if (!floder.exists()) {
                                floder.mkdirs();
                            }

                        } else {

                            File tempFile = new File(outputDirectory, tempName);

                            //先创建多层父目录
                            if (!tempFile.getParentFile().exists()) {
                                // A file entry can come before its directory entry or have none at
                                // all, so parent directories are created here too.
                                tempFile.getParentFile().mkdirs();
                            }

                            int len = -1;
                            byte[] buffer = new byte[BUFFER];

                            try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(tempFile), BUFFER)) {

                                // ZipInputStream.read returns -1 at the end of the current entry,
                                // not of the archive, so this loop copies exactly one file.
                                while ((len = zipInputStream.read(buffer, 0, buffer.length)) != -1) {

                                    bufferedOutputStream.write(buffer, 0, len);


                                    totalReadBytes += len;
                                    //回调进度
                                    long nowTime = System.currentTimeMillis();


                                    //大于40ms刷新一次
                                    if (nowTime - lastTime > 40) {

                                        // lastTime starts at 0, so the first chunk always reports,
                                        // and after that at most once per 40 ms. For chunks at 10,
                                        // 30 and 60 ms after a report, only the 60 ms one is sent.
                                        lastTime = nowTime;
                                        listener.onProgress(totalReadBytes);
                                    }
                                }

                                bufferedOutputStream.flush();
                            }

                        }
                    }

                    // A final report with the full total, because the throttle may have skipped
                    // the last chunks; this lets the UI reach 100%.
                    listener.onProgress(totalReadBytes);
                    listener.onSuccess();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any I/O or asset error ends the whole extraction, and files already written
                    // stay on disk.
                    listener.onFail();

                }
            }
        }).start();

    }


    public void checkFlag() {

        Log.d("INJECT", "call checkFlag");

        // Until an extraction succeeds, each resume restarts the flow after 500 ms. That run
        // re-checks the flags and then either starts extraction or refreshes the button.
        if (!mSuccess) {
            HandlerUtils.postDelayed(mHandler, new Runnable() {
                @Override
                public void run() {
                    startInstallFlow();
                }
            }, 500);
        } else {
            setInstallBtnStatus(MainActivity.this, mConfigBean.gamePackageName);
        }

    }

    public void checkRights() {
        // Only sets a message and may request permission. It returns nothing, so callers must test
        // the flags themselves.
        if (!mConfigBean.adapter_flag) {
            mProgressView.setText("不支持当前手机");
        } else if (!mConfigBean.write_flag) {
            mProgressView.setText("请点击开启内存读取权限");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
            }
        } else if (!mConfigBean.storage_flag) {
            mProgressView.setText("存储空间不足");
        }

    }

    @Override
    public int checkUriPermission(Uri uri, String readPermission, String writePermission, int pid, int uid, int modeFlags) {
        return super.checkUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Toast.makeText(this, "q群100000002制作制作不易", Toast.LENGTH_LONG).show();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mHandler = new Handler();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        MainActivity.mContext = this;
        ToastUtils.getIns().init(this);

        // Asks early on API 23 and above; the answer shows up when the permission row is re-read
        // in onResume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);

        }

        try {
            String configBeanJson = StringAssist.getString(MainActivity.this, ConfigBean.JSON_NAME);

            // The config must load before the view setup below, which reads mConfigBean fields.
            mConfigBean = new ConfigBean(new JSONObject(configBeanJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ImageView imageView = findViewById(R.id.gameIcon);

        // Assumes the layout's icon drawable is a BitmapDrawable; otherwise the cast throws.
        // Corners are rounded with a 60 px radius.
        Bitmap bitmap = toRoundCornerImage(((BitmapDrawable) imageView.getDrawable()).getBitmap(), 60);
        imageView.setImageBitmap(bitmap);

        TextView version = findViewById(R.id.activity_main_version);

        TextView gameName = findViewById(R.id.activity_main_game_name);
        gameName.setText(mConfigBean.gameName);

        version.setText("游戏版本:" + mConfigBean.version_code);

        mProgressView = findViewById(R.id.activity_main_notice);
        mProgressView.setText("正在检测环境中...");
        packageName = mConfigBean.gamePackageName;
        mSuccess = false;


        mInstallBtn = findViewById(R.id.button);
        mInstallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not installed means install the extracted APK. mApkFile was set by
                // startInstallFlow, which always runs before the button can become visible.
                if (!isGameInstalled(MainActivity.this, packageName)) {
                    installApp(mApkFile.getAbsolutePath());
                } else {
                    Context context = view.getContext();
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // activity, and then nothing starts.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (intent != null) context.startActivity(intent);
                }


            }
        });

        //初始设置为空，待全部检测完毕后再重新设置
        mInstallBtn.setVisibility(View.INVISIBLE);
        // The three checks below fill the flags. onResume, which follows onCreate, then calls
        // checkFlag, and that starts the flow.
        mInstallBtn.setClickable(false);

        //权限检测
        initPermissionLayout();
        //存储空间检测
        initStoreLayout();
        //适配信息
        initAdapterInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The OS level cannot change while the app runs, so only permission and storage are
        // re-checked before checkFlag reads the flags.
        initPermissionLayout();
        initStoreLayout();
        checkFlag();

    }

    public void chmod777(String filePath) {
        // Walks up from the file, running chmod on each path, and stops once a path leaves the
        // cache directory. For cacheDir/a/b.apk it changes b.apk, then cacheDir/a, then cacheDir
        // itself; the cache's parent then fails the prefix test.
        if (!filePath.startsWith(getCacheDir().getAbsolutePath()))
            return;
        try {
            Runtime.getRuntime().exec("chmod 777 " + filePath);
            chmod777(new File(filePath).getParent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void copyApk(Context context) throws IOException {
        // Copies the asset named by the config's apk field to mApkFile, so startInstallFlow must
        // have set mApkFile first.
        InputStream inputStream = context.getResources().getAssets().open(mConfigBean.apk);

        byte[] buffer = new byte[BUFFER];

        FileOutputStream fileOutputStream = new FileOutputStream(mApkFile);

        int len;

        while ((len = inputStream.read(buffer)) != -1) {
            fileOutputStream.write(buffer, 0, len);
        }

        fileOutputStream.close();
        inputStream.close();

    }

    public void installApp(String filePath) {


        try {

            // Refreshes the button first, so it offers install or run when the user comes back
            // from the installer.
            setInstallBtnStatus(MainActivity.this, packageName);

            File file = new File(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            //判断是否是AndroidN以及更高的版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                Uri contentUri = FileProvider.getUriForFile(this, "com.gh.gameinstaller.mnsyshr.fileprovider", file);

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }


            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.getIns().showLongToast("出问题了，快加QQ群100000001!");
        }

    }


}
