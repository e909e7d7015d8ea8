/*
 * Order screen with two modes, picked by the isOrderListAct intent extra. With no extra (-1) it is
 * a new order: the order details block and the finish button are hidden, and only the course id
 * and coupon flag are read from the intent. Otherwise it shows a MyOrderBean passed as a
 * serializable extra, filling price, id, time, address and contact, and the finish button sends
 * confirmOrder. A successful request closes the screen. onCreate also creates and registers a
 * WeChat API handle before the views are set up.
 */
package com.exam.beginner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.exam.beginner.BaseImplActivity;
import com.exam.beginner.R;
import com.exam.beginner.bean.MyOrderBean;
import com.exam.beginner.bean.OrderPayParam;
import com.exam.beginner.utils.Tools;
import com.exam.beginner.utils.Utility;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class SubmitOrderActivity extends BaseImplActivity {
    private TextView tv_submit_order_address,
        tv_submit_order_phone,
        tv_order_detail_id,
        tv_order_detail_time,
        tv_submit_order_price,
        tv_order_confirm_finish;
    private ConstraintLayout cst_order_item;
    private IWXAPI msgApi;
    private MyOrderBean myOrderBean;

    private String courseID;
    private boolean isCoupon;       //    是否使用优惠券
    private String name,phone,address;          //名字，电话，地址

    //为 -1 时为新建订单，否则为从订单列表进入
    private int isOrderListAct;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        // The third argument of createWXAPI turns on the WeChat SDK's signature check; the same
        // app id string is then registered.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        initView();
        initListener();
        // initData runs after initView because it sets visibility and text on the views that
        // initView binds.
        initData();
    }

    @Override
    protected void initView() {
        tv_submit_order_address = findViewById(R.id.tv_submit_order_address);
        tv_submit_order_phone = findViewById(R.id.tv_submit_order_phone);
        cst_order_item = findViewById(R.id.cst_order_item);
        tv_order_detail_id = findViewById(R.id.tv_order_detail_id);
        tv_order_detail_time = findViewById(R.id.tv_order_detail_time);
        tv_submit_order_price = findViewById(R.id.tv_submit_order_price);
        tv_order_confirm_finish = findViewById(R.id.tv_order_confirm_finish);
    }

    @Override
    protected void initListener() {
        // 完成 shows only for an order opened from the list: it confirms that order.
        tv_order_confirm_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog();
                // The order id comes from the bean read in initData; the reply arrives in
                // requestSuccess, which closes the dialog and the screen.
                mPresenter.confirmOrder(Tools.getInstance().getUserToken(), new OrderPayParam(myOrderBean.getOrderid()));
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // -1 is the default when the extra is absent, so a caller that omits it gets the new-order
        // mode.
        isOrderListAct = intent.getIntExtra("isOrderListAct",-1);
        if(isOrderListAct == -1){       //新建订单
            cst_order_item.setVisibility(View.GONE);
            tv_order_confirm_finish.setVisibility(View.GONE);
            courseID = intent.getStringExtra("courseID");
            isCoupon = intent.getBooleanExtra("isCoupon",false);
        }else{      //从订单列表进入
            myOrderBean = (MyOrderBean) intent.getSerializableExtra("MyOrderBean");
            cst_order_item.setVisibility(View.VISIBLE);
            tv_submit_order_price.setText(myOrderBean.getMoney());
            tv_order_detail_id.setText(myOrderBean.getOrderid());
            tv_order_detail_time.setText(Utility.String2Date(myOrderBean.getAdd_time()));

            String money = myOrderBean.getMoney();
            if("3980".equals(money)){

            }

            tv_submit_order_address.setText(myOrderBean.getAddress());
            // Name and mobile share one row, joined by two spaces.
            tv_submit_order_phone.setText(myOrderBean.getName()+"  "+myOrderBean.getMobile());
        }
    }

    @Override
    public void requestSuccess(String reusltMsg) {
        // Any successful request ends this screen; confirmOrder is the only request this class
        // sends.
        super.requestSuccess(reusltMsg);
        dismissProgressDialog();
        finish();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_submit_order;
    }
}
