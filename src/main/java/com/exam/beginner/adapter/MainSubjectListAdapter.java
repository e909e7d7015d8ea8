/*
 * Shows a vertical list of subject categories in which each row holds its own nested RecyclerView
 * of courses. For every bound row it builds a new MainSubjectItemAdapter from that category's
 * course list, passing the number 3, the row position and the shared click callback, so taps
 * inside nested lists reach the same listener. The category list is kept by reference, so changes
 * to it appear only after the owner notifies this adapter.
 */
package com.exam.beginner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.exam.beginner.R;
import com.exam.beginner.bean.SubjectItemBean;
import com.exam.beginner.listener.OnItemClickCallback;

import java.util.List;

public class MainSubjectListAdapter extends RecyclerView.Adapter<MainSubjectListAdapter.ViewHolder> {


    private Context context;
    private List<SubjectItemBean> mEduList;
    /**
     * Refers only to the adapter built for the most recently bound row; each row's RecyclerView
     * holds its own instance, and this field is overwritten on every bind.
     */
    private MainSubjectItemAdapter mainSubjectItemAdapter;
    /**
     * Not invoked here; it is only handed down to each nested adapter.
     */
    private OnItemClickCallback onItemClickCallback;

    public MainSubjectListAdapter(Context context, List<SubjectItemBean> eduItemBeans, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = eduItemBeans;
        this.onItemClickCallback = onItemClickCallback;
    }

    @NonNull
    @Override
    public MainSubjectListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_main_subject_list, parent, false);
        return new MainSubjectListAdapter.ViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final SubjectItemBean subjectItemBean = mEduList.get(position);
        holder.tv_lear_subject_name.setText(subjectItemBean.getCate_name());
        // Any pid other than the string "0" shows the category title, including a null pid,
        // because "0".equals(null) is false.
        if (!"0".equals(subjectItemBean.getPid())){
            holder.tv_main_cate_title.setVisibility(View.VISIBLE);
        }else {
            holder.tv_main_cate_title.setVisibility(View.GONE);
        }

        // A fresh nested adapter per bind means a recycled row gets the course list of its new
        // position rather than keeping the previous row's data.
        mainSubjectItemAdapter = new MainSubjectItemAdapter(context, 3, subjectItemBean.getCourse(), onItemClickCallback);
        mainSubjectItemAdapter.setGroupPos(position);
        holder.rv_learn_subject_item.setAdapter(mainSubjectItemAdapter);
    }

    @Override
    public int getItemCount() {
        return mEduList.size();
    }

    /**
     * Looks up the three child views once per inflated row so binding does not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final RecyclerView rv_learn_subject_item;
        public final TextView tv_lear_subject_name;
        public final TextView tv_main_cate_title;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            rv_learn_subject_item = view.findViewById(R.id.rv_learn_subject_item);
            tv_lear_subject_name = view.findViewById(R.id.tv_lear_subject_name);
            tv_main_cate_title = view.findViewById(R.id.tv_main_cate_title);
        }

        @NonNull
        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
