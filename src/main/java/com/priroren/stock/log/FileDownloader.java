/*
 * Fetches files over HTTP with OkHttp and opens downloaded PDFs in an external viewer. downloadPdf
 * reuses a non-empty file under filePath/pdf. Otherwise it streams addr into that file through
 * downloadToFile and sends the Handler a what = 4 text message before the download, after success
 * and after failure. The network call blocks, so downloadPdf must run off the main thread.
 */
package com.priroren.stock.log;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    /**
     * Shared across calls. It is set true before each download, and the finished file opens only
     * if it is still true, so clearing it meanwhile suppresses the viewer.
     */
    public static boolean downloading = false;

    public static File getApkFile(Context c) {
        String sdPath = Environment.getExternalStorageDirectory().toString();
        return new File(sdPath, "stockhub.apk");
    }

    public static boolean isExternalStorageMounted() {
        boolean isMount = false;
        try {
            // Any exception while querying storage is reported as not mounted.
            isMount = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
        }
        return isMount;
    }

    public static boolean isNotOwnHostUrl(String url) {
        // This is a substring test, so the host text anywhere in the URL, even in a query, counts.
        return !url.contains("i1.stockhub.example");
    }

    public static void downloadPdf(String filePath, String filename, String addr, Context context, Handler mHandler) {
        try {
            File path = new File(filePath, "pdf");
            path.mkdirs();
            File file = new File(path, filename);
            try {
                // Creates an empty file if absent, which the length check below treats as not yet
                // downloaded.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A non-empty file counts as an earlier complete download and opens with no network
            // call.
            if (file.exists() && file.length() > 0) {
                openPdf(context, file.getPath());
            } else {
                Message msg = new Message();
                msg.what = 4;
                msg.obj = "下载开始";
                mHandler.sendMessage(msg);
                downloading = true;
                boolean result = downloadToFile(addr, file);
                if (result) {
                    if (downloading) {
                        openPdf(context, file.getPath());
                    }
                    msg = new Message();
                    msg.what = 4;
                    msg.obj = "下载完成";
                    mHandler.sendMessage(msg);
                } else {
                    // Removes partial content so a later call cannot mistake a truncated file for
                    // a cached one.
                    file.delete();
                    msg = new Message();
                    msg.what = 4;
                    msg.obj = "下载失败";
                    mHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 4;
            msg.obj = "下载失败";
            mHandler.sendMessage(msg);
        }
    }

    public static boolean downloadToFile(String url, File outputFile) {
        InputStream is = null;
        FileOutputStream fos = null;
        boolean result = false;
        try {
            // Opening the stream first truncates any existing file, even if the request then
            // fails.
            fos = new FileOutputStream(outputFile);
            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(url).build();
            Response response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                is = response.body().byteStream();
                byte[] data = new byte[1024];
                int count = 0;
                // read returns -1 at end of stream, and each chunk holds at most 1024 bytes.
                while ((count = is.read(data)) > 0) {
                    fos.write(data, 0, count);
                }
                result = true;
            } else {
                // On a non-success status nothing is written and false is returned.
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static void openPdf(Context c, String pdfPath) {
        File file = new File(pdfPath);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The viewer receives a file: URI typed as application/pdf.
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/pdf");
        c.startActivity(intent);
    }

    public static void deleteFile(String pdfPath) {
        if (fileExists(pdfPath)) {
            File file = new File(pdfPath);
            file.delete();
        }
    }

    public static boolean fileExists(String pdfPath) {
        File file = new File(pdfPath);
        return file.exists();
    }
}
