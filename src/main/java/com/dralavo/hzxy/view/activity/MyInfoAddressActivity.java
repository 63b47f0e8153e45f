/*
 * Lists the user's saved receiving addresses and either hands one back to the calling screen or
 * opens it for editing. Each onResume asks RequestService for the list, and the callback cb stores
 * it in the shared field list and switches between the list, an empty-state entry for adding an
 * address, and a no-data message. Whether AppConstant.type equals "WDDZ" decides what a row tap
 * does. If it does not, the tap puts the receiver id and a combined address string into a
 * RESULT_OK intent and finishes; if it does, the tap opens MyInfoAddressDetailsActivity with the
 * chosen bean. On back, myBackListener sets the default address as the result, so the caller still
 * gets one without a tap.
 */
package com.dralavo.hzxy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.ReceiversBean;
import com.dralavo.hzxy.model.ReceiversBeanInfo;
import com.dralavo.hzxy.utils.AppConstant;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.adapter.AddressAdapter;

import java.util.List;

//用户中心-我的地址
public class MyInfoAddressActivity extends BaseActivity {

	private ImageButton leftTv;
	private TextView cententTv,no_data_ondata;
	private Button addTv;
	private RelativeLayout address;
	private ListView listView;
	private List<ReceiversBean> list;
	/**
	 * Handles the list response; on success list is replaced, on failure list keeps its earlier
	 * value and only the no-data text is shown.
	 */
	RequestListener cb = new RequestListener() {
		
		@Override
		public void callBack(Object result) {
			ReceiversBeanInfo info = (ReceiversBeanInfo) result;
			// A ret of "1" means success; any other value shows no_data_ondata and hides the list.
			if("1".equals(info.getResponseInfo().getRet())){
				list = info.getReceiversBeanList();
				// A null or empty list shows the add-address layout instead of the list and its
				// add button, so exactly one add entry point is visible.
				if(list!=null && list.size()>0)
				{
					addTv.setVisibility(View.VISIBLE);
					addTv.setOnClickListener(onClick);
					address.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					listView.setAdapter(new AddressAdapter(list, MyInfoAddressActivity.this));
				}
				else{
					address.setVisibility(View.VISIBLE);
					address.setOnClickListener(onClick);
					addTv.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
				}
				no_data_ondata.setVisibility(View.GONE);
			}else{
				no_data_ondata.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}			
		}
	};
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_userinfo_receivers);
		this.initView();
		this.initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		RequestService service = new RequestService();
		// Fetching in onResume rather than onCreate makes the list reload after returning from the
		// detail screen, where a save or delete has just finished.
		service.executeReceiversList(this, ApplicationData.globalContext.getUserManager().getUserInfo().getAuth() , cb);
	}
	private void initView() {
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		no_data_ondata = (TextView) findViewById(R.id.no_data_ondata);
		addTv = (Button) findViewById(R.id.buttonaddress);
		address = (RelativeLayout) findViewById(R.id.phone_login);
		listView = (ListView) findViewById(R.id.my_list);
	}
	private void initData() {
		cententTv.setText(R.string.tab_userinfo_receivers_title);
		leftTv.setVisibility(View.VISIBLE);		
		leftTv.setOnClickListener(onClick);
		listView.setOnItemClickListener(listener);		
	}
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back:
				// Unless the type is "WDDZ", the default address is set as the result before
				// finishing, the same as the hardware back key does.
				if(!AppConstant.type.equals("WDDZ"))
				{
					myBackListener();
				}
				finish();
				break;
			case R.id.buttonaddress:
				// Setting Address to false makes the detail screen skip reading a bean from its
				// extras and start with an empty form.
				AppConstant.Address = false;
				Tools.intentClass(MyInfoAddressActivity.this, MyInfoAddressDetailsActivity.class, null);
				break;
			case R.id.phone_login:
				AppConstant.Address = false;
				Tools.intentClass(MyInfoAddressActivity.this, MyInfoAddressDetailsActivity.class, null);
				break;
			default:
				break;
			}
		}
	};
		
	//点击进入详细信息页面
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if(!AppConstant.type.equals("WDDZ"))
			{
				Intent intent = new Intent(MyInfoAddressActivity.this,MyShoppingBalanceCenterActivity.class);
				intent.putExtra("receiverID", list.get(position).getId());
				// Province and city names are joined first; the area part counts as empty only if
				// the joined text is empty, e.g. "A" + "B" with address "C" gives "AB C", with no
				// address gives "AB", and with no area gives "C".
				if(TextUtils.isEmpty(list.get(position).getAreaBean().getProvincesName()+list.get(position).getAreaBean().getCitiesName()))
				{
					if(TextUtils.isEmpty(list.get(position).getAddress()))
					{
						intent.putExtra("receiverRess","");
					}
					else{
						intent.putExtra("receiverRess", list.get(position).getAddress());
					}
				}
				else{
					if(TextUtils.isEmpty(list.get(position).getAddress()))
					{
						intent.putExtra("receiverRess", list.get(position).getAreaBean().getProvincesName()+list.get(position).getAreaBean().getCitiesName());
					}
					else{
						intent.putExtra("receiverRess", list.get(position).getAreaBean().getProvincesName()+list.get(position).getAreaBean().getCitiesName()+" "+list.get(position).getAddress());
					}
				}
				setResult(RESULT_OK, intent);
				finish();
			}
			else{
				// Address true tells the detail screen to read "receiversBean" from the bundle and
				// open in edit mode.
				AppConstant.Address = true;
				Bundle bundle = new Bundle();
				bundle.putSerializable("receiversBean", list.get(position));
				Tools.intentClass(MyInfoAddressActivity.this, MyInfoAddressDetailsActivity.class, bundle);
			}
		}

	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		{
			myBackListener();		
			break;
		}
		default:
			break;
		}
		// After myBackListener sets the result, super keeps the normal back handling, which
		// finishes the activity and delivers that result.
		return super.onKeyDown(keyCode, event);
	}
	private void myBackListener(){
		// list stays null until the address list has loaded successfully
		if(list == null)
		{
			return;
		}
		Intent intent = new Intent(MyInfoAddressActivity.this,MyShoppingBalanceCenterActivity.class);
		// The first bean whose isDefault is "1" is used and the loop stops; if none matches,
		// setResult is never called and the caller receives RESULT_CANCELED.
		for(int i = 0;i<list.size();i++)
		{
			ReceiversBean bean = list.get(i);
			if("1".equals(bean.getIsDefault()))
			{
				intent.putExtra("receiverID", bean.getId());
				if(TextUtils.isEmpty(bean.getAreaBean().getProvincesName()+bean.getAreaBean().getCitiesName()))
				{
					if(TextUtils.isEmpty(bean.getAddress()))
					{
						intent.putExtra("receiverRess","");
					}
					else{
						intent.putExtra("receiverRess", bean.getAddress());
					}
				}
				else{
					if(TextUtils.isEmpty(bean.getAddress()))
					{
						intent.putExtra("receiverRess", bean.getAreaBean().getProvincesName()+bean.getAreaBean().getCitiesName());
					}
					else{
						intent.putExtra("receiverRess", bean.getAreaBean().getProvincesName()+bean.getAreaBean().getCitiesName()+" "+bean.getAddress());
					}
				}
				
				setResult(RESULT_OK, intent);
				break;
			}
		}
	}
}
