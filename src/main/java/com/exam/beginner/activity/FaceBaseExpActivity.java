/*
 * After a face capture finishes, picks one captured image and sends it through a token, Baidu face
 * and app-server chain, then closes the screen with a result code that shows how far the chain
 * got. Control runs from onDetectCompletion to getBestImage, then to getBdToken, which fetches a
 * token asynchronously. Its callback, on an OkHttp worker thread, calls either searchFace then
 * submitFaceLog for a user with a stored log id, or addToBdLibrary then submitFace for a first
 * enrollment; these later steps use blocking execute calls. The chosen image is held in
 * base64ImageByte between steps, and each network outcome ends in startAct. A detection timeout
 * instead shows TimeoutDialog, whose two buttons either resume capture or close the screen.
 */
package com.exam.beginner.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.bumptech.glide.Glide;
import com.exam.beginner.BaseApplication;
import com.exam.beginner.R;
import com.exam.beginner.bean.BaiduTokenBean;
import com.exam.beginner.bean.BaseResponseBean1;
import com.exam.beginner.bean.BaseResponseBean2;
import com.exam.beginner.bean.BaseResponseBean3;
import com.exam.beginner.bean.BdFaceBean;
import com.exam.beginner.bean.BdFaceLibraryParam;
import com.exam.beginner.bean.BdFaceSearchParam;
import com.exam.beginner.bean.SearchFaceBean;
import com.exam.beginner.bean.SubmitFaceParam;
import com.exam.beginner.bean.SubmitLogParam;
import com.exam.beginner.utils.ServerUrls;
import com.exam.beginner.utils.Tools;
import com.exam.beginner.view.TimeoutDialog;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FaceBaseExpActivity extends FaceDetectActivity implements TimeoutDialog.OnTimeoutDialogClickListener {
    /**
     * One client is created in onCreate and reused for the token, Baidu and app-server requests.
     */
    private OkHttpClient okHttpClient ;
    private AppCompatDialog progressDialog;
    private TimeoutDialog mTimeoutDialog;
    /**
     * Base64 of the chosen original-map image, set in getBestImage and read by addToBdLibrary and
     * searchFace, so it must be set before getBdToken runs.
     */
    private String base64ImageByte;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        okHttpClient = new OkHttpClient();
        // Registers under the tag "FaceDetectExpActivity" even when a subclass is running; the
        // subclasses register again in their own onCreate.
        BaseApplication.addDestroyActivity(this, "FaceDetectExpActivity");
    }

    @Override
    public void onDetectCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageMap, HashMap<String, ImageInfo> originalImageMap) {
        super.onDetectCompletion(status, message, base64ImageMap, originalImageMap);
        // mIsCompletion is inherited from FaceDetectActivity; only an OK status with that flag set
        // starts the upload chain, and statuses other than OK and the timeout are ignored here.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            getBestImage(base64ImageMap,originalImageMap);
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            // mViewBg is an inherited view, shown behind the timeout dialog and hidden again in
            // onRecollect.
            if (mViewBg != null) {
                mViewBg.setVisibility(View.VISIBLE);
            }
            showMessageDialog();
        }
    }

    /**
     * Sorts each map's entries by the number in the third underscore-separated part of the key,
     * largest first. Example: for keys whose third parts are "0.92" and "0.85", the 0.92 entry
     * comes first. A key with fewer than three parts or a non-numeric third part throws from
     * compare. Only the original map's top entry is used, and a null or empty original map starts
     * no request, so the screen stays open.
     */
    private void getBestImage(HashMap<String, ImageInfo> base64ImageMap,HashMap<String, ImageInfo> originalImageMap) {
        if (base64ImageMap != null && base64ImageMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> entryList = new ArrayList<>(base64ImageMap.entrySet());
            Collections.sort(entryList, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> itemA, Map.Entry<String, ImageInfo> itemB) {
                    String[] keyA = itemA.getKey().split("_");
                    String actionNameA = keyA[2];
                    String[] keyB = itemB.getKey().split("_");
                    String actionNameB = keyB[2];
                    // B is compared to A rather than A to B, which gives descending order.
                    return Float.valueOf(actionNameB).compareTo(Float.valueOf(actionNameA));
                }
            });
        }
        if (originalImageMap != null && originalImageMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> entryList = new ArrayList<>(originalImageMap.entrySet());
            Collections.sort(entryList, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> itemA, Map.Entry<String, ImageInfo> itemB) {
                    String[] keyA = itemA.getKey().split("_");
                    String actionNameA = keyA[2];
                    String[] keyB = itemB.getKey().split("_");
                    String actionNameB = keyB[2];
                    return Float.valueOf(actionNameB).compareTo(Float.valueOf(actionNameA));
                }
            });
            // Index 0 holds the entry with the largest number after the descending sort.
            base64ImageByte = entryList.get(0).getValue().getBase64();
            String imageData = entryList.get(0).getValue().getBase64();
            // Starts the asynchronous chain; every later step runs off the main thread.
            getBdToken();
        }

    }

    /**
     * Not cancelable, so the user has to pick one of the two buttons handled by onRecollect and
     * onReturn.
     */
    private void showMessageDialog() {
        mTimeoutDialog = new TimeoutDialog(this);
        mTimeoutDialog.setDialogListener(this);
        mTimeoutDialog.setCanceledOnTouchOutside(false);
        mTimeoutDialog.setCancelable(false);
        mTimeoutDialog.show();
        // Calls onPause directly while the dialog is up; onRecollect calls onResume to match it.
        onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRecollect() {
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
        if (mViewBg != null) {
            mViewBg.setVisibility(View.GONE);
        }
        onResume();
    }

    @Override
    public void onReturn() {
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
        // Closes without calling setResult; only the request chain sets a result, through
        // startAct.
        finish();
    }
    /**
     * Fetches a token from the app server. A failed call, a missing data field or any parse error
     * ends with result 273. Because the callback runs on an OkHttp thread, the follow-up methods
     * can use blocking execute.
     */
    private void getBdToken(){
        showProgressDialog();
        Request getBaidu = new Request.Builder()
                .url(ServerUrls.appServer() + "/baiduaccesstoken")
                .build();
        okHttpClient.newCall(getBaidu).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dismissProgressDialog();
                startAct(273);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String data = response.body().string();
                    BaseResponseBean1  baseResponseBean = new Gson().fromJson(data,BaseResponseBean1.class);
                    BaiduTokenBean baiduTokenBean = baseResponseBean.getData();
                    if(baiduTokenBean != null){
                        // A non-empty stored log id means the user enrolled before, so the capture
                        // is checked by search; an empty one leads to enrollment.
                        if(!TextUtils.isEmpty(Tools.getInstance().getUserBean(FaceBaseExpActivity.this).getLog_id())){
                            searchFace(baiduTokenBean.getAccess_token());
                        }else {
                            addToBdLibrary(baiduTokenBean.getAccess_token());
                        }

                    }else{
                        //token获取失败
                        dismissProgressDialog();
                        startAct(273);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    dismissProgressDialog();
                    startAct(273);
                }
            }
        });
    }
    /**
     * Enrolls the image for the current user id in group "ktf001" with "REPLACE", then passes
     * Baidu's log_id and face_token to submitFace. An unsuccessful status, a parse error or a
     * missing result all end with 274.
     */
    private void addToBdLibrary(String token){
        String request_url=ServerUrls.baiduApi() + "rest/2.0/face/v3/faceset/user/add?access_token="+token;
        MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
        BdFaceLibraryParam  bdFaceLibraryParam = new BdFaceLibraryParam(base64ImageByte,"BASE64","ktf001", Tools.getInstance().getUserBean(this).getUserid(),"REPLACE");
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(bdFaceLibraryParam));
        Request getBaidu = new Request.Builder()
                .url(request_url)
                .post(body)
                .build();
        try {
            // This blocking call works only because it runs on the callback thread started in
            // getBdToken.
            Response response = okHttpClient.newCall(getBaidu).execute();
            if(response.isSuccessful()){
                String data = response.body().string();
                BaseResponseBean2  baseResponseBean = new Gson().fromJson(data,BaseResponseBean2.class);
                BdFaceBean bdFaceBean = baseResponseBean.getResult();
                submitFace(baseResponseBean.getLog_id(),bdFaceBean.getFace_token());
            }else{
                dismissProgressDialog();
                startAct(274);
            }
        }catch (Exception e){
            dismissProgressDialog();
            startAct(274);
        }

    }
    /**
     * Registers the Baidu log_id and face_token with the app server at /facereg, using the user
     * bean's member token as a header; the JSON body is what gets posted.
     */
    private void submitFace(String log_id,String face_token){
        MultipartBody.Builder multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        multipartBody.addFormDataPart("log_id",log_id);
        multipartBody.addFormDataPart("face_token",face_token);
        MediaType JSON = MediaType.parse("application/json");
        SubmitFaceParam  submitFaceParam = new SubmitFaceParam(log_id,face_token);
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(submitFaceParam));
        Request request = new Request.Builder()
                .url(ServerUrls.appServer() + "/facereg")
                .addHeader("membertoken", Tools.getInstance().getUserBean(this).getMembertoken())
                .post(body)
                .build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            if(response.isSuccessful()){
                dismissProgressDialog();
                // Storing log_id makes getBdToken choose searchFace on the next capture.
                Tools.getInstance().updateUserLoginID(this,log_id);
                startAct(RESULT_OK);
            }else {
                dismissProgressDialog();
                // An unsuccessful status and an exception both end with 275.
                startAct(275);
            }
        }catch (Exception e){
            dismissProgressDialog();
            startAct(275);
        }
    }
    /**
     * Single exit for the request chain: the code is set first, then the screen closes.
     */
    private void startAct(int resultCode){
        this.setResult(resultCode);
        this.finish();
    }
    /**
     * Searches the group for the capture and accepts it only when some entry has the current user
     * id and a score above 80. Example: a matching id with score 80.0 fails and 80.5 passes. A
     * failed request, an empty result or no match ends with 276; a match goes on to submitFaceLog
     * with "1".
     */
    private void searchFace(String token){
        String request_url=ServerUrls.baiduApi() + "rest/2.0/face/v3/search?access_token="+token;
        MediaType JSON = MediaType.parse("application/json");
        BdFaceSearchParam searchParam = new BdFaceSearchParam(base64ImageByte,"BASE64","ktf001",Tools.getInstance().getUserBean(this).getUserid());
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(searchParam));
        Request searchFace = new Request.Builder()
                .url(request_url)
                .post(body)
                .build();
        try{
            Response response = okHttpClient.newCall(searchFace).execute();
            if(response.isSuccessful()){
                String data = response.body().string();
                BaseResponseBean3  baseResponseBean3 = new Gson().fromJson(data,BaseResponseBean3.class);
                if(baseResponseBean3.getResult() != null && baseResponseBean3.getResult().getUser_list() != null){
                    boolean isExitUser = false;
                    List<SearchFaceBean> listFaceBean = baseResponseBean3.getResult().getUser_list();
                    for (int i=0;i<listFaceBean.size();i++) {
                        // The test is strictly above 80; the loop keeps going after a match, but
                        // nothing resets the flag.
                        if (listFaceBean.get(i).getUser_id().equals(Tools.getInstance().getUserBean(this).getUserid()) && listFaceBean.get(i).getScore()>80.0F){
                            isExitUser =  true;
                        }
                    }
                    if(isExitUser){
                        submitFaceLog("1");
                    }else{
                        dismissProgressDialog();
                        startAct(276);
                    }
                }else{
                    dismissProgressDialog();
                    startAct(276);
                }

            }else {
                dismissProgressDialog();
                startAct(276);
            }
        }catch (Exception e){
            dismissProgressDialog();
            startAct(276);
        }
    }
    /**
     * Posts the status to /facelog, taking the header from Tools.getUserToken() rather than the
     * user bean. The dialog closes before the code is chosen: success gives RESULT_OK, and an
     * unsuccessful status or an exception gives 275.
     */
    private void submitFaceLog(String status) {
        MultipartBody.Builder multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        multipartBody.addFormDataPart("status", status);
        MediaType JSON = MediaType.parse("application/json");
        SubmitLogParam submitLogParam = new SubmitLogParam(status);
        RequestBody body = RequestBody.create(JSON, new Gson().toJson(submitLogParam));
        Request request = new Request.Builder()
                .url(ServerUrls.appServer() + "/facelog")
                .addHeader("membertoken", Tools.getInstance().getUserToken())
                .post(body)
                .build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            dismissProgressDialog();
            if (response.isSuccessful()) {
                startAct(RESULT_OK);
            } else {
                startAct(275);
            }
        } catch (Exception e) {
            dismissProgressDialog();
            startAct(275);
        }
    }

    /**
     * The dialog is built once on first use and then reused; the isShowing check keeps a repeated
     * call from showing it twice.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new AppCompatDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.progress_loading);
            TextView tv_msg = progressDialog.findViewById(R.id.tv_progress_message);
            ImageView giftImageView = progressDialog.findViewById(R.id.iv_frame_loading);
            Glide.with(this).asGif().load(R.drawable.loading).into(giftImageView);
            tv_msg.setText("加载中……");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
