/*
 * Collects a shipping address and hands it back to the caller as a RESULT_OK intent with the name,
 * phone, picked region text and detail line. The region is chosen in a bottom popup that steps
 * through province, city, then district: radio buttons act as level tabs, and one list,
 * curProvinceList, backs the adapter and is refilled in place for whichever tab is checked. The
 * region tree is fetched through mPresenter on the first open and kept in mProvinceList, and the
 * saved indices curProvinceLoc and curCityLoc walk into its nested getDistricts lists. Item taps
 * move the popup down one level and close it once a last level is picked.
 */
package com.exam.beginner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.exam.beginner.BaseImplActivity;
import com.exam.beginner.R;
import com.exam.beginner.adapter.ApplayAreaItemAdapter;
import com.exam.beginner.bean.Province;
import com.exam.beginner.listener.OnCustomClickListener;
import com.exam.beginner.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class SetAddressActivity extends BaseImplActivity {
    private ConstraintLayout cst_address;
    private EditText et_submit_order_name;
    private EditText et_submit_order_phone;
    private TextView tv_submit_order_choice;
    private EditText et_submit_input_address;
    private TextView tv_submit_confirm_address;


    private List<Province> mProvinceList = new ArrayList<>();//省市区列表
    private List<Province> curProvinceList = new ArrayList<>();//当前显示的省市区
    private int curProvinceLoc;//当前省的索引
    private int curCityLoc;//当前市的索引
    /**
     * Recreated on every open of the picker; the item callback acts only while it is showing.
     */
    private PopupWindow sharePopup;
    private RadioGroup rg_apply_area;
    private RadioButton rt_apply_area_province;
    private RadioButton rt_apply_area_city;
    private RadioButton rt_apply_area_district;
    private RecyclerView rv_applay_area_list;
    private ApplayAreaItemAdapter applayAreaItemAdapter;
    private String curProvice;//当前选中的省
    private String curCity;//当前选中的市
    private String curDistrict;//当前选中的区

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_address);
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        cst_address = findViewById(R.id.cst_address);
        et_submit_order_name = findViewById(R.id.et_submit_order_name);
        et_submit_order_phone = findViewById(R.id.et_submit_order_phone);
        tv_submit_order_choice = findViewById(R.id.tv_submit_order_choice);
        et_submit_input_address = findViewById(R.id.et_submit_input_address);
        tv_submit_confirm_address = findViewById(R.id.tv_submit_confirm_address);
    }

    @Override
    protected void initListener() {

        // The first tap fetches the region tree and the popup opens from getAreaListSuccess; later
        // taps open it straight from the cached mProvinceList.
        tv_submit_order_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProvinceList.size() <= 0) {
                    getAreaList();
                } else {
                    confirmAddress();
                }
            }
        });
        // Checks run in order name, phone, region, detail; the phone is only checked for being
        // non-empty, and the first failure shows a toast and returns.
        tv_submit_confirm_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String addresseeName = et_submit_order_name.getText().toString().trim();
                String addresseePhone = et_submit_order_phone.getText().toString().trim();
                // This is the display text of the region field as set by the item callback, for
                // example two or three names joined by spaces.
                String address = tv_submit_order_choice.getText().toString().trim();
                String subAddress = et_submit_input_address.getText().toString().trim();
                if (TextUtils.isEmpty(addresseeName)) {
                    showToast("请输入收货人名字", Gravity.CENTER);
                    return;
                }
                if (TextUtils.isEmpty(addresseePhone)) {
                    showToast("请输入收货人手机号", Gravity.CENTER);
                    return;
                }
                // The region is judged by curDistrict, not by the label, so a pick stopped at a
                // province, or at a city that has districts, fails here; a city with no districts
                // sets curDistrict to its own name and passes.
                if (TextUtils.isEmpty(curDistrict)) {
                    showToast("请选择省/市/区", Gravity.CENTER);
                    return;
                }
                if (TextUtils.isEmpty(subAddress)) {
                    showToast("请填写你的详细地址", Gravity.CENTER);
                    return;
                }
                // The result carries the four trimmed strings under these keys.
                Intent intent = new Intent();
                intent.putExtra("name", addresseeName);
                intent.putExtra("phone", addresseePhone);
                intent.putExtra("address", address);
                intent.putExtra("subAddress", subAddress);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_set_address;
    }

    /**
     * When isTokenExist returns false, no request is sent and no dialog shows, so the tap has no
     * visible effect here.
     */
    private void getAreaList() {
        if (isTokenExist()) {
            showProgressDialog();
            mPresenter.getAreaList(Tools.getInstance().getUserToken());
        }
    }

    @Override
    public void getAreaListSuccess(List<Province> provinceList) {
        super.getAreaListSuccess(provinceList);
        dismissProgressDialog();
        // A null or empty list only closes the dialog, leaving mProvinceList empty so the next tap
        // requests it again.
        if (provinceList != null && provinceList.size() > 0) {
            mProvinceList.addAll(provinceList);
            confirmAddress();
        }
    }

    /**
     * Handles a tapped row by the checked level tab; pos indexes curProvinceList, which then holds
     * that level's items, so it also indexes the matching level of mProvinceList.
     */
    private OnCustomClickListener.OnItemClickCallback onItemClickCallback = new OnCustomClickListener.OnItemClickCallback<Province>() {
        @Override
        public void onItemClick(int pos, Province bean) {
            if (sharePopup != null && sharePopup.isShowing()) {
                if (rt_apply_area_province.isChecked()) {
                    curProvinceLoc = pos;
                    curProvice = bean.getName();
                    // A new province drops the city and district picked under the old one.
                    curCity = null;
                    curDistrict = null;
                    rt_apply_area_province.setText(curProvice);
                    // Unchecking the province tab and checking the city tab fires the group
                    // listener's city case, which refills the list with this province's cities.
                    rt_apply_area_province.setChecked(false);
                    rt_apply_area_city.setText("请选择");
                    rt_apply_area_city.setVisibility(View.VISIBLE);
                    rt_apply_area_district.setVisibility(View.GONE);
                    rt_apply_area_city.setChecked(true);
                } else if (rt_apply_area_city.isChecked()) {
                    curCityLoc = pos;
                    curCity = bean.getName();
                    curDistrict = null;
                    rt_apply_area_city.setText(curCity);
                    rt_apply_area_city.setChecked(false);
                    // The picked city's own getDistricts list decides whether a third level is
                    // offered.
                    List<Province> district = mProvinceList.get(curProvinceLoc).getDistricts().get(curCityLoc).getDistricts();
                    if (district != null && district.size() > 0) {
                        rt_apply_area_district.setText("请选择");
                        rt_apply_area_district.setVisibility(View.VISIBLE);
                        // Checking the district tab makes the group listener load that city's
                        // districts into the list.
                        rt_apply_area_district.setChecked(true);
                    } else {
                        // A city without districts completes the pick and stands as the last level.
                        curDistrict = curCity;
                        tv_submit_order_choice.setText(curProvice + " " + curCity);
                        rt_apply_area_district.setVisibility(View.GONE);
                        sharePopup.dismiss();
                    }
                } else if (rt_apply_area_district.isChecked()) {
                    curDistrict = bean.getName();
                    rt_apply_area_district.setText(curDistrict);
                    // The label joins three names with spaces, and this text is what the confirm
                    // button returns as the address.
                    tv_submit_order_choice.setText(curProvice + " " + curCity + " " + curDistrict);
                    sharePopup.dismiss();
                }
            }
        }

        // The three-argument variant is not used by this picker and does nothing.
        @Override
        public void onItemClick(int pos, Province bean, boolean isLeftItem) {
        }
    };

    private void confirmAddress() {
        // Dims the screen behind the popup; the dismiss listener set below restores full opacity.
        backgroundAlpha(0.5f);
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.inflate_apply_area_choice, null);

        sharePopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rg_apply_area = contentView.findViewById(R.id.rg_apply_area);
        rt_apply_area_province = contentView.findViewById(R.id.rt_apply_area_province);
        rt_apply_area_city = contentView.findViewById(R.id.rt_apply_area_city);
        rt_apply_area_district = contentView.findViewById(R.id.rt_apply_area_district);
        rv_applay_area_list = contentView.findViewById(R.id.rv_applay_area_list);
        ImageView img_area_dialog_close = contentView.findViewById(R.id.img_area_dialog_close);
        // The new adapter shares curProvinceList, so the group listener's in-place refills
        // followed by notifyDataSetChanged are what it shows.
        applayAreaItemAdapter = new ApplayAreaItemAdapter(this, curProvinceList, onItemClickCallback);
        rv_applay_area_list.setAdapter(applayAreaItemAdapter);
        // Reopening restores earlier picks into the tab labels; with no city picked yet, the city
        // and district tabs are hidden so only the province tab shows.
        if (!TextUtils.isEmpty(curProvice)) {
            rt_apply_area_province.setText(curProvice);
        }
        if (!TextUtils.isEmpty(curCity)) {
            rt_apply_area_city.setText(curCity);
        } else {
            rt_apply_area_city.setVisibility(View.GONE);
            rt_apply_area_district.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(curDistrict)) rt_apply_area_district.setText(curDistrict);
        //设置点击外部可取消
        sharePopup.setTouchable(true);
        sharePopup.setOutsideTouchable(true);
        // Focusable together with outside touchable lets a tap outside close the popup, which also
        // runs the dismiss listener.
        sharePopup.setFocusable(true);
        sharePopup.setClippingEnabled(false);

        sharePopup.showAtLocation(cst_address, Gravity.BOTTOM, 0, 0);
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });

        rg_apply_area.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rt_apply_area_province:
                        curProvinceList.clear();
                        curProvinceList.addAll(mProvinceList);
                        applayAreaItemAdapter.notifyDataSetChanged();
                        break;
                    case R.id.rt_apply_area_city:
                        // With a district already set, its tab is hidden while the city level is
                        // shown again.
                        if (!TextUtils.isEmpty(curDistrict)) {
                            rt_apply_area_district.setVisibility(View.GONE);
                        }
                        curProvinceList.clear();
                        // Reads cities through curProvinceLoc, so a province must already have
                        // been picked.
                        curProvinceList.addAll(mProvinceList.get(curProvinceLoc).getDistricts());
                        applayAreaItemAdapter.notifyDataSetChanged();

                        break;
                    case R.id.rt_apply_area_district:
                        curProvinceList.clear();
                        curProvinceList.addAll(mProvinceList.get(curProvinceLoc).getDistricts().get(curCityLoc).getDistricts());
                        applayAreaItemAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        // The listener is attached before this click on the first tab so that its province case
        // can load the provinces when the popup opens.
        rg_apply_area.getChildAt(0).performClick();
        img_area_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });

    }

}
