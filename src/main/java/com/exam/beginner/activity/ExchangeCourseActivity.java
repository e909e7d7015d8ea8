/*
 * Lists the courses the user can exchange, keeps at most one of them picked, and asks for
 * confirmation before sending the exchange request. Creation builds the views and then loads the
 * list with the stored user token; the result refills courseList, which the adapter, the item
 * callback and the exchange button all read. The exchange button finds the checked course and
 * opens the confirm dialog, whose yes button sends that course id, and the server's reply message
 * comes back through requestSuccess as a toast.
 */
package com.exam.beginner.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.exam.beginner.BaseImplActivity;
import com.exam.beginner.R;
import com.exam.beginner.adapter.MainSubjectItemAdapter;
import com.exam.beginner.bean.CourseSubjectBean;
import com.exam.beginner.bean.ExchangeCourseParam;
import com.exam.beginner.listener.OnItemSubClick;
import com.exam.beginner.utils.Logger;
import com.exam.beginner.utils.Tools;
import com.exam.beginner.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

public class ExchangeCourseActivity extends BaseImplActivity {

    private RecyclerView rv_exchange_subject;//课程列表

    private TextView tv_exchange_go;//兑换按钮


    private MainSubjectItemAdapter mainSubjectItemAdapter;

    /**
     * Shared by the adapter, the item callback and the exchange button; the checked flag on each
     * entry is the only record of the selection.
     */
    private List<CourseSubjectBean> courseList = new ArrayList<>();//课程列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_course);
        initView();
        initData();
    }

    @Override
    protected void initData() {
        // The progress dialog stays up until getExchangeCourseSuccess dismisses it.
        showProgressDialog();
        mPresenter.getExchangeCourse(Tools.getInstance().getUserToken());
    }

    @Override
    public void getExchangeCourseSuccess(List<CourseSubjectBean> ls) {
        super.getExchangeCourseSuccess(ls);
        dismissProgressDialog();
        // The dialog is dismissed before this check, so it also closes on a null or empty result,
        // which leaves the courses already shown untouched.
        if (ls != null && ls.size() > 0){
            courseList.clear();
            courseList.addAll(ls);
            mainSubjectItemAdapter.notifyDataSetChanged();
        }
    }



    @Override
    protected void initView() {
        rv_exchange_subject = findViewById(R.id.rv_exchange_subject);
        tv_exchange_go = findViewById(R.id.tv_exchange_go);

        // The adapter is given courseList itself, so later updates change that list in place with
        // clear and addAll and then call notifyDataSetChanged.
        mainSubjectItemAdapter = new MainSubjectItemAdapter(this, 2, courseList, onItemClickCallback);
        mainSubjectItemAdapter.setShow(true);
        rv_exchange_subject.setAdapter(mainSubjectItemAdapter);

        tv_exchange_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = false;
                // The item callback keeps at most one course checked, so the first checked one
                // found is the selection; if none is checked, a centered toast asks the user to
                // pick one.
                for (CourseSubjectBean courseSubjectBean : courseList){
                    if (courseSubjectBean.getChecked_status()){
                        isCheck = true;
                        //选中了，再次确认是否兑换
                        confirmCashDialog(courseSubjectBean);
                        break;
                    }
                }
                if (!isCheck){
                    showToast("请选择你要兑换的课程", Gravity.CENTER);
                }
            }
        });
    }


    //兑换确认
    public void confirmCashDialog(CourseSubjectBean courseSubjectBean){
        TipsDialog tipsSingleDialog =  TipsDialog.createTipsDialog(ExchangeCourseActivity.this, R.layout.dialog_exchange_confirm);
        TextView textView37 = tipsSingleDialog.findViewById(R.id.textView37);
        TextView tv_dialog_exchange_no = tipsSingleDialog.findViewById(R.id.tv_dialog_exchange_no);
        TextView tv_dialog_exchange_yes = tipsSingleDialog.findViewById(R.id.tv_dialog_exchange_yes);

        textView37.setText("确定要兑换 \n " + courseSubjectBean.getCourse_name() + "吗");

        tv_dialog_exchange_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
            }
        });

        tv_dialog_exchange_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                // Progress is shown before the request, and the dialog closes right after sending
                // without waiting for the reply.
                mPresenter.useCouponExchange(Tools.getInstance().getUserToken(), new ExchangeCourseParam(courseSubjectBean.getCourse_id()));
                tipsSingleDialog.dismiss();
            }
        });

        // Not cancelable, so only the no and yes buttons close the dialog.
        tipsSingleDialog.setCancelable(false);
        tipsSingleDialog.show();
    }


    @Override
    public void requestSuccess(String msg) {
        super.requestSuccess(msg);
        // A successful request that reports through requestSuccess, such as the exchange, shows
        // the server's message centered.
        showToast(msg, Gravity.CENTER);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_exchange_course;
    }

    private OnItemSubClick onItemClickCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int pos) {

        }

        @Override
        public void onItemClick(int parentPos, int pos, String extra) {

            // Toggles the tapped row and unchecks every other row. With three unchecked rows,
            // tapping pos 1 gives false, true, false; tapping pos 1 again gives all false, so
            // tapping a checked row clears the selection. parentPos and extra are not used.
            for (int i=0; i < courseList.size(); i++){
                if (i == pos){
                    boolean isCheck = courseList.get(i).getChecked_status();
                    Logger.loge("check1", isCheck + "");
                    courseList.get(i).setChecked_status(!isCheck);
                }else {
                    courseList.get(i).setChecked_status(false);
                }
            }

            mainSubjectItemAdapter.notifyDataSetChanged();

        }
    };
}
