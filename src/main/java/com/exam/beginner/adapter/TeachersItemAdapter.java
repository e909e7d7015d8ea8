/*
 * Lists teachers, one row per TeachersBean: rounded avatar, name, star rating, brief and classify
 * text. Only the tv_copy_wechat view is clickable; tapping it reports the row position to the
 * callback, which decides what to do with that teacher. The whole row itself has no click
 * listener, and the teacher list is held by reference, so the owner must notify this adapter after
 * changing it.
 */
package com.exam.beginner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.exam.beginner.R;
import com.exam.beginner.bean.TeachersBean;
import com.exam.beginner.listener.OnItemClickCallback;
import com.exam.beginner.utils.GlideUtils;

import java.util.List;

public class TeachersItemAdapter extends RecyclerView.Adapter<TeachersItemAdapter.ViewHolder> {

    private Context context;
    private List<TeachersBean> mEduList;
    private OnItemClickCallback onItemClickCallback;

    public TeachersItemAdapter(Context context, List<TeachersBean> teachersBeans, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = teachersBeans;
        this.onItemClickCallback = onItemClickCallback;
    }

    @NonNull
    @Override
    public TeachersItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_teacher_item, parent, false);
        return new TeachersItemAdapter.ViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final TeachersBean teachersBean = mEduList.get(position);
        // GlideUtils.roundLoad receives the avatar URL and icon_teacher_default as the default
        // drawable for the header image.
        GlideUtils.roundLoad(context, teachersBean.getPic(),R.drawable.icon_teacher_default, holder.img_teacher_header);
        holder.tv_teacher_name.setText(teachersBean.getName());

        // A null or empty stars string gives a rating of 0; otherwise it is parsed, so "4.5" sets
        // a rating of 4.5. Text that is not a number throws NumberFormatException during binding.
        float stars = TextUtils.isEmpty(teachersBean.getStars()) ? 0 : Float.parseFloat(teachersBean.getStars());
        holder.ratingBar_teacher.setRating(stars);
        holder.tv_teacher_idea.setText(teachersBean.getBrief());
        holder.tv_teacher_subject.setText(teachersBean.getClassify());

        // The listener captures this bind's position and is attached to the tv_copy_wechat view,
        // not to the whole row.
        holder.tv_copy_wechat.setOnClickListener(new View.OnClickListener() {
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
     * Caches the avatar, text, rating and clickable views once per inflated row so each bind only
     * sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_teacher_header;
        public final TextView tv_teacher_name;
        public final RatingBar ratingBar_teacher;
        public final TextView tv_teacher_idea;
        public final TextView tv_teacher_subject;
        public final TextView tv_copy_wechat;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_teacher_header = view.findViewById(R.id.img_teacher_header);
            tv_teacher_name = view.findViewById(R.id.tv_teacher_name);
            ratingBar_teacher = view.findViewById(R.id.ratingBar_teacher);
            tv_teacher_idea = view.findViewById(R.id.tv_teacher_idea);
            tv_teacher_subject = view.findViewById(R.id.tv_teacher_subject);
            tv_copy_wechat = view.findViewById(R.id.tv_copy_wechat);
        }

        @NonNull
        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
