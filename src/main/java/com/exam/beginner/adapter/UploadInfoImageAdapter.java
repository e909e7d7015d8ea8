/*
 * RecyclerView adapter for choosing pictures to upload: rows below mImgList.size() show a picture,
 * and the one row after them, when it exists, is the add cell. Clicks are not handled here but
 * passed to UploadImageListener: delete reports the shown path and position, and add reports its
 * position. The caller then changes the list and calls setData to redraw every row. getItemCount
 * uses maxCount to decide whether the add cell exists.
 */
package com.exam.beginner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.exam.beginner.R;
import com.exam.beginner.listener.UploadImageListener;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked pictures, each with a delete button, followed by an "add" cell while fewer than
 * maxCount are picked. The add cell reports onItemClick("1", pos).
 */
public class UploadInfoImageAdapter extends RecyclerView.Adapter<UploadInfoImageAdapter.ViewHolder> {

    private Context context;
    private UploadImageListener uploadImageListener;
    private int maxCount;
    /**
     * The list starts empty, so before setData only the add cell shows, provided maxCount is above
     * 0.
     */
    private List<LocalMedia> mImgList = new ArrayList<>();

    public UploadInfoImageAdapter(Context context, UploadImageListener uploadImageListener, int maxCount) {
        this.context = context;
        this.uploadImageListener = uploadImageListener;
        this.maxCount = maxCount;
    }

    /**
     * Keeps the caller's list itself, as TeachersActivity changes that list and calls this again.
     */
    public void setData(List<LocalMedia> imgList) {
        this.mImgList = imgList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UploadInfoImageAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_upload_image_item, parent, false);
        return new UploadInfoImageAdapter.ViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (position < mImgList.size()) {
            LocalMedia localMedia = mImgList.get(position);
            // The compressed file is shown when one exists; otherwise the original path is used.
            final String path = TextUtils.isEmpty(localMedia.getCompressPath()) ? localMedia.getPath() : localMedia.getCompressPath();
            Glide.with(context).load(path).into(holder.img_upload_pic);
            // Removes any add listener that a recycled add cell may still carry, so tapping a
            // picture does nothing.
            holder.img_upload_pic.setOnClickListener(null);
            holder.img_upload_delete.setVisibility(View.VISIBLE);
            holder.img_upload_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed at bind time; it stays correct because setData redraws
                    // every row after the list changes.
                    uploadImageListener.onItemDelClick(path, position);
                }
            });
        } else {
            // Cancels a load still pending for a recycled picture cell, so it cannot cover the icon.
            Glide.with(context).clear(holder.img_upload_pic);
            holder.img_upload_pic.setImageResource(R.drawable.icon_upload_add);
            holder.img_upload_delete.setVisibility(View.GONE);
            holder.img_upload_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadImageListener.onItemClick("1", position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With maxCount 3, no pictures give 1 row (the add cell only), 2 pictures give 3 rows, and
        // 3 pictures give 3 rows with no add cell.
        return mImgList.size() < maxCount ? mImgList.size() + 1 : mImgList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView img_upload_pic;
        public final ImageView img_upload_delete;

        public ViewHolder(View view) {
            super(view);
            img_upload_pic = view.findViewById(R.id.img_upload_pic);
            img_upload_delete = view.findViewById(R.id.img_upload_delete);
        }
    }
}
