/*
 * Binds a list of messages into rows that show each message's content and its add time. The time
 * is converted for display through Utility.String2AllDate before being set. The message list is
 * held by reference, and setShow stores a flag and asks the RecyclerView to rebind every visible
 * row.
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
import com.exam.beginner.bean.MessageItemBean;
import com.exam.beginner.utils.Utility;

import java.util.List;

public class MessageItemAdapter extends RecyclerView.Adapter<MessageItemAdapter.ViewHolder> {

    private Context context;
    private List<MessageItemBean> mEduList;
    private boolean isShow;

    public MessageItemAdapter(Context context, List<MessageItemBean> messageItemBeans) {
        this.context = context;
        this.mEduList = messageItemBeans;
    }

    /**
     * notifyDataSetChanged makes every visible row rebind after the flag changes.
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MessageItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_message_item, parent, false);
        return new MessageItemAdapter.ViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final MessageItemBean messageItemBean = mEduList.get(position);

        // The raw add_time is not shown directly; Utility.String2AllDate turns it into the
        // displayed text.
        holder.tv_msg_time.setText(Utility.String2AllDate(messageItemBean.getAdd_time()));
        holder.tv_msg_content.setText(messageItemBean.getContent());
    }

    @Override
    public int getItemCount() {
        return mEduList.size();
    }

    /**
     * Caches the content and time views once per inflated row so each bind only sets their text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_msg_content;
        public final TextView tv_msg_time;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_msg_content = view.findViewById(R.id.tv_msg_content);
            tv_msg_time = view.findViewById(R.id.tv_msg_time);
        }

        @NonNull
        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
