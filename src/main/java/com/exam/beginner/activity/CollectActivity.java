/*
 * Lists the user's collected courses and lets them delete several at once. The list is fetched on
 * every onResume, and the result refills the one list the adapter shares. The delete button
 * toggles selection mode; in that mode item taps flip each course's checked status and update the
 * count on the delete-selected button. Delete-selected sends the checked resource ids joined by
 * commas, and a successful response reloads the list. Outside selection mode, the three-argument
 * item callback opens the player for the tapped course.
 */
package com.exam.beginner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.exam.beginner.BaseImplActivity;
import com.exam.beginner.R;
import com.exam.beginner.adapter.MainSubjectItemAdapter;
import com.exam.beginner.bean.CourseSubjectBean;
import com.exam.beginner.bean.DeleteIdsParam;
import com.exam.beginner.listener.OnItemSubClick;
import com.exam.beginner.utils.EngineStartAct;
import com.exam.beginner.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseImplActivity {


    private TextView tv_collect_delete;
    private TextView tv_collect_check_all;
    private TextView tv_collect_delete_any;
    private RecyclerView rv_collect;
    private TextView tv_collect_empty;

    /**
     * The adapter holds this same list instance, so it is only ever cleared and refilled in place,
     * followed by notifyDataSetChanged.
     */
    private List<CourseSubjectBean> subjectList = new ArrayList<>();
    private MainSubjectItemAdapter mainSubjectItemAdapter;
    /**
     * Selection mode flag, flipped by the delete button and copied into the adapter with setShow.
     */
    private boolean isShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here refreshes the list on the first start and every time the screen returns to
        // the foreground.
        initData();
    }

    @Override
    protected void initData() {
        showProgressDialog();
        mPresenter.getCollectList(Tools.getInstance().getUserToken());
    }

    @Override
    public void getCollectListSuccess(List<CourseSubjectBean> list) {
        super.getCollectListSuccess(list);
        dismissProgressDialog();
        subjectList.clear();
        // An empty or null result shows the empty text and hides all three delete controls; a
        // non-empty one shows only the delete toggle, and select-all and delete-selected keep
        // whatever visibility selection mode last gave them.
        if (list == null || list.size() <= 0) {
            tv_collect_empty.setVisibility(View.VISIBLE);
            tv_collect_delete.setVisibility(View.GONE);
            tv_collect_check_all.setVisibility(View.GONE);
            tv_collect_delete_any.setVisibility(View.GONE);
        } else {
            subjectList.addAll(list);
            tv_collect_empty.setVisibility(View.GONE);
            tv_collect_delete.setVisibility(View.VISIBLE);
        }
        mainSubjectItemAdapter.notifyDataSetChanged();

    }

    @Override
    protected void initListener() {
        tv_collect_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap turns selection mode on and relabels the button 取消; the next tap
                // turns it off and hides the selection buttons again.
                isShow = !isShow;
                if (isShow) {
                    setVisibleDeleView();
                    tv_collect_delete.setText("取消");
                } else {
                    setGoneDeleView();
                    tv_collect_delete.setText("删除");
                }
                mainSubjectItemAdapter.setShow(isShow);
            }
        });

        tv_collect_check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks every item checked and nothing here unchecks, so with five items the
                // button then reads 删除（5）.
                for (CourseSubjectBean courseSubjectBean : subjectList) {
                    courseSubjectBean.setChecked_status(true);
                }
                mainSubjectItemAdapter.notifyDataSetChanged();
                tv_collect_delete_any.setText("删除（" + subjectList.size() + "）");
            }
        });

        tv_collect_delete_any.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder stringBuilder = new StringBuilder();
                // Checked items' course_resource_id values are joined with commas, so checked ids
                // 12 and 30 give "12,30"; with none checked, a toast asks for a selection instead.
                for (CourseSubjectBean courseSubjectBean : subjectList) {
                    if (courseSubjectBean.getChecked_status()) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(courseSubjectBean.getCourse_resource_id());
                    }
                }
                if (stringBuilder.length() > 0) {
                    callDelete(stringBuilder.toString());
                } else {
                    showToast("请选中需要删除的课程");
                }
            }
        });
    }

    private void setGoneDeleView() {
        tv_collect_check_all.setVisibility(View.GONE);
        tv_collect_delete_any.setVisibility(View.GONE);
    }

    private void setVisibleDeleView() {
        tv_collect_check_all.setVisibility(View.VISIBLE);
        tv_collect_delete_any.setVisibility(View.VISIBLE);
    }

    private void callDelete(String ids) {
        showProgressDialog();
        mPresenter.deleteAnyCollect(Tools.getInstance().getUserToken(), new DeleteIdsParam(ids));
    }

    @Override
    public void requestSuccess(String responseBody) {
        super.requestSuccess(responseBody);
        dismissProgressDialog();
        showToast(responseBody);
        // The list is fetched again after a deletion, so removed courses disappear from the
        // screen.
        initData();
    }

    @Override
    protected void initView() {
        tv_collect_delete = findViewById(R.id.tv_collect_delete);
        tv_collect_check_all = findViewById(R.id.tv_collect_check_all);
        tv_collect_delete_any = findViewById(R.id.tv_collect_delete_any);
        rv_collect = findViewById(R.id.rv_collect);
        tv_collect_empty = findViewById(R.id.tv_collect_empty);
        // The adapter receives the shared list. Both callbacks flip the tapped item's checked
        // state and recount while in selection mode, but only the three-argument one also
        // refreshes the adapter and, outside selection mode, opens the player with the item's
        // course and resource ids.
        mainSubjectItemAdapter = new MainSubjectItemAdapter(this, 1, subjectList, new OnItemSubClick() {
            @Override
            public void onItemClick(int position) {
                CourseSubjectBean courseSubjectBean = subjectList.get(position);
                if (isShow) {
                    courseSubjectBean.setChecked_status(!courseSubjectBean.getChecked_status());
                    // The count is rebuilt over the whole list on each tap, so the label stays
                    // correct after select-all or repeated toggles of the same item.
                    int checkedCount = 0;
                    for (CourseSubjectBean courseSubjectBean1 : subjectList) {
                        if (courseSubjectBean1.getChecked_status()) {
                            checkedCount = checkedCount + 1;
                        }
                    }
                    tv_collect_delete_any.setText("删除（" + checkedCount + "）");
                }
            }

            @Override
            public void onItemClick(int sectionId, int position, String source) {
                CourseSubjectBean courseSubjectBean = subjectList.get(position);
                if (isShow) {
                    courseSubjectBean.setChecked_status(!courseSubjectBean.getChecked_status());
                    int checkedCount = 0;
                    for (CourseSubjectBean courseSubjectBean1 : subjectList) {
                        if (courseSubjectBean1.getChecked_status()) {
                            checkedCount = checkedCount + 1;
                        }
                    }
                    tv_collect_delete_any.setText("删除（" + checkedCount + "）");
                    mainSubjectItemAdapter.notifyDataSetChanged();
                } else {
                    new EngineStartAct().startToPlayAct(CollectActivity.this, courseSubjectBean.getCourse_id(), courseSubjectBean.getCourse_resource_id());
                }
            }
        });
        rv_collect.setAdapter(mainSubjectItemAdapter);
        // The selection buttons start hidden, matching isShow being false.
        setGoneDeleView();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_collect;
    }

}
