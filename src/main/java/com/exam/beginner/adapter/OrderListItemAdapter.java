/*
 * Renders a user's orders, one row per MyOrderBean: rounded course image, order number, course
 * name and brief, price, creation time, and a status label colored by payment state. Tapping
 * anywhere on a row reports that row's adapter position to the supplied OnItemClickCallback, which
 * leaves any follow-up action to the caller. The order list is kept by reference, so the owner
 * must notify this adapter after changing it.
 */
package com.exam.beginner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.exam.beginner.R;
import com.exam.beginner.bean.MyOrderBean;
import com.exam.beginner.listener.OnItemClickCallback;
import com.exam.beginner.utils.GlideUtils;
import com.exam.beginner.utils.Utility;

import java.util.List;

public class OrderListItemAdapter extends RecyclerView.Adapter<OrderListItemAdapter.ViewHolder> {

    private Context context;
    private List<MyOrderBean> mEduList;
    private OnItemClickCallback onItemClickCallback;

    public OrderListItemAdapter(Context context, List<MyOrderBean> eduItemBeans, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = eduItemBeans;
        this.onItemClickCallback = onItemClickCallback;
    }

    @NonNull
    @Override
    public OrderListItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_order_item, parent, false);
        return new OrderListItemAdapter.ViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final MyOrderBean myOrderBean = mEduList.get(position);

        // GlideUtils.roundLoad gets the course picture URL and icon_subject_default as the default
        // drawable for the image view.
        GlideUtils.roundLoad(context, myOrderBean.getCourse_pic(), R.drawable.icon_subject_default, holder.img_order_course_bg);
        // The "订单编号：" (order number) prefix is a literal joined in code, not a string resource.
        holder.tv_order_id.setText("订单编号：" + myOrderBean.getOrderid());
        holder.tv_order_course_name.setText(myOrderBean.getCourse_name());
        holder.tv_order_sub_title.setText(myOrderBean.getCourse_brief());
        // The money value is shown exactly as received, with no currency formatting here.
        holder.tv_order_course_price.setText(myOrderBean.getMoney());
        // The creation time goes through Utility.String2AllDate and gets the literal "创建时间："
        // (creation time) prefix.
        holder.tv_order_pay_time.setText("创建时间：" + Utility.String2AllDate(myOrderBean.getAdd_time()));

        // Status codes: 0 shows "待支付" (awaiting payment) in red #EB010B, while 1 "已支付" (paid) and
        // 2 "已完成" (completed) share #0ABBED. Any other code leaves the status view untouched, so a
        // recycled row keeps the text and color of the order it showed before.
        if (myOrderBean.getPay_status() == 0) {
            holder.tv_order_status.setText("待支付");
            holder.tv_order_status.setTextColor(Color.parseColor("#EB010B"));
        } else if (myOrderBean.getPay_status() == 1) {
            holder.tv_order_status.setText("已支付");
            holder.tv_order_status.setTextColor(Color.parseColor("#0ABBED"));
        } else if (myOrderBean.getPay_status() == 2) {
            holder.tv_order_status.setText("已完成");
            holder.tv_order_status.setTextColor(Color.parseColor("#0ABBED"));
        }


        // The listener captures the position as of this bind; the caller uses it to look up the
        // order in its own list.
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
     * Caches every child view of the order row once, when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_order_course_bg;
        public final TextView tv_order_id;
        public final TextView tv_order_status;
        public final TextView tv_order_course_name;
        public final TextView tv_order_sub_title;
        public final TextView tv_order_course_price;
        public final TextView tv_order_pay_now;
        public final TextView tv_order_pay_time;
        public final View view6;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_order_course_bg = view.findViewById(R.id.img_order_course_bg);
            tv_order_id = view.findViewById(R.id.tv_order_id);
            tv_order_status = view.findViewById(R.id.tv_order_status);
            tv_order_course_name = view.findViewById(R.id.tv_order_course_name);
            tv_order_sub_title = view.findViewById(R.id.tv_order_sub_title);
            tv_order_course_price = view.findViewById(R.id.tv_order_course_price);
            tv_order_pay_now = view.findViewById(R.id.tv_order_pay_now);
            tv_order_pay_time = view.findViewById(R.id.tv_order_pay_time);
            view6 = view.findViewById(R.id.view6);
        }

        @NonNull
        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
