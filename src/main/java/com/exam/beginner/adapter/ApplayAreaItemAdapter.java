/*
 * Shows a list of Province objects as RecyclerView rows, with each row's text set to the province
 * name. The caller owns the list, and the adapter reads it on every bind and reports its size, so
 * after changing it the caller must notify the adapter. Taps on the name text, not on the whole
 * row, go to the optional callback with the bound position and province.
 */
package com.exam.beginner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.exam.beginner.R;
import com.exam.beginner.bean.Province;
import com.exam.beginner.listener.OnCustomClickListener;

import java.util.List;

public class ApplayAreaItemAdapter extends RecyclerView.Adapter<ApplayAreaItemAdapter.ViewHolder> {
    private Context context;
    private List<Province> mAreaList;
    private OnCustomClickListener.OnItemClickCallback mListener;

    public ApplayAreaItemAdapter(Context context, List<Province> mEduList, OnCustomClickListener.OnItemClickCallback listener) {
        this.context = context;
        this.mAreaList = mEduList;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.inflate_regulator_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The province is captured here so the click handler reports the same object that was
        // drawn, without reading the list again.
        final Province areaBean = mAreaList.get(position);
        holder.tv_regulator_item.setText(areaBean.getName());
        holder.tv_regulator_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case taps do nothing.
                if (mListener != null) {
                    mListener.onItemClick(position, areaBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAreaList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_regulator_item;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_regulator_item = mView.findViewById(R.id.tv_regulator_item);
            // The text color is applied once when the holder is created, not on each bind, so
            // every row shares it whatever province it later shows.
            tv_regulator_item.setTextColor(context.getResources().getColor(R.color.black_23));
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
