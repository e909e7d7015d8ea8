/*
 * Plays the chapter videos of one course, shows the course detail page and downloadable PDF
 * handouts, and reports watch time to the server. onCreate restores any saved state, reads the
 * intent extras, binds the views, configures the face SDK and asks the presenter for the course
 * status. The status callback loads the chapter catalog and the public course, and the catalog
 * callback fills both lists and picks the starting chapter. Progress callbacks from the player
 * keep SeekInnerCla current, and addPlayTimeRecord reads it to report only the time watched since
 * the last report. An inactive course plays only the public preview video and offers an
 * activation-code dialog instead of chapter playback.
 */
package com.exam.beginner.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.blankj.utilcode.util.PermissionUtils;
import com.exam.beginner.BaseApplication;
import com.exam.beginner.BaseImplActivity;
import com.exam.beginner.R;
import com.exam.beginner.adapter.CatalogListItemAdapter;
import com.exam.beginner.adapter.CourseIdeaItemAdapter;
import com.exam.beginner.bean.ActiveCourseParam;
import com.exam.beginner.bean.AddCollectParam;
import com.exam.beginner.bean.AddRecordParam;
import com.exam.beginner.bean.BasicRequestPresenter;
import com.exam.beginner.bean.CancelCollectParam;
import com.exam.beginner.bean.CourseCatalogBean;
import com.exam.beginner.bean.CourseCatalogDetail;
import com.exam.beginner.bean.CourseIdeaBean;
import com.exam.beginner.bean.CrActiveStatusBean;
import com.exam.beginner.bean.PublicCourseBean;
import com.exam.beginner.bean.PublicCourseParam;
import com.exam.beginner.download.DownLoadManager;
import com.exam.beginner.download.ProgressUpdateListener;
import com.exam.beginner.face.QualityConfig;
import com.exam.beginner.face.QualityConfigManager;
import com.exam.beginner.face.SharedPreferencesUtil;
import com.exam.beginner.listener.OnDialogClickListener;
import com.exam.beginner.listener.OnItemSubClick;
import com.exam.beginner.utils.Logger;
import com.exam.beginner.utils.Tools;
import com.exam.beginner.view.TipsDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.listener.VideoPlayListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

