/*
 * Shows the user's active courses as image tiles, enlarging and flagging each one whose checked
 * state is true. Each bind loads the course picture through GlideUtils with a default placeholder,
 * then sets size, top margin and flag visibility from getChecked. Taps report the row position
 * through the single-argument callback. The adapter never changes a checked state itself, so
 * selection changes and refreshes are left to the caller.
 */
package com.exam.beginner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.exam.beginner.R;
import com.exam.beginner.bean.UserActiveCourseBean;
import com.exam.beginner.listener.OnItemClickCallback;
import com.exam.beginner.utils.GlideUtils;
import com.exam.beginner.utils.Utility;

import java.util.List;

public class MainLearnSubjectItemAdapter extends RecyclerView.Adapter<MainLearnSubjectItemAdapter.ViewHolder> {
    private Context context;
    private List<UserActiveCourseBean> mEduList;
    private OnItemClickCallback onItemClickCallback;

    public MainLearnSubjectItemAdapter(Context context, List<UserActiveCourseBean> mEduList, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = mEduList;
        this.onItemClickCallback = onItemClickCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_main_active_learn_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        UserActiveCourseBean userActiveCourseBean = mEduList.get(position);
        GlideUtils.roundLoad(context, userActiveCourseBean.getPic_url(), R.drawable.icon_subject_default, holder.img_main_learn_course);
        // Both branches set width, height, top margin and both flag visibilities, so a recycled
        // holder never keeps the previous course's look.
        if (userActiveCourseBean.getChecked()) {
            holder.img_main_learn_flag.setVisibility(View.VISIBLE);
            holder.img_current_subject_status.setVisibility(View.VISIBLE);
            // The existing layout params are edited in place; a checked tile is 141x102 dp with no
            // top margin.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.img_main_learn_course.getLayoutParams();
            params.width = Utility.dp2Px(141);
            params.height = Utility.dp2Px(102);
            params.topMargin = 0;
        } else {
            // An unchecked tile is 126x91 dp with a 7 dp top margin, and any animation left on the
            // image is cleared.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.img_main_learn_course.getLayoutParams();
            params.width = Utility.dp2Px(126);
            params.height = Utility.dp2Px(91);
            params.topMargin = Utility.dp2Px(7);
            holder.img_main_learn_flag.setVisibility(View.GONE);
            holder.img_current_subject_status.setVisibility(View.GONE);
            holder.img_main_learn_course.setAnimation(null);
        }
        // The position is captured at bind time and passed unchanged to the caller.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickCallback.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEduList.size();
    }

    /**
     * Holds the course image and the two indicator images, which are shown only for a checked
     * course.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_main_learn_course;
        public final ImageView img_main_learn_flag;
        public final ImageView img_current_subject_status;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_main_learn_course = mView.findViewById(R.id.img_main_learn_course);
            img_main_learn_flag = mView.findViewById(R.id.img_main_learn_flag);
            img_current_subject_status = mView.findViewById(R.id.img_current_subject_status);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
