/*
 * Shows a horizontal strip of subject tabs, one per CourseResponseBean, with one tab marked as
 * selected. Selection lives in curSelectPos: a tap only reports its position to the callback, and
 * the owner calls notifyPos to move the selection, after which binding darkens the chosen label
 * and shows its indicator while greying the others. Each tab's width is fixed when its holder is
 * created, by sharing the screen width minus 15dp evenly among the current number of items.
 */
package com.exam.beginner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.exam.beginner.R;
import com.exam.beginner.bean.CourseResponseBean;
import com.exam.beginner.listener.OnItemClickCallback;
import com.exam.beginner.utils.Utility;

import java.util.List;

public class SubjectLabelItemAdapter extends RecyclerView.Adapter<SubjectLabelItemAdapter.ViewHolder> {

    private Context context;
    private List<CourseResponseBean> mEduList;
    private OnItemClickCallback onItemClickCallback;
    /**
     * Starts at 0, so the first tab shows as selected before any notifyPos call.
     */
    private int curSelectPos = 0;
    /**
     * Computed once in the constructor, so later changes in screen width do not resize the tabs.
     */
    private int width;

    public SubjectLabelItemAdapter(Context context, List<CourseResponseBean> eduItemBeans,OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = eduItemBeans;
        this.onItemClickCallback = onItemClickCallback;

        width = ScreenUtils.getScreenWidth() - Utility.dp2Px(15);
    }

    /**
     * Rebinds every row because both the previously selected tab and the newly selected one must
     * change appearance.
     */
    public void notifyPos(int pos) {
        this.curSelectPos = pos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SubjectLabelItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.subject_label_item, parent, false);
        return new SubjectLabelItemAdapter.ViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final CourseResponseBean courseResponseBean = mEduList.get(position);

        holder.tv_subject_label.setText(courseResponseBean.getCate_name());
        // Both branches set the text color and the indicator's visibility, so a recycled tab keeps
        // no trace of an earlier selection.
        if (curSelectPos == position) {
            holder.tv_subject_label.setTextColor(Color.parseColor("#232323"));
            holder.img_subject_status.setVisibility(View.VISIBLE);

        } else {
            holder.tv_subject_label.setTextColor(Color.parseColor("#757575"));
            holder.img_subject_status.setVisibility(View.GONE);
        }

        holder.tv_subject_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback may be null; taps then do nothing and the selection stays where it
                // is.
                if (onItemClickCallback != null)
                    onItemClickCallback.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mEduList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final LinearLayout linear_tab;
        public final TextView tv_subject_label;
        public final ImageView img_subject_status;

        /**
         * The tab width uses the item count at the moment the holder is created; for example, if
         * the screen is 1080px and 15dp converts to 45px, then 5 tabs each get 1035 / 5 = 207px,
         * with integer division dropping any remainder. Holders are created only while the list
         * has items, so the divisor is not zero then.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            linear_tab = view.findViewById(R.id.linear_tab);
            tv_subject_label = view.findViewById(R.id.tv_subject_label);
            img_subject_status = view.findViewById(R.id.img_subject_status);

            // Tabs share the available width equally
            linear_tab.setLayoutParams(new LinearLayout.LayoutParams(width / mEduList.size(), ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @NonNull
        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