// 课程学习播放
public class CoursePlayActivity extends BaseImplActivity implements PermissionUtils.SimpleCallback, SuperPlayerView.OnSuperPlayerViewCallback {
    private final String tag = "CoursePlayActivity";
    /**
     * Requested by cameraTask before face collection; a result for request code 126 arrives in
     * onRequestPermissionsResult.
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA};
    /**
     * Both storage permissions must be held before a handout PDF is downloaded;
     * checkFilePermission asks for them with request code 1210.
     */
    private String[] file_permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code for both face activities started in startCollect; onActivityResult ignores any
     * result that carries a different code.
     */
    private final int request_code = 307;
    private SuperPlayerView mSuperPlayerView;
    private ImageView img_course_play_bg, img_back_temp;
    private CoordinatorLayout nest_view_play;
    /**
     * Comes from the intent extra and becomes true after a successful activation. It decides
     * whether catalog taps play chapters, whether collecting and downloading work, and whether the
     * public preview plays.
     */
    private boolean isActive;
    private TextView tv_course_play_isOpen, tv_course_play_title, tv_play_catalog_title, tv_play_catalog_sub_title;
    private RadioGroup rg_course_play;
    private NestedScrollView cs_detail;
    private WebView web_course_detail;
    private ConstraintLayout cs_catalog, cs_idea;
    private RecyclerView rv_main_learn, rv_course_learn_idea;
    private CatalogListItemAdapter catalogListItemAdapter;
    private List<CourseCatalogBean> catalogList = new ArrayList<>();
    private List<CourseIdeaBean> ideasList = new ArrayList<>();
    private CourseIdeaItemAdapter courseIdeaItemAdapter;
    /**
     * courseID goes with every presenter request; initCatalogID names the chapter that is searched
     * for on the first catalog load.
     */
    private String courseID, initCatalogID;
    /**
     * currentPlayPos -1 means no chapter has been chosen yet. saveInstanceNum is 10 after entering
     * full screen and 11 after leaving it, and 0 once a restore has run. saveInstanceTime is the
     * playback position carried across recreation.
     */
    private int currentPlayPos = -1, saveInstanceNum = 0, saveInstanceTime=0;
    /**
     * isActDestory makes playEnd return early while the screen is closing or being recreated.
     * isVerifyFace turns true after a passed face check and survives recreation through the saved
     * state bundle.
     */
    private boolean isActDestory = false, isVerifyFace;
    private SeekInnerCla seekInnerCla;
    /**
     * Collapsed text for the detail toggle; openContentSpan is the expanded text, and the listener
     * in initListener swaps between them using the view tag.
     */
    private Spanned shinkContentSpan = Html.fromHtml("<strong>备案号：</strong>鲁ICP备2022036170号-2<br/><br/><strong>出版许可：</strong>济高字第37AK11-1096号");
    private Spanned openContentSpan = Html.fromHtml("<strong>备案号：</strong>鲁ICP备2022036170号-2<br/><br/><strong>出版许可：</strong>济高字第37AK11-1096号<br/><br/><strong>鲁公网安备：</strong>37010102001761号<br/><br/><strong>立信企业编码：</strong>41-431E-0E01<br/><br/><strong>网络文化经营许可：</strong>鲁网文（2023）0325-008号<br/><br/><strong>增值电信经营许可：</strong>鲁B2-20190098<br/><br/><strong>行政许可红头文件：</strong>鲁文旅许（2023）19号<br/><br/><strong>广播电视制作经营许可：</strong>(鲁)字第02518号<br/><br/><strong>软件著作权：</strong>软著登字第10826843号<br/><br/><strong>作品著作权：</strong>渝作登字-2023-F-00258908");
    /**
     * One callback object serves both adapters: the int overload handles a chapter tap, the
     * (Object, int) overload toggles a favourite, and the three-argument overload opens or
     * downloads a handout.
     */
    private OnItemSubClick onItemClickCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            // Without activation a chapter tap only opens the activation-code dialog, and the
            // current chapter stays as it is.
            if (!isActive) {
                isAlertPayDialog(false);
                return;
            } else if (isVerifyFace) {
                if (currentCatalogBean != null) {
                    addPlayTimeRecord();
                }
                resetCurrentPos(position);
                initPlaySuperVideo();
            } else {
                resetCurrentPos(position);
                initPlaySuperVideo();
            }
        }

        @Override
        public void onItemClick(Object t, int position) {
            // isfave 0 means the chapter is not yet a favourite. Both requests end in
            // requestSuccess, which reloads the catalog so the flag the adapter shows is
            // refreshed.
            if (isActive) {
                CourseCatalogBean catalogBean = catalogList.get(position);
                if (catalogBean.getIsfave() == 0) {
                    addCollect(catalogBean);
                } else {
                    cancelCollect(catalogBean);
                }
            } else {
                // Reached only for an inactive course, so the activation dialog opens instead of a
                // favourite change.
                if (!isActive) {
                    isAlertPayDialog(false);
                    return;
                }
            }
        }

        @Override
        public void onItemClick(int viewId, int position, String fromFragmentFlag) {
            super.onItemClick(viewId, position, fromFragmentFlag);
            //文件下载
            if (!isActive) {
                showToast("请先激活课程", Gravity.CENTER);
                return;
            }
            // Handouts are stored in a fixed subfolder of the app's external files directory and
            // named after the handout name plus ".pdf". The same path is built again in
            // startDownloadPdf, so both places must stay in step.
            String path = TextUtils.concat(getExternalFilesDir("").getAbsolutePath(), File.separator, "智能学霸营", File.separator).toString();
            File file = new File(path + ideasList.get(position).getName() + ".pdf");
            Logger.loge("", "路径：" + file.getAbsolutePath());
            // A file already on disk opens at once. Otherwise the download starts only if storage
            // permission is already held; when checkFilePermission asks for it, it returns false,
            // and the user has to tap again after granting.
            if (file.exists()) {
                openFile(file);
            } else {
                if (checkFilePermission()) {
                    if (isActive) {
                        startDownloadPdf(ideasList.get(position).getPdf_url(), ideasList.get(position).getName(), position);
                    }
                }
            }
        }
    };

    @Override
    protected void initData() {
        // The progress dialog shown here is dismissed later, when the catalog request answers.
        showProgressDialog();
        //检测课程激活状态
        mPresenter.checkCourseStatus(Tools.getInstance().getUserToken());
    }

    /**
     * Also called after each favourite change, so a reload keeps currentPlayPos, which is no
     * longer -1 by then.
     */
    private void getCurCatalogList() {
        showProgressDialog();
        mPresenter.getCatalogList(Tools.getInstance().getUserToken(), new CancelCollectParam(courseID, initCatalogID));
    }

    /**
     * The answer arrives in getPublicCourseSuccess. It carries the detail HTML and the preview
     * video address.
     */
    private void getPublicCourse() {
        showProgressDialog();
        mPresenter.getPublicCourse(Tools.getInstance().getUserToken(), new PublicCourseParam(courseID));
    }

    @Override
    public void getCatalogListSuccess(CourseCatalogDetail catalogDetail, String message) {
        super.getCatalogListSuccess(catalogDetail, message);
        dismissProgressDialog();
        if (catalogDetail != null) {
            // The adapters were built in initView around these same list objects, so the lists are
            // cleared and refilled in place rather than replaced.
            catalogList.clear();
            catalogList.addAll(catalogDetail.getCourselist());
            catalogListItemAdapter.notifyDataSetChanged();
            ideasList.clear();
            ideasList.addAll(catalogDetail.getPdflist());
            courseIdeaItemAdapter.notifyDataSetChanged();
            // The search runs only while no chapter is chosen and the course is active. If no
            // chapter id equals initCatalogID, currentPlayPos stays -1 and nothing is selected.
            if (currentPlayPos == -1 && isActive) {
                //获取用户当前找到的播放章节
                for (int i = 0; i < catalogList.size(); i++) {
                    if (initCatalogID.equals(catalogList.get(i).getId())) {
                        currentPlayPos = i;
                        currentCatalogBean = catalogList.get(i);
                        // Only the titles are set here. Playback itself starts through
                        // initPlaySuperVideo, after a chapter tap, a passed face check or the
                        // restore below.
                        playSuperPlayUI();
                        break;
                    }
                }
            }
            // Restores a full screen state saved before recreation. saveInstanceNum drops to 0
            // first, so a later catalog reload does not run the restore again. The saved time
            // becomes the chapter's watch time, so initPlaySuperVideo resumes there: a rotation at
            // position 125 in chapter 2 sets chapter 2's watch time to 125, and playback starts at
            // 125.
            if (saveInstanceNum == 10 && isActive) {
                saveInstanceNum = 0;
                nest_view_play.setVisibility(View.GONE);
                mSuperPlayerView.landFullScreen();
                if (catalogList.size() > 0) {
                    Logger.loge("saveInstanceTime-->","saveInstanceTime:"+saveInstanceTime);
                    catalogList.get(currentPlayPos).setCourse_resource_watch_time(saveInstanceTime);
                    initPlaySuperVideo();
                } else {
                    showToast("视频播放出错了", Gravity.CENTER);
                }
            } else if (saveInstanceNum == 11 && isActive) {
                saveInstanceNum = 0;
                mSuperPlayerView.portFullScreen();
                if (catalogList.size() > 0) {
                    Logger.loge("saveInstanceTime-->","saveInstanceTime:"+saveInstanceTime);
                    catalogList.get(currentPlayPos).setCourse_resource_watch_time(saveInstanceTime);
                    initPlaySuperVideo();
                } else {
                    showToast("视频播放出错了", Gravity.CENTER);
                }
            }
        } else {
            showToast(message, Gravity.CENTER);
        }
    }

    @Override
    public void getPublicCourseSuccess(PublicCourseBean publicCourseBean) {
        super.getPublicCourseSuccess(publicCourseBean);
        if (publicCourseBean != null) {
            this.publicCourseBean = publicCourseBean;
            if (!TextUtils.isEmpty(publicCourseBean.getGkk_img())) {
                //设置详情
                setWebDetail(publicCourseBean.getGkk_img());
            }
            if (!isActive) {
                //播放公开视频
                tv_play_catalog_title.setText("公开课");
                initPlayPublicVideo(publicCourseBean);
            }
        }
    }

    @Override
    public void getCatalogListFailed(String message) {
        super.getCatalogListFailed(message);
        dismissProgressDialog();
    }

    /**
     * Holds the latest values from the player's progress callback, in the player's own units.
     * currentPlayTime is the position, currentVideoTotal the duration, and currentPlayTotal the
     * increment computed by addPlayTimeRecord for one report.
     */
    class SeekInnerCla {
        private int currentPlayTime;
        private int currentPlayTotal;
        private int currentVideoTotal;

        public int getCurrentPlayTime() {
            return currentPlayTime;
        }

        public void setCurrentPlayTime(int currentPlayTime) {
            this.currentPlayTime = currentPlayTime;
        }

        public int getCurrentPlayTotal() {
            return currentPlayTotal;
        }

        public void setCurrentPlayTotal(int currentPlayTotal) {
            this.currentPlayTotal = currentPlayTotal;
        }

        public int getCurrentVideoTotal() {
            return currentVideoTotal;
        }

        public void setCurrentVideoTotal(int currentVideoTotal) {
            this.currentVideoTotal = currentVideoTotal;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and screen recordings. The
        // keep-screen-on flag is cleared again in finishAct and configurationFinishAct.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_course_play);
        // Reads back the keys written in onSaveInstanceState. The saved player position is stored
        // as saveInstanceTime and applied once the catalog has loaded.
        if(savedInstanceState!=null){
            saveInstanceNum=savedInstanceState.getInt("saveInstanceNum",0);
            currentPlayPos = savedInstanceState.getInt("currentPlayPos", 0);
            saveInstanceTime=savedInstanceState.getInt("currentPlayTime",0);
            isVerifyFace=savedInstanceState.getBoolean("isVerifyFace");
        }
        // Has to exist before initListener installs the progress callback that writes into it, and
        // before onSaveInstanceState reads it.
        seekInnerCla=new SeekInnerCla();
        //获取传入参数
        getIntentData();
        //初始化控件
        initView();
        //初始化license
        initLicense();
        //初始化监听
        initListener();
        //初始化数据
        initData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        isActive = intent.getBooleanExtra("isActive", false);
        courseID = intent.getStringExtra("courseID");
        initCatalogID = intent.getStringExtra("course_resourse_id");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.loge("onSaveInstanceState","onSaveInstanceState:"+seekInnerCla.getCurrentPlayTime());
        outState.putInt("saveInstanceNum",saveInstanceNum);
        outState.putInt("currentPlayPos", currentPlayPos);
        outState.putInt("currentPlayTime",seekInnerCla.getCurrentPlayTime());
        outState.putBoolean("isVerifyFace",isVerifyFace);
        // The player is released only when the activity is being recreated. A screen left with
        // Home keeps its player, so playback resumes and goes on when the user returns.
        if (isChangingConfigurations()) {
            isActDestory=true;
            configurationFinishAct();
        } else {
            addPlayTimeRecord();
        }
    }

    /**
     * The time is recorded before the player is released, while currentPlayPos and the progress
     * values still describe the chapter that was playing. In float mode the player is released but
     * not reset.
     */
    private void configurationFinishAct(){
        addPlayTimeRecord();
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            mSuperPlayerView.resetPlayer();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initListener() {
        //监听详情展开
        tv_course_play_isOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tag 0 means collapsed and 1 means expanded. initView sets the tag to 0, and the
                // int cast would fail on a view that has no tag yet.
                if ((int) tv_course_play_isOpen.getTag() == 0) {
                    tv_course_play_isOpen.setText("收起");
                    tv_course_play_isOpen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_course_detail_close, 0, 0, 0);
                    tv_course_play_isOpen.setTag(1);
                    tv_course_play_title.setText(openContentSpan);
                } else {
                    tv_course_play_isOpen.setText("展开");
                    tv_course_play_isOpen.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_course_detail_open, 0, 0, 0);
                    tv_course_play_isOpen.setTag(0);
                    tv_course_play_title.setText(shinkContentSpan);
                }
            }
        });
        //监听播放
        mSuperPlayerView.setVideoPlayListener(new VideoPlayListener() {
            @Override
            public void playStart() {
                Logger.loge("CoursePlayActivity", "---playStart-----");
            }

            @Override
            public void playProgress(long currentProgress, long durationProgress) {
                // The long values are narrowed to int, and only the newest pair is kept; each
                // callback overwrites the one before it.
                seekInnerCla.setCurrentVideoTotal((int) durationProgress);
                seekInnerCla.setCurrentPlayTime((int) currentProgress);
            }

            @Override
            public void onSeek(int point) {
            }

            @Override
            public void onPlayRestart() {
                Logger.loge("CoursePlayActivity", "---onPlayRestart-----");
                // On a restart, both the saved watch time and the player's start time go to 0 so
                // the video plays from the beginning.
                // The public video of an inactive course has no chapter to reset.
                if (currentCatalogBean != null) {
                    currentCatalogBean.setCourse_resource_watch_time(0);
                }
                mSuperPlayerView.setStartTime(0);

            }

            @Override
            public void playEnd() {
                Logger.loge("CoursePlayActivity", "---playEnd-----");
                if (isActDestory || !isActive) {
                    return;
                }
                if (seekInnerCla.getCurrentPlayTime() > 0) {
                    switchToNext();
                }
            }
        });
        //监听选项卡
        rg_course_play.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Exactly one of the three panels (catalog, detail, handouts) is visible for each
                // checked tab.
                switch (checkedId) {
                    case R.id.rb_play_course_catalog:
                        cs_detail.setVisibility(View.GONE);
                        cs_idea.setVisibility(View.GONE);
                        cs_catalog.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_play_course_declare:
                        cs_detail.setVisibility(View.VISIBLE);
                        cs_catalog.setVisibility(View.GONE);
                        cs_idea.setVisibility(View.GONE);
                        break;
                    case R.id.rb_play_course_ideas:
                        cs_detail.setVisibility(View.GONE);
                        cs_catalog.setVisibility(View.GONE);
                        cs_idea.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    /**
     * Relies on currentCatalogBean having been set by initPlaySuperVideo. The time is recorded
     * before the index moves, and the last chapter wraps to the first: with 5 chapters, position 4
     * goes to 0.
     */
    private void switchToNext() {
        currentCatalogBean.setPlaying(false);
        addPlayTimeRecord();
        if (currentPlayPos < catalogList.size() - 1) {
            currentPlayPos++;
        } else {
            currentPlayPos = 0;
        }
        initPlaySuperVideo();
    }

    private void openFile(File file) {
        Uri fileUri = Uri.fromFile(file);
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setAction(Intent.ACTION_VIEW);
            // From Android N on, a file URI may not be passed to another app, so a content URI
            // from the app's FileProvider authority is used instead; older versions get the plain
            // file URI.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(this, "com.exam.beginner.fileprovider", file);
                intent.setDataAndType(contentUri, "application/pdf");
            } else {
                intent.setDataAndType(fileUri, "application/pdf");
            }
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
            showToast("未找到可打开PDF的应用", Gravity.CENTER);
        }
    }

    /**
     * Built on the main thread, so its messages run there. Download callbacks send what 0 on
     * completion and 2 on progress or failure, and every message refreshes the handout list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String str = (String) msg.obj;
            }
            courseIdeaItemAdapter.notifyDataSetChanged();
        }
    };

    /**
     * A file left over under the same name is deleted and the folder is created if it is missing
     * before the download begins. Progress is stored on the handout at index pos, which the
     * adapter shows.
     */
    private void startDownloadPdf(String downloadUrl, String fileName, int pos) {
        String path = TextUtils.concat(getExternalFilesDir("").getAbsolutePath(), File.separator, "智能学霸营", File.separator).toString();
        String filePath = path + fileName + ".pdf";
        Logger.loge("filePath", filePath);
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Logger.loge("目录存在否", dir.exists() + "");
        new DownLoadManager(filePath).downLoad(downloadUrl, new ProgressUpdateListener() {
            @Override
            public void callCurProgress(int progress) {
                Logger.loge("", "callCurProgress:" + progress);
                ideasList.get(pos).setProgress(progress);
                // At 100 the progress goes back to 0, so the item stops showing a bar; the
                // finished file is then found on disk by the next tap.
                if (progress == 100) {
                    ideasList.get(pos).setProgress(0);
                    Message message = new Message();
                    message.obj = fileName;
                    message.what = 0;
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void callBackInstall() {

            }

            @Override
            public void getTotalValue(long totalValue) {
            }

            // A failure also resets the progress. The toast goes through runOnUiThread, and the
            // list refresh through the handler.
            @Override
            public void callDownloadFailed() {
                ideasList.get(pos).setProgress(0);
                handler.sendEmptyMessage(2);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("下载失败，请重试", Gravity.CENTER);
                    }
                });
            }
        });
    }

    /**
     * The answer arrives in requestSuccess, which reloads the catalog.
     */
    private void addCollect(CourseCatalogBean catalogBean) {
        //加入到收藏列表接口
        showProgressDialog();
        mPresenter.addToCollect(Tools.getInstance().getUserToken(), new AddCollectParam(courseID, catalogBean.getId(), catalogBean.getTitle(), 0));
    }


    private void cancelCollect(CourseCatalogBean catalogBean) {
        showProgressDialog();
        mPresenter.cancelCollect(Tools.getInstance().getUserToken(), new CancelCollectParam(courseID, catalogBean.getId()));
    }

    @Override
    public void requestSuccess(String msg) {
        super.requestSuccess(msg);
        dismissProgressDialog();
        getCurCatalogList();
    }

    /**
     * The old chapter's playing flag is cleared before the index changes; initPlaySuperVideo then
     * marks the new chapter.
     */
    private void resetCurrentPos(int currentPos) {
        if (currentCatalogBean != null) {
            currentCatalogBean.setPlaying(false);
        }
        currentPlayPos = currentPos;
    }

    /**
     * false opens the activation-code dialog, true the sign dialog.
     */
    private void isAlertPayDialog(boolean isSignCourse) {
        if (!isSignCourse) {
            confirmPayDialog();
        } else {
            confirmSignDialog();
        }
    }

    /**
     * An empty or blank code shows a toast and leaves the dialog open. Any other code closes the
     * dialog and is sent for activation.
     */
    public void confirmPayDialog() {
        TipsDialog tipsSingleDialog = TipsDialog.createPayDialog(this, R.layout.dialog_course_play_pay);
        ImageView img_catalog_dialog_close = tipsSingleDialog.findViewById(R.id.img_catalog_dialog_close);
        EditText edit_cata_dialog_code = tipsSingleDialog.findViewById(R.id.edit_cata_dialog_code);
        TextView tv_cata_dialog_ok = tipsSingleDialog.findViewById(R.id.tv_cata_dialog_ok);
        tv_cata_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = edit_cata_dialog_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入激活码", Gravity.CENTER);
                    return;
                }
                tipsSingleDialog.dismiss();
                activeCurCourse(code, courseID);
            }
        });
        img_catalog_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
            }
        });
        tipsSingleDialog.setCancelable(true);
        tipsSingleDialog.show();
    }

    /**
     * The answer arrives in activeCourseByCodeSuccess.
     */
    private void activeCurCourse(String code, String courseID) {
        showProgressDialog();
        mPresenter.activeCourseByCode(Tools.getInstance().getUserToken(), new ActiveCourseParam(code, courseID));
    }

    @Override
    public void activeCourseByCodeSuccess(String message) {
        dismissProgressDialog();
        showToast("激活成功", Gravity.CENTER);
        // The course is now active; the status check runs again so the catalog and the playback
        // state reload.
        isActive = true;
        initData();
    }

    /**
     * Reads isvoucher from crActiveStatusBean, so the course status must have been loaded by
     * checkCourseStatusSuccess first. The dialog cannot be cancelled by tapping outside it; only
     * its two buttons close it.
     */
    public void confirmSignDialog() {
        TipsDialog tipsSingleDialog = TipsDialog.createPayDialog(this, R.layout.dialog_course_play_sign);
        ImageView img_dialog_sign_close = tipsSingleDialog.findViewById(R.id.img_dialog_sign_close);
        TextView tv_dialog_go_sign = tipsSingleDialog.findViewById(R.id.tv_dialog_go_sign);
        tv_dialog_go_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
                Intent intent = new Intent(CoursePlayActivity.this, LearnSignTimeActivity.class);
                intent.putExtra("isvoucher", crActiveStatusBean.getIsvoucher());
                startActivity(intent);
            }
        });
        img_dialog_sign_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
            }
        });
        tipsSingleDialog.setCancelable(false);
        tipsSingleDialog.show();
    }

    /**
     * Hides the cover image and the extra back button once any video is about to play.
     */
    private void playUpdateUI() {
        img_course_play_bg.setVisibility(View.GONE);
        img_back_temp.setVisibility(View.GONE);
    }


    /**
     * A value starting with "http" is used as given, and anything else is appended to a fixed host
     * prefix. Characters outside URL_CHARS are escaped, so a path "/a b.mp4" becomes "/a%20b.mp4",
     * while an existing "%20" stays as it is because '%' is kept.
     */
    private void initPlayPublicVideo(PublicCourseBean publicCourseBean) {
        playUpdateUI();
        Logger.loge("initPlaySuperVideo---playStart-", "initPlaySuperVideo:" + currentPlayPos);
        SuperPlayerModel model = new SuperPlayerModel();
        // Values starting with "http" are used as given. Anything else is treated as a path on the
        // video host. Only characters a URL can't hold are escaped, so the address stays a URL.
        if (publicCourseBean.getGkk().startsWith("http")) {
            model.url = Uri.encode(publicCourseBean.getGkk(), URL_CHARS);
        } else {
            model.url = Uri.encode("https://video-cdn.example" + publicCourseBean.getGkk(), URL_CHARS);
        }
        Logger.loge(tag, "url:" + model.url);
        mSuperPlayerView.playWithModel(model);
    }

    /**
     * The chapter now playing, or null until one is chosen; it is not part of the saved state, so
     * after recreation it is set again by initPlaySuperVideo.
     */
    private CourseCatalogBean currentCatalogBean;
    /** The characters that keep their meaning in a video address; Uri.encode escapes the rest. */
    private static final String URL_CHARS = ":/?#[]@!$&'()*+,;=%~";


    /**
     * Needs currentPlayPos to be a valid catalog index. The address is built as in
     * initPlayPublicVideo but under an uploads path. A chapter watched to within 2 of its end
     * starts over: with total 600 and watch time 599, playback starts at 0 and the watch time is
     * cleared; with watch time 300 it starts at 300.
     */
    private void initPlaySuperVideo() {
        playUpdateUI();
        Logger.loge("initPlaySuperVideo---playStart-", "initPlaySuperVideo:" + currentPlayPos);
        currentCatalogBean = catalogList.get(currentPlayPos);
        playSuperPlayUI();
        currentCatalogBean.setPlaying(true);
        // Refreshes the list so the playing mark moves to the new chapter.
        catalogListItemAdapter.notifyDataSetChanged();
        SuperPlayerModel model = new SuperPlayerModel();
        if (currentCatalogBean.getVideo_name().startsWith("http")) {
            model.url = Uri.encode(currentCatalogBean.getVideo_name(), URL_CHARS);
        } else {
            model.url = Uri.encode("https://video-cdn.example/uploads" + currentCatalogBean.getVideo_name(), URL_CHARS);
        }
        Logger.loge(tag, "url:" + model.url);
        if (currentCatalogBean.getCourse_resource_watch_time() > 0 && (currentCatalogBean.getCourse_resource_total_time() - currentCatalogBean.getCourse_resource_watch_time()) <= 2) {
            mSuperPlayerView.setStartTime(0);
            currentCatalogBean.setCourse_resource_watch_time(0);
        } else {
            mSuperPlayerView.setStartTime(currentCatalogBean.getCourse_resource_watch_time());
        }
        mSuperPlayerView.playWithModel(model);
    }

    //更新学习的标题
    private void playSuperPlayUI() {
        Logger.loge("当前播放章节", currentPlayPos + "|章节:" + currentCatalogBean.getTitle() + "  " + currentCatalogBean.getName());
        tv_play_catalog_title.setText(currentCatalogBean.getTitle() + "  " + currentCatalogBean.getName());
        if (TextUtils.isEmpty(currentCatalogBean.getResource_brief())) {
            tv_play_catalog_sub_title.setVisibility(View.GONE);
        } else {
            tv_play_catalog_sub_title.setVisibility(View.VISIBLE);
            tv_play_catalog_sub_title.setText(currentCatalogBean.getResource_brief());
        }
    }

    /**
     * Does nothing while no chapter is selected. The increment is the player position minus the
     * chapter's saved watch time: saved 100 and position 250 give 150, which is more than 30, so
     * it is reported. The completion flag is 1 when fewer than 2 remain, for example duration 600
     * and position 599. The saved watch time then moves to 250, so the next report counts from
     * there.
     */
    private void addPlayTimeRecord() {
        if (catalogList.size() > 0 && currentPlayPos >= 0 && currentPlayPos < catalogList.size()) {
            CourseCatalogBean catalogBean = catalogList.get(currentPlayPos);
            seekInnerCla.setCurrentPlayTotal(seekInnerCla.getCurrentPlayTime() - catalogBean.getCourse_resource_watch_time());
            Logger.loge("addRecord", "addRecord:" + seekInnerCla.getCurrentPlayTotal()+"|Course_resource_watch_time:"+catalogBean.getCourse_resource_watch_time());
            // An increment of 30 or less, or a negative one after seeking back, is not reported
            // and leaves the saved watch time where it was. A report also needs a stored token.
            if (seekInnerCla.getCurrentPlayTotal() > 30&&isTokenExist()) {
                //上报学习时长
                mPresenter.addRecord(Tools.getInstance().getUserToken(),
                        new AddRecordParam(courseID, catalogBean.getId(), seekInnerCla.getCurrentPlayTotal(),
                                ((seekInnerCla.getCurrentVideoTotal() - seekInnerCla.getCurrentPlayTime()) < 2) ? 1 : 0,
                                seekInnerCla.getCurrentPlayTime(), seekInnerCla.getCurrentVideoTotal()));
                catalogBean.setCourse_resource_watch_time(seekInnerCla.getCurrentPlayTime());
                // A status of 0 becomes 1 after the first report, and a missing total time is
                // filled in from the player's duration.
                if (catalogBean.getCourse_resource_status() == 0) {
                    catalogBean.setCourse_resource_status(1);
                }
                if (catalogBean.getCourse_resource_total_time() <= 0) {
                    catalogBean.setCourse_resource_total_time(seekInnerCla.getCurrentVideoTotal());
                }
            }
        }
    }


    @Override
    public void addRecordSuccess(String msg) {
        dismissProgressDialog();

    }

    // 面部采集
    public void startCollect() {
        // The flag chooses between the liveness activity and the detect activity. Both report back
        // through onActivityResult under request_code.
        if (BaseApplication.isActionLive) {
            Intent intent = new Intent(this, FaceLivenessExpActivity.class);
            intent.putExtra("activity_type", 1);
            startActivityForResult(intent, request_code);
        } else {
            Intent intent = new Intent(this, FaceDetectExpActivity.class);
            intent.putExtra("activity_type", 1);
            startActivityForResult(intent, request_code);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.loge("face-result:" + requestCode, "result_code:" + resultCode);
        // RESULT_OK: the face check passed, so playback starts for the current position. The
        // codes 273 to 276 each map to their own failure toast.
        if (requestCode == request_code && resultCode == RESULT_OK) {
            isVerifyFace = true;
            initPlaySuperVideo();
        } else if (requestCode == request_code && resultCode == 273) {
            showToast("获取token失败，请重试", Gravity.CENTER);
        } else if (requestCode == request_code && resultCode == 274) {
            showToast("添加人脸失败，请重试", Gravity.CENTER);
        } else if (requestCode == request_code && resultCode == 275) {
            showToast("the face submitted is failed，please try again", Gravity.CENTER);
        } else if (requestCode == request_code && resultCode == 276) {
            showToast("未查找到人脸，请重试", Gravity.CENTER);
        }

    }

    /**
     * Set by checkCourseStatusSuccess; the sign dialog reads it.
     */
    private CrActiveStatusBean crActiveStatusBean;
    private PublicCourseBean publicCourseBean;

    @Override
    public void checkCourseStatusSuccess(CrActiveStatusBean crStatusBean) {
        super.checkCourseStatusSuccess(crStatusBean);
        if (crStatusBean != null) {
            crActiveStatusBean = crStatusBean;
            if (TextUtils.isEmpty(crActiveStatusBean.getLog_id())) {
                if (!TextUtils.isEmpty(Tools.getInstance().getUserBean(CoursePlayActivity.this).getLog_id())) {
                    Tools.getInstance().updateUserLoginID(CoursePlayActivity.this, crActiveStatusBean.getLog_id());
                }
            }
            getCurCatalogList();
            // The catalog and the public course always load: the public course gives the detail
            // page, and for an inactive course its preview video.
            getPublicCourse();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.loge(tag, "onResume");
        if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING
                || mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
            Logger.e("onResume", "onResume state :" + mSuperPlayerView.getPlayerState());
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FLOAT) {
                mSuperPlayerView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
            }
        }
        if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            View decorView = getWindow().getDecorView();
            if (decorView == null) return;
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.loge(tag, "onPause state :" + mSuperPlayerView.getPlayerState());
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            mSuperPlayerView.onPause();
        }
    }

    public void cameraTask() {
        // With the permission held, collection starts at once. If the user refused before, only a
        // toast is shown; otherwise the system dialog is requested with code 126.
        if (hasPermissions(permissions)) {
            startCollect();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.CAMERA)) {
                //表示已经拒绝了授权
                showToast("请授予应用相机权限,否则无法进行观看课程", Gravity.CENTER);
            } else {
                //重新请求相机权限，onRequestPermissionsResult回调会收到请求结果
                ActivityCompat.requestPermissions(CoursePlayActivity.this, permissions, 126);
            }

        }
    }

    /**
     * Returns true only when both storage permissions are held. The rationale check looks at the
     * read permission only, and a grant later only shows a toast, so the download waits for
     * another tap.
     */
    public boolean checkFilePermission() {
        if (hasPermissions(file_permission)) {
            return true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                //表示已经拒绝了授权
                showToast("请授予应用存储权限,否则无法进行文件下载", Gravity.CENTER);
                return false;
            } else {
                //重新请求存储权限，onRequestPermissionsResult回调会收到请求结果
                ActivityCompat.requestPermissions(CoursePlayActivity.this, file_permission, 1210);
                return false;
            }

        }
    }

    @Override
    public void onGranted() {
        startCollect();
    }

    @Override
    public void onDenied() {
        // No rationale after a denial means the system will not ask again, so the user is sent
        // toward the settings screen; otherwise the activity closes.
        boolean cameraPermissionFlag = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
        Logger.loge("frament:" + ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])
                , cameraPermissionFlag + "onDenied:" + ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]));
        if (!cameraPermissionFlag) {
            goSetPermission();
        } else {
            finish();
        }
    }

    private void goSetPermission() {
        // Both buttons finish the activity; confirming first opens this app's details page in
        // system settings.
        confirmNormalDialog("温馨提示", "您需要开通拍照权限进行人脸识别", "去开启", true, new OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromParts("package",
                        getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                finish();
            }

            @Override
            public void onDialogCancel() {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.loge("face_play", "requestCode:" + requestCode + "|permissions:" + Arrays.toString(permissions) + "|grantResults:" + Arrays.toString(grantResults));
        // Camera code 126: a grant starts collection and a denial closes the activity. Storage
        // code 1210: a grant only shows a toast. Any other code, or an empty result array, closes
        // the activity, so a 1210 request answered with no results also finishes it.
        if (requestCode == 126 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCollect();
            } else {
                finish();
            }
        } else if (requestCode == 1210 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showToast("授权成功,请进行文件下载", Gravity.CENTER);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onStartFullScreenPlay() {
        landscapeScreen();
    }

    @Override
    public void onStopFullScreenPlay() {
        portraitScreen();
    }

    @Override
    public void onClickFloatCloseBtn() {

    }

    @Override
    public void onClickSmallReturnBtn() {
        finishAct();
    }

    @Override
    public void onStartFloatWindowPlay() {

    }

    private void landscapeScreen() {
        // State 10 lets getCatalogListSuccess restore landscape full screen after recreation; the
        // scrolling content below the player is hidden.
        saveInstanceNum = 10;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        nest_view_play.setVisibility(View.GONE);
    }

    private void portraitScreen() {
        // State 11, and the status bar styling is applied again because it was hidden during full
        // screen.
        saveInstanceNum = 11;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initStatusBar();
        nest_view_play.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled completely by finishAct; returning true keeps the default back handling
        // from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishAct() {
        // Only an active course records time, since the public preview has no chapter.
        // isActDestory is set before the release, so a playEnd arriving during release does not
        // advance to the next chapter.
        if (isActive) {
            addPlayTimeRecord();
        }
        isActDestory = true;
        Logger.loge("CoursePlayActivityonDestroy", "onDestroy");
        mSuperPlayerView.release();
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            Logger.loge("CoursePlayActivityonDestroy----", "FLOAT");
            mSuperPlayerView.resetPlayer();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finish();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_course_play;
    }

    //设置状态栏
    private void initStatusBar() {
        //状态栏
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initView() {
        img_back_temp = findViewById(R.id.img_back_temp);
        //视频布局
        mSuperPlayerView = findViewById(R.id.sv_videoplayer);
        mSuperPlayerView.setPlayerViewCallback(this);
        img_course_play_bg = findViewById(R.id.img_course_play_bg);
        nest_view_play = findViewById(R.id.nest_view_play);
        tv_course_play_isOpen = findViewById(R.id.tv_course_play_isOpen);
        tv_course_play_title = findViewById(R.id.tv_course_play_title);
        tv_play_catalog_title = findViewById(R.id.tv_play_catalog_title);
        tv_play_catalog_sub_title = findViewById(R.id.tv_play_catalog_sub_title);
        rg_course_play = findViewById(R.id.rg_course_play);
        cs_detail = findViewById(R.id.cs_detail);
        web_course_detail = findViewById(R.id.web_course_detail);
        cs_catalog = findViewById(R.id.cs_catalog);
        cs_idea = findViewById(R.id.cs_idea);
        rv_main_learn = findViewById(R.id.rv_main_learn);
        rv_course_learn_idea = findViewById(R.id.rv_course_learn_idea);
        catalogListItemAdapter = new CatalogListItemAdapter(this, catalogList, onItemClickCallback);
        catalogListItemAdapter.setCurPlayAct(1);
        rv_main_learn.setAdapter(catalogListItemAdapter);
        courseIdeaItemAdapter = new CourseIdeaItemAdapter(this, ideasList, onItemClickCallback);
        rv_course_learn_idea.setAdapter(courseIdeaItemAdapter);
        tv_course_play_isOpen.setTag(0);
        tv_course_play_title.setText(shinkContentSpan);
    }

    private void setWebDetail(String detailHtml) {
        // The content is unescaped first and then parsed with Jsoup. Each img and video element is
        // given full width and automatic height, and the result is loaded with no base URL.
        String content = detectHtml(detailHtml);
        Document doc;
        // A remaining "&lt;" means the content is still escaped, so it goes through Html.fromHtml
        // once more before parsing.
        if (content.contains("&lt;")) {
            doc = Jsoup.parse(Html.fromHtml(content).toString());
        } else {
            doc = Jsoup.parse(content);
        }
        Elements image = doc.getElementsByTag("img");
        Elements videos = doc.getElementsByTag("video");
        // Any existing width, height and style attributes are overwritten, so the media fit the
        // WebView width.
        if (image.size() != 0) {
            for (Element element : image) {
                element.attr("width", "100%");
                element.attr("height", "auto");
                element.attr("style", "width:100%;height:auto");
            }
        }
        if (videos.size() != 0) {
            for (Element element : videos) {
                element.attr("width", "100%");
                element.attr("height", "auto");
                element.attr("style", "width:100%;height:auto");
            }
        }
        String newContent = doc.toString();
        web_course_detail.loadDataWithBaseURL(null, newContent, "text/html", "utf-8", null);
    }

    private String detectHtml(String content) {
        // Each entity is replaced at most in one pass, in the order shown. For "a&amp;nbsp;b", the
        // first step gives "a&nbsp;b", and the nbsp step then gives "a b".
        if (content.contains("&amp;")) {
            content = content.replace("&amp;", "&");
        }
        if (content.contains("&lt;")) {
            content = content.replace("&lt;", "<");
        }
        if (content.contains("&#39;")) {
            content = content.replace("&#39;", "'");
        }
        if (content.contains("&gt;")) {
            // Order matters: "&amp;" is replaced first, so double-escaped text unescapes fully.
            // For example, "&amp;lt;p&amp;gt;" becomes "&lt;p&gt;" and then "<p>".
            content = content.replace("&gt;", ">");
        }
        if (content.contains("&nbsp;")) {
            content = content.replace("&nbsp;", " ");
        }
        if (content.contains("&amp;nbsp;")) {
            content = content.replace("&amp;nbsp;", " ");
        }
        return content;
    }

    private void initLicense() {
        // When no quality configuration can be read, the SDK is not initialized. The init
        // callbacks only log, on the UI thread.
        boolean isConfigSuccess = setFaceConfig();
        if (!isConfigSuccess) {
            return;
        }
        FaceSDKManager.getInstance().initialize(CoursePlayActivity.this, "YOUR_FACE_LICENSE_ID", "idl-license.face-android", new IInitCallback() {
            @Override
            public void initSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.e("play_face", "初始化成功");
                    }
                });
            }

            @Override
            public void initFailure(final int errCode, final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.e("play_face", "初始化失败" + " = " + errCode + " " + errMsg);
                    }
                });
            }
        });
    }

    private boolean setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(this);
        // A stored level of -1 means none was saved, and the application default is used instead.
        int qualityLevel = (int) mSharedPreferencesUtil.getSharedPreference("quality_save", -1);
        int qualityType = -1;
        if (qualityLevel != -1) {
            qualityType = qualityLevel;
        } else {
            qualityType = BaseApplication.qualityLevel;
        }
        // 获取质量检测配置项
        QualityConfigManager mQualityConfigManager = QualityConfigManager.getInstance();
        mQualityConfigManager.readQualityFile(getApplicationContext(), qualityType);
        QualityConfig qualityConfig = mQualityConfigManager.getConfig();
        // A missing quality file leaves the SDK configuration unchanged and stops the license
        // setup.
        if (qualityConfig == null) {
            return false;
        }
        // 模糊度阈值
        config.setBlurnessValue(qualityConfig.getBlur());
        // 最小光照阈值
        config.setBrightnessValue(qualityConfig.getMinIllum());
        // 最大光照阈值
        config.setBrightnessMaxValue(qualityConfig.getMaxIllum());
        // 左眼遮挡阈值
        config.setOcclusionLeftEyeValue(qualityConfig.getLeftEyeOcclusion());
        // 右眼遮挡阈值
        config.setOcclusionRightEyeValue(qualityConfig.getRightEyeOcclusion());
        // 鼻子遮挡阈值
        config.setOcclusionNoseValue(qualityConfig.getNoseOcclusion());
        // 嘴巴遮挡阈值
        config.setOcclusionMouthValue(qualityConfig.getMouseOcclusion());
        // 左脸颊遮挡阈值
        config.setOcclusionLeftContourValue(qualityConfig.getLeftContourOcclusion());
        // 右脸颊遮挡阈值
        config.setOcclusionRightContourValue(qualityConfig.getRightContourOcclusion());
        // 下巴遮挡阈值
        config.setOcclusionChinValue(qualityConfig.getChinOcclusion());
        // 俯仰角
        config.setHeadPitchValue(qualityConfig.getPitch());
        // 左右旋转角
        config.setHeadYawValue(qualityConfig.getYaw());
        // 翻滚角
        config.setHeadRollValue(qualityConfig.getRoll());
        // 可检测的最小人脸
        config.setMinFaceSize(200);
        // 可检测到人脸阈值
        config.setNotFaceValue(0.6f);
        // 闭眼阈值
        config.setEyeClosedValue(0.7f);
        // 图片缓存数量
        config.setCacheImageNum(3);
        // 设置活体动作
        config.setLivenessTypeList(BaseApplication.livenessList);
        // 设置动作活体是否随机
        config.setLivenessRandom(BaseApplication.isLivenessRandom);
        // 设置开启提示音
        config.setSound(BaseApplication.isOpenSound);
        // 人脸的缩放倍数
        config.setScale(1.0f);
        // 裁剪高度设置
        config.setCropHeight(640);
        // 裁剪宽度设置
        config.setCropWidth(480);
        // 放大系数
        config.setEnlargeRatio(1.5f);
        // 二次开启模式标记
        config.setSecType(0);
        // 检测模块超时时间（毫秒）
        config.setTimeDetectModule(15 * 1000);
        // 远近模式
        config.setFaceFarRatio(0.4f);
        config.setFaceClosedRatio(1.0f);
        // 将配置项加载sdk中去
        FaceSDKManager.getInstance().setFaceConfig(config);
        return true;
    }

    @Override
    protected void initInject() {
        // Injects this activity's dependencies through the activity component.
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        // Attaches this activity as the presenter's view, so request results come back through the
        // success and failure callbacks above.
        mPresenter.attachView(this);
    }

}
