/*
 * Shows the user's QR code and saves it to the gallery on request. Startup asks the server for an
 * existing code as type 1; if none comes back, it fetches the course id, builds a link from user
 * id and course id, and loads the logo with Glide. The handler then draws the code with that logo,
 * shows it, uploads its PNG bytes to object storage and reports the stored URL as type 2. codeType
 * marks which request is pending. Saving renders the shown code into a layout bitmap, writes it on
 * a worker thread and passes the path back to the handler for the gallery.
 */
package com.exam.beginner.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.exam.beginner.BaseImplActivity;
import com.exam.beginner.R;
import com.exam.beginner.bean.CrActiveStatusBean;
import com.exam.beginner.bean.ExtendQRcodeBean;
import com.exam.beginner.bean.ExtendQRcodeParam;
import com.exam.beginner.listener.UploadImageSubListener;
import com.exam.beginner.utils.GlideUtils;
import com.exam.beginner.utils.Logger;
import com.exam.beginner.utils.OssUtil;
import com.exam.beginner.utils.QRCodeUtil;
import com.exam.beginner.utils.ServerUrls;
import com.exam.beginner.utils.Tools;
import com.exam.beginner.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ExpandUserActivity extends BaseImplActivity {

    private ImageView img_qrcode;//二维码vip
    private ImageView img_qrcode_header;//扫描头像
    private TextView tv_qrcode_title;//扫描名称
    private TextView tv_qrcode_name;//扫描描述
    private TextView tv_qrcode_save;//保存二维码

    /**
     * 1 while the initial fetch is pending, 2 once a generated code is being uploaded;
     * getAgentQRcodeSuccess acts on the reply only when it is 1.
     */
    private int codeType = 1;//二维码图片类型

    /**
     * Set by buildQRcode before the logo starts loading; the handler reads it when it draws the
     * code, so it must be set first.
     */
    private String url ;//二维码链接;
    private String courseID ;

    private Bundle bundle;

    private OssUtil ossUtil;//图片上传

    private OSS oss;//oss初始化
    private ClientConfiguration conf; //配置信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expand_user);
        bundle = getIntent().getExtras();
        ossUtil = new OssUtil();
        // The storage client is created once here and reused by each upload in uploadImg.
        oss = ossUtil.getOSSToken(this);

        img_qrcode = findViewById(R.id.img_qrcode);
        img_qrcode_header = findViewById(R.id.img_qrcode_header);
        tv_qrcode_title = findViewById(R.id.tv_qrcode_title);
        tv_qrcode_name = findViewById(R.id.tv_qrcode_name);
        tv_qrcode_save = findViewById(R.id.tv_qrcode_save);

        initListener();
        initData();
    }


    @Override
    protected void initData() {
        // Reset to 1 so the reply to this request is handled as a fetch of an existing code.
        codeType = 1;
        showProgressDialog();
        if (isTokenExist()){
            mPresenter.getAgentQRcode(Tools.getInstance().getUserToken(), new ExtendQRcodeParam(codeType, ""));
        }
    }

    private void getCourseID(){
        //获取课程id
        showProgressDialog();
        // The reply arrives in checkCourseStatusSuccess, which stores the course id and continues
        // with buildQRcode.
        mPresenter.checkCourseStatus(Tools.getInstance().getUserToken());
    }

    private void buildQRcode(){
        String useId = Tools.getInstance().getUserBean(this).getUserid();
         // The user id and courseID go into the query string of the link the code will encode.
         // initLogoBitmap then loads the logo, and the code is drawn from this url once the logo
         // is ready.
         url  = "https://app.example/api/wxktf/wxcode?userid="+ useId +"&courseid="+courseID;
         initLogoBitmap(url);
    }


    //事件
    @Override
    protected void initListener() {
        //保存图片
        tv_qrcode_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout is inflated and drawn here on the main thread; only the file write
                // moves to the worker thread.
                Bitmap curBitmap = createBitmapByView();
                // Files go under ktf/img/ inside the app's external files dir, which is created on
                // the first save.
                final String dirImagePath = TextUtils.concat(getExternalFilesDir("").getAbsolutePath(), File.separator, "ktf",File.separator, "img",File.separator).toString();
                File myFile = new File(dirImagePath);
                if (!myFile.exists()) {
                    myFile.mkdirs();
                }
                // Each save keeps its own name, so a second tap can't change the file of the first.
                final String fileName = System.currentTimeMillis() + ".png";
                Logger.loge("", "path:" + dirImagePath + "|fileName:" + fileName);
                //保存生成素材卡片到本地相册
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String path = dirImagePath;
                        File file = new File(path ,fileName);

                        // try-with-resources closes the stream even when compress or flush throws.
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                            // 保存图片
                            curBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            // arg1 = 1 marks a saved file whose path is in obj, so the handler
                            // runs the gallery steps on the main thread.
                            Message message = new Message();
                            message.obj = file.getAbsolutePath();
                            message.arg1 = 1;
                            handler.sendMessage(message);
                            Logger.loge("", "二维码图片生成成功:" + file.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Toasts must be shown on the UI thread, so the failure message is
                            // posted back to it.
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
        });

    }


    /**
     * Created while the activity is constructed, so its messages run on the main thread's looper.
     * It handles two kinds of message: arg1 == 1 carries a saved file path, and any other arg1
     * (the logo message leaves it at 0) carries the logo bitmap.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.arg1 == 1) {
                    File imageFile = new File((String) msg.obj);
                    try {
                        // Adds the PNG to the system image store, titled with its file name; the
                        // scan broadcast below asks the gallery to index the file path.
                        MediaStore.Images.Media.insertImage(getContentResolver(), imageFile.getAbsolutePath(), imageFile.getName(), null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // 最后通知图库更新
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(imageFile);
                    intent.setData(uri);
                    sendBroadcast(intent);

                    Toast.makeText(ExpandUserActivity.this, "图片保存图库成功", Toast.LENGTH_LONG).show();
                    Logger.loge("", "图片保存图库成功:" + (String) msg.obj);

                } else {
                    Bitmap logoBitmap = (Bitmap) msg.obj;

                    // Draws a 200dp square code of url in black on white with the logo bitmap; the
                    // same bitmap is shown and then uploaded.
                    Bitmap qrcodeBitmap = QRCodeUtil.createQRCodeBitmap(url, Utility.dp2Px(200), Utility.dp2Px(200),
                            "UTF-8", "H", "1",
                            Color.BLACK, Color.WHITE, logoBitmap, 0.25f, null);

                    img_qrcode.setImageBitmap(qrcodeBitmap);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect and the uploaded
                    // bytes match the bitmap just shown.
                    qrcodeBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] bytes = baos.toByteArray();
                    uploadImg("png", bytes);
                }
            }
        }
    };

    private Bitmap createBitmapByView() {
        // Inflated with no parent, so it is measured and laid out by hand below before it can be
        // drawn.
        View view = LayoutInflater.from(activity).inflate(R.layout.inflate_bitmap_code, null, false);
        ImageView img_save_qrcode = view.findViewById(R.id.img_save_qrcode);
        BitmapDrawable bd = (BitmapDrawable) img_qrcode.getDrawable();
        Bitmap bm = bd.getBitmap();
        img_save_qrcode.setImageBitmap(bm);

        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics d = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(d);
        int s_width = d.widthPixels;
        int s_height = d.heightPixels;

        // Width is fixed to the screen width and height may grow up to the screen height; layout
        // then gives the view its measured size, which createBitmap uses.
        view.measure(View.MeasureSpec.makeMeasureSpec(s_width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(s_height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());


        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White fill so that transparent areas of the layout come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    private void uploadImg(String imgtype, byte[] bytes){
        // Set before the upload so that the later type 2 reply is ignored by
        // getAgentQRcodeSuccess.
        codeType = 2;
        showProgressDialog();
        ossUtil.startUploadByteImg(oss, imgtype, bytes, new UploadImageSubListener() {
            @Override
            public void onUploadOk(String imgUrl) {
                // On success the stored image URL is sent as type 2; the progress dialog is
                // dismissed in getAgentQRcodeSuccess when that reply arrives.
                if (isTokenExist()){
                    mPresenter.getAgentQRcode(Tools.getInstance().getUserToken(), new ExtendQRcodeParam(2, imgUrl));
                }
            }

            @Override
            public void onUploadFailure() {
                dismissProgressDialog();
                showToast("图片上传失败，请刷新", Gravity.CENTER);
            }
        });
    }

    private static final int THUMB_SIZE = 150;
    private void initLogoBitmap(String url) {
        // The logo gets rounded corners of radius 60 before it reaches onResourceReady.
        RequestOptions requestOptions = RequestOptions
                .bitmapTransform(new RoundedCorners(60))
                .fallback(R.drawable.icon_subject_default)
                .error(R.drawable.icon_subject_default);

        Glide.with(this)
                .asBitmap()
                .load(ServerUrls.logoUrl())
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        {
                            int bmpWidth = resource.getWidth();
                            int bmpHeight = resource.getHeight();
                            int cutWidth = bmpWidth / 2;
                            int cutHeight = bmpHeight / 2;
                            Bitmap bitmap = Bitmap.createBitmap(bmpWidth + 120, bmpHeight + 120, Bitmap.Config.RGB_565);
                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawColor(Color.WHITE);
                            int canvasWidth = canvas.getWidth();//二维码width
                            int canvasHeight = canvas.getHeight();//二维码height
                            int canvasX = canvasWidth / 2;//画布矩阵的中点x
                            int canvasY = canvasHeight / 2;//画布矩阵的中点y

                            //把logo交给handler生成二维码
                            Message message = new Message();
                            // arg1 stays at 0, which sends the handler down its drawing branch
                            // with the logo in obj.
                            message.obj = resource;
                            handler.sendMessage(message);

                        }
                    }
                });

    }



    @Override
    public void getAgentQRcodeSuccess(ExtendQRcodeBean extendQRcodeBean) {
        super.getAgentQRcodeSuccess(extendQRcodeBean);
        dismissProgressDialog();
        // Only the initial fetch is handled here; after an upload codeType is 2, and the reply
        // only closes the progress dialog.
        if (codeType == 1){
            //获取二维码
           if (extendQRcodeBean == null || TextUtils.isEmpty(extendQRcodeBean.getQr_code())){
               //获取课程id
               getCourseID();
           }else{
               // An existing code is a server image URL, loaded straight into the view instead of
               // being generated again.
               GlideUtils.normalLoad(context, extendQRcodeBean.getQr_code(), R.drawable.icon_subject_default, img_qrcode);
           }

        }
    }

    @Override
    public void checkCourseStatusSuccess(CrActiveStatusBean crActiveStatusBean) {
        super.checkCourseStatusSuccess(crActiveStatusBean);
        dismissProgressDialog();
        // A null status leaves the screen without a QR code.
        if (crActiveStatusBean != null){
            courseID = crActiveStatusBean.getCourse_id();

            buildQRcode();
        }
    }



    @Override
    public int getLayout() {
        return R.layout.activity_expand_user;
    }
}
