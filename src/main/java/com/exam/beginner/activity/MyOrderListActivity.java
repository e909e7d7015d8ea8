/*
 * Fetches the user's orders once at creation and lists them, with an empty hint when none come
 * back. The adapter holds orderList itself, so getMyOrderListSuccess refills that list in place
 * and notifies the adapter. Tapping a row builds an intent for SubmitOrderActivity from the order
 * at that position.
 */
package com.exam.beginner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.exam.beginner.BaseImplActivity;
import com.exam.beginner.R;
import com.exam.beginner.adapter.OrderListItemAdapter;
import com.exam.beginner.bean.MyOrderBean;
import com.exam.beginner.bean.MyOrderParam;
import com.exam.beginner.listener.OnItemSubClick;
import com.exam.beginner.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's orders; a row opens SubmitOrderActivity showing that order.
 */
public class MyOrderListActivity extends BaseImplActivity {

    private ImageView img_back;
    private RecyclerView rv_order_list;
    private TextView tv_order_empty;
    private List<MyOrderBean> orderList = new ArrayList<>();
    private OrderListItemAdapter orderListItemAdapter;

    /**
     * position is the adapter's row index, which matches orderList because the adapter and this
     * activity share the list.
     */
    private OnItemSubClick onItemClickCallback = new OnItemSubClick() {
        @Override
        public void onItemClick(int position) {
            Intent intent = new Intent(MyOrderListActivity.this, SubmitOrderActivity.class);
            // Any value but -1 makes SubmitOrderActivity show the given order.
            intent.putExtra("isOrderListAct", 1);
            // The order object travels in the intent, so MyOrderBean must be Serializable or
            // Parcelable for this putExtra call to compile.
            intent.putExtra("MyOrderBean", orderList.get(position));
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_list);
        // initView creates the adapter before initData sends the request, because the success
        // callback refreshes that adapter.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        img_back = findViewById(R.id.img_back);
        rv_order_list = findViewById(R.id.rv_order_list);
        tv_order_empty = findViewById(R.id.tv_order_empty);
        orderListItemAdapter = new OrderListItemAdapter(this, orderList, onItemClickCallback);
        rv_order_list.setAdapter(orderListItemAdapter);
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
        // The loading dialog stays up until the success callback or requestFailed dismisses it.
        mPresenter.getMyOrderList(Tools.getInstance().getUserToken(), new MyOrderParam(1));
    }

    @Override
    public void getMyOrderListSuccess(List<MyOrderBean> list) {
        super.getMyOrderListSuccess(list);
        dismissProgressDialog();
        orderList.clear();
        // A null answer leaves the list empty, which shows the empty hint.
        if (list != null) {
            orderList.addAll(list);
        }
        orderListItemAdapter.notifyDataSetChanged();
        tv_order_empty.setVisibility(orderList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_order_list;
    }
}
