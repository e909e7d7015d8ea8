/*
 * Shows the user's profile and links to account-related screens. Once the view exists, initView
 * binds the widgets and initListener attaches click handlers to them. Each time the fragment
 * resumes while visible, or is unhidden, initData asks the presenter for user info with the stored
 * token while a progress dialog shows. getMineUserInfoSuccess closes the dialog, fills the avatar,
 * name, student number, phone and activation icon, and keeps the bean in a field that the copy
 * handler reads later. The other handlers each start one activity with no extras.
 */
package com.exam.beginner.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.exam.beginner.R;
import com.exam.beginner.activity.BindPhoneActivity;
import com.exam.beginner.activity.ExpandUserActivity;
import com.exam.beginner.activity.MyOrderListActivity;
import com.exam.beginner.activity.SettingActivity;
import com.exam.beginner.activity.TeachersActivity;
import com.exam.beginner.activity.UserAgreementListActivity;
import com.exam.beginner.bean.UserInfoBean;
import com.exam.beginner.utils.GlideUtils;
import com.exam.beginner.utils.Logger;
import com.exam.beginner.utils.Tools;

public class MainMineFragment extends BaseImplFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private TextView tv_mine_user_feedback;
    private TextView tv_mine_qrcode;
    private TextView tv_mine_user_setting;
    private TextView tv_mine_order;
    private TextView tv_mine_user_agreement;
    private TextView tv_user_bind_phone;
    private TextView tv_mine_user_phone;
    private TextView tv_mine_user_copy;
    private TextView tv_mine_user_num;
    private TextView tv_mine_user_Name;
    private ImageView img_mine_user_isActive;
    private ImageView img_mine_user_header;
    /**
     * Follows the hidden state reported to onHiddenChanged. It starts true so the first onResume
     * loads data, and while it is false, resuming does not reload.
     */
    private boolean isFragShow = true;
    /**
     * Latest user info from the presenter. It stays null until the first success with a non-null
     * bean, and a later null result leaves the previous value in place.
     */
    private UserInfoBean userInfoBean;

    public MainMineFragment() {
    }

    /**
     * The two strings go into the argument bundle, which the framework keeps when it re-creates
     * the fragment; onCreate reads them back.
     */
    public static MainMineFragment newInstance(String param1, String param2) {
        MainMineFragment fragment = new MainMineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.activity_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.loge("MineFragment", "onViewCreated");
        // initView must run before initListener, because the listeners are attached to the view
        // fields that initView fills.
        initView(view);
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.loge("MineFragment", "onResume");
        // A fragment hidden through a transaction can still be resumed, so the flag keeps it from
        // reloading while out of sight.
        if (isFragShow) {
            initData(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.loge("MineFragment", "onHiddenChanged");
        // Becoming visible (hidden false) triggers a refresh; hiding only clears the flag.
        isFragShow = !hidden;
        if (isFragShow) {
            initData(true);
        }
    }

    @Override
    public int getLayoutId() {
        // Names the same layout that onCreateView inflates, so the two must stay in step.
        return R.layout.activity_mine;
    }

    private void initData(boolean isRrefresh) {
        // The dialog is closed only in getMineUserInfoSuccess, using the token kept by Tools.
        showProgressDialog();
        mPresenter.getMineUserInfo(Tools.getInstance().getUserToken());
    }

    @Override
    public void getMineUserInfoSuccess(UserInfoBean userInfoBean) {
        super.getMineUserInfoSuccess(userInfoBean);
        // Dismissing before the null check means a null bean still closes the dialog, leaving the
        // old values on screen.
        dismissProgressDialog();
        if (userInfoBean != null) {
            this.userInfoBean = userInfoBean;
            GlideUtils.circleLoad(getActivity(), userInfoBean.getAvatar(), R.drawable.icon_user_default_header,
                    img_mine_user_header);
            tv_mine_user_Name.setText(userInfoBean.getNickname());
            // The prefix is added only for display. The bean keeps the raw number, which is what
            // the copy handler reads.
            tv_mine_user_num.setText("学号：" + userInfoBean.getStu_no());
            tv_mine_user_phone.setText(userInfoBean.getMobile());
            // Only 0 selects the inactive icon; any other status value shows the active one.
            if (userInfoBean.getStatus() == 0) {
                //未激活
                img_mine_user_isActive.setImageResource(R.drawable.icon_user_unactive);
            } else {
                //激活
                img_mine_user_isActive.setImageResource(R.drawable.icon_user_actived);
            }
        }
    }


    private void initListener() {
        tv_mine_user_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cbm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Nothing is copied before the first successful load or when the number is empty,
                // and no toast is shown then.
                if (userInfoBean != null) {
                    String stu_no = userInfoBean.getStu_no();
                    if (!TextUtils.isEmpty(stu_no)) {
                        // Keeps the text after the first full-width colon. With no colon, indexOf
                        // gives -1, so substring(0) keeps the whole string: "A：123" becomes "123",
                        // and "123" stays "123".
                        stu_no = stu_no.substring(stu_no.indexOf("：") + 1);
                        ClipData clipData = ClipData.newPlainText("智能学霸营", stu_no);
                        cbm.setPrimaryClip(clipData);
                        showLToastGravity("学号已复制",Gravity.CENTER);
                    }
                }
            }
        });

        // This and the listeners below each open one screen with a plain intent and no extras, and
        // do not read a result back.
        tv_user_bind_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
                startActivity(intent);
            }
        });

        tv_mine_user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserAgreementListActivity.class);
                startActivity(intent);
            }
        });

        tv_mine_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyOrderListActivity.class);
                startActivity(intent);
            }
        });

        tv_mine_user_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });

        tv_mine_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ExpandUserActivity.class);
                startActivity(intent);
            }
        });

        tv_mine_user_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TeachersActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Every ID must exist in the layout inflated in onCreateView; otherwise findViewById returns
     * null and the later setText or setOnClickListener calls throw.
     */
    private void initView(View view) {
        img_mine_user_header = view.findViewById(R.id.img_mine_user_header);
        img_mine_user_isActive = view.findViewById(R.id.img_mine_user_isActive);
        tv_mine_user_Name = view.findViewById(R.id.tv_mine_user_Name);
        tv_mine_user_num = view.findViewById(R.id.tv_mine_user_num);
        tv_mine_user_copy = view.findViewById(R.id.tv_mine_user_copy);
        tv_user_bind_phone = view.findViewById(R.id.tv_user_bind_phone);
        tv_mine_user_phone = view.findViewById(R.id.tv_mine_user_phone);
        tv_mine_user_agreement = view.findViewById(R.id.tv_mine_user_agreement);
        tv_mine_order = view.findViewById(R.id.tv_mine_order);
        tv_mine_user_setting = view.findViewById(R.id.tv_mine_user_setting);
        tv_mine_qrcode = view.findViewById(R.id.tv_mine_qrcode);
        tv_mine_user_feedback = view.findViewById(R.id.tv_mine_user_feedback);
    }
}
