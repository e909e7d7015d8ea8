/*
 * Binds CourseCatalogBean entries into catalog rows that show an ordered title, a favourite icon,
 * a watch-progress bar with a learning-status label, and a play-state icon. Each bind derives a
 * percentage from watched and total time, picks the label from the resource status, and then lets
 * the isPlaying flag override it. When curPlayAct is 1, the title color also follows play state.
 * Row taps and favourite-icon taps go to the same callback through different onItemClick
 * overloads, and both carry the bound position.
 */
package com.exam.beginner.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.exam.beginner.R;
import com.exam.beginner.bean.CourseCatalogBean;
import com.exam.beginner.listener.OnItemClickCallback;

import java.util.List;

public class CatalogListItemAdapter extends RecyclerView.Adapter<CatalogListItemAdapter.ViewHolder> {
    private Context context;
    private List<CourseCatalogBean> mEduList;
    /**
     * Scratch value rewritten on each bind before it is used; it holds no state between rows.
     */
    private int progress;
    /**
     * Only the value 1 makes bind recolor the title; any other value leaves the title color as the
     * layout or an earlier bind set it.
     */
    private int curPlayAct;

    private OnItemClickCallback onItemClickCallback;

    public void setCurPlayAct(int curPlayAct) {
        this.curPlayAct = curPlayAct;
    }

    public CatalogListItemAdapter(Context context, List<CourseCatalogBean> mEduList, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = mEduList;
        this.onItemClickCallback = onItemClickCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.fragment_catalog_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CourseCatalogBean courseCatalogBean = mEduList.get(position);

        // The title reads as the sort order, an enumeration comma and the name; for example, order
        // 3 and name Intro give "3、 Intro".
        holder.tv_play_catalog_name.setText(courseCatalogBean.getSort_order() + "、 " + courseCatalogBean.getName());

        if (courseCatalogBean.getIsfave() == 0) {
            holder.img_play_catalog_collect.setImageResource(R.drawable.icon_collect_status_no);
        } else {
            holder.img_play_catalog_collect.setImageResource(R.drawable.icon_collect_status_yes);
        }

        // A zero total is mapped to 0% so the percentage below never divides by zero.
        if (courseCatalogBean.getCourse_resource_total_time() == 0) {
            progress = 0;
        } else {
            // Multiplying by 100f makes the division floating point before the cast truncates: 45
            // watched of 60 total gives 75.0, so 75.
            progress = (int) ((courseCatalogBean.getCourse_resource_watch_time() * 100f) / courseCatalogBean.getCourse_resource_total_time());
        }

        // Status 0 (not studied) hides the bar and label unless the row is playing, in which case
        // the playing branch below shows them. Statuses 1 and 2 show them with the studied or
        // studying text.
        if (courseCatalogBean.getCourse_resource_status() == 0 && !courseCatalogBean.isPlaying()) {
            holder.tv_play_learn_status.setText("未学习");
            holder.pb_course_play.setVisibility(View.GONE);
            holder.tv_play_learn_status.setVisibility(View.GONE);
        } else if (courseCatalogBean.getCourse_resource_status() == 1) {
            holder.tv_play_learn_status.setText("已学习");
            holder.pb_course_play.setVisibility(View.VISIBLE);
            holder.tv_play_learn_status.setVisibility(View.VISIBLE);
        } else if (courseCatalogBean.getCourse_resource_status() == 2) {
            holder.tv_play_learn_status.setText("正在学习");
            holder.pb_course_play.setVisibility(View.VISIBLE);
            holder.tv_play_learn_status.setVisibility(View.VISIBLE);
        }

        // Play state is applied after the status chain, so a playing row always shows the studying
        // label, a visible bar and the playing icon whatever its status.
        if (courseCatalogBean.isPlaying()) {
            holder.tv_play_learn_status.setText("正在学习");
            holder.img_play_status.setImageResource(R.drawable.icon_play_status_playing);
            holder.pb_course_play.setVisibility(View.VISIBLE);
            holder.tv_play_learn_status.setVisibility(View.VISIBLE);
            if (curPlayAct == 1) {
                holder.tv_play_catalog_name.setTextColor(Color.parseColor("#0ABCEC"));
            }
        } else {
            if (curPlayAct == 1) {
                holder.tv_play_catalog_name.setTextColor(Color.parseColor("#323232"));
            }
            holder.img_play_status.setImageResource(R.drawable.icon_play_status_no);
        }
        holder.pb_course_play.setProgress(progress);
        // A tap on the row uses the single-argument overload, while the favourite icon below uses
        // the two-argument one, so the receiver can tell them apart.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickCallback.onItemClick(position);
            }
        });

        holder.img_play_catalog_collect.setOnClickListener(new View.OnClickListener() {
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_play_status;
        public final TextView tv_play_catalog_name;
        public final ImageView img_play_catalog_collect;
        public final TextView tv_play_learn_status;
        public final ProgressBar pb_course_play;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_play_status = mView.findViewById(R.id.img_play_status);
            tv_play_catalog_name = mView.findViewById(R.id.tv_play_catalog_name);
            img_play_catalog_collect = mView.findViewById(R.id.img_play_catalog_collect);
            tv_play_learn_status = mView.findViewById(R.id.tv_play_learn_status);
            pb_course_play = mView.findViewById(R.id.pb_course_play);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
