/*
 * Feedback screen with picture upload: the user writes a comment, picks up to three pictures, and
 * sends both through the presenter's feedback call. Each new pick joins selImgList for the adapter
 * and is uploaded to OSS at once. Each successful upload appends its URL to imgUrlList and maps
 * the compressed path to it in uploadedUrls, so a deletion can take the URL back out. A second
 * path loads a teacher's picture with Glide, passes it through the handler to be written as PNG on
 * a worker thread, and then inserts the file into the gallery.
 */
package com.exam.beginner.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.OSS;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.exam.beginner.BaseImplActivity;
import com.exam.beginner.R;
import com.exam.beginner.adapter.UploadInfoImageAdapter;
import com.exam.beginner.bean.AddTeacherParam;
import com.exam.beginner.bean.FeedbackParam;
import com.exam.beginner.bean.TeachersBean;
import com.exam.beginner.listener.OnDialogClickListener;
import com.exam.beginner.listener.OnItemSubClick;
import com.exam.beginner.listener.UploadImageListener;
import com.exam.beginner.listener.UploadImageSubListener;
import com.exam.beginner.utils.Logger;
import com.exam.beginner.utils.OssUtil;
import com.exam.beginner.utils.Tools;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing PermissionUtils.SimpleCallback lets the storage permission request started from the
 * picker dialog call back into onGranted or onDenied.
 */
