/*
 * Form for creating or editing one receiving address. initView reads a ReceiversBean from the
 * intent only when AppConstant.Address is true, and a non-null bean means edit mode: fields are
 * prefilled, delete is shown, and save sends the bean's id instead of "". Province and city are
 * chosen from bottom dialogs filled by getProvinces and executeGetCities, and each pick writes ids
 * and names into the shared areaBean, which save sends as "provinceId,cityId". The default toggle
 * keeps defaultAddress and isSelected in step. Save and delete both report through cb, which shows
 * a toast and finishes whatever the outcome.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.AreaBean;
import com.dralavo.hzxy.model.ReceiversBean;
import com.dralavo.hzxy.model.ResponseInfo;
import com.dralavo.hzxy.utils.AppConstant;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.adapter.MyDialogListAdapter;
import com.dralavo.hzxy.view.dialog.CustomBottomSlideOutDialog;

import java.util.List;

//用户中心-地址详细信息
public class MyInfoAddressDetailsActivity extends BaseActivity {

	private ImageButton leftTv;
	private TextView cententTv, deleteAddress;
	private EditText name, mobile, phone, area_provinces, area_cities,
			detailsArea, zipcode;
	private ImageView isdefault;
	private Button rightSave;
	/**
	 * Starts at "1", matching the toggle image set in initData, so a new address is marked default
	 * unless the user switches it off.
	 */
	private String defaultAddress = "1";
	private ReceiversBean receiversBean = null;
	private List<AreaBean> areaBeans;
	private AreaBean areaBean = null;
	/**
	 * True exactly when the toggle is off and defaultAddress is "0"; both are flipped together on
	 * each tap.
	 */
	private boolean isSelected = false;// 是否选中

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_userinfo_myaddress);
		this.initView();
		this.initData();
	}

	private void initView() {
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		rightSave = (Button) findViewById(R.id.buttonRightSave);
		name = (EditText) findViewById(R.id.address_name);
		mobile = (EditText) findViewById(R.id.address_mobile);
		phone = (EditText) findViewById(R.id.address_phone);
		area_provinces = (EditText) findViewById(R.id.address_area_provinces);
		area_cities = (EditText) findViewById(R.id.address_area_cities);
		detailsArea = (EditText) findViewById(R.id.address_detailsArea);
		zipcode = (EditText) findViewById(R.id.address_zipcode);
		isdefault = (ImageView) findViewById(R.id.address_isdefault);		
		deleteAddress = (TextView) findViewById(R.id.delete_address);	
		// Address must be set by the caller before starting this screen; when it is false
		// receiversBean stays null and the form is for a new address.
		if(AppConstant.Address)
		{
			receiversBean = (ReceiversBean) getIntent().getExtras().getSerializable("receiversBean");
		}
	}

	private void initData() {
		cententTv.setText(R.string.tab_userinfo_receivers_details_title);
		leftTv.setVisibility(View.VISIBLE);
		rightSave.setVisibility(View.VISIBLE);
		isdefault.setImageResource(R.drawable.btn_toggle_on);
		leftTv.setOnClickListener(onClick);
		rightSave.setOnClickListener(onClick);
		isdefault.setOnClickListener(onClick);
		area_provinces.setOnClickListener(onClick);
		area_cities.setOnClickListener(onClick);
		// 有值
		if (receiversBean != null) {
			deleteAddress.setVisibility(View.VISIBLE);
			deleteAddress.setOnClickListener(onClick);

			if (receiversBean.getIsDefault().equals("1")) {
				isdefault.setImageResource(R.drawable.btn_toggle_on);
			} else {
				isdefault.setImageResource(R.drawable.btn_toggle_off);
				defaultAddress = "0";
				isSelected = true;
			}

			areaBean = receiversBean.getAreaBean();

			name.setText(receiversBean.getName());
			mobile.setText(receiversBean.getMobile());
			phone.setText(receiversBean.getPhone());
			area_provinces.setText(receiversBean.getAreaBean()
					.getProvincesName());
			area_cities.setText(receiversBean.getAreaBean().getCitiesName());

			detailsArea.setText(receiversBean.getAddress());
			zipcode.setText(receiversBean.getZipCode());
		}else{
			// A new address starts with an empty AreaBean so the pickers have an object to fill
			// in.
			areaBean = new AreaBean();
		}
	}

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			case R.id.address_isdefault:
				if (isSelected) {
					isdefault.setImageResource(R.drawable.btn_toggle_on);
					defaultAddress = "1";
					isSelected = false;
				} else {
					isdefault.setImageResource(R.drawable.btn_toggle_off);
					defaultAddress = "0";
					isSelected = true;
				}
				break;
			case R.id.buttonRightSave:
				// Checks run in order: mobile, receiver name, detailed address, then province and
				// city; the first empty one shows its toast and nothing is sent, while phone and
				// zip code may be empty.
				if(TextUtils.isEmpty(mobile.getText().toString().trim()))
				{
					Tools.showToast("联系人电话不能为空！", false);
				}
				else if(TextUtils.isEmpty(name.getText().toString().trim()))
				{
					Tools.showToast("收货人不能为空！", false);
				}
				else if(TextUtils.isEmpty(detailsArea.getText().toString().trim()))
				{
					Tools.showToast("详细地址不能为空！", false);
				}
				else if(TextUtils.isEmpty(area_provinces.getText().toString().trim())||TextUtils.isEmpty(area_cities.getText().toString().trim()))
				{
					Tools.showToast("所属区域不能为空！", false);
				}
				else
				{
					if (receiversBean != null) {
						new RequestService().executeReceiversDetails(
								MyInfoAddressDetailsActivity.this,
								ApplicationData.globalContext.getUserManager()
										.getUserInfo().getAuth(),
								receiversBean.getId(),
								name.getText().toString().trim(),
								phone.getText().toString().trim(),
								mobile.getText().toString().trim(),
								areaBean.getProvincesId() + ","
										+ areaBean.getCitiesId(), detailsArea
										.getText().toString().trim(),
								defaultAddress, zipcode.getText().toString()
										.trim(), cb);
					} else {

						new RequestService().executeReceiversDetails(
								MyInfoAddressDetailsActivity.this,
								ApplicationData.globalContext.getUserManager()
								.getUserInfo().getAuth(),
								"",name.getText().toString().trim(),
								phone.getText().toString().trim(),
								mobile.getText().toString().trim(), areaBean
										.getProvincesId()
										+ "," + areaBean.getCitiesId(),
								detailsArea.getText().toString().trim(),
								defaultAddress, zipcode.getText().toString()
										.trim(), cb);
					}
				}
				break;
			case R.id.delete_address:
				// Only reachable in edit mode, because the delete view gets this listener only
				// when receiversBean is non-null.
				new RequestService().executeDeleteReceiversAddress(MyInfoAddressDetailsActivity.this,
						ApplicationData.globalContext.getUserManager()
								.getUserInfo().getAuth(),
						receiversBean.getId(), cb);
				break;
			case R.id.address_area_provinces:
				getProvinces();
				break;
			case R.id.address_area_cities:
				// Cities are fetched per province, so without a chosen province id the province
				// picker opens instead.
				if (!TextUtils.isEmpty(areaBean.getProvincesId())) {
					new RequestService().executeGetCities(MyInfoAddressDetailsActivity.this,areaBean.getProvincesId(),new RequestListener() {
						@Override
						public void callBack(Object result) {
							areaBeans = (List<AreaBean>) result;
							// An empty result shows a failure toast and no dialog opens.
							if (areaBeans.size() > 0) {
								showListDialog(areaBeans, true);
							} else {
								Tools.showToast("获取地区列表失败！", false);
							}
						}
					});
				}else{
					getProvinces();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Kept as a field so the item listener in showListDialog can dismiss it; each call replaces it
	 * with a new dialog.
	 */
	private CustomBottomSlideOutDialog dialog = null;

	private RequestListener cb = new RequestListener() {

		@Override
		public void callBack(Object result) {
			ResponseInfo info = (ResponseInfo) result;
			if ("1".equals(info.getRet())) {
				Tools.showToast("操作成功",false);
			} else {
				Tools.showToast("操作失败",false);
			}
			// The screen finishes on success and on failure alike, and the address list reloads in
			// its onResume.
			finish();
		}
	};

	/**
	 * 获取省份列表
	 */
	private void getProvinces() {
		new RequestService().executeGetProvinces(this,new RequestListener() {
			@Override
			public void callBack(Object result) {
				areaBeans = (List<AreaBean>) result;
				if (areaBeans.size() > 0) {
					showListDialog(areaBeans, false);
				} else {
					Tools.showToast("获取地区列表失败！", false);
				}
			}
		});
	}

	/**
	 * 显示列表对话框
	 */
	public void showListDialog(final List<AreaBean> list,
			final boolean isCities) {
		// isCities decides both which names the adapter shows and which half of areaBean a pick
		// overwrites.
		View view = View.inflate(this, R.layout.dialog_list, null);
		ListView listView = (ListView) view.findViewById(R.id.my_dialog_list);
		listView.setAdapter(new MyDialogListAdapter(
				MyInfoAddressDetailsActivity.this, list, isCities));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (isCities) {
					areaBean.setCitiesId(list.get(arg2).getCitiesId());
					areaBean.setCitiesName(list.get(arg2).getCitiesName());
					area_cities.setText(list.get(arg2).getCitiesName());
				} else {
					areaBean.setProvincesId(list.get(arg2).getProvincesId());
					areaBean.setProvincesName(list.get(arg2).getProvincesName());							
					area_provinces.setText(list.get(arg2).getProvincesName());
					// Picking a province clears the city text, so the area check on save fails
					// until a city is chosen again.
					area_cities.setText("");
				}
				dialog.dismiss();
			}
		});
		dialog = new CustomBottomSlideOutDialog(
				MyInfoAddressDetailsActivity.this, view, true, true, false);
		dialog.show();
	}
}
