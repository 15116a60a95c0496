/*
 * Downloads an update package over HTTP on a background thread, resuming a partial file when a
 * stored total length says one is in progress, and reports progress in an ongoing notification.
 * onStartCommand reads the URL and optional MD5 from the intent, builds the notification and hands
 * a DownloadRunnable a listener. The runnable's run loop calls download repeatedly until it gets a
 * terminal status, retrying a rejected file or an I/O error up to separate limits. A
 * CallBackHandler on the main looper polls the runnable's byte counts every two seconds and passes
 * them to the listener. The total length kept through DZQPrefrence is shared between attempts:
 * nonzero means a partial file may be resumed, zero means a fresh or finished download, and
 * stopDownload's volatile flag ends both the copy loop and the polling.
 */
package com.galvalio.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.galvalio.android.DZQConstant;
import com.galvalio.android.DZQPrefrence;
import com.galvalio.android.R;
import com.galvalio.android.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class DownloadService extends Service {

    private static final String TAG = "DownloadService";

    private String updateUrl;
    private String path;
    /**
     * Set from the part of the URL after its last slash, so ".../files/app.apk" gives "app.apk";
     * with no slash, lastIndexOf is -1 and the whole URL becomes the name.
     */
    private String name;
    private String md5;

    /**
     * Non-null once any start has been accepted; its isNeedStopDownload flag tells whether that
     * download is still active.
     */
    private DownloadRunnable runnable;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be used through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (null != runnable) {
            // Raises the stop flag so the worker thread leaves its copy loop after its next read
            // and the pending progress poll is removed; the thread is not waited for.
            runnable.stopDownload();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A start that arrives while a download is active is ignored, so only one worker thread
        // writes the file at a time; once the runnable has stopped, a new start builds a fresh
        // one.
        if (null != runnable && !runnable.isNeedStopDownload) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (null == intent) {
            // A null intent is what a sticky restart delivers; there is nothing to download, so
            // the service stops for this startId and asks not to be restarted.
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        path = DZQConstant.PATH_UPDATE_FOLDER;
        updateUrl = intent.getStringExtra("updateUrl");
        // The updateUrl extra must be present, otherwise lastIndexOf throws on null; a URL ending
        // in "/" yields an empty file name.
        int lastslash = updateUrl.lastIndexOf("/");
        name = updateUrl.substring(lastslash + 1);
        // May be absent; checkMD5 treats a null or empty value as a pass.
        md5 = intent.getStringExtra("md5");
        LogUtil.i(TAG, "下载apk url : " + updateUrl + " ,fileName : " + name);

        final NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // One Notification object is reused for progress and completion and posted under the same
        // id, so each notify call replaces the previous one.
        final Notification notification = new Notification();
        notification.defaults = Notification.DEFAULT_LIGHTS;
        // Ongoing while downloading so it cannot be swiped away; the success path replaces this
        // with FLAG_AUTO_CANCEL.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.ic_launcher;
        notification.when = System.currentTimeMillis();

        final RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_download);

        // While downloading, a tap sends a broadcast with an action-less intent limited to this
        // package; on success this PendingIntent is replaced by the installer activity.
        Intent notificationIntent = new Intent();
        notificationIntent.setPackage(getPackageName());
        notification.contentIntent = PendingIntent.getBroadcast(this,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The runnable copies path, name, URL and MD5 now, so later changes to the service fields
        // do not affect this download.
        runnable = new DownloadRunnable(this, path, name, updateUrl, md5);
        // Registering the listener also schedules the first progress poll on the main looper, so
        // progress callbacks run on the main thread while the success and failure callbacks run on
        // the worker thread.
        runnable.setDownloadListener(this, new DownloadListener() {

            @Override
            public void onDownloading(long hadDownload, long totalLength) {
                LogUtil.v(TAG, hadDownload + "   " + totalLength);
                // Before a response is accepted both counts are 0, so nothing is posted; for
                // 1,500,000 of 6,000,000 bytes the ratio 0.25 gives 25, and the int cast
                // truncates, so 599 of 1000 shows 59.
                if (hadDownload < totalLength) {
                    int progress = (int) (((double) hadDownload / totalLength) * 100);
                    views.setTextViewText(R.id.notification_msg, "新版本下载中..." + progress + "%");
                    views.setProgressBar(R.id.notification_progress, 100, progress, false);
                    notification.contentView = views;

                    notificationManager.notify(R.id.app_update_notificaiton_id, notification);
                }
            }

            @Override
            public void onDownlaodSuccess(String filePath) {
                LogUtil.i(TAG, "下载完成，apk path : " + filePath);
                // The success intent views the APK through a file URI with the package-archive
                // MIME type; NEW_TASK is set because it is launched from outside an activity.
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
                PendingIntent pendingIntent = PendingIntent.getActivity(DownloadService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.contentIntent = pendingIntent;
                views.setTextViewText(R.id.notification_msg, "下载完毕，请点击安装。");
                views.setProgressBar(R.id.notification_progress, 100, 100, false);
                notification.contentView = views;

                // Completion turns on sound, vibration and lights, adds a ticker and makes the
                // notification disappear once tapped.
                notification.defaults = Notification.DEFAULT_ALL;
                notification.tickerText = "下载完毕";
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notificationManager.notify(R.id.app_update_notificaiton_id, notification);

                // Stopping the service runs onDestroy, whose stopDownload call only repeats what
                // run() already did.
                stopSelf();
            }

            @Override
            public void onDownloadFail() {
                // Also reached when a stop request ends the copy loop, since run() reports that
                // case as a failure; the notification is removed rather than updated.
                notificationManager.cancel(R.id.app_update_notificaiton_id);
                stopSelf();
            }
        });

        // The download runs on its own plain thread so onStartCommand returns at once on the main
        // thread.
        new Thread(runnable).start();
        // The default return value asks for a sticky restart, which is why a null intent is
        // handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * <p/>
     * 软件更新回调处理器
     */
    static class CallBackHandler extends Handler {

        /**
         * Held weakly so a queued poll message does not keep the runnable, and the service it
         * references, reachable.
         */
        private final WeakReference<DownloadRunnable> downloadRunnable;

        /**
         * Messages are handled on the given looper, which callers pass as the main looper so
         * listener updates can touch the notification.
         */
        public CallBackHandler(Looper mainLooper, DownloadRunnable downloadTask) {
            super(mainLooper);
            downloadRunnable = new WeakReference<DownloadRunnable>(downloadTask);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Returning without posting again ends the two-second chain once the runnable is gone
            // or stopped.
            if (downloadRunnable.get() == null || downloadRunnable.get().isNeedStopDownload) {
                return;
            }
            // Reads the worker's counters at poll time, so the shown progress can be up to two
            // seconds behind the file.
            downloadRunnable.get().downloadListener.onDownloading(downloadRunnable.get().hadDownloadLength, downloadRunnable.get().totalLength);
            // Message 0 re-posts itself; stopDownload removes exactly this message id.
            sendEmptyMessageDelayed(0, 2 * 1000);
        }
    }

    /**
     * <p>
     * 下载软件更新的线程
     * 
     */
    public static class DownloadRunnable implements Runnable {

        private static final String TAG = "DownloadRunnable";

        /**
         * Terminal status: run() reports failure without retrying.
         */
        private static final int DOWNLOAD_FAIL = -1;
        /**
         * The whole file was fetched but failed the MD5 or length check; run() restarts and gives
         * up on the fourth such result.
         */
        private static final int DOWNLOAD_FOR_NEW = 0;
        private static final int DOWNLOAD_SUCCESS = 1;
        /**
         * Returned for any IOException, including socket timeouts; run() retries up to fifteen
         * times.
         */
        private static final int DOWNLOAD_CONN_TIME_OUT = 2;// 因为连接超时而需要重新下载
        /**
         * The stop flag was seen inside a copy loop; run() ends and reports failure.
         */
        private static final int DOWNLOAD_STOP_BY_USER = 3;// 用户停止了下载

        /**
         * 软件安装包的md5.
         */
        private String md5;

        /**
         * 软件父路径.
         */
        private String savePath;

        /**
         * 软件名称.
         */
        private String fileName;

        /**
         * 更新的下载路径
         */
        private String downloadUrl;

        /**
         * Exists only after setDownloadListener received a non-null listener and context.
         */
        private CallBackHandler callBackHandler;

        /**
         * Volatile because the main thread sets it through stopDownload while the worker thread
         * reads it on every loop pass.
         */
        volatile boolean isNeedStopDownload;

        /**
         * Bytes in the file so far, including any resumed prefix; written by the worker and read
         * by the poll handler.
         */
        long hadDownloadLength;

        /**
         * Expected full size; stays 0 until a response has passed its checks, which keeps progress
         * hidden until then.
         */
        long totalLength;

        /**
         * Set together with callBackHandler; run() checks it for null before each result callback.
         */
        DownloadListener downloadListener;

        final DownloadService downloadService;

        public DownloadRunnable(DownloadService downloadService,
                                String savePath,
                                String fileName,
                                String downloadUrl,
                                String md5) {
            this.downloadService = downloadService;
            this.savePath = savePath;
            this.fileName = fileName;
            this.downloadUrl = downloadUrl;
            this.md5 = md5;
            // A new runnable always starts unstopped, which is what onStartCommand checks to
            // accept a later start.
            isNeedStopDownload = false;
        }

        /**
         * Picks one of three paths: a stored total above 0 with a non-empty file sends a ranged
         * GET from the file's length; a zero total with a non-empty file sends a plain GET only to
         * compare Content-Length and MD5 with the file already on disk; anything else starts over
         * in newStartDownlaod, whose status is returned unchanged.
         */
        private int download() {
            // Local value shadows the field; the field is set only after the response is accepted.
            long totalLength = DZQPrefrence.getTotalLength(downloadService.getApplicationContext());
            File saveFile = new File(savePath, fileName);
            if (totalLength > 0) {// 如果记录的总长度大于0，就需要断点续传，
                if (saveFile.exists() && saveFile.length() > 0) {
                    long downloadedLength = saveFile.length();

                    // The Range header asks for everything after the bytes already saved, so a
                    // 4,000,000-byte file requests "bytes=4000000-" and expects a 206 reply.
                    HttpGet request = new HttpGet(downloadUrl);

                    // 设置RANGE头，从已经下载的地方开始下载
                    request.addHeader("Range", "bytes=" + downloadedLength + "-");

                    DefaultHttpClient httpClient = this.getDefaultHttpClient();

                    FileOutputStream fos = null;
                    BufferedOutputStream bos = null;
                    InputStream is = null;
                    BufferedInputStream bis = null;
                    HttpEntity entity = null;

                    try {
                        HttpResponse response = httpClient.execute(request);

                        if (response == null) {
                            LogUtil.w(TAG, "response为null");
                            return DOWNLOAD_FAIL;
                        }

                        int statusCode = response.getStatusLine()
                                .getStatusCode();

                        // 416 means the requested range cannot be served, such as a file already
                        // as long as the resource, so the file is rebuilt from scratch.
                        if (statusCode == 416) {
                            LogUtil.w(TAG, "请求文件大小超出范围，statusCode:" + statusCode);

                            return newStartDownlaod(saveFile);
                        } else if (statusCode == 206) {
                            // 206代表已经下载部分文件需要继续下载，不需要从头下载
                            entity = response.getEntity();

                            if (!entity.isStreaming()) {
                                LogUtil.w(TAG, "服务器返回不是流形式");
                                return DOWNLOAD_FAIL;
                            }

                            // For a 206 reply Content-Length covers only the remaining part, not
                            // the whole file.
                            long length = getFileLengthFromHttp(response);

                            if (length <= 0) {
                                LogUtil.w(TAG, "从服务器获取的内容长度有误, 长度为：" + length);
                                return DOWNLOAD_FAIL;
                            }

                            // With a stored total of 10,000,000 and 4,000,000 bytes on disk the
                            // server must report 6,000,000; any other value means the resource
                            // changed, so the download restarts.
                            if ((length + downloadedLength) != totalLength) {
                                LogUtil.w(TAG, "需要下载的长度+已经下载的长度!=记录的总长度");
                                return newStartDownlaod(saveFile);
                            }

                            // 获取输入流
                            is = entity.getContent();
                            if (is == null) {
                                LogUtil.w(TAG, "获取的流为null");
                                return DOWNLOAD_FAIL;
                            }

                            // Exposed only now so the progress poll sees a consistent pair of
                            // counts.
                            this.totalLength = totalLength;
                            // 开始记录下载的长度
                            hadDownloadLength = downloadedLength;

                            bis = new BufferedInputStream(is);
                            // Append mode so the new bytes follow the saved prefix.
                            fos = new FileOutputStream(saveFile, true);
                            bos = new BufferedOutputStream(fos);
                            byte[] temp = new byte[1024];
                            int bytesRead = 0;
                            while ((bytesRead = bis.read(temp)) != -1) {
                                // Checked only after a read returns, so a stop can wait up to the
                                // 30 second read timeout; the flush keeps the partial file and the
                                // stored total stays set, so a later run resumes it.
                                if (isNeedStopDownload) {
                                    bos.flush();
                                    return DOWNLOAD_STOP_BY_USER;
                                }
                                bos.write(temp, 0, bytesRead);

                                hadDownloadLength = hadDownloadLength + bytesRead;

                            }
                            bos.flush();

                            // The MD5 covers the whole file, prefix and appended part together.
                            if (!checkMD5(saveFile, md5)) {
                                LogUtil.e(TAG, "没有通过MD5验证");
                                return newStartDownlaod(saveFile);
                            }

                            File lastSavedFile = new File(savePath, fileName);
                            // Clearing the stored total marks that nothing is left to resume, so
                            // the next download() takes the zero-total branch.
                            if (lastSavedFile.length() == totalLength) {
                                // 如果完成了下载，就把记录的总长度设置为0
                                DZQPrefrence.setTotalLength(downloadService.getApplicationContext(), 0);
                                return DOWNLOAD_SUCCESS;

                            } else {
                                LogUtil.e(TAG, "下载完后的文件长度不等于从服务器获取的文件长度");
                                return newStartDownlaod(saveFile);
                            }
                        } else {
                            LogUtil.w(TAG, "statusCode不是预期的 :" + statusCode);
                            return DOWNLOAD_FAIL;
                        }

                    } catch (ClientProtocolException e) {
                        LogUtil.e(TAG, "有异常", e);
                        return DOWNLOAD_FAIL;
                    } catch (IOException e) {
                        LogUtil.e(TAG, "有异常", e);
                        // The stored total and partial file are left in place, so the retry in
                        // run() takes the resume branch from the current length.
                        return DOWNLOAD_CONN_TIME_OUT;
                    } finally {
                        // Runs on every return and exception; streams still null are skipped by
                        // closeResource.
                        closeResource(is, bis, fos, bos, entity);
                    }
                } else {
                    return newStartDownlaod(saveFile);
                }
            } else {// 否则就是全新的下载,totalLength=0

                // 如果文件存在，就先判断文件是否已经下载完了
                if (saveFile.length() > 0) {

                    // File.length() is 0 for a missing file, so this branch only runs when some
                    // earlier file exists; only the status and Content-Length of this response are
                    // used.
                    HttpGet request = new HttpGet(downloadUrl);
                    DefaultHttpClient httpClient = this.getDefaultHttpClient();
                    HttpResponse response;
                    long length;
                    try {
                        response = httpClient.execute(request);

                        if (response == null) {
                            return DOWNLOAD_FAIL;
                        }

                        if (HttpStatus.SC_OK != response.getStatusLine()
                                .getStatusCode()) {
                            return DOWNLOAD_FAIL;
                        }

                        length = getFileLengthFromHttp(response);
                        // Equal positive sizes plus a passing MD5 count as already downloaded;
                        // with no MD5 given, the size match alone is enough.
                        if (length == saveFile.length() && length > 0) {
                            if (checkMD5(saveFile, md5)) {
                                return DOWNLOAD_SUCCESS;// 如果下载的文件是完整的，就直接返回下载成功
                            } else {
                                return newStartDownlaod(saveFile);
                            }
                        } else {
                            return newStartDownlaod(saveFile);
                        }
                    } catch (ClientProtocolException e) {
                        LogUtil.e(TAG, "有异常", e);
                        return DOWNLOAD_FAIL;
                    } catch (IOException e) {
                        LogUtil.e(TAG, "有异常", e);
                        // As in the resume branch, a connection problem is retried by run() rather
                        // than reported.
                        return DOWNLOAD_CONN_TIME_OUT;
                    }

                } else {
                    return newStartDownlaod(saveFile);
                }
            }
        }

        /**
         * A new client is built for each request, with HTTP/1.1, UTF-8 content charset, no Nagle
         * delay and 30 second connect and read timeouts; a read timeout surfaces as an
         * IOException.
         */
        private DefaultHttpClient getDefaultHttpClient() {
            // 设置Http请求参数
            HttpParams httpParameters = new BasicHttpParams();
            HttpProtocolParams.setVersion(httpParameters,
                    HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParameters,
                    HTTP.UTF_8);
            HttpConnectionParams.setTcpNoDelay(httpParameters, true);
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    30 * 1000);
            HttpConnectionParams.setSoTimeout(httpParameters, 30 * 1000);

            return new DefaultHttpClient(httpParameters);
        }

        /**
         * Parses Content-Length, so "6000000" gives 6000000; a missing, empty or non-numeric
         * header gives 0, which every caller treats as failure.
         */
        private long getFileLengthFromHttp(HttpResponse response) {
            Header contentLength = response.getFirstHeader(HTTP.CONTENT_LEN);
            String value = contentLength != null ? contentLength.getValue() : null;

            long length = 0;

            if (!TextUtils.isEmpty(value)) {
                try {
                    length = Long.valueOf(value);
                } catch (Exception e) {
                    LogUtil.e(TAG, "有异常", e);
                }
            }
            return length;
        }

        /**
         * Starts over from an empty file with a full GET that must return 200; the total is stored
         * before copying so an interrupted copy can be resumed by download(), and a file failing
         * MD5 or length returns DOWNLOAD_FOR_NEW so run() decides whether to retry.
         */
        private int newStartDownlaod(File saveFile) {
            // 全新下载文件，先删除保存的文件，再重新创建
            saveFile.delete();

            try {
                // Creation throws when the parent folder is missing, which ends the download as a
                // failure with no retry.
                saveFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return DOWNLOAD_FAIL;
            }

            HttpGet request = new HttpGet(downloadUrl);
            DefaultHttpClient httpClient = this.getDefaultHttpClient();

            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            InputStream is = null;
            BufferedInputStream bis = null;
            HttpEntity entity = null;

            try {
                HttpResponse response = httpClient.execute(request);

                if (response == null) {
                    LogUtil.w(TAG, "response为null");
                    return DOWNLOAD_FAIL;
                }

                int statusCode = response.getStatusLine()
                        .getStatusCode();

                // Only 200 is accepted here, so even a 206 reply fails.
                if (statusCode != 200) {
                    LogUtil.w(TAG, "statusCode不是预期的 :" + statusCode);
                    return DOWNLOAD_FAIL;
                }

                entity = response.getEntity();

                if (!entity.isStreaming()) {
                    LogUtil.w(TAG, "服务器返回不是流形式");
                    return DOWNLOAD_FAIL;
                }

                long totalLength = getFileLengthFromHttp(response);
                if (totalLength <= 0) {
                    LogUtil.w(TAG, "从服务器获取的内容长度有误, 长度为：" + totalLength);
                    return DOWNLOAD_FAIL;
                }

                // 获取输入流
                is = entity.getContent();
                if (is == null) {
                    LogUtil.w(TAG, "获取的流为null");
                    return DOWNLOAD_FAIL;
                }

                this.totalLength = totalLength;
                // 开始记录下载的长度
                hadDownloadLength = 0;
                // Persisted before any byte is written, so an I/O error or stop mid-copy leaves a
                // resumable state.
                DZQPrefrence.setTotalLength(downloadService.getApplicationContext(), totalLength);

                bis = new BufferedInputStream(is);
                // Opened without append, so any old content is replaced.
                fos = new FileOutputStream(saveFile);
                bos = new BufferedOutputStream(fos);
                byte[] temp = new byte[1024];
                int bytesRead = 0;
                while ((bytesRead = bis.read(temp)) != -1) {
                    if (isNeedStopDownload) {
                        bos.flush();
                        return DOWNLOAD_STOP_BY_USER;
                    }
                    bos.write(temp, 0, bytesRead);

                    hadDownloadLength = hadDownloadLength + bytesRead;

                }
                bos.flush();

                // The stored total is still set here, so the next download() call takes the resume
                // branch with a full-length file on disk.
                if (!checkMD5(saveFile, md5)) {
                    LogUtil.e(TAG, "没有通过MD5验证");
                    return DOWNLOAD_FOR_NEW;
                }

                File lastSavedFile = new File(savePath, fileName);
                if (lastSavedFile.length() == totalLength) {
                    // 如果完成了下载，就把记录的总长度设置为0
                    DZQPrefrence.setTotalLength(downloadService.getApplicationContext(), 0);
                    return DOWNLOAD_SUCCESS;

                } else {
                    LogUtil.e(TAG, "下载完后的文件长度不等于从服务器获取的文件长度");
                    // Counts against the same retry limit as an MD5 failure.
                    return DOWNLOAD_FOR_NEW;
                }
            } catch (ClientProtocolException e) {
                LogUtil.e(TAG, "有异常", e);
                return DOWNLOAD_FAIL;
            } catch (IOException e) {
                LogUtil.e(TAG, "有异常", e);
                return DOWNLOAD_CONN_TIME_OUT;
            } finally {
                closeResource(is, bis, fos, bos, entity);
            }
        }

        /**
         * Closes the buffered output before the file stream so its buffered bytes reach the file
         * first; each close has its own try so one failure does not skip the rest, and
         * consumeContent releases the HTTP entity last.
         */
        private void closeResource(InputStream is, BufferedInputStream bis, FileOutputStream fos,
                                   BufferedOutputStream bos, HttpEntity entity) {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    LogUtil.e(TAG, "关闭资源有异常", e1);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    LogUtil.e(TAG, "关闭资源有异常", e1);
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e1) {
                    LogUtil.e(TAG, "关闭资源有异常", e1);
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    LogUtil.e(TAG, "关闭资源有异常", e1);
                }
            }

            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (IOException e1) {
                    LogUtil.e(TAG, "关闭资源有异常", e1);
                }
            }
        }

        /**
         * <p>
         * MD5校验，文件的MD5与给定的MD5一致时通过<br>
         * 
         * @param currentFile
         *            当前文件
         * @param fileMD5
         * @return boolean
         */
        private boolean checkMD5(File currentFile, String fileMD5) {
            // 未提供MD5时不做比较
            if (TextUtils.isEmpty(fileMD5)) {
                LogUtil.w(TAG, "没有提供MD5");
                return true;
            }
            InputStream in = null;
            try {
                // Streams the file through the digest in 8 KB chunks, hex-encodes it in lowercase
                // and compares it, ignoring case, to the trimmed expected value; a missing
                // algorithm or read error returns false, which callers treat as a mismatch.
                MessageDigest digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(currentFile);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
                byte[] hash = digest.digest();
                char[] hexDigits = "0123456789abcdef".toCharArray();
                StringBuilder sb = new StringBuilder(hash.length * 2);
                for (byte b : hash) {
                    // The mask undoes sign extension: byte 0xA3 is -93, shifting gives -6, and
                    // masking gives 10 for 'a', while the low nibble 3 gives '3'.
                    sb.append(hexDigits[(b >> 4) & 0x0f]);
                    sb.append(hexDigits[b & 0x0f]);
                }
                return sb.toString().equalsIgnoreCase(fileMD5.trim());
            } catch (NoSuchAlgorithmException e) {
                LogUtil.e(TAG, "有异常", e);
                return false;
            } catch (IOException e) {
                LogUtil.e(TAG, "有异常", e);
                return false;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e1) {
                        LogUtil.e(TAG, "关闭资源有异常", e1);
                    }
                }
            }
        }

        @Override
        public void run() {
            // Separate counters keep file rejections and connection errors from using up each
            // other's retry limit.
            int count = 0;
            int timeOutTimes = 0;
            while (true) {
                // Retries start immediately with no delay between attempts.
                final int downloadStatus = download();
                if (DOWNLOAD_FAIL == downloadStatus) {
                    LogUtil.i(TAG, "下载失败。");
                    // Stopping before the callback makes any pending progress poll return without
                    // posting, so it cannot overwrite the final notification.
                    stopDownload();
                    if (null != downloadListener) {
                        downloadListener.onDownloadFail();
                    }
                    break;
                } else if (DOWNLOAD_FOR_NEW == downloadStatus) {
                    // The fourth DOWNLOAD_FOR_NEW ends the loop, so at most three retries follow
                    // the first rejected file.
                    if (++count > 3) {
                        LogUtil.i(TAG, "重复下载的次数过多，停止重试，下载失败。");
                        stopDownload();
                        if (null != downloadListener) {
                            downloadListener.onDownloadFail();
                        }
                        break;
                    } else {
                        continue;
                    }
                } else if (DOWNLOAD_SUCCESS == downloadStatus) {
                    LogUtil.i(TAG, "下载成功。");
                    stopDownload();

                    if (null != downloadListener) {
                        // The success path is the save folder and file name joined with the
                        // platform separator.
                        downloadListener.onDownlaodSuccess(savePath + File.separator + fileName);
                    }
                    break;
                } else if (DOWNLOAD_CONN_TIME_OUT == downloadStatus) {
                    // The sixteenth timeout ends the loop.
                    if (++timeOutTimes > 15) {
                        LogUtil.i(TAG, "超时次数过多，停止重试，下载失败。");
                        stopDownload();
                        if (null != downloadListener) {
                            downloadListener.onDownloadFail();
                        }
                        break;
                    } else {
                        continue;
                    }
                } else if (DOWNLOAD_STOP_BY_USER == downloadStatus) {
                    LogUtil.i(TAG, "用户停止了下载，下载失败。");
                    // A stop request is reported through onDownloadFail, so the notification is
                    // removed like any other failure.
                    stopDownload();
                    if (null != downloadListener) {
                        downloadListener.onDownloadFail();
                    }
                    break;
                }
            }
        }

        /**
         * <p>
         * 设置下载监听，并开始定时回调下载进度.<br>
         * 
         * @param context
         * @param downloadListener
         */
        public void setDownloadListener(Context context, DownloadListener downloadListener) {
            // Both arguments must be non-null; otherwise no listener is stored and no polling
            // starts.
            if (null != downloadListener && null != context) {
                this.downloadListener = downloadListener;
                callBackHandler = new CallBackHandler(context.getMainLooper(), this);
                // The first poll comes two seconds after registration, and each poll schedules the
                // next.
                callBackHandler.sendEmptyMessageDelayed(0, 2 * 1000);
            }
        }

        /**
         * <p>
         * 停止下载，用于在onDestroy()中调用.<br>
         */
        public void stopDownload() {
            // Safe to call more than once; run() calls it on every terminal status and onDestroy
            // calls it again, and removing message 0 stops further progress polls.
            isNeedStopDownload = true;
            if (callBackHandler != null) {
                callBackHandler.removeMessages(0);
            }
        }
    }
}
