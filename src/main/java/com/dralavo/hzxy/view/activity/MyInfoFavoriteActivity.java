/*
 * Shows the user's favourite products in a plain ListView. onCreate binds views, hides the sort
 * header, attaches listeners and requests the favourite list at once through initViewRefresh. The
 * cb listener takes the ClassInfo reply. It attaches a MyInfoFavoriteAdapter, or shows the no-data
 * text for a null or empty list. Tapping an entry opens MyCommodityDetailsActivity with that
 * product's id.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.ClassInfo;
import com.dralavo.hzxy.model.Commoditybean;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.adapter.MyInfoFavoriteAdapter;

import java.util.List;

public class MyInfoFavoriteActivity extends BaseActivity {

	private ImageButton leftTv;
	private TextView cententTv;
	private ListView myFavoriteListView;
	/**
	 * Filled by cb and read by position in listener, so it stays aligned with the adapter's rows.
	 */
	private List<Commoditybean> commodityList = null;
	private LinearLayout layoutsorttitle;
	private TextView noData;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		initView();
		initData();
	}

	private void initView() {
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		myFavoriteListView = (ListView) findViewById(R.id.my_list);
		layoutsorttitle = (LinearLayout) findViewById(R.id.layoutsorttitle);
		noData = (TextView) findViewById(R.id.no_data_ondata);
	}

	private void initData() {
		cententTv.setText(R.string.tab_userinfo_favorite);
		leftTv.setVisibility(View.VISIBLE);
		layoutsorttitle.setVisibility(View.GONE);
		leftTv.setOnClickListener(onClick);
		myFavoriteListView.setOnItemClickListener(listener);
		initViewRefresh();
	}

	/**
	 * Public, so it can be called again to reload; each call sends a new request whose reply is
	 * assigned to commodityList through cb.
	 */
	public void initViewRefresh() {
		new RequestService().executeMyFavoriteList(
				MyInfoFavoriteActivity.this,
				ApplicationData.globalContext.getUserManager().getUserInfo()
						.getAuth(), cb);
	}

	RequestListener cb = new RequestListener() {

		@Override
		public void callBack(Object object) {
			commodityList = ((ClassInfo) object).getCommodityList();
			// Both null and zero-size lists count as empty. In that case no adapter is set, and
			// the list is hidden in favour of the no-data text.
			if (commodityList != null && commodityList.size() > 0) {
				myFavoriteListView.setAdapter(new MyInfoFavoriteAdapter(commodityList,
								MyInfoFavoriteActivity.this));
			} else {
					noData.setVisibility(View.VISIBLE);
					myFavoriteListView.setVisibility(View.GONE);
			}
		}
	};
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			/** 跳转商品详情，并传递商品ID */
			Commoditybean commoditybean = commodityList.get(position);
			Bundle bundle = new Bundle();
			// Only the id is passed, under the key "productId", rather than the whole bean.
			bundle.putString("productId", commoditybean.getId());
			Tools.intentClass(MyInfoFavoriteActivity.this,
					MyCommodityDetailsActivity.class, bundle);
		}
	};
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back:
				finish();
				break;
			}
		}
	};
}
