/*
 * Shows the user's active subjects in one list and the learned courses of the selected subject in
 * another. Both lists are filled through presenter requests and their success callbacks. Each time
 * the fragment becomes visible it asks for the subjects, and getUserActiveCourseSuccess selects
 * the first subject and requests its courses. Tapping a subject checks it and reloads the courses.
 * Tapping a course opens the player, while its second click action toggles the favourite, after
 * which requestSuccess reloads the courses. groupPos is the shared selection index that every
 * course, add-favourite and cancel-favourite request reads from subjectList.
 */
package com.exam.beginner.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.exam.beginner.R;
import com.exam.beginner.adapter.MainLearnItemAdapter;
import com.exam.beginner.adapter.MainLearnSubjectItemAdapter;
import com.exam.beginner.bean.AddCollectParam;
import com.exam.beginner.bean.CancelCollectParam;
import com.exam.beginner.bean.CourseLearnedDetailBean;
import com.exam.beginner.bean.CourseLearnedParam;
import com.exam.beginner.bean.MainChangeViewModel;
import com.exam.beginner.bean.UserActiveCourseBean;
import com.exam.beginner.listener.MainChangeListener;
import com.exam.beginner.listener.OnItemSubClick;
import com.exam.beginner.utils.EngineStartAct;
import com.exam.beginner.utils.Logger;
import com.exam.beginner.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class MainLearnFragment extends BaseImplFragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private int childPos;
    private MainChangeViewModel customViewModel;
    /**
     * Set through setMainChangeListener and used only by the empty-subject hint's click handler,
     * so it has to be set before that hint can be tapped.
     */
    private MainChangeListener listener;

    private TextView tv_active_course_empty;// 没有已启用课程
    private ImageView img_active_catalog_empty;//没有课程目录
    private RecyclerView rv_main_learn_subject;
    private RecyclerView rv_main_learn;
    private MainLearnSubjectItemAdapter mainLearnSubjectItemAdapter;
    private MainLearnItemAdapter mainLearnItemAdapter;

    /**
     * Handed to mainLearnItemAdapter in initView and afterwards only cleared and refilled in
     * place, each time followed by notifyDataSetChanged; subjectList is handled the same way with
     * the subject adapter.
     */
    private List<CourseLearnedDetailBean> courseLearnedList = new ArrayList<>();
    private List<UserActiveCourseBean> subjectList = new ArrayList<>();

    /**
     * Index into subjectList of the selected subject; the requests call subjectList.get(groupPos),
     * which throws IndexOutOfBoundsException while subjectList is empty.
     */
    private int groupPos = 0;
    /**
     * Starts true and follows onHiddenChanged, so onResume reloads only while the fragment is
     * shown.
     */
    private boolean isFragShow = true;

    //科目的条目点击
    private OnItemSubClick onItemClickCallback1 = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            // Leaves exactly one subject checked, e.g. tapping 2 of 4 sets items 0, 1 and 3 false
            // and item 2 true, then groupPos becomes 2 and its courses are reloaded.
            for (int j = 0; j < subjectList.size(); j++) {
                if (j == position) {
                    subjectList.get(j).setChecked(true);
                } else {
                    subjectList.get(j).setChecked(false);
                }
            }
            mainLearnSubjectItemAdapter.notifyDataSetChanged();
            groupPos = position;
            getListData();
        }
    };

    //课程的条目点击
    private OnItemSubClick onItemClickCallback2 = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            // position indexes courseLearnedList, whose course and resource ids open the player.
            new EngineStartAct().startToPlayAct(getActivity(), courseLearnedList.get(position).getCourse_id(), courseLearnedList.get(position).getCourse_resource_id());
        }

        @Override
        public void onItemClick(Object bean, int position) {
            CourseLearnedDetailBean courseLearnedBean = courseLearnedList.get(position);
            // Acts as a toggle: isfave 0 adds the course as a favourite with isShare 0, and any
            // other value cancels it.
            if (courseLearnedList.get(position).getIsfave() == 0) {
                addToCollect(courseLearnedBean.getCourse_resource_id(), courseLearnedBean.getName(), 0);
            } else {
                cancelCollect(courseLearnedBean.getCourse_resource_id());
            }
        }
    };

    public MainLearnFragment() {
        // Required empty public constructor
    }

    public static MainLearnFragment newInstance(String param1, String param2) {
        MainLearnFragment fragment = new MainLearnFragment();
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
        return inflater.inflate(R.layout.fragment_main_learn, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.loge("LearnFragment", "onResume");
        if (isFragShow) {
            // Reloads the subjects with the progress dialog on every resume while shown, which in
            // turn reloads the selected subject's courses.
            initData(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.loge("MineFragment", "onHiddenChanged");
        isFragShow = !hidden;
        if (isFragShow) {
            initData(true);
        }
    }

    private void initData(boolean hasTip) {
        // Without a token no request is sent and both lists keep their current content; hasTip
        // only decides whether the progress dialog appears.
        if (isTokenExist()) {
            if (hasTip) {
                showProgressDialog();
            }
            mPresenter.getUserActiveCourse(Tools.getInstance().getUserToken());
        }
    }

    //查询课程列表
    private void getListData() {
        // The dialog is dismissed in getCourseLearnedListSuccess.
        showProgressDialog();
        mPresenter.getCourseLearnedList(
                Tools.getInstance().getUserToken(),
                new CourseLearnedParam(
                        subjectList.get(groupPos).getCourse_id()
                ));
    }

    //收藏
    private void addToCollect(String resource_id, String title, int isShare) {
        showProgressDialog();
        // The course id comes from the selected subject, not from the tapped course bean;
        // cancelCollect does the same.
        mPresenter.addToCollect(
                Tools.getInstance().getUserToken(),
                new AddCollectParam(subjectList.get(groupPos).getCourse_id(),
                        resource_id, title, isShare));
    }

    //取消收藏
    private void cancelCollect(String resource_id) {
        showProgressDialog();
        mPresenter.cancelCollect(
                Tools.getInstance().getUserToken(),
                new CancelCollectParam(
                        subjectList.get(groupPos).getCourse_id(), resource_id));
    }

    @Override
    public void getUserActiveCourseSuccess(List<UserActiveCourseBean> userActiveCourseBeanList) {
        super.getUserActiveCourseSuccess(userActiveCourseBeanList);
        dismissProgressDialog();
        // A new subject list always resets the selection to the first subject, hides the empty
        // hint and reloads its courses. On null or empty, subjectList is left as it was and only
        // the empty hint is shown.
        if (userActiveCourseBeanList != null && userActiveCourseBeanList.size() > 0) {
            tv_active_course_empty.setVisibility(View.GONE);
            subjectList.clear();
            subjectList.addAll(userActiveCourseBeanList);
            subjectList.get(0).setChecked(true);
            mainLearnSubjectItemAdapter.notifyDataSetChanged();
            groupPos = 0;
            getListData();
        } else {
            tv_active_course_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getCourseLearnedListSuccess(List<CourseLearnedDetailBean> courseLearnedDetailBeanList) {
        super.getCourseLearnedListSuccess(courseLearnedDetailBeanList);
        dismissProgressDialog();
        // The list always shows what came back for the chosen subject; null or empty empties it.
        courseLearnedList.clear();
        if (courseLearnedDetailBeanList != null) {
            courseLearnedList.addAll(courseLearnedDetailBeanList);
        }
        mainLearnItemAdapter.notifyDataSetChanged();
        if (courseLearnedList.size() <= 0) {
            img_active_catalog_empty.setVisibility(View.VISIBLE);
        } else {
            img_active_catalog_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestSuccess(String content) {
        // 请求成功后重新进行查询
        getListData();
    }

    /**
     * 初始化视图
     *
     * @param view 根布局
     */
    private void initView(View view) {
        tv_active_course_empty = view.findViewById(R.id.tv_active_course_empty);
        img_active_catalog_empty = view.findViewById(R.id.img_active_catalog_empty);

        rv_main_learn_subject = view.findViewById(R.id.rv_main_learn_subject);
        rv_main_learn = view.findViewById(R.id.rv_main_learn);

        // The adapters are built around the still-empty lists before any data arrives; later
        // callbacks only refill those lists.
        mainLearnSubjectItemAdapter = new MainLearnSubjectItemAdapter(
                getActivity(), subjectList, onItemClickCallback1);
        mainLearnItemAdapter = new MainLearnItemAdapter(
                getActivity(), courseLearnedList, onItemClickCallback2);

        rv_main_learn_subject.setAdapter(mainLearnSubjectItemAdapter);
        rv_main_learn.setAdapter(mainLearnItemAdapter);

        // Hidden until getUserActiveCourseSuccess receives a null or empty subject list.
        tv_active_course_empty.setVisibility(View.GONE);

        // 没有学习课程，点击切换主页面
        tv_active_course_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands 1 to the listener to switch the main page; the listener is never
                // null-checked here.
                listener.change(1);
            }
        });
    }

    public void setMainChangeListener(MainChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_page;
    }
}
