/*
 * Shows the user's sign-in streak, a row of sign dates and a share card with a mini-program QR
 * code, and shares that card as an image to WeChat Moments, recording a sign-in at the same time.
 * Loading runs as a chain of presenter callbacks: onResume asks for the award detail and the agent
 * QR code, and the award reply stores the coupon state and then asks for the sign detail. The sign
 * detail fills the counters and dates and may open the coupon dialog. When no QR code comes back,
 * the course id is fetched, a QR code with the launcher icon as its logo is drawn and uploaded,
 * and its URL is sent back with code type 2. The fields dateList, codeType, url and isvoucher
 * carry state between these callbacks.
 */
package com.exam.beginner.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.OSS;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.exam.beginner.BaseImplActivity;
import com.exam.beginner.R;
import com.exam.beginner.adapter.SignShowItemAdapter;
import com.exam.beginner.bean.CrActiveStatusBean;
import com.exam.beginner.bean.ExtendQRcodeBean;
import com.exam.beginner.bean.ExtendQRcodeParam;
import com.exam.beginner.bean.SignDetailBean;
import com.exam.beginner.bean.SignRecordBean;
import com.exam.beginner.listener.OnItemSubClick;
import com.exam.beginner.listener.UploadImageSubListener;
import com.exam.beginner.utils.GlideUtils;
import com.exam.beginner.utils.Logger;
import com.exam.beginner.utils.OssUtil;
import com.exam.beginner.utils.QRCodeUtil;
import com.exam.beginner.utils.Tools;
import com.exam.beginner.utils.Utility;
import com.exam.beginner.view.TipsDialog;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 学习签到与分享
 */
public class LearnSignTimeActivity extends BaseImplActivity {


