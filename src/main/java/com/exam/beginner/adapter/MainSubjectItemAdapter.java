/*
 * Binds CourseSubjectBean entries into subject cards whose text sources and badge style depend on
 * a type given at construction. Each bind loads the picture with GlideUtils, sets the brief line,
 * and fills the name and count badge according to type. It also shows a checkbox mirroring each
 * bean's checked status when isAll or isShow is set. Row taps report groupPos, the position and
 * null through the three-argument callback, so the groupPos set by the caller travels with each
 * tap.
 */
package com.exam.beginner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.exam.beginner.R;
import com.exam.beginner.bean.CourseSubjectBean;
import com.exam.beginner.listener.OnItemClickCallback;
import com.exam.beginner.utils.GlideUtils;

import java.util.List;

public class MainSubjectItemAdapter extends RecyclerView.Adapter<MainSubjectItemAdapter.ViewHolder> {
    private Context context;
    private List<CourseSubjectBean> mEduList;
    /**
     * Selects the bind layout: 1, 2 and 3 are handled explicitly, and every other value, including
     * the 0 left by the three-argument constructor, takes the final branch.
     */
    private int type;
    private OnItemClickCallback onItemClickCallback;
    /**
     * Defaults to 0 and is only echoed back in click callbacks.
     */
    private int groupPos;
    /**
     * Either this or isShow makes the checkbox visible on bind.
     */
    private boolean isAll;
    private boolean isShow;

    public MainSubjectItemAdapter(Context context, List<CourseSubjectBean> mEduList, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = mEduList;
        this.onItemClickCallback = onItemClickCallback;
    }

    public MainSubjectItemAdapter(Context context, int type, List<CourseSubjectBean> mEduList, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = mEduList;
        this.type = type;
        this.onItemClickCallback = onItemClickCallback;
    }

    /**
     * The listener reads this field when a tap happens, not when the row is bound, so a later
     * change applies to rows already on screen.
     */
    public void setGroupPos(int groupPos) {
        this.groupPos = groupPos;
    }

    /**
     * Changes checkbox visibility for all rows by rebinding them through notifyDataSetChanged.
     */
    public void setShow(boolean show) {
        isShow = show;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_main_subject_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CourseSubjectBean courseSubjectBean = mEduList.get(position);
        GlideUtils.roundLoad(context, courseSubjectBean.getPic_url(), R.drawable.icon_subject_default, holder.img_main_subject_bg);
        // Set for every type first; types 2 and 3 set it again with the same value.
        holder.tv_main_subject_type.setText(courseSubjectBean.getBrief());
        // Type 1 takes the name from the course title and the badge text from the resource title,
        // in the green badge style.
        if (type == 1) {
            holder.tv_main_subect_name.setText(courseSubjectBean.getCourse_title());
            holder.tv_main_subject_count.setBackgroundResource(R.drawable.layer_green_green00c_rec);
            holder.tv_main_subject_count.setTextColor(context.getResources().getColor(R.color.green_34));
            holder.tv_main_subject_count.setText(courseSubjectBean.getCourse_resource_title());
        } else if (type == 2) {
            holder.tv_main_subect_name.setText(courseSubjectBean.getBrief_title());
            holder.tv_main_subject_type.setText(courseSubjectBean.getBrief());
            holder.tv_main_subject_count.setText("总课时" + courseSubjectBean.getCoursecount() + "节");
            holder.tv_main_subject_count.setBackgroundResource(R.drawable.shape_rec_grayc4_corner3);
            holder.tv_main_subject_count.setTextColor(context.getResources().getColor(R.color.gray_ad));
        } else if (type == 3) {
            // Type 3 names main subjects (ismain not 0) by brief title and all others by course
            // name.
            if (courseSubjectBean.getIsmain() == 0) {
                holder.tv_main_subect_name.setText(courseSubjectBean.getCourse_name());
            } else {
                holder.tv_main_subect_name.setText(courseSubjectBean.getBrief_title());
            }
            holder.tv_main_subject_type.setText(courseSubjectBean.getBrief());
            // Course status 0 shows the lesson total in gray; any other status shows the study
            // text in green.
            if (courseSubjectBean.getCourse_status() == 0) {
                holder.tv_main_subject_count.setText("总课时" + courseSubjectBean.getCoursecount() + "节");
                holder.tv_main_subject_count.setBackgroundResource(R.drawable.shape_rec_grayc4_corner3);
                holder.tv_main_subject_count.setTextColor(context.getResources().getColor(R.color.gray_ad));
            } else {
                holder.tv_main_subject_count.setText(courseSubjectBean.getCourse_study());
                holder.tv_main_subject_count.setBackgroundResource(R.drawable.layer_green_green00c_rec);
                holder.tv_main_subject_count.setTextColor(context.getResources().getColor(R.color.green_34));
            }
        } else {
            // In the default branch the badge always shows the study text, and only its style
            // follows course status: gray for 0, green otherwise.
            holder.tv_main_subect_name.setText(courseSubjectBean.getBrief_title());
            holder.tv_main_subject_count.setText(courseSubjectBean.getCourse_study());
            if (courseSubjectBean.getCourse_status() == 0) {
                holder.tv_main_subject_count.setBackgroundResource(R.drawable.shape_rec_grayc4_corner3);
                holder.tv_main_subject_count.setTextColor(context.getResources().getColor(R.color.gray_ad));
            } else {
                holder.tv_main_subject_count.setBackgroundResource(R.drawable.layer_green_green00c_rec);
                holder.tv_main_subject_count.setTextColor(context.getResources().getColor(R.color.green_34));
            }
        }
        // Both visibility and checked state are written on every bind, so a recycled checkbox
        // cannot keep another row's tick.
        if (isAll || isShow) {
            holder.check_collect_status.setVisibility(View.VISIBLE);
            if (courseSubjectBean.getChecked_status()) {
                holder.check_collect_status.setChecked(true);
            } else {
                holder.check_collect_status.setChecked(false);
            }
        } else {
            holder.check_collect_status.setVisibility(View.GONE);
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickCallback.onItemClick(groupPos, position, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEduList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_main_subject_bg;
        public final TextView tv_main_subect_name;
        public final TextView tv_main_subject_type;
        public final TextView tv_main_subject_count;
        public final CheckBox check_collect_status;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_main_subject_bg = mView.findViewById(R.id.img_main_subject_bg);
            tv_main_subect_name = mView.findViewById(R.id.tv_main_subect_name);
            tv_main_subject_type = mView.findViewById(R.id.tv_main_subject_type);
            tv_main_subject_count = mView.findViewById(R.id.tv_main_subject_count);
            check_collect_status = mView.findViewById(R.id.check_collect_status);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
