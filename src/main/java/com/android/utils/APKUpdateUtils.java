/*
 * Asks a server whether a newer build of this app exists, offers it in a dialog, downloads the
 * file into the external cache directory and hands it to a package installer. checkUpdate fetches
 * JSON, and parseUpdate picks a forced or optional dialog from the mode field. The download button
 * calls downloadAPK, which starts a FileDownloader task with the shared mFileDownloadListener.
 * downloadAPK stores the target directory and file name in the singleton's fields. The listener's
 * completed callback reads them back to find the file and build the install intent.
 */
package com.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.BaseApplication;
import com.android.utils.dialog.DialogHelper;
import com.appbox.baseutils.ActivityUtils;
import com.appbox.baseutils.LogUtil;
import com.appbox.baseutils.StringUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.g.is.AConfig;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.unity3d.player.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class APKUpdateUtils {

    /**
     * The directory and file name of the latest accepted download. completed joins them to find
     * the file, so a later downloadAPK call or setter changes which file is installed.
     */
    private String apkSavePath = "";
    private String apkName = "";

    /**
     * Created lazily by instance(). After that every caller shares one object, and with it one
     * pair of download fields and one listener.
     */
    private static APKUpdateUtils mInstance;

    public static APKUpdateUtils instance() {
        if (mInstance == null) {
            mInstance = new APKUpdateUtils();
        }
        return mInstance;
    }

    /**
     * Shows a dialog only if the response parses. Network errors are only logged.
     */
    public void checkUpdate(Activity activity, String channel) {
        // The package name is appended directly after the constant, followed by the channel as a
        // separate query parameter. Neither value is URL-encoded here.
        String url = Constants.UPDATE_DOWNLOAD_URL + AConfig.getPackageName()+"&channel="+channel;
        RetrofitHttpManager.get(url)
            .execute(new SimpleCallBack() {

                @Override
                public void onSuccess(Object result) {
                    // The callback result is cast to String, so a result of any other type throws
                    // ClassCastException before parsing.
                    parseUpdate((String) result);
                }

                @Override
                public void onError(ApiException e) {
                    LogUtil.i("unity_log", "checkUpdate onError " );
                }

                public void parseUpdate(String json) {
                    LogUtil.i("unity_log", "checkUpdate OnSucceed:" + json);

                    // Activity.isDestroyed exists from API 17, hence the version check. A
                    // destroyed activity ends the flow before any dialog is shown, while a null
                    // activity passes this check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (activity != null) {
                            if (activity.isDestroyed()) {
                                return;
                            }
                        }
                    }

                    try {
                        // getString throws JSONException if mode, desc, fileName or url is absent.
                        // The catch below prints it, and no dialog appears.
                        JSONObject jsonObject = new JSONObject(json);
                        String mode = jsonObject.getString("mode");
                        String desc = jsonObject.getString("desc");
                        String fileName = jsonObject.getString("fileName");
                        // This url comes from the response. It shadows the request URL of the
                        // enclosing method and is the one the download button uses.
                        String url = jsonObject.getString("url");
                        // Only the modes force and suggest show a dialog. Any other mode shows no
                        // prompt.
                        if (StringUtils.equals(mode, "force")) {
                            if (ActivityUtils.isActive(activity)) {
                                Dialog dialog = DialogHelper.showLeftAndRightBtnDialog(activity, "发现新版本", desc, "退出", "下载", R.drawable.new_version,
                                    new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                        }
                                    }, new DialogHelper.DialogBtnClickListener() {
                                        @Override
                                        public void clickLeftBtn() {
                                            // In the forced case the left button finishes the
                                            // calling activity.
                                            activity.finish();
                                        }

                                        @Override
                                        public void clickRightBtn() {
                                            downloadAPK(url, fileName);
                                        }
                                    });
                                // Together these flags stop back presses and outside taps from
                                // dismissing the forced dialog, so the user must choose exit or
                                // download.
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setCancelable(false);
                            }
                        } else if (StringUtils.equals(mode, "suggest")) {
                            if (ActivityUtils.isActive(activity)) {
                                DialogHelper.showLeftAndRightBtnDialog(activity, "发现新版本", desc, "取消", "下载", R.drawable.new_dow,
                                    new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {

                                        }
                                    }, new DialogHelper.DialogBtnClickListener() {
                                        @Override
                                        public void clickLeftBtn() {

                                        }

                                        @Override
                                        public void clickRightBtn() {
                                            downloadAPK(url, fileName);
                                        }
                                    });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });
    }

    /**
     * Shared by every download task. All callbacks except completed only log.
     */
    private FileDownloadListener mFileDownloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.i("checkUpdate FileDownloadListener pending",""+soFarBytes);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.i("checkUpdate FileDownloadListener progress",""+soFarBytes);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            LogUtil.i("checkUpdate FileDownloadListener progress");
            // The file is rebuilt from the fields downloadAPK set, not from the task, so it names
            // the file of the latest accepted downloadAPK call.
            File file = new File(apkSavePath, apkName);
            if (file.exists()) { //弹出安装APK的对话框
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The intent is started from the application context rather than from an activity,
                // which requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // From API 24 a file URI cannot be handed to another app, so the file is shared
                // through the FileProvider authority with a read grant. Older versions use a plain
                // file URI.
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri contentUri = FileProvider.getUriForFile(BaseApplication.getContext(), Constants.FILE_PROVIDER_AUTHORITY, file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    // getMIMEType looks up the type from the file extension, so update.apk is
                    // looked up as apk.
                    intent.setDataAndType(Uri.fromFile(file), getMIMEType(file));
                }

                // Lists every activity that can open the intent. Both loops below pick a handler
                // from this list.
                List<ResolveInfo> resInfo = BaseApplication.getContext().getPackageManager().queryIntentActivities(intent, 0);

                // Prefer a system installer, then any handler other than this app
                try {
                    // The system flag is read by reflection. If the field cannot be found, the
                    // outer catch ends this search with no package chosen, and the fallback loop
                    // runs instead.
                    Field field = ResolveInfo.class.getDeclaredField("system");
                    field.setAccessible(true);
                    for (ResolveInfo resolveInfo : resInfo) {
                        boolean sysApp = false;
                        try {
                            // If the field cannot be read, sysApp stays false for that entry and
                            // the loop moves on.
                            sysApp = (Boolean) field.get(resolveInfo);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        // The first handler flagged as system wins. Setting both the package and
                        // the component pins the intent to that exact activity.
                        if (sysApp) {
                            intent.setPackage(resolveInfo.activityInfo.packageName);
                            intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                            break;
                        }
                    }
                } catch (Exception e) {

                }
                try {
                    // Runs only if no system handler was chosen. It takes the first handler from
                    // any package other than this app. If this app is the only handler, the intent
                    // stays implicit.
                    if (intent.getPackage() == null) {
                        for (ResolveInfo resolveInfo : resInfo) {
                            if (resolveInfo.activityInfo.packageName.equals(BaseApplication.getContext().getPackageName())) {
                                continue;
                            }
                            intent.setPackage(resolveInfo.activityInfo.packageName);
                            intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                            break;
                        }
                    }
                } catch (Exception e) {

                }
                LogUtil.i("checkUpdate FileDownloadListener startActivity");
                BaseApplication.getContext().startActivity(intent);
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.i("checkUpdate FileDownloadListener paused");
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            LogUtil.i("checkUpdate FileDownloadListener error");
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            LogUtil.i("checkUpdate FileDownloadListener warn");
        }
    };

    /**
     * Checks the cache directory, the URL and the name before starting the download. Each failed
     * check shows the same toast and starts nothing.
     */
    public void downloadAPK(String url, String apkName) {

        File externalCacheDir = BaseApplication.getContext().getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable.
        if (externalCacheDir == null) {
            Toast.makeText(BaseApplication.getContext(), "数据错误不能进行下载", Toast.LENGTH_SHORT).show();
            return;
        }
        String path = externalCacheDir.getPath();

        if (StringUtils.isEmpty(url)) {
            Toast.makeText(BaseApplication.getContext(), "数据错误不能进行下载", Toast.LENGTH_SHORT).show();
            return;
        }

        // A null apkName makes the File constructor throw NullPointerException here.
        File target = new File(path, apkName);
        // Rejects names that resolve outside the cache directory, such as ../x.apk. It also
        // rejects an empty name, whose target is the directory itself.
        if (!isInside(externalCacheDir, target)) {
            Toast.makeText(BaseApplication.getContext(), "数据错误不能进行下载", Toast.LENGTH_SHORT).show();
            return;
        }

        // Passing false treats the path as a full file path rather than a directory. Progress is
        // reported at most 40 times over the download.
        FileDownloader.getImpl().create(url).setPath(target.getAbsolutePath(), false).setCallbackProgressTimes(40)
            .setListener(mFileDownloadListener).start();

        // These fields are set after start() and only when every check has passed, so a rejected
        // call keeps the previous download's values.
        this.apkSavePath = path;
        this.apkName = apkName;
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. An I/O failure
     * counts as outside.
     */
    private static boolean isInside(File base, File file) {
        try {
            // The trailing separator stops a sibling such as /data/cache2/a.apk from matching the
            // base /data/cache. It also makes the base itself fail, because the base's canonical
            // path has no trailing separator.
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    public String getMIMEType(File file) {
        String name = file.getName();
        // With no dot, lastIndexOf returns -1, so the whole name is used as the extension. The
        // result is lowercased, so Update.APK gives apk. MimeTypeMap returns null for an unknown
        // extension.
        String end = name.substring(name.lastIndexOf(".") + 1, name.length()).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
    }

    public String getApkSavePath() {
        return apkSavePath;
    }

    /**
     * Changing the path or the name before a download completes changes the file that completed
     * looks for.
     */
    public void setApkSavePath(String apkSavePath) {
        this.apkSavePath = apkSavePath;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

}
