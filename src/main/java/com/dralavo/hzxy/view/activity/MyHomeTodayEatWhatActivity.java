/*
 * Shows one dish with its picture, description, materials, method and a list of ingredient
 * commodities, and lets the user buy every ingredient at once or open the cooking steps. initData
 * picks which dish to load from the static AppConstant.isToday flag. cb fills the views and stores
 * the result in todayEatBean, which the click handlers need; until that callback runs, the steps
 * and buy-all taps do nothing. Buying goes straight to the server when the stored user has an auth
 * value; otherwise the built item list is handed to the login screen.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.Commoditybean;
import com.dralavo.hzxy.model.ResponseInfo;
import com.dralavo.hzxy.model.TodayEatBean;
import com.dralavo.hzxy.utils.AppConstant;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.adapter.ChildCategoryAdapter;
import com.dralavo.hzxy.view.customizecontrol.MyListview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHomeTodayEatWhatActivity extends BaseActivity {

	private ImageButton leftTv;
	private TextView cententTv;
	private RelativeLayout layoutfunction;
	private Button rightTv;
	private NetworkImageView dishIv;
	private TextView nameTv;
	private TextView descriptionTv;
	private TextView textMakeoneContent;
	private TextView textMakeMethodContent;
	private TextView textbuyall;
	private MyListview ingredientsListView;
	private TextView noData;

	/**
	 * Null until cb runs; the ingredient click, steps and buy-all handlers all read from it.
	 */
	private TodayEatBean todayEatBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_todayeat);
		initView();
		initData();
	}

	private void initView() {
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		rightTv = (Button) findViewById(R.id.buttonSeeYestoday);

		dishIv = (NetworkImageView) findViewById(R.id.iv_dish);
		nameTv = (TextView) findViewById(R.id.tv_name);
		descriptionTv = (TextView) findViewById(R.id.tv_description);
		textMakeoneContent = (TextView) findViewById(R.id.textMakeoneContent);
		textMakeMethodContent = (TextView) findViewById(R.id.textMakeMethodContent);

		layoutfunction = (RelativeLayout) findViewById(R.id.layoutfunction);
		textbuyall = (TextView) findViewById(R.id.textbuyall);
		ingredientsListView = (MyListview) findViewById(R.id.my_list);
		noData = (TextView) findViewById(R.id.no_data_ondata);
	}

	private void initData() {
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(onClick);
		layoutfunction.setOnClickListener(onClick);
		textbuyall.setOnClickListener(onClick);
		
		// True shows today's dish, requested with id "0", together with the button to the history
		// screen. False, as set by the history screen, loads the dish whose id came in the
		// "foodId" extra.
		if (AppConstant.isToday) {
			rightTv.setVisibility(View.VISIBLE);
			rightTv.setOnClickListener(onClick);
			cententTv.setText(R.string.main_tab_today_eat);
			RequestService service = new RequestService();
			service.executeTodayEatBean(this, "0", cb);
		} else {
			rightTv.setVisibility(View.GONE);
			cententTv.setText(R.string.tab_home_today_histories_title);
			RequestService service = new RequestService();
			service.executeTodayEatBean(this, getIntent().getExtras()
					.getString("foodId"), cb);
		}
	}

	private RequestListener cb = new RequestListener() {

		@Override
		public void callBack(Object response) {
			todayEatBean = (TodayEatBean) response;
			// The loading drawable stands in both while the image downloads and if the download
			// fails.
			dishIv.setDefaultImageResId(R.drawable.ic_loading);
			dishIv.setErrorImageResId(R.drawable.ic_loading);
			dishIv.setImageUrl(todayEatBean.getImage(), ApplicationData.globalContext.getImageLoader());
			nameTv.setText(todayEatBean.getName().toString().trim());
			descriptionTv.setText(todayEatBean.getDescription().toString().trim());
			textMakeoneContent.setText(todayEatBean.getMaterials().toString().trim());
			
			textMakeMethodContent.setText(todayEatBean.getDigest().toString().trim());
			// An empty ingredient list hides the list and shows the no-data text instead of an
			// empty adapter.
			if (todayEatBean.getList().size() > 0) {
				ingredientsListView.setOnItemClickListener(listener);
				ingredientsListView
						.setAdapter(new ChildCategoryAdapter(todayEatBean
								.getList(), MyHomeTodayEatWhatActivity.this));
			} else {
				ingredientsListView.setVisibility(View.GONE);
				noData.setVisibility(View.VISIBLE);
			}
		}
	};

	OnItemClickListener listener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle bundle = new Bundle();
			// Indexes the same list that cb built the adapter from.
			bundle.putString("productId", todayEatBean.getList().get(position).getId());
			Tools.intentClass(MyHomeTodayEatWhatActivity.this, MyCommodityDetailsActivity.class, bundle);
		}
	};

	OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Stays null for the history screen; only the login branch of buy-all fills it.
			Bundle bundle = null;
			switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			case R.id.buttonSeeYestoday:
				Tools.intentClass(MyHomeTodayEatWhatActivity.this, MyHomeTodayEatHistoryActivity.class, bundle);
				break;
			case R.id.layoutfunction:
				// Until the dish has loaded there are no steps to show and nothing to buy.
				if (todayEatBean == null) {
					break;
				}
				// cbProcess receives the result and opens the steps screen.
				new RequestService().executeTodayEatBeanProcess(MyHomeTodayEatWhatActivity.this, todayEatBean.getId(), cbProcess);
				break;
			case R.id.textbuyall:
				if (todayEatBean == null) {
					break;
				}
				// Final so the buy-all callback can read its length after the request returns.
				final JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < todayEatBean.getList().size(); i++) {
					JSONObject jsonObject = new JSONObject();
					// Each ingredient becomes one entry of productId and quantity "1". If a put
					// fails, that entry is not added, so the array may hold fewer items than the
					// ingredient list.
					try {
						jsonObject.put("productId", todayEatBean.getList().get(i)
								.getId());
						jsonObject.put("quantity", "1");
						jsonArray.put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// An empty or null auth value counts as not logged in.
				if(!TextUtils.isEmpty(ApplicationData.globalContext.getUserManager().getUserInfo().getAuth())) {
					RequestService service = new RequestService();
					service.executeBuyAll(MyHomeTodayEatWhatActivity.this, ApplicationData.globalContext
							.getUserManager().getUserInfo().getAuth(), jsonArray.toString(), new RequestListener() {
						@Override
						public void callBack(Object response) {
							ResponseInfo bean = (ResponseInfo) response;
							if (bean.getRet().equals("1")) {
								Tools.showToast("加入购物车成功！", false);
								// The cart count grows by the number of entries sent, each with
								// quantity 1: for three entries and a stored count of "2", the new
								// count is "5".
								int add = jsonArray.length();
								int numbers = Integer.parseInt(ApplicationData.globalContext
										.getUserManager().getUserInfo().getProductQuantity());
								int realnumbers = add + numbers;
								ApplicationData.globalContext
										.getUserManager().getUserInfo().setProductQuantity(realnumbers + "");
							} else {
								Tools.showToast("加入购物车失败！", false);
							}
						}
					});
				}else{
					bundle = new Bundle();
					bundle.putString("jsonArray", jsonArray.toString());
					// Instead of buying, the built JSON and the static isIntent flag are passed
					// along to the login screen.
					AppConstant.isIntent = true;
					Tools.intentClass(MyHomeTodayEatWhatActivity.this, LoginActivity.class, bundle);
				}
				break;
			}
		}
	};

	RequestListener cbProcess = new RequestListener() {

		@Override
		public void callBack(Object response) {
			// An empty or null URL counts as a failure and only shows a toast.
			String imageurl = (String) response;
			if (!TextUtils.isEmpty(imageurl)) {
				Bundle bundle = new Bundle();
				bundle.putString("imageurl", imageurl);
				Tools.intentClass(MyHomeTodayEatWhatActivity.this, MyHomeMakeDetailsActivity.class, bundle);
			}else{
				Tools.showToast("加载失败！", false);
			}
		}
	};
}
