/*
 * Downloads an update package through the system DownloadManager, shows progress in a dialog and
 * offers to install the package when it is done. download() first reads the "checkVerion"
 * preferences for the id and path of an earlier download. If that download succeeded and its file
 * still exists, it goes straight to the install prompt. Otherwise startDownload() enqueues a
 * Wi‑Fi-only request and registers a ContentObserver. Each change notification runs
 * queryDownloadStatus(), which reads the row for lastDownloadId and posts it to the main-thread
 * handler. The handler updates the dialog, unregisters the observer on success or failure, and on
 * success saves the id and path for the next call. The context, dialog, downloadManager,
 * lastDownloadId and observer fields are shared by these steps, so download() must run first.
 */
package com.jy.integrate.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

public class DownloadUtil {
    private static String TAG = "com.jy.integrate.network.DownloadUtil";
    /**
     * Set by download() and used for toasts, dialogs, preferences and content-resolver calls, and
     * finished after the install prompt.
     */
    Activity context;
    /**
     * Created on the UI thread in startDownload(). The handler writes status text and percentage
     * into it and cancels it on success.
     */
    ProgressDialog dialog;

    /**
     * Id returned by enqueue(). queryDownloadStatus() filters on it, the failure branch removes it
     * and the success branch saves it.
     */
    private long lastDownloadId;
    private DownloadManager downloadManager = null;
    /**
     * Bound to the main looper so dialog and toast updates run on the UI thread. The observer is
     * built with a null handler, so its onChange calls do not arrive on the main thread, and this
     * handler relays the results there.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            long bytesDl = bundle.getLong("bytesDL");
            long fileSize = bundle.getLong("fileSize");
            String title = bundle.getString("title");
            String fileName = bundle.getString("fileName");
            int reason = bundle.getInt("reason");
            // Byte counts are divided by 1048576 (bytes per MB) and shown with two decimals. For
            // example, 5242880 of 10485760 bytes becomes "(5.00MB/10.00MB)".
            String sizeText = "("
                    + String.format("%.2f", (double) bytesDl / 1048576) + "MB/"
                    + String.format("%.2f", (double) fileSize / 1048576) + "MB)";
            // msg.what is the DownloadManager status from the queried row. A status not listed
            // here changes nothing.
            switch (msg.what) {
                case DownloadManager.STATUS_PENDING:
                    dialog.setMessage(title + "\n准备下载" + sizeText);
                    Toast.makeText(context, "准备下载", Toast.LENGTH_LONG).show();
                    break;
                case DownloadManager.STATUS_PAUSED:
                    // The request allows Wi‑Fi only, so on other networks the download waits and
                    // is reported as paused.
                    dialog.setMessage(title + "\n等待网络" + sizeText);
                    Toast.makeText(context, "等待网络", Toast.LENGTH_LONG).show();
                    break;
                case DownloadManager.STATUS_RUNNING:
                    dialog.setMessage(title + "\n下载更新中" + sizeText);
                    // The value is multiplied before dividing so integer division does not drop to
                    // 0. For example, 5242880*100/10485760 = 50, which fits the dialog max of 100.
                    dialog.setProgress((int) ((bytesDl * 100) / fileSize));
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    // Unregistering stops later row changes from posting further messages after
                    // the install prompt has been started.
                    context.getContentResolver().unregisterContentObserver(downloadObserver);
                    dialog.cancel();
                    dialog.dismiss();
                    downloadFinish(fileName);
                    // Saving the id and local path lets a later download() find the finished file
                    // and skip downloading it again. commit() writes synchronously.
                    SharedPreferences prefs = context.getSharedPreferences(
                            "checkVerion", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong("downloadId", lastDownloadId);
                    editor.putString("fileName", fileName);
                    editor.commit();
                    break;
                case DownloadManager.STATUS_FAILED:
                    dialog.setMessage(title + "\n出现错误" + sizeText);
                    // On failure the observer is detached and the entry is removed from
                    // DownloadManager, so a later download() starts a fresh request.
                    context.getContentResolver().unregisterContentObserver(downloadObserver);
                    downloadManager.remove(lastDownloadId);
                    // The reason column holds one of the ERROR_ constants. Codes not matched here
                    // show no toast.
                    switch (reason) {
                        case DownloadManager.ERROR_CANNOT_RESUME:
                            Toast.makeText(context, "ERROR_CANNOT_RESUME", Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                            Toast.makeText(context, "ERROR_DEVICE_NOT_FOUND", Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                            Toast.makeText(context, "ERROR_FILE_ALREADY_EXISTS", Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.ERROR_FILE_ERROR:
                            Toast.makeText(context, "文件错误", Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.ERROR_HTTP_DATA_ERROR:
                            Toast.makeText(context, "ERROR_HTTP_DATA_ERROR", Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                            Toast.makeText(context, "SD卡空间不足", Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                            Toast.makeText(context, "ERROR_TOO_MANY_REDIRECTS", Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                            Toast.makeText(context, "ERROR_UNHANDLED_HTTP_CODE", Toast.LENGTH_LONG).show();
                            break;
                        case DownloadManager.ERROR_UNKNOWN:
                            Toast.makeText(context, "未知错误", Toast.LENGTH_LONG).show();
                            break;
                    }
                    break;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * 下载完成后的自动安装过程
     */
    @SuppressWarnings("deprecation")
    protected void downloadFinish(final String fileName) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context).setMessage("更新已下载完毕，是否安装？").setCancelable(false)
                        .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(new File(fileName)),
                                        "application/vnd.android.package-archive");
                                context.startActivity(intent);
                                context.finish();
                            }
                        }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        context.finish();
                    }
                }).show();
            }
        });
    }

    /**
     * 上次的下载已完成且文件存在时提示安装，否则开始下载
     */
    public void download(Activity context, String DownloadURL,
                         String fileName) {
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences("checkVerion",
                Context.MODE_PRIVATE);
        long downloadId = prefs.getLong("downloadId", 0);
        String pastFileName = prefs.getString("fileName", "");
        // The manager is stored in a field because startDownload(), queryDownloadStatus() and the
        // failure branch all use it after this call.
        downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c != null && c.moveToFirst()) {
            // Both checks are needed: a successful record whose file has since been deleted still
            // triggers a fresh download.
            if (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL
                    && (new File(pastFileName)).exists()) {
                downloadFinish(pastFileName);
            } else {
                startDownload(context, DownloadURL, fileName);
            }
        } else {
            startDownload(context, DownloadURL, fileName);
        }
        // The cursor is closed on every path, after the decision has been made.
        if (c != null) {
            c.close();
        }
    }

    /**
     * DownloadManager exists only above FROYO, so older versions just get a toast. The dialog is
     * posted to the UI thread without waiting, while the enqueue and observer registration run on
     * the calling thread.
     */
    private void startDownload(final Activity context, String DownloadURL, final String fileName) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    dialog = new ProgressDialog(context);
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setCancelable(false);
                    dialog.setIndeterminate(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setMessage(fileName);
                    // A max of 100 matches the percentage the handler computes.
                    dialog.setMax(100);
                    dialog.show();
                }
            });
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(DownloadURL));
            // The file is saved in the public Downloads directory under fileName. Later steps use
            // the path reported in COLUMN_LOCAL_FILENAME.
            request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
            // Keeps the download out of the system Downloads app list.
            request.setVisibleInDownloadsUi(false);
            // The id is stored before the observer is registered, so the first notification
            // already queries the right row.
            lastDownloadId = downloadManager.enqueue(request);
            downloadObserver = new DownloadChangeObserver(null);
            // With notifyForDescendants true, a change to any download under this URI fires the
            // observer, but each query is filtered to lastDownloadId.
            context.getContentResolver().registerContentObserver(
                    Uri.parse("content://downloads/my_downloads"), true,
                    downloadObserver);

        } else {
            context.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context,
                            "download error:android version code too low", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Assigned in startDownload() and unregistered by the handler on success or failure.
     */
    private DownloadChangeObserver downloadObserver;
    /**
     * Reads the current row for lastDownloadId and packs it into a Bundle for the handler. Nothing
     * is posted if the row is gone, for example after remove().
     */
    private void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(lastDownloadId);
        Cursor c = downloadManager.query(query);
        if (c != null && c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
            String title = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
            String fileName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            long fileSize = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            long bytesDL = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

            Message msg = new Message();
            msg.what = status;
            Bundle bundle = new Bundle();
            // These keys must match the ones read in handleMessage exactly, including the case of
            // "bytesDL".
            bundle.putLong("bytesDL", bytesDL);
            bundle.putLong("fileSize", fileSize);
            bundle.putString("title", title);
            bundle.putString("fileName", fileName);
            bundle.putInt("reason", reason);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
        if (c != null) {
            c.close();
        }
    }

    /**
     * This is an inner class, not static, so onChange can reach queryDownloadStatus() and the
     * fields of the owning instance.
     */
    class DownloadChangeObserver extends ContentObserver {
        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }
        @Override
        public void onChange(boolean selfChange) {
            // selfChange is ignored, so every notification leads to a fresh query.
            queryDownloadStatus();
        }
    }
}