public class TeachersActivity extends BaseImplActivity implements PermissionUtils.SimpleCallback {
    private TextView tv_main_msg_count,
            tv_feedback_to_hm;
    private RecyclerView rv_perfect_info_album;
    private EditText editTextTextPersonName2;
    /**
     * Both storage permissions are checked and requested together; hasStoragePermission fails if
     * either is missing.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};  //勾选权限
    private UploadInfoImageAdapter imgAdapter;
    /**
     * Pictures chosen so far; its size limits how many more the picker may return, and setData is
     * called again after every change.
     */
    private ArrayList<LocalMedia> selImgList = new ArrayList<>();
    private OssUtil ossUtil;
    private OSS oss;
    private ArrayList<String> imgUrlList = new ArrayList<>();   //成功上传的网络图片列表
    private Map<String, String> uploadedUrls = new HashMap<>();   //本地图片路径 -> 网络图片地址
    private int CHOOSE_IMG_MAX_COUNT = 3;      //图片最大可选择数量
    /**
     * Request code matched in onActivityResult to tell picker results apart from other results.
     */
    private final int CHOOSE_IMG_REQUEST = 265;
    private List<TeachersBean> teacherList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teachers);
        initView();
        initListener();
        ossUtil = new OssUtil();
        // ossUtil and oss are set here, and every later picker and upload call reads them.
        oss = ossUtil.getOSSToken(this);
        initData();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        tv_main_msg_count = findViewById(R.id.tv_main_msg_count);
        rv_perfect_info_album = findViewById(R.id.rv_perfect_info_album);
        tv_feedback_to_hm = findViewById(R.id.tv_feedback_to_hm);
        editTextTextPersonName2 = findViewById(R.id.editTextTextPersonName2);
        // The adapter gets uploadListener for its add and delete taps and the same limit of three.
        imgAdapter = new UploadInfoImageAdapter(this,uploadListener,CHOOSE_IMG_MAX_COUNT);
        rv_perfect_info_album.setAdapter(imgAdapter);
        imgAdapter.setData(selImgList);
    }

    @Override
    protected void initListener() {
        tv_feedback_to_hm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the comment is required. The URLs sent are those of uploads already
                // finished when the button is tapped.
                String comment = editTextTextPersonName2.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    showToast("请填写你的评价~ (0/50)", Gravity.CENTER);
                    return;
                }
                showProgressDialog();
                mPresenter.feedback(Tools.getInstance().getUserToken(), new FeedbackParam(comment,getUploadImgUrl()));
            }
        });
    }

    @Override
    public void requestSuccess(String resultMsg) {
        super.requestSuccess(resultMsg);
        showToast(resultMsg, Gravity.CENTER);
    }

    @Override
    public void getTeacherListSuccess(List<TeachersBean> teacherList) {
        super.getTeacherListSuccess(teacherList);
        dismissProgressDialog();
        if(teacherList != null && teacherList.size() > 0){
            this.teacherList.clear();
            this.teacherList.addAll(teacherList);
        }
    }

    /**
     * Joins the uploaded URLs with commas, in the order their uploads finished, with no trailing
     * comma; for example, ["a", "b"] gives "a,b".
     */
    private String getUploadImgUrl() {
        StringBuilder sb = new StringBuilder();
        for (String url : imgUrlList) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(url);
        }
        return sb.toString();
    }

    private void addTeacherRecord(String id){
        showProgressDialog();
        mPresenter.addTeacherRecord(Tools.getInstance().getUserToken(),new AddTeacherParam(id));
    }

    /**
     * Loads the URL as a bitmap with corners rounded to a 60-pixel radius. The default icon is
     * used for a null URL or a failed load.
     */
    private void initSaveBitmap(String url){
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(60))
                .fallback(R.drawable.icon_subject_default)
                .error(R.drawable.icon_subject_default);
        Glide.with(this).asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // A new Message has arg1 at 0, so handleMessage takes the else branch and
                        // saves the bitmap.
                        Message message = new Message();
                        message.obj = resource;
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * Runs both stages of saving a picture on the looper of the thread that creates the activity.
     * An arg1 of 0 carries a Bitmap to write; an arg1 of 1 carries the absolute path of the
     * written file to publish.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg != null){
                if(msg.arg1 == 1){
                    File file = new File((String)msg.obj);
                    try {
                        // The title is the saved file's name.
                        MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The scan broadcast asks the media scanner to index the saved file so that
                    // gallery apps show it.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    sendBroadcast(intent);
                    Toast.makeText(TeachersActivity.this, "学管老师微信保存成功，您可以在相册中查看", Toast.LENGTH_LONG).show();
                    Logger.loge("","图片保存图库成功:"+(String) msg.obj);
                }else{
                    Bitmap bitmap = (Bitmap) msg.obj;
                    saveBitmapToFile(bitmap);
                }
            }
        }
    };

    private void saveBitmapToFile(final Bitmap curBitmap){
        // Pictures go to a ktf/img folder under the app's external files directory; mkdirs creates
        // any missing parents.
        String dirPath = TextUtils.concat(getExternalFilesDir("").getAbsolutePath(),File.separator,"ktf",File.separator,"img",File.separator).toString();
        File file = new File(dirPath);
        if(!file.exists()){
            file.mkdirs();
        }
        // Millisecond timestamp name, e.g. "1234567890123.png", kept per save so that a second save
        // can't change the file of the first.
        final String fileName = System.currentTimeMillis()+".png";
        Logger.loge("","path:"+dirPath+"|fileName:"+fileName);
        // Encoding and writing happen off the main thread. An IOException is told with a toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File f = new File(dirPath,fileName);
                // try-with-resources closes the stream even when compress or flush throws.
                try (FileOutputStream out = new FileOutputStream(f)) {
                    curBitmap.compress(Bitmap.CompressFormat.PNG,100,out);
                    out.flush();
                    out.close();
                    
                    // The path goes back through handler so that the gallery insert and the
                    // success toast run on the handler's thread.
                    Message message = new Message();
                    message.obj = f.getAbsolutePath();
                    message.arg1 = 1;
                    handler.sendMessage(message);
                    Logger.loge("","图片生成成功:"+f.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("图片保存失败", Gravity.CENTER);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Handles a tap on a teacher row. A non-empty picture URL starts the save and records the
     * teacher; an empty one shows a toast. position must be a valid index into teacherList.
     */
    private OnItemSubClick onItemClickCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            String realUrl = teacherList.get(position).getWxpic();
            if(!TextUtils.isEmpty(realUrl)){
                initSaveBitmap(realUrl);
                addTeacherRecord(teacherList.get(position).getId());
            }else{
                showToast("数据为空",Gravity.CENTER);
            }
        }
    };

    /**
     * Below Android 6.0 (API 23) there are no runtime permissions, so the check passes; from then
     * on, both storage permissions must be granted.
     */
    private boolean hasStoragePermission() {
        boolean permission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.isGranted(permissions)) {
                permission = false;
                Logger.loge("face_play", "permissions");
            }
        }

        return permission;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result that carries data is handled; a cancel leaves the
        // selection unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == CHOOSE_IMG_REQUEST) { //图册选择
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                // New picks are appended to the shown list, but only selectList, which holds just
                // the new ones, is uploaded, so earlier pictures are not sent twice.
                selImgList.addAll(selectList);
                imgAdapter.setData(selImgList);
                callImageUpload(selectList);
            }
        }
    }

    /**
     * For each picture, the text after the last dot of its file name is taken as the extension, so
     * "a.jpg" gives "jpg". A name with no dot gives -1, so the whole name is used. The compressed
     * path is the file that gets uploaded.
     */
    private void callImageUpload(List<LocalMedia> selectList) {
        for (int i = 0; i < selectList.size(); i++) {
            LocalMedia localMedia = selectList.get(i);
            String fullImgName = localMedia.getFileName();
            int lastIndex = fullImgName.lastIndexOf(".");      //截取后缀名
            String suffixImgName = fullImgName.substring(lastIndex + 1);
            String imgPath = localMedia.getCompressPath();
            uploadImg(suffixImgName, imgPath);
        }
    }

    /**
     * Shows a progress dialog for each picture, and each callback dismisses it. A success appends
     * the URL and records it under imgPath so onItemDelClick can remove it; a failure leaves the
     * picture shown but adds no URL.
     */
    private void uploadImg(String suffixImgName, String imgPath) {
        showProgressDialog();
        ossUtil.startUploadImg(oss, suffixImgName, imgPath, "feedback", new UploadImageSubListener() {
            @Override
            public void onUploadOk(String imgUrl) {
                Logger.loge("图片上传成功","图片上传成功");
                dismissProgressDialog();
                imgUrlList.add(imgUrl);
                uploadedUrls.put(imgPath, imgUrl);
            }

            @Override
            public void onUploadFailure() {
                Logger.loge("图片上传失败","图片上传失败");
                dismissProgressDialog();
            }
        });
    }

    /**
     * Adapter callbacks: only arg "1" in onItemClick opens the picker, and other values do
     * nothing.
     */
    private UploadImageListener uploadListener = new UploadImageSubListener() {
        @Override
        public void onUploadFailure() {
        }

        @Override
        public void onItemClick(String arg, int selPosition) {
            //计算可用的图片数量
            int maxCount = CHOOSE_IMG_MAX_COUNT - selImgList.size();
            // For example, with one picture already chosen, maxCount is 3 - 1 = 2 for the picker.
            if ("1".equals(arg)) {
                if (hasStoragePermission()) {
                    ossUtil.openImgAblum(TeachersActivity.this, maxCount, CHOOSE_IMG_REQUEST);
                } else {
                    // Without permission, a dialog first explains why it is needed. Accepting
                    // requests both permissions, and onGranted then opens the picker.
                    confirmNormalDialog("", "上传照片需要获取存储权限，是否继续", "继续", false, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick() {
                            PermissionUtils.permission(permissions)
                                    .callback(TeachersActivity.this)
                                    .request();
                        }

                        @Override
                        public void onDialogCancel() {
                        }
                    });
                }
            }
        }

        @Override
        public void onItemDelClick(String url, int selPosition) {
            // Removes the picture from the selection and, once uploaded, its URL from imgUrlList,
            // so it is not sent and frees its place in the picker.
            if (selImgList.size() > 0) {
                selImgList.remove(selPosition);
                // uploadedUrls.remove returns the URL stored for this key, which is then dropped
                // from imgUrlList; a key with no stored URL gives null. selPosition must be a
                // valid index into selImgList.
                imgUrlList.remove(uploadedUrls.remove(url));
                imgAdapter.setData(selImgList);
            }
        }
    };

    @Override
    public void onGranted() {
        // Recomputes the free places when permission is granted, as the add tap does; for example,
        // 3 - 0 = 3 when nothing is chosen yet.
        int maxCount = CHOOSE_IMG_MAX_COUNT - selImgList.size();
        ossUtil.openImgAblum(TeachersActivity.this, maxCount, CHOOSE_IMG_REQUEST);
    }

    @Override
    public void onDenied() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_teachers;
    }
}
