/*
 * Loads the user's messages once at creation and shows them in a RecyclerView, with an empty hint
 * when there are none. initData shows the loading dialog and asks the presenter for the list with
 * the stored token. getMessageListSuccess closes the dialog, refills the list that the adapter
 * holds, and reports every shown id back through changeAnyMessage.
 */
package com.exam.beginner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.exam.beginner.BaseImplActivity;
import com.exam.beginner.R;
import com.exam.beginner.adapter.MessageItemAdapter;
import com.exam.beginner.bean.DeleteIdsParam;
import com.exam.beginner.bean.MessageItemBean;
import com.exam.beginner.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the messages and marks the shown ones read, which clears the home page badge.
 */
public class MessageListActivity extends BaseImplActivity {

    private ImageView img_back;
    private RecyclerView rv_message_list;
    private TextView tv_message_empty;
    private List<MessageItemBean> messageList = new ArrayList<>();
    private MessageItemAdapter messageItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        // initView must run before initData, because the success callback uses the adapter and the
        // empty view that initView sets up.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        img_back = findViewById(R.id.img_back);
        rv_message_list = findViewById(R.id.rv_message_list);
        tv_message_empty = findViewById(R.id.tv_message_empty);
        messageItemAdapter = new MessageItemAdapter(this, messageList);
        rv_message_list.setAdapter(messageItemAdapter);
    }

    @Override
    protected void initListener() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        showProgressDialog();
        mPresenter.getMessageList(Tools.getInstance().getUserToken());
    }

    @Override
    public void getMessageListSuccess(List<MessageItemBean> list) {
        super.getMessageListSuccess(list);
        dismissProgressDialog();
        // The list is cleared and refilled in place because the adapter keeps this same list
        // object; a null answer is treated as empty.
        messageList.clear();
        if (list != null) {
            messageList.addAll(list);
        }
        messageItemAdapter.notifyDataSetChanged();
        tv_message_empty.setVisibility(messageList.size() > 0 ? View.GONE : View.VISIBLE);
        // When there are no messages, no read request is sent.
        if (messageList.size() > 0) {
            // The shown messages are marked read as comma-separated ids, e.g. "3,7".
            StringBuilder ids = new StringBuilder();
            for (MessageItemBean messageItemBean : messageList) {
                // A comma is added only between ids, so a single message gives just its id with no
                // separator.
                if (ids.length() > 0) {
                    ids.append(",");
                }
                ids.append(messageItemBean.getId());
            }
            mPresenter.changeAnyMessage(Tools.getInstance().getUserToken(), new DeleteIdsParam(ids.toString()));
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_message_list;
    }
}
