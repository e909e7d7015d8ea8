/*
 * Downloads one URL with OkHttp into the file path given to the constructor and reports the
 * download's course to a ProgressUpdateListener. The request is queued, so downLoad returns at
 * once and every listener call later comes from OkHttp's background callback thread, not the
 * caller's thread. A successful response leads to getTotalValue once, then one callCurProgress
 * after each chunk read. A transport error, a non-success status or an exception while reading or
 * writing each lead to callDownloadFailed.
 */
package com.exam.beginner.download;

import android.os.Environment;
import android.text.TextUtils;

import com.exam.beginner.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownLoadManager {

    /**
     * Target path of every download by this instance; a finished download overwrites it and a
     * failed read or write deletes it.
     */
    private final String pathFile;

    /**
     * 默认的分享图片存储路径
     */
    private final String DEFAULT_Share_FILE_PATH = TextUtils.concat(Environment.getExternalStorageDirectory().toString(), File.separator, "louis", File.separator,
            "share", File.separator).toString();

    public DownLoadManager(String pathFile) {
        this.pathFile = pathFile;
    }

    // 获取分享的图片存储路径
    private String getDefaultSharePath() {
        // The directory tree is created on first use; the result of mkdirs is not checked, so only
        // the logged exists() shows whether creation worked.
        String path = DEFAULT_Share_FILE_PATH;

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        Logger.loge("file is Exist", file.exists() + "");
        return path;
    }

    /**
     * 下载文件并写入 pathFile，失败时删除未写完的文件并回调 callDownloadFailed
     * @param url 下载链接
     * @param progressUpdateListener 下载进度回调
     */
    public void downLoad(String url, final ProgressUpdateListener progressUpdateListener) {
        // A new client is built per call, so downloads share no connection pool or dispatcher.
        OkHttpClient httpClient = new OkHttpClient();
        Logger.loge("http地址", url);
        Request request = new Request.Builder().url(url).build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No response arrived and no file was opened here, so pathFile is left untouched.
                progressUpdateListener.callDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    // An error answer is no file: it ends as a failed download.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Data is copied in chunks of at most 2048 bytes; len is the count the last
                    // read returned.
                    byte[] buffer = new byte[2048];
                    int len = 0;
                    //要写入的文件
                    File file = new File(pathFile);

                    // pathFile is written anew, so bytes left there by an earlier download go.
                    fileOutputStream = new FileOutputStream(file);
                    Logger.loge("fileInstall is Exist", file.exists() + "");
                    //响应的总字节长度
                    long total = response.body().contentLength();
                    // contentLength is -1 when the server sends no length, and the listener
                    // receives that value unchanged.
                    progressUpdateListener.getTotalValue(total);
                    long sum = 0;
                    inputStream = response.body().byteStream();
                    Logger.loge("InputStream", total + "");
                    while ((len = inputStream.read(buffer)) != -1) {
                        sum += len;
                        // Whole-percent progress from bytes read, e.g. 1024 of 4096 bytes gives
                        // 25. Without a length (-1) or with 0 it stays 0 until the end.
                        int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                        Logger.loge("InputStream==progerss", progress + "");
                        progressUpdateListener.callCurProgress(progress);
                        // Progress is reported before the chunk is written, so the last percent
                        // arrives just ahead of the final write.
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.flush();
                    // With a known length, a full read already reached 100 in the loop (sum equals
                    // total); with an unknown length this call is the only signal of completion.
                    if (total <= 0) {
                        progressUpdateListener.callCurProgress(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A partial file would later be taken for the whole one.
                    new File(pathFile).delete();
                    progressUpdateListener.callDownloadFailed();
                } finally {
                    //关闭IO流
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                }
            }
        });
    }
}
