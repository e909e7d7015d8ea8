/*
 * Binds CourseLearnedDetailBean entries into learning-record rows: a sort-order number, the name,
 * a favourite icon, a progress bar and a status label. Progress is computed on each bind from
 * watched and total time. It feeds both the bar and, for in-progress items, the label text. Row
 * taps and favourite-icon taps reach the same callback through the one- and two-argument
 * onItemClick overloads, with the bound position.
 */
package com.exam.beginner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.exam.beginner.R;
import com.exam.beginner.bean.CourseLearnedDetailBean;
import com.exam.beginner.listener.OnItemClickCallback;

import java.util.List;

public class MainLearnItemAdapter extends RecyclerView.Adapter<MainLearnItemAdapter.ViewHolder> {
    private Context context;
    private List<CourseLearnedDetailBean> mEduList;
    /**
     * Holds only the value computed during the current bind; nothing reads it between binds.
     */
    private int progress;
    private boolean isShow;

    private OnItemClickCallback onItemClickCallback;

    public MainLearnItemAdapter(Context context, List<CourseLearnedDetailBean> mEduList, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = mEduList;
        this.onItemClickCallback = onItemClickCallback;
    }

    /**
     * Stores the flag and calls notifyDataSetChanged, so every visible row is rebound.
     */
    public void setShow(boolean show) {
        isShow = show;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_main_learn_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CourseLearnedDetailBean courseLearnedDetailBean = mEduList.get(position);
        holder.tv_catalog_number.setText(courseLearnedDetailBean.getSort_order());
        holder.tv_catalog_name.setText(courseLearnedDetailBean.getName());
        if (courseLearnedDetailBean.getIsfave() == 0) {
            holder.img_catalog_collect_status.setImageResource(R.drawable.icon_collect_status_no);
        } else {
            holder.img_catalog_collect_status.setImageResource(R.drawable.icon_collect_status_yes);
        }

        // A zero total time yields 0% instead of a division by zero.
        if (courseLearnedDetailBean.getCourse_resource_total_time() == 0) {
            progress = 0;
        } else {
            // Example: 30 watched of 120 total gives 30*100f/120 = 25.0, cast to 25.
            progress = (int) ((courseLearnedDetailBean.getCourse_resource_watch_time() * 100f) / courseLearnedDetailBean.getCourse_resource_total_time());
        }

        // Status 0 reads not studied and 1 reads finished. Status 2 reads studied with the
        // percentage, for example "已学习25%" for the figures above.
        if (courseLearnedDetailBean.getCourse_resource_status() == 0) {
            holder.tv_catalog_learn_status.setText("未学习");
        } else if (courseLearnedDetailBean.getCourse_resource_status() == 1) {
            holder.tv_catalog_learn_status.setText("已学完");
        } else if (courseLearnedDetailBean.getCourse_resource_status() == 2) {
            holder.tv_catalog_learn_status.setText("已学习" + progress + "%");
        }

        // The bar is set for every status, so a finished item still shows its computed percentage
        // rather than a forced 100.
        holder.pb_catalog_learn.setProgress(progress);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickCallback.onItemClick(position);
            }
        });

        holder.img_catalog_collect_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickCallback.onItemClick(null, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEduList.size();
    }

    /**
     * Looks up the row's child views once, so bind only updates them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_catalog_collect_status;
        public final TextView tv_catalog_number;
        public final TextView tv_catalog_name;
        public final TextView tv_catalog_learn_status;
        public final ProgressBar pb_catalog_learn;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_catalog_collect_status = mView.findViewById(R.id.img_catalog_collect_status);
            tv_catalog_number = mView.findViewById(R.id.tv_catalog_number);
            tv_catalog_name = mView.findViewById(R.id.tv_catalog_name);
            tv_catalog_learn_status = mView.findViewById(R.id.tv_catalog_learn_status);
            pb_catalog_learn = mView.findViewById(R.id.pb_catalog_learn);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
