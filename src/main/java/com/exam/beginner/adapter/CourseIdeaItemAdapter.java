/*
 * Lists CourseIdeaBean entries as rows with a name and an action label that shows whether the
 * matching PDF is already on the device or being downloaded. The constructor fixes a base folder
 * under the app's external files directory, and each bind checks for <folder><name>.pdf there.
 * Taps on the label go to the callback with 0 and the row position; this adapter starts no
 * download itself.
 */
package com.exam.beginner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.exam.beginner.R;
import com.exam.beginner.bean.CourseIdeaBean;
import com.exam.beginner.listener.OnItemClickCallback;
import com.exam.beginner.utils.Logger;

import java.io.File;
import java.util.List;

public class CourseIdeaItemAdapter extends RecyclerView.Adapter<CourseIdeaItemAdapter.ViewHolder> {
    private Context context;
    private List<CourseIdeaBean> mEduList;
    private OnItemClickCallback onItemClickCallback;
    private int progress;
    private int curPlayAct;
    /**
     * Ends with a separator, so appending a name and ".pdf" yields a full file path.
     */
    private String dirFilePath;

    public CourseIdeaItemAdapter(Context context, List<CourseIdeaBean> mEduList, OnItemClickCallback onItemClickCallback) {
        this.context = context;
        this.mEduList = mEduList;
        this.onItemClickCallback = onItemClickCallback;
        dirFilePath = TextUtils.concat(context.getExternalFilesDir("").getAbsolutePath(), File.separator,
                "智能学霸营", File.separator).toString();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.fragment_course_idea_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CourseIdeaBean mCourseIdeaBean = mEduList.get(position);

        holder.tv_course_idea_name.setText(mCourseIdeaBean.getName());
        Logger.loge("filePath", dirFilePath + mCourseIdeaBean.getName() + ".pdf");
        // A file on disk shows the open label only while progress is 0. A progress of 45 shows
        // "45%" even if the file exists, and with no file, any progress outside 1 to 99 shows the
        // download label.
        if (new File(dirFilePath + mCourseIdeaBean.getName() + ".pdf").exists() && mCourseIdeaBean.getProgress() == 0) {
            holder.tv_course_idea_download.setText("打开");
        } else {
            if (mCourseIdeaBean.getProgress() > 0 && mCourseIdeaBean.getProgress() < 100) {
                holder.tv_course_idea_download.setText(mCourseIdeaBean.getProgress() + "%");
            } else {
                holder.tv_course_idea_download.setText("下载");
            }
        }

        holder.tv_course_idea_download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first argument is fixed at 0 here, unlike the subject adapter, which passes
                // its groupPos.
                onItemClickCallback.onItemClick(0, position, null);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEduList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_course_idea_name;
        public final TextView tv_course_idea_download;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_course_idea_name = mView.findViewById(R.id.tv_course_idea_name);
            tv_course_idea_download = mView.findViewById(R.id.tv_course_idea_download);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
