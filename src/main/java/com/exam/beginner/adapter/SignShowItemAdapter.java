/*
 * Draws a strip of sign-in days, each cell showing an icon and a label chosen by whether that day
 * is signed. Unsigned days show "今日" (today) when the record's date_time equals todayStr,
 * otherwise the day of the month; signed days show "已签" (signed). When isAllDays is set, a signed
 * last cell shows the "免单卷" reward look instead. todayStr is recomputed from the device clock as
 * yyyy-MM-dd whenever a ViewHolder is constructed, and a tap on a cell sends its position to the
 * callback.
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
import com.exam.beginner.bean.SignRecordBean;
import com.exam.beginner.listener.OnItemClickCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SignShowItemAdapter extends RecyclerView.Adapter<SignShowItemAdapter.ViewHolder> {

    private Context context;
    private List<SignRecordBean> mEduList;
    private OnItemClickCallback onItemClickCallback;
    /**
     * setAllDays does not notify, so the owner must set it before binding or call a notify method
     * for visible cells to change.
     */
    private boolean isAllDays;

    public SignShowItemAdapter(Context context, List<SignRecordBean> eduItemBeans, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = eduItemBeans;
        this.onItemClickCallback = onItemClickCallback;
    }

    public void setAllDays(boolean showView) {
        isAllDays = showView;
    }

    @NonNull
    @Override
    public SignShowItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_sign_show_item, parent, false);
        return new SignShowItemAdapter.ViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final SignRecordBean signRecordBean = mEduList.get(position);

        // Only an issign of 0 counts as unsigned; every other value takes the signed branch.
        if (signRecordBean.getIssign() == 0) {

            // todayStr is set in the ViewHolder constructor, which runs before that holder can be
            // bound, so it is not null here.
            if (todayStr.equals(signRecordBean.getDate_time())) {
                holder.tv_sign_state.setText("今日");
            } else {
                // Takes the text after the last '-' as the day: "yyyy-MM-07" gives "07", parseInt
                // makes it 7, and the label reads "7号". A date_time that is null or lacks digits
                // after the last dash throws here.
                String day = signRecordBean.getDate_time().substring(signRecordBean.getDate_time().lastIndexOf("-") + 1);
                int date = Integer.parseInt(day);
                holder.tv_sign_state.setText(date + "号");
            }

            holder.img_show_sign_state.setImageResource(R.drawable.icon_show_unsign);
            // Each branch sets the icon, text, color and background together, so a recycled cell
            // carries over none of its previous state.
            holder.tv_sign_state.setTextColor(context.getResources().getColor(R.color.black_23));
            holder.tv_sign_state.setBackgroundResource(R.drawable.shape_rec_grayf8f_corner6);
        } else {
            // The reward look needs all three: the final position, a signed record and isAllDays
            // true; with 7 records only position 6 can get it.
            if (position == mEduList.size() - 1 && isAllDays) {
                holder.img_show_sign_state.setImageResource(R.drawable.icon_sign_free);
                holder.tv_sign_state.setText("免单卷");
                holder.tv_sign_state.setTextColor(context.getResources().getColor(R.color.red_fe4));
                holder.tv_sign_state.setBackgroundResource(R.drawable.shape_rec_redfec_corner6);
            } else {
                holder.img_show_sign_state.setImageResource(R.drawable.icon_show_signed);
                holder.tv_sign_state.setText("已签");
                holder.tv_sign_state.setTextColor(context.getResources().getColor(R.color.orange_ff));
                holder.tv_sign_state.setBackgroundResource(R.drawable.shape_rec_orangefef_corner6);
            }
        }

        // The position captured here is the one as of this bind.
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
     * Besides caching the icon and label views, the constructor refreshes the outer todayStr used
     * by every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_show_sign_state;

        public final TextView tv_sign_state;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_show_sign_state = view.findViewById(R.id.img_show_sign_state);
            tv_sign_state = view.findViewById(R.id.tv_sign_state);
            // Formatted with the device's default time zone and locale, matching records whose
            // date_time uses the same yyyy-MM-dd pattern.
            todayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }

        @NonNull
        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }

    /**
     * Declared on the outer adapter so that the inner ViewHolder constructor can write it and
     * onBindViewHolder can read it.
     */
    private String todayStr;
}
