/*
 * Drives the home page: a banner carousel, scrolling notices, a message badge, and course subjects
 * shown as a label strip over a pager, plus shortcuts that need an activated course. When the view
 * is created, initView binds the widgets, hands the shared courseList to the label adapter and
 * fills the header from the cached user bean; initListener then wires the clicks. Each resume
 * while visible, or each unhide, calls initData, which sends five presenter requests if a token
 * exists, and each success callback updates its own part. The course-status result is kept in
 * crActiveStatusBean. It gates the award, sign, record and collect shortcuts and supplies the
 * coupon flag passed when a course is played.
 */
package com.exam.beginner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.exam.beginner.R;
import com.exam.beginner.activity.CollectActivity;
import com.exam.beginner.activity.LearnAwardActivity;
import com.exam.beginner.activity.LearnRecordActivity;
import com.exam.beginner.activity.LearnSignTimeActivity;
import com.exam.beginner.activity.MessageListActivity;
import com.exam.beginner.adapter.MainSubjectListAdapter;
import com.exam.beginner.adapter.SubjectLabelItemAdapter;
import com.exam.beginner.adapter.SubjectPagerAdapter;
import com.exam.beginner.bean.BannerBean;
import com.exam.beginner.bean.BannerData;
import com.exam.beginner.bean.CourseResponseBean;
import com.exam.beginner.bean.CourseSubjectBean;
import com.exam.beginner.bean.CrActiveStatusBean;
import com.exam.beginner.bean.MessageCountBean;
import com.exam.beginner.bean.NoticeBean;
import com.exam.beginner.listener.OnItemSubClick;
import com.exam.beginner.utils.EngineStartAct;
import com.exam.beginner.utils.GlideImageLoader;
import com.exam.beginner.utils.GlideUtils;
import com.exam.beginner.utils.Logger;
import com.exam.beginner.utils.Tools;
import com.exam.beginner.view.ScrollTextView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class MainPageFragment extends BaseImplFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private Banner banner_exam_main;
    /**
     * Holds the banner beans, while mImageUrlList holds their picture URLs in the same order; both
     * are refilled together in getBannersSuccess.
     */
    private List<BannerData> mBannerList = new ArrayList<>();
    private List<String> mImageUrlList = new ArrayList<>();
    private ImageView img_main_user_header;
    private TextView tv_main_user_name;
    private TextView tv_main_award;
    private ImageView img_main_msg;
    private TextView tv_main_msg_count;
    private ScrollTextView tv_main_broadcast;
    private ImageView img_main_sign;
    private TextView tv_main_record;
    private TextView tv_main_collect;

    private List<NoticeBean> noticeList = new ArrayList<>();
    private RecyclerView rv_learn_subject;
    private MainSubjectListAdapter mainSubjectListAdapter;
    private List<CourseSubjectBean> subjectList = new ArrayList<>();
    private RecyclerView rv_main_subject_label;
    private SubjectLabelItemAdapter subjectLabelItemAdapter;
    /**
     * The label adapter received this same list object in initView, so it must be updated in place
     * with clear and addAll rather than reassigned, or the labels keep showing the old data.
     */
    private List<CourseResponseBean> courseList = new ArrayList<>();
    private ViewPager vp_subject;
    private List<View> recyViewList = new ArrayList<>();
    private boolean isFragShow = true;
    /**
     * Last course status from the server. Null until checkCourseStatusSuccess gets a non-null
     * bean, and the click handlers treat null the same as not activated.
     */
    private CrActiveStatusBean crActiveStatusBean;
    //课程列表
    private OnItemSubClick onItemClickCallback1 = new OnItemSubClick() {
        @Override
        public void onItemClick(int groupPos, int childPos, String name) {
            // Finds the course through the current pager page, then group and child index. For
            // example, page 1, group 0, child 2 reads
            // courseList.get(1).getCates().get(0).getCourse().get(2). This relies on courseList
            // holding the same items, in the same order, as the list given to SubjectPagerAdapter.
            CourseSubjectBean courseSubjectBean =
                    courseList.get(vp_subject.getCurrentItem()).getCates().get(groupPos).getCourse().get(childPos);
            // Each integer field counts as true when nonzero: ismain, course_status and iscoupon. A
            // course status not yet arrived counts as no coupon.
            new EngineStartAct().startToPlayAct(getActivity(),courseSubjectBean.getIsmain() != 0,
                    courseSubjectBean.getCourse_status() != 0,crActiveStatusBean != null && crActiveStatusBean.getIscoupon() != 0,
                    courseSubjectBean.getCourse_id(),courseSubjectBean.getCourse_resource_id());

        }

        @Override
        public void onItemClick(int pos) {
        }
    };
    //课程科目整体点击
    private OnItemSubClick onItemClickCallback2 = new OnItemSubClick() {
        @Override
        public void onItemClick(int groupPos, int childPos, String name) {
        }

        @Override
        public void onItemClick(int pos) {
        }
    };
    //课程科目标签点击区域
    private OnItemSubClick onItemClickCallback3 = new OnItemSubClick() {
        @Override
        public void onItemClick(int pos) {
            // Tapping a label moves the pager. onPageSelected then calls notifyPos, so the label
            // highlight follows both taps and swipes.
            vp_subject.setCurrentItem(pos);
        }
    };


    public MainPageFragment() {
    }

    public static MainPageFragment newInstance(String param1, String param2) {
        MainPageFragment fragment = new MainPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.loge("MainPageFragment", "onResume");
        // Same gating as on unhide: a resume while hidden does not reload.
        if (isFragShow) {
            initData(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding only clears the flag; becoming visible again reloads everything.
        isFragShow = !hidden;
        Logger.loge("MineFragment", "onHiddenChanged:" + isFragShow);
        if (isFragShow) {
            initData(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_page;
    }

    private void initData(boolean isRrefresh) {
        // Without a token nothing is requested and no dialog appears.
        if (isTokenExist()) {
            // The dialog is shown only for a refresh; every caller shown passes true.
            if (isRrefresh) {
                showProgressDialog();
            }
            // The five requests run independently. The dialog closes on the first success among
            // notices, course status and course list, because the banner and message-count
            // callbacks never dismiss it.
            mPresenter.getBanners();
            mPresenter.getNoticelist(Tools.getInstance().getUserToken());
            mPresenter.getMessageCount(Tools.getInstance().getUserToken());
            mPresenter.checkCourseStatus(Tools.getInstance().getUserToken());
            mPresenter.getCourselist(Tools.getInstance().getUserToken());
        }
    }

    @Override
    public void getNoticelistSuccess(List<NoticeBean> list) {
        super.getNoticelistSuccess(list);
        dismissProgressDialog();
        // A null or empty notice list leaves the current broadcast running unchanged.
        if (list != null && list.size() > 0) {
            tv_main_broadcast.setList(list);
            tv_main_broadcast.startScroll();
        }
    }

    @Override
    public void checkCourseStatusSuccess(CrActiveStatusBean crActiveStatusBean) {
        super.checkCourseStatusSuccess(crActiveStatusBean);
        dismissProgressDialog();
        // A null result keeps the earlier status, so the shortcuts stay gated as before.
        if (crActiveStatusBean != null) {
            this.crActiveStatusBean = crActiveStatusBean;
        }
    }

    @Override
    public void getBannersSuccess(BannerBean bannerBean) {
        super.getBannersSuccess(bannerBean);
        // A missing or empty ad list leaves the current banner untouched instead of clearing it.
        if (bannerBean != null && bannerBean.getAdlist() != null && bannerBean.getAdlist().size() > 0) {
            // banners are reloaded on every resume, so drop the previous set
            mBannerList.clear();
            mImageUrlList.clear();
            mBannerList.addAll(bannerBean.getAdlist());
            if (mBannerList.size() > 0) {
                for (int i = 0; i < mBannerList.size(); i++) {
                    mImageUrlList.add(mBannerList.get(i).getPic());
                }
                // Two or more images rotate with a delay of 5000; a single image is given a much
                // larger delay instead.
                if (mImageUrlList.size() > 1) {
                    banner_exam_main.setImages(mImageUrlList).setImageLoader(new GlideImageLoader()).setDelayTime(5000).start();
                } else {
                    banner_exam_main.setImages(mImageUrlList).setImageLoader(new GlideImageLoader()).setDelayTime(500000000).start();
                }
            }
        }

    }

    @Override
    public void getCourselistSuccess(List<CourseResponseBean> list) {
        super.getCourselistSuccess(list);
        dismissProgressDialog();
        if (list != null && list.size() > 0) {
            // A fresh pager adapter is built from the new list on every load, and the pager is
            // sent back to page 0 each time.
            vp_subject.setAdapter(new SubjectPagerAdapter(getActivity(), list, onItemClickCallback1));
            vp_subject.setCurrentItem(0);
            if (courseList.size() > 0) {
                courseList.clear();
            }
            courseList.addAll(list);
            // Notified only after courseList is refilled, because the label adapter reads that
            // shared list.
            subjectLabelItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getMessageCountSuccess(MessageCountBean messageCountBean) {
        super.getMessageCountSuccess(messageCountBean);
        if (messageCountBean != null) {
            // A count of 0 hides the badge; any other value shows the number as text.
            if (messageCountBean.getCount() == 0) {
                tv_main_msg_count.setVisibility(View.GONE);
            } else {
                tv_main_msg_count.setText("" + messageCountBean.getCount());
                tv_main_msg_count.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initListener() {
        //获奖荣誉
        tv_main_award.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status 1 counts as activated; any other status, or no status yet, shows the
                // activation toast instead.
                if (crActiveStatusBean != null && crActiveStatusBean.getStatus() == 1) {
                    Intent intent = new Intent(getActivity(), LearnAwardActivity.class);
                    // Started from the host activity, so result code 293 is delivered to the
                    // activity's onActivityResult, not to this fragment.
                    getActivity().startActivityForResult(intent, 293);
                } else {
                    showLToastGravity("请先激活课程");
                }
            }
        });

        img_main_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (crActiveStatusBean != null && crActiveStatusBean.getStatus() == 1) {
                    Intent intent = new Intent(getActivity(), LearnSignTimeActivity.class);
                    // The voucher flag from the latest course status goes to the sign screen; the
                    // collect screen receives it the same way.
                    intent.putExtra("isvoucher", crActiveStatusBean.getIsvoucher());
                    startActivity(intent);
                } else {
                    showLToastGravity("请先激活课程");
                }
            }
        });


        //消息
        img_main_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageListActivity.class);
                startActivity(intent);
            }
        });

        //学习记录
        tv_main_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (crActiveStatusBean != null && crActiveStatusBean.getStatus() == 1) {
                    Intent intent = new Intent(getActivity(), LearnRecordActivity.class);
                    startActivity(intent);
                } else {
                    showLToastGravity("请先激活课程", Gravity.CENTER);
                }

            }
        });

        //收藏记录
        tv_main_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (crActiveStatusBean != null && crActiveStatusBean.getStatus() == 1) {
                    Intent intent = new Intent(getActivity(), CollectActivity.class);
                    intent.putExtra("isvoucher", crActiveStatusBean.getIsvoucher());
                    startActivity(intent);
                } else {
                    showLToastGravity("请先激活课程", Gravity.CENTER);
                }

            }
        });

        vp_subject.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted label in step with the page, including pages changed by
                // swiping.
                subjectLabelItemAdapter.notifyPos(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView(View view) {
        img_main_user_header = view.findViewById(R.id.img_main_user_header);
        banner_exam_main = view.findViewById(R.id.banner_exam_main);
        tv_main_user_name = view.findViewById(R.id.tv_main_user_name);
        tv_main_award = view.findViewById(R.id.tv_main_award);
        img_main_msg = view.findViewById(R.id.img_main_msg);
        tv_main_msg_count = view.findViewById(R.id.tv_main_msg_count);
        tv_main_broadcast = view.findViewById(R.id.tv_main_broadcast);
        img_main_sign = view.findViewById(R.id.img_main_sign);
        tv_main_record = view.findViewById(R.id.tv_main_record);
        tv_main_collect = view.findViewById(R.id.tv_main_collect);
        vp_subject = view.findViewById(R.id.vp_subject);
        rv_main_subject_label = view.findViewById(R.id.rv_main_subject_label);
        // Built around courseList while it is still empty; getCourselistSuccess fills the list
        // later and notifies this adapter.
        subjectLabelItemAdapter = new SubjectLabelItemAdapter(getActivity(), courseList, onItemClickCallback3);
        rv_main_subject_label.setAdapter(subjectLabelItemAdapter);
        // The header comes from the user bean cached locally by Tools, not from a network call, so
        // it shows as soon as the view exists.
        GlideUtils.circleLoad(getActivity(),
                Tools.getInstance().getUserBean(getActivity()).getAvatar(),
                R.drawable.icon_user_default_header, img_main_user_header);
        // The name is set only when non-empty, so the layout's own text stays when the cached
        // nickname is missing.
        if (!TextUtils.isEmpty(Tools.getInstance().getUserBean(getActivity()).getNickname())) {
            tv_main_user_name.setText(Tools.getInstance().getUserBean(getActivity()).getNickname());
        }
    }
}
