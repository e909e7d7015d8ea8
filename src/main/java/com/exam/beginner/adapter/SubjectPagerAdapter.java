/*
 * Pages through course groups in a ViewPager, one page per CourseResponseBean. instantiateItem
 * inflates a page on demand, gives its RecyclerView a MainSubjectListAdapter over that group's
 * categories together with the shared click callback, adds the page to the container and returns
 * the page itself as its key. destroyItem removes that same view again, which is why
 * isViewFromObject compares by identity.
 */
package com.exam.beginner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.exam.beginner.R;
import com.exam.beginner.bean.CourseResponseBean;
import com.exam.beginner.listener.OnItemClickCallback;

import java.util.List;

public class SubjectPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<CourseResponseBean> courseList;
    private List<View> mViewList;
    private OnItemClickCallback onItemClickCallback;

    public SubjectPagerAdapter(Context context, List<CourseResponseBean> list, OnItemClickCallback onItemClickCallback) {
        mContext = context;
        courseList = list;
        mViewList = mViewList;
        this.onItemClickCallback = onItemClickCallback;
    }

    @Override
    public int getCount() {
        // The page count follows the size of the course list held by reference.
        return courseList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // Inflated with a null parent, so the layout params of the XML root are not applied; the
        // container supplies defaults when the page is added.
        View viewPage = LayoutInflater.from(mContext).inflate(R.layout.main_subject_item, null);
        RecyclerView rv_subject_item = viewPage.findViewById(R.id.rv_subject_item);

        MainSubjectListAdapter eduListAdapter = new MainSubjectListAdapter(mContext,courseList.get(position).getCates(),onItemClickCallback);
        rv_subject_item.setAdapter(eduListAdapter);

        // The page must be in the container before it is returned, because the view is also the
        // key that destroyItem later removes.
        container.addView(viewPage);
        return viewPage;
    }


}
