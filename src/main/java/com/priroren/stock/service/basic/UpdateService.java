/*
 * Downloads an update package in the background and reports its progress through one custom
 * notification. onStartCommand checks external storage and the static apkUrl, prepares the target
 * file and a RemoteViews notification, then starts a thread running DownloadTask. That thread
 * calls downloadFile, which posts progress messages to handler, and DownloadTask posts the done or
 * failed message when the download ends. The handler edits the shared remoteViews and
 * notificationBuilder, so onStartCommand must create them before the thread starts.
 */
package com.priroren.stock.service.basic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.priroren.stock.R;
import com.priroren.stock.activity.main.MainActivityGroup;
import com.priroren.stock.activity.pager.MyApplication;
import com.priroren.stock.log.FileDownloader;
import com.priroren.stock.network.HttpSender;
import com.priroren.stock.tool.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
    //获取远程服务器的URL
    public static String apkUrl = "";
    /**
     * Target file from FileDownloader.getApkFile. downloadFile writes it, and the done branch
     * turns it into the install URI.
     */
    private File apkFile;
    /**
     * Intent for MainActivityGroup. It serves as the notification's tap action while downloading
     * and as the argument passed to stopService.
     */
    private Intent stopIntent;
    //通知管理器服务
    private NotificationManager notificationManager;
    //通知构建器
    private NotificationCompat.Builder notificationBuilder;
    //由于点击后，执行程序，所以需要PendingIntent和Intent
    private PendingIntent pendingIntent;
    //通知视图
    private RemoteViews remoteViews;
    //消息信息
    private final int msgDone = 1, msgProgress = 2, msgFailed = 3;
    /**
     * A fixed id, so every notify call replaces the same notification instead of adding a new one.
     */
    private int notificationId = 12345678;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * A binder with no methods, so binding gives a client no access to the service's state.
     */
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {

            // Does nothing unless external storage is mounted and apkUrl is non-empty. Any
            // exception during setup is printed, and the method falls through to the default
            // return.
            if (FileDownloader.isExternalStorageMounted()) {
                if (!StringUtils.isEmpty(apkUrl)) {
                    apkFile = FileDownloader.getApkFile(this);

                    // Removes a file left from an earlier run before downloading again.
                    if (apkFile.exists()) {
                        try {
                            apkFile.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationBuilder = new NotificationCompat.Builder(MyApplication.instance);
                    notificationBuilder.setTicker("股票牛新版本升级");
                    notificationBuilder.setSmallIcon(R.mipmap.jinniu_launcher);
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(
                            MyApplication.instance.getResources(), R.mipmap.jinniu_launcher));
                    notificationBuilder.setWhen(System.currentTimeMillis());
                    // Not auto-cancelled, so tapping the notification during the download does not
                    // dismiss it.
                    notificationBuilder.setAutoCancel(false);

                    //创建RemoteViews
                    remoteViews = new RemoteViews(getPackageName(),
                            R.layout.updatenotification);
                    remoteViews.setImageViewResource(R.id.logoImg,
                            R.mipmap.jinniu_launcher);
                    // The progress bar uses a 0 to 100 scale, so the percentages in msg.arg1 can
                    // be passed as they are.
                    remoteViews.setProgressBar(R.id.updateProBar, 100, 0,
                            false);
                    notificationBuilder.setContent(remoteViews);

                    stopIntent = new Intent(this, MainActivityGroup.class);
                    pendingIntent = PendingIntent.getActivity(this, 0, stopIntent, 0);

                    notificationBuilder.setContentIntent(pendingIntent);
                    //更新
                    notificationManager.notify(notificationId, notificationBuilder.build());
                    //开启线程
                    new Thread(new DownloadTask()).start();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The message is obtained when the task is built and is sent at most once. A positive byte
     * count reports success and an exception reports failure. A return of 0 sends nothing, so the
     * notification stays at its last progress.
     */
    class DownloadTask implements Runnable {
        Message message = handler.obtainMessage();

        @Override
        public void run() {
            try {
                long result = downloadFile(apkUrl, apkFile);
                if (result > 0L) {
                    message.what = msgDone;// 下载成功
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = msgFailed;// 下载失败
                handler.sendMessage(message);
            }
        }

    }

    /**
     * Created with the no-argument constructor while the service is being built, so it runs on
     * that thread's looper even though messages come from the download thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case msgDone:
                    // On success the tap action becomes an ACTION_VIEW of the downloaded file with
                    // the package-archive MIME type, which lets the system installer open it.
                    Uri uri = Uri.fromFile(apkFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri,
                            "application/vnd.android.package-archive");
                    pendingIntent = PendingIntent.getActivity(
                            UpdateService.this, 0, intent, 0);
                    notificationBuilder.setContentIntent(pendingIntent);
                    notificationBuilder.setTicker("股票牛新版本下载完成");
                    notificationBuilder.setSmallIcon(R.mipmap.jinniu_launcher);
                    notificationBuilder.build().flags = Notification.FLAG_AUTO_CANCEL
                            | Notification.FLAG_NO_CLEAR;
                    remoteViews.setTextViewText(R.id.updateInfo, "下载成功,点击安装。");
                    remoteViews.setProgressBar(R.id.updateProBar, 100, 100,
                            false);
                    remoteViews.setTextViewText(R.id.updateProValue, "100%");
                    // The progress views are hidden and the finish text is shown in their place.
                    remoteViews.setViewVisibility(R.id.updateInfo, View.GONE);
                    remoteViews
                            .setViewVisibility(R.id.updateProBar, View.GONE);
                    remoteViews.setViewVisibility(R.id.updateProValue,
                            View.GONE);

                    remoteViews.setViewVisibility(R.id.loadingLayout, View.GONE);

                    remoteViews.setViewVisibility(R.id.updateFinishInfo,
                            View.VISIBLE);
                    remoteViews.setTextViewText(R.id.updateFinishInfo,
                            "下载成功,点击安装。");
                    notificationBuilder.setContent(remoteViews);
                    notificationManager.notify(notificationId,
                            notificationBuilder.build());
                    //关闭当前服务
                    stopService(stopIntent);

                    break;
                case msgProgress:
                    // arg1 is the multiple of 10 computed in downloadFile, shown on the bar and as
                    // text such as "40%".
                    remoteViews.setTextViewText(R.id.updateInfo, "股票牛下载中");
                    remoteViews.setProgressBar(R.id.updateProBar, 100, msg.arg1,
                            false);
                    remoteViews.setTextViewText(R.id.updateProValue, msg.arg1
                            + "%");
                    notificationBuilder.setContent(remoteViews);
                    notificationManager.notify(notificationId,
                            notificationBuilder.build());
                    break;
                case msgFailed:
                    // On failure the progress views are hidden and the finish view shows the
                    // failure text instead.
                    remoteViews.setViewVisibility(R.id.updateInfo, View.GONE);
                    remoteViews
                            .setViewVisibility(R.id.updateProBar, View.GONE);
                    remoteViews.setViewVisibility(R.id.updateProValue,
                            View.GONE);


                    remoteViews.setViewVisibility(R.id.loadingLayout, View.GONE);


                    remoteViews.setViewVisibility(R.id.updateFinishInfo,
                            View.VISIBLE);
                    remoteViews.setTextViewText(R.id.updateFinishInfo,
                            "下载失败");
                    notificationBuilder.setTicker("股票牛下载失败");
                    notificationBuilder.setSmallIcon(R.mipmap.jinniu_launcher);
                    notificationBuilder.build().flags = Notification.FLAG_AUTO_CANCEL;
                    notificationBuilder.setContent(remoteViews);
                    notificationManager.notify(notificationId,
                            notificationBuilder.build());
                    //关闭当前服务
                    stopService(stopIntent);
                    break;
                // Any other message code only calls stopService with stopIntent.
                default:

                    //关闭当前服务
                    stopService(stopIntent);
                    break;
            }
        }
    };

    /**
     * 文件下载方法
     *
     * @param url        下载的URL
     * @param targetFile 存放的路径
     * @return 已下载的字节数
     * @throws Exception 下载失败时抛出
     */
    public long downloadFile(String url, File targetFile) throws Exception {
        // Streams the response into targetFile in 1 KB reads and returns the number of bytes
        // written.
        long curSize = 0;// 已读取的字节数
        long totalSize = 0;// 文件总大小
        int downLoadPercentage = 0;// 设置初始下载百分比为0
        HttpURLConnection httpClient = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // The url goes through HttpSender.resolve before connecting. The connect timeout is 10
            // s and the read timeout is 20 s.
            URL urlCurrent = new URL(HttpSender.resolve(url));
            httpClient = (HttpURLConnection) urlCurrent.openConnection();
            httpClient.setRequestProperty("User-Agent", "PacificHttpClient");
            httpClient.setConnectTimeout(10000);
            httpClient.setReadTimeout(20000);
            // getContentLength returns -1 when the server sends no length, and the percentage
            // below divides by this value.
            totalSize = httpClient.getContentLength();
            int responseCode = httpClient.getResponseCode();

            //处理404的情况
            if (responseCode == 404) {
                throw new Exception("conection net 404！");
            }

            curSize = 0;// 返回的文件大小
            inputStream = httpClient.getInputStream();
            outputStream = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1024];
            int readsize = 0;// 返回的数据流大小
            // 开始读取
            while ((readsize = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readsize);
                curSize += readsize;
                // The first chunk always reports 10. After that the reported value rises by 10
                // only when pValue exceeds it by more than 10: at 10 the next report needs pValue
                // 21 and sends 20. At 90 it would need more than 100, so progress messages stop at
                // 90 and the done message shows 100%.
                int pValue = (int) (100 * curSize / totalSize);
                // 当百分比为10的整数倍的时候通知服务界面更新进度
                if (downLoadPercentage == 0
                        || (pValue - 10) > downLoadPercentage) {
                    downLoadPercentage += 10;
                    Message message = handler.obtainMessage();
                    message.what = msgProgress;
                    message.arg1 = downLoadPercentage;
                    handler.sendMessage(message);
                }
            }
        } catch (Exception ex) {
            // Any failure, the 404 above included, is rethrown as a plain Exception, which
            // DownloadTask turns into the failed message.
            throw new Exception();
        } finally {
            // The connection and streams are released in the finally block. A close that throws
            // here replaces whatever was thrown above.
            if (httpClient != null) {
                httpClient.disconnect();
            }
            if (inputStream != null) {
                inputStream.close();
            }

            if (outputStream != null) {
                outputStream.close();
            }
        }
        // DownloadTask counts any value above 0 as success.
        return curSize;
    }
}
