/*
 * Binds each WithdrawCashBean in the caller's list to one row view. The list is kept by reference,
 * not copied, so its owner must change it and call notifyDataSetChanged before the rows update.
 */
package com.exam.beginner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.exam.beginner.R;
import com.exam.beginner.bean.WithdrawCashBean;
import com.exam.beginner.utils.GlideUtils;
import com.exam.beginner.utils.Utility;

import java.util.List;

/**
 * Withdrawal history rows: avatar, nickname, time, amount and review status.
 */
public class WithdrawCashAdapter extends RecyclerView.Adapter<WithdrawCashAdapter.ViewHolder> {

    private Context context;
    private List<WithdrawCashBean> mEduList;

    public WithdrawCashAdapter(Context context, List<WithdrawCashBean> withdrawCashBeans) {
        this.context = context;
        this.mEduList = withdrawCashBeans;
    }

    @NonNull
    @Override
    public WithdrawCashAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_withdraw_cash_item, parent, false);
        return new WithdrawCashAdapter.ViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // position indexes mEduList directly, so the list may change only together with a notify
        // call.
        final WithdrawCashBean withdrawCashBean = mEduList.get(position);
        GlideUtils.circleLoad(context, withdrawCashBean.getAvatar(), R.drawable.icon_user_default_header, holder.img_cash_avatar);
        holder.tv_cash_nickname.setText(withdrawCashBean.getNickname());
        // add_time and status are numbers, so both are turned into text before setText.
        holder.tv_cash_time.setText(Utility.String2AllDate(String.valueOf(withdrawCashBean.getAdd_time())));
        holder.tv_cash_money.setText(withdrawCashBean.getMoney());
        // Status 0 reads 审核中 (under review) and 1 reads 已到账 (received); any other value, such as 2
        // or -1, falls through to 已拒绝 (refused).
        if (withdrawCashBean.getStatus() == 0) {
            holder.tv_cash_status.setText("审核中");
        } else if (withdrawCashBean.getStatus() == 1) {
            holder.tv_cash_status.setText("已到账");
        } else {
            holder.tv_cash_status.setText("已拒绝");
        }
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size, so an empty list shows no rows.
        return mEduList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView img_cash_avatar;
        public final TextView tv_cash_nickname;
        public final TextView tv_cash_time;
        public final TextView tv_cash_money;
        public final TextView tv_cash_status;

        /**
         * The views are looked up once per holder and reused whenever the row is recycled.
         */
        public ViewHolder(View view) {
            super(view);
            img_cash_avatar = view.findViewById(R.id.img_cash_avatar);
            tv_cash_nickname = view.findViewById(R.id.tv_cash_nickname);
            tv_cash_time = view.findViewById(R.id.tv_cash_time);
            tv_cash_money = view.findViewById(R.id.tv_cash_money);
            tv_cash_status = view.findViewById(R.id.tv_cash_status);
        }
    }
}