    private static final String TAG = "LearnSignTimeActivity";
    private View signView;
    /**
     * Handed to the sign-date adapter in initView, so tapping a date row does nothing.
     */
    private OnItemSubClick onItemClickCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            //签到日期条目点击暂不处理
        }
    };
    private ConstraintLayout cst_sign;
    private TextView tv_click_to_sign, tv_sign_days, tv_sign_share_days;
    private RecyclerView rv_sign_show_day;
    private SignShowItemAdapter signShowItemAdapter;
    private ImageView img_sign_share_header, img_sign_share_qrcode, img_sign_header_temp;
    private TextView tv_sign_share_name, tv_sign_share_now_days, tv_sign_go_share;
    //注册微信API
    private IWXAPI msgApi;
    private Bundle bundle;
    /**
     * Set from each sign detail reply to the server's cumulative day count.
     */
    private int signedDays;
    /**
     * Date string of the first entry in the last non-empty day list received.
     */
    private String firstSignDay;
    /**
     * This same list object is given to signShowItemAdapter in initView and is refilled in place
     * rather than replaced, so notifyDataSetChanged shows the new rows.
     */
    private List<SignRecordBean> dateList = new ArrayList<>();
    private final String TODAY_SHOW = "今日";
    /**
     * getAgentQRcodeSuccess only loads or generates a code while this is 1, so once an upload has
     * set it to 2, replies no longer start another generation.
     */
    private int codeType = 1;//默认为1，上传二维码图片后为2
    private int isvoucher;//是否领取优惠券
    /**
     * Holds the link built by buildQRcode until handler encodes it; it is a field because the
     * encoding happens later in a posted message.
     */
    private String url;
    /**
     * Client created once in onCreate and reused for every QR image upload.
     */
    private OssUtil ossUtil;
    private OSS oss;

    //分享缩略图尺寸
    private static final int THUMB_SIZE = 150;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_sign_time);
        // The app is registered with WeChat once here, before any share request is sent through
        // msgApi.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // Kept for getTransaction, which reads the share transaction from these extras.
        bundle = getIntent().getExtras();
        ossUtil = new OssUtil();
        oss = ossUtil.getOSSToken(this);
        initView();
        initListener();

        // The coupon state starts from the intent extra, 0 when absent, and is replaced by the
        // award detail reply.
        isvoucher = getIntent().getIntExtra("isvoucher", 0);
        resetWechatType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.loge(TAG, "onResume:" + Tools.getInstance().getWechat_type());
        initData();
    }

    @Override
    protected void initData() {
        // Each of the three requests dismisses the shared progress dialog, so the first response
        // to arrive hides it. The sign detail is asked for once the award detail has answered,
        // since the coupon dialog it may open depends on the coupon state.
        if (isTokenExist()) {
            showProgressDialog();
            mPresenter.getAwardDetail(Tools.getInstance().getUserToken());
            // Sends the current codeType with an empty url; after an upload has set codeType to 2,
            // a later resume asks with type 2, and the reply then skips loading or generating a
            // code.
            mPresenter.getAgentQRcode(Tools.getInstance().getUserToken(), new ExtendQRcodeParam(codeType, ""));
        }

    }
    /**
     * Sets the shared wechat_type value in Tools back to 0; done at creation and after each sign
     * request.
     */
    private void resetWechatType() {
        Tools.getInstance().setWechat_type(0);
    }

    /**
     * Records today's sign-in on the server with the stored user token, then resets wechat_type.
     */
    private void addSignRecord() {
        showProgressDialog();
        mPresenter.addSignRecord(Tools.getInstance().getUserToken());
        resetWechatType();
    }

    @Override
    public void getAwardDetailSuccess(CrActiveStatusBean bean) {
        super.getAwardDetailSuccess(bean);
        dismissProgressDialog();
        if (null != bean) {
            // isvoucher starts as the intent extra and is replaced here, before the sign detail
            // is checked against it.
            isvoucher = bean.getIsvoucher();
        }
        // Requested even when bean is null, so the sign detail always follows the award reply;
        // isvoucher then keeps its intent value.
        mPresenter.getSignDetail(Tools.getInstance().getUserToken());
    }

    @Override
    public void getSignDetailSuccess(SignDetailBean bean) {

        super.getSignDetailSuccess(bean);
        dismissProgressDialog();
        if (null != bean) {

            tv_sign_days.setText("已累计签到" + bean.getDays() + "天");
            tv_sign_share_days.setText("已累计分享" + bean.getDays() + "天");
            tv_sign_share_now_days.setText("在智能学霸营学习技巧的第" + bean.getDays() + "天");
            signedDays = bean.getDays();
            // Only a non-empty day list replaces dateList; a null or empty list leaves the rows
            // already shown.
            if (null != bean.getDaylist() && bean.getDaylist().size() > 0) {
                firstSignDay = bean.getDaylist().get(0).getDate_time();
                dateList.clear();
                dateList.addAll(bean.getDaylist());
                // Only a count of exactly 7 sets the all-days flag, and nothing here sets it back
                // to false.
                if (bean.getDays() == 7) {
                    signShowItemAdapter.setAllDays(true);
                }
                signShowItemAdapter.notifyDataSetChanged();
            }
            //领取七天奖励
            if (bean.getDays() >= 7 && isvoucher != 2) {//isvoucher 为2表示已领取优惠券
                confirmFreeCouponDialog();
            }

        }
    }

    /**
     * Appends seven rows with sign state 0 for today and the six days after it. Today is
     * formatted, parsed back into year, month and day, set on the Calendar, and then advanced one
     * day per row; Calendar.add rolls over months and years, so starting on the 30th of a 30-day
     * month gives the 30th and then the 1st of the next month. dateList is not cleared first, so
     * these rows follow any rows already present.
     */
    public void getSevenDate() {
        Calendar cal = Calendar.getInstance();
        //Calendar日历中月份实际月份-1,故月份需要减1
        SimpleDateFormat sdfData = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdfData.format(new Date());
        Logger.loge("今日日期：", currentDate);
        int firstLine = currentDate.indexOf("-");
        int lastLine = currentDate.lastIndexOf("-");
        int curRecordYear = Integer.parseInt(currentDate.substring(0, firstLine));
        int curRecordMonth = Integer.parseInt(currentDate.substring(firstLine + 1, lastLine));
        int curRecordDay = Integer.parseInt(currentDate.substring(lastLine + 1));
        Logger.loge("curRecordYear：" + curRecordYear, "curRecordMonth:" + curRecordMonth + "|curRecordDay:" + curRecordDay);

        //设置时间，设置当前日期为唯一不变的数据
        if (!TextUtils.isEmpty(currentDate)) {
            Logger.loge("测试设置日期前：", cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DATE));
            cal.set(curRecordYear, curRecordMonth - 1, curRecordDay);
            Logger.loge("测试设置日期后：", cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.DATE));
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            stringBuilder.setLength(0);
            stringBuilder.append(cal.get(Calendar.YEAR)).append("-");
            // Adding 1 undoes Calendar's zero-based month; single-digit months and days get a
            // leading zero so each row matches the yyyy-MM-dd text that shareDialog compares
            // against today.
            int month = cal.get(Calendar.MONTH) + 1;
            if (month < 10) {
                stringBuilder.append("0").append(month);
            } else {
                stringBuilder.append(month);
            }
            if (cal.get(Calendar.DATE) < 10) {
                stringBuilder.append("-").append("0").append(cal.get(Calendar.DATE));
            } else {
                stringBuilder.append("-").append(cal.get(Calendar.DATE));
            }
            String patternStr = stringBuilder.toString();
            //格式化后的日期
            Logger.loge("日期patternStr：", patternStr);
            SignRecordBean signRecordBean = new SignRecordBean(patternStr, 0, 0);
            dateList.add(signRecordBean);
            //日期+1
            cal.add(Calendar.DATE, 1);
        }
        signShowItemAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCouponSuccess(String msg) {
        dismissProgressDialog();
        startToLearnAwardAct();
    }

    private void startToLearnAwardAct() {
        startActivity(new Intent(LearnSignTimeActivity.this, LearnAwardActivity.class));
        finish();
    }

    @Override
    public void requestSuccess(String msg) {
        super.requestSuccess(msg);
        showToast(msg);
    }

    @Override
    public void getAgentQRcodeSuccess(ExtendQRcodeBean bean) {
        super.getAgentQRcodeSuccess(bean);
        dismissProgressDialog();
        if (codeType == 1) {
            if (bean != null && !TextUtils.isEmpty(bean.getQr_code())) {
                GlideUtils.normalLoad(context, bean.getQr_code(), R.drawable.icon_subject_default, img_sign_share_qrcode);
            } else {
                getCourseID();
            }
        }

    }

    @Override
    public void checkCourseStatusSuccess(CrActiveStatusBean bean) {
        super.checkCourseStatusSuccess(bean);
        dismissProgressDialog();
        if (bean != null) {
            buildQRcode(bean.getCourse_id());
        }

    }

    private void getCourseID() {
        // The reply arrives in checkCourseStatusSuccess, which continues to buildQRcode.
        showProgressDialog();
        mPresenter.checkCourseStatus(Tools.getInstance().getUserToken());
    }


    /**
     * 生成小程序二维码
     */

    private void buildQRcode(String course_id) {
        // The link carries the user id and the course id as query parameters; it is stored in url
        // for handler to encode.
        url = "https://api.example/api/wxktf/wxcode?userid=" + Tools.getInstance().getUserBean(this).getUserid() + "&courseid=" + course_id;
        Logger.loge("share-url", url);

        initLogoBitmap();
    }

    /**
     * Decodes the launcher icon and posts it in a Message to handler, which builds and uploads the
     * QR code with it as the logo.
     */
    private void initLogoBitmap() {
        // 获取圆角图片
        RoundedCorners roundedCorners = new RoundedCorners(60);
        RequestOptions options = RequestOptions.bitmapTransform(roundedCorners)
                .fallback(R.drawable.icon_subject_default)
                .error(R.drawable.icon_subject_default);
        //加载应用图标作为logo
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        int imgWidth = logoBitmap.getWidth();
        int imgHeight = logoBitmap.getHeight();
        //中点位置
        int circlePaddingLeftAndTopOrBottomWidth = imgWidth / 2;
        int circlePaddingRightAndTopOrBottomHeight = imgHeight / 2;
        Bitmap bgBitmap = Bitmap.createBitmap(imgWidth + 120, imgHeight + 120, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bgBitmap);
        canvas.drawColor(Color.WHITE);
        int morenWidth = canvas.getWidth();
        int morenHeight = canvas.getHeight();
        int centerWidth = morenWidth / 2;
        int centerHeight = morenHeight / 2;

        Message message = new Message();
        message.obj = logoBitmap;
        // handler is created without a Looper argument during construction, so it belongs to the
        // main thread, and this message is handled there after the current callback returns.
        handler.sendMessage(message);
    }

    //在主线程生成带logo的二维码并上传
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                Bitmap logoBitmap = (Bitmap) msg.obj;
                // Encodes url as a 200 dp square in black on white with logoBitmap embedded.
                Bitmap qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(url, Utility.dp2Px(200f), Utility.dp2Px(200f),
                        "UTF-8", "H", "1", Color.BLACK, Color.WHITE, logoBitmap, 0.25F, null);

                // The code is shown at once, then compressed to PNG bytes for upload; PNG is
                // lossless, so the quality value of 100 has no effect.
                img_sign_share_qrcode.setImageBitmap(qrCodeBitmap);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                qrCodeBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bytes = baos.toByteArray();
                uploadImg("png", bytes);
            }
        }
    };


    /**
     * The dialog cannot be cancelled, so its receive button is the only way out; the button
     * dismisses it and requests the coupon, and getCouponSuccess then opens the award screen.
     */
    public void confirmFreeCouponDialog() {
        TipsDialog tipsSingleDialog = TipsDialog.createTipsDialog(LearnSignTimeActivity.this, R.layout.dialog_receive_coupon);
        TextView tv_dialog_receive_coupon = tipsSingleDialog.findViewById(R.id.tv_dialog_receive_coupon);
        tv_dialog_receive_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipsSingleDialog.dismiss();
                showProgressDialog();
                mPresenter.getCoupon(Tools.getInstance().getUserToken());
            }
        });
        tipsSingleDialog.setCancelable(false);
        tipsSingleDialog.show();
    }

    @Override
    protected void initListener() {
        // Both buttons run the same share-and-sign step in shareDialog.
        tv_click_to_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //分享
                shareDialog();
            }
        });

        tv_sign_go_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //分享
                shareDialog();
            }
        });

    }

    private void uploadImg(String imgType, byte[] fileByte) {
        // Set before the upload starts, even if it later fails, so later QR replies no longer
        // start another generation round.
        codeType = 2;
        showProgressDialog();
        ossUtil.startUploadByteImg(oss, imgType, fileByte, new UploadImageSubListener() {
            @Override
            public void onUploadOk(String url) {
                if (isTokenExist()) {
                    // Registers the uploaded image URL as the user's code with type 2; the reply
                    // in getAgentQRcodeSuccess dismisses the progress dialog.
                    mPresenter.getAgentQRcode(Tools.getInstance().getUserToken(), new ExtendQRcodeParam(2, url));
                }
            }

            @Override
            public void onUploadFailure() {
                dismissProgressDialog();
                showToast("图片上传失败，请刷新", Gravity.CENTER);
            }

        });
    }

    /**
     * Blocks a second sign-in on the same day: a row in dateList with today's date and issign 1
     * only shows a toast. A row for today with issign 0, or no row for today, goes on to share to
     * Moments and record the sign-in in the same step, without waiting for the share's result.
     */
    private void shareDialog() {

        if (dateList.size() > 0) {
            SimpleDateFormat sdfData = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = sdfData.format(new Date());
            for (SignRecordBean recordBean : dateList) {
                if (currentDate.equals(recordBean.getDate_time())) {
                    if (recordBean.getIssign() == 1) {
                        showToast("今日已签", Gravity.CENTER);
                        return;
                    }
                }
            }
        }

        friendShare();
        addSignRecord();

    }
    /**
     * 微信分享到会话
     */
    private void wechatShare() {
        // Renders the share card and sends it to a WeChat chat with a 150 by 150 thumbnail. Both
        // sides of the thumbnail are set to THUMB_SIZE, so a tall card is squeezed into a square,
        // and the thumbnail is scaled before recycle because a recycled bitmap cannot be drawn.
        Bitmap finalBitamp = createBitmapByView();
        if (finalBitamp != null) {
            WXImageObject imageObj = new WXImageObject(finalBitamp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObj;
            //此处分享为图片，不需要设置标题
            //缩略图
            Bitmap thumb = Bitmap.createScaledBitmap(finalBitamp, THUMB_SIZE, THUMB_SIZE, true);
            //为了防止内存溢出,需要回收无用的原图
            finalBitamp.recycle();
            // 设置缩略图
            msg.thumbData = Utility.bmpToByteArray(thumb, true);
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Uses the transaction from the intent extras, or an empty string when it cannot be
            // read.
            req.transaction = getTransaction();  //transaction字段用于唯一标识一个请求
            req.message = msg;
            //微信会话
            req.scene = SendMessageToWX.Req.WXSceneSession;
            //发送请求
            msgApi.sendReq(req);
        }

    }

    /**
     * 微信分享到朋友圈
     */
    private void friendShare() {
        // Same steps as wechatShare, but the request goes to the Moments timeline scene; it runs
        // on the button click, so the card is rendered on the main thread.
        Bitmap finalBitamp = createBitmapByView();
        if (finalBitamp != null) {
            WXImageObject imageObj = new WXImageObject(finalBitamp);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObj;
            //缩略图
            Bitmap thumb = Bitmap.createScaledBitmap(finalBitamp, THUMB_SIZE, THUMB_SIZE, true);
            //为了防止内存溢出,需要回收无用的原图
            finalBitamp.recycle();
            // 设置缩略图
            msg.thumbData = Utility.bmpToByteArray(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = getTransaction();
            req.message = msg;
            //微信朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            //发送请求
            msgApi.sendReq(req);
        }
    }

    /**
     * Builds an off-screen copy of the share card. It inflates the card layout, copies in the
     * avatar from img_sign_header_temp, the nickname, the day text and the QR bitmap now on
     * screen, then measures, lays out and draws it onto a new bitmap.
     */
    private Bitmap createBitmapByView() {

        View shareView = LayoutInflater.from(this).inflate(R.layout.inflate_share_bitmap_code, null, false);
        ImageView img_share_qrcode_header = shareView.findViewById(R.id.img_share_qrcode_header);//用户头像默认
        TextView tv_share_qrcode_name = shareView.findViewById(R.id.tv_share_qrcode_name);//用户名称
        TextView tv_share_qrcode_days = shareView.findViewById(R.id.tv_share_qrcode_days);//累计分享签到
        ImageView img_share_qrcode = shareView.findViewById(R.id.img_share_qrcode);//小程序二维码
        Logger.loge("avatar", "" + Tools.getInstance().getUserBean(this).getAvatar());
        // Each cast assumes the view's current drawable is a BitmapDrawable; another drawable type
        // throws ClassCastException, and a view with no drawable throws NullPointerException.
        img_share_qrcode_header.setImageBitmap(((BitmapDrawable) img_sign_header_temp.getDrawable()).getBitmap());
        if (!TextUtils.isEmpty(Tools.getInstance().getUserBean(this).getNickname())) {
            tv_share_qrcode_name.setText(Tools.getInstance().getUserBean(this).getNickname());
        }
        tv_share_qrcode_days.setText(tv_sign_share_now_days.getText().toString());
        //手机当前的二维码
        img_share_qrcode.setImageBitmap(((BitmapDrawable) img_sign_share_qrcode.getDrawable()).getBitmap());

        //获取屏幕大小
        WindowManager wm = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int w = outMetrics.widthPixels;
        int h = outMetrics.heightPixels;
        // EXACTLY fixes the width to the screen, while AT_MOST lets the card take its natural
        // height up to the screen's; on a 1080 by 2340 screen, a card that needs 1500 px comes out
        // as 1080 by 1500.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST);
        //测量view
        shareView.measure(widthSpec, heightSpec);
        //布局view
        shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
        // 创建相应大小的bitmap
        Bitmap shareBitmap = Bitmap.createBitmap(shareView.getWidth(), shareView.getHeight(),
                Bitmap.Config.ARGB_8888);
        //装载bitmap生成canvas画布
        Canvas canvas = new Canvas(shareBitmap);
        // Filling with white first makes the layout's transparent areas white in the bitmap.
        canvas.drawColor(Color.WHITE);
        //绘制界面内容到画布
        shareView.draw(canvas);
        return shareBitmap;
    }





    /**
     * 加载网络url的图片
     *
     * @param url
     * @return
     */
    public Bitmap getURLimage(String url) {
        // Downloads and decodes an image synchronously, returning null on any exception or when
        // decoding fails. Run on the main thread, Android throws NetworkOnMainThreadException,
        // which the catch turns into a null result.
        Bitmap bmp = null;
        try {
            URL myurl = new URL(url);
            // 获得连接
            HttpURLConnection conn = (HttpURLConnection) myurl.openConnection();
            // The 6000 ms limit applies to connecting only.
            conn.setConnectTimeout(6000);//设置超时
            conn.setDoInput(true);
            conn.setUseCaches(false);//不缓存
            conn.connect();
            InputStream is = conn.getInputStream();//获得图片的数据流
            bmp = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    private String getTransaction() {
        try {
            // Reads the intent extras as a WeChat GetMessageFromWX request; any exception while
            // reading gives an empty string.
            GetMessageFromWX.Req getMessage = new GetMessageFromWX.Req(bundle);
            return getMessage.transaction;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int getLayout() {
        // Same layout that onCreate sets directly.
        return R.layout.activity_learn_sign_time;
    }

    @Override
    protected void initView() {
        tv_click_to_sign = findViewById(R.id.tv_click_to_sign);
        tv_sign_days = findViewById(R.id.tv_sign_days);
        tv_sign_share_days = findViewById(R.id.tv_sign_share_days);
        rv_sign_show_day = findViewById(R.id.rv_sign_show_day);
        img_sign_header_temp = findViewById(R.id.img_sign_header_temp);
        img_sign_share_header = findViewById(R.id.img_sign_share_header);
        tv_sign_share_name = findViewById(R.id.tv_sign_share_name);
        tv_sign_share_now_days = findViewById(R.id.tv_sign_share_now_days);
        img_sign_share_qrcode = findViewById(R.id.img_sign_share_qrcode);
        tv_sign_go_share = findViewById(R.id.tv_sign_go_share);

        cst_sign = findViewById(R.id.cst_sign);
        signShowItemAdapter = new SignShowItemAdapter(this, dateList, onItemClickCallback);
        rv_sign_show_day.setAdapter(signShowItemAdapter);
        GlideUtils.circleLoad(this,Tools.getInstance().getUserBean(this).getAvatar(),R.drawable.icon_user_default_header,img_sign_share_header);
        GlideUtils.circleLoad(this,Tools.getInstance().getUserBean(this).getAvatar(),R.drawable.icon_user_default_header,img_sign_header_temp);
        if (!TextUtils.isEmpty(Tools.getInstance().getUserBean(this).getNickname())) {
            tv_sign_share_name.setText(Tools.getInstance().getUserBean(this).getNickname());
        }
    }


}
