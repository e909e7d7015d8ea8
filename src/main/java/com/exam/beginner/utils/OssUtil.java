/*
 * Builds an OSS client from fixed key credentials and the configured endpoint, and opens the
 * PictureSelector gallery. Uploads of a byte array or a local file both go into upload, which
 * starts an asynchronous put to one bucket under a generated key. Success, with the object's URL,
 * or failure is then posted to the main thread through a shared Handler. The picker uses a Glide
 * engine for thumbnails and a Luban engine that reports a compressed path per picked source.
 * Callers create the client with getOSSToken first and pass it to each upload.
 */
package com.exam.beginner.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.exam.beginner.listener.UploadImageSubListener;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * Uploads pictures to Aliyun OSS and opens the picture picker. Upload answers arrive on the main
 * thread.
 */
public class OssUtil {

    // Placeholders: the real keys and bucket belong to the app's Aliyun account.
    private static final String ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";
    /**
     * The same bucket is used for the put and for the returned URL, so each link points at the
     * object just written.
     */
    private static final String BUCKET_NAME = "exam-beginner";

    /**
     * Bound to the main Looper, so listener calls land on the UI thread whichever thread the OSS
     * callback runs on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each call builds a new client. Passing the application context keeps the client from holding
     * an Activity.
     */
    public OSS getOSSToken(Context context) {
        return new OSSClient(context.getApplicationContext(), ServerUrls.ossEndpoint(),
                new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET));
    }

    /**
     * Uploads generated image bytes (the QR code pictures) under qrcode/.
     */
    public void startUploadByteImg(OSS oss, String imgType, byte[] bytes, UploadImageSubListener listener) {
        // Byte uploads always go under qrcode/, with imgType as the file extension; for example,
        // "png" gives qrcode/<millis>_<8 hex>.png.
        upload(oss, new PutObjectRequest(BUCKET_NAME, objectKey("qrcode", imgType), bytes), listener);
    }

    /**
     * Uploads a local file under dir/.
     */
    public void startUploadImg(OSS oss, String suffix, String localPath, String dir, UploadImageSubListener listener) {
        // Here the caller chooses both the directory and the extension, and the OSS client reads
        // the file at localPath.
        upload(oss, new PutObjectRequest(BUCKET_NAME, objectKey(dir, suffix), localPath), listener);
    }

    private String objectKey(String dir, String suffix) {
        // The key is dir/millis_uuid8.suffix. For example, dir "avatar", suffix "jpg" at 1234 ms
        // gives avatar/1234_3f2a9c1b.jpg. The 8 random hex digits keep two uploads in the same
        // millisecond apart. A suffix given with a leading dot ends up with two dots.
        return dir + "/" + System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8) + "." + suffix;
    }

    private void upload(final OSS oss, PutObjectRequest request, final UploadImageSubListener listener) {
        // asyncPutObject returns at once, and its callbacks may run off the main thread, so both
        // branches hand over to mainHandler.
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The URL is built before posting, from the bucket and the key this request wrote,
                // so the Runnable only captures a final String.
                final String url = oss.presignPublicObjectURL(BUCKET_NAME, request.getObjectKey());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploadOk(url);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Client-side and server-side errors both end in the same onUploadFailure, which
                // takes no arguments.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploadFailure();
                    }
                });
            }
        });
    }

    /**
     * Picks up to maxCount images; the result (with a compressed copy of each in
     * getCompressPath()) comes back to the activity's onActivityResult with requestCode.
     */
    public void openImgAblum(Activity activity, int maxCount, int requestCode) {
        // maxCount caps the selection, and requestCode lets the activity's onActivityResult tell
        // this result apart from others.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(maxCount)
                .setImageEngine(new GlideEngine())
                .setCompressEngine(new LubanCompressEngine())
                .forResult(requestCode);
    }

    /**
     * Draws the picker's thumbnails and previews with Glide.
     */
    private static class GlideEngine implements ImageEngine {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        /**
         * override limits the decoded size to maxWidth by maxHeight for this view.
         */
        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        /**
         * The picker calls this pair to pause and resume every Glide request of that context.
         */
        @Override
        public void pauseRequests(Context context) {
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            Glide.with(context).resumeRequests();
        }
    }

    /**
     * Compresses each picked image with Luban; the picker matches the answers by the picked source.
     */
    private static class LubanCompressEngine implements CompressFileEngine {
        @Override
        public void onStartCompress(Context context, ArrayList<Uri> source, final OnKeyValueResultCallbackListener call) {
            // ignoreBy(100) sets Luban's size threshold, in KB, below which an image is not
            // compressed.
            Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String source, File compressFile) {
                    // The key is the source Luban reports, which lets the picker match each
                    // compressed path to its picked image.
                    call.onCallback(source, compressFile.getAbsolutePath());
                }

                @Override
                public void onError(String source, Throwable e) {
                    // Passing null still answers for this source, so every picked image gets a
                    // callback even when its compression fails.
                    call.onCallback(source, null);
                }
            }).launch();
        }
    }
}
