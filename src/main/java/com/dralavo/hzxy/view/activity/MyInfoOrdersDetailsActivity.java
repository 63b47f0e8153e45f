/*
 * Displays one order received as a Serializable OrdersBean under the intent key "ordersBean". It
 * fills the header and shipping fields, formats the money fields with Tools.getRMB, maps the
 * status code to a label, and lists the order's commodities through MyShoppingAdapter. The
 * adapter's comment option is turned on only when the status is "2". Tapping a commodity opens
 * MyCommodityDetailsActivity with that product's id under "productId".
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.model.Commoditybean;
import com.dralavo.hzxy.model.OrdersBean;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.adapter.MyShoppingAdapter;

import java.util.List;

/**
 * 我的订单详情
 */
public class MyInfoOrdersDetailsActivity extends BaseActivity {
	private ImageButton leftTv;
	private TextView cententTv;
	private ListView ordersDetailsList;
	private TextView noData;
	private TextView orderSn;// 订单号
	private TextView orderTotalPrice; // 订单总价格
	private TextView createTime;// 下单时间
	private TextView orderStatus;// 订单状态
	private TextView orderMemo;// 备注
	private TextView shipName;// 收货人
	private TextView shipPhone;// 电话
	private TextView paymentType;// 支付方式
	private TextView deliveryTime;// 送达时间
	private TextView shipAddress;// 收货地址
	private TextView totalPrice; // 商品总金额
	private TextView deliveryFee;// 运费
	private TextView pointDeduction;// 积分抵扣
	private TextView couponDeduction; // 优惠券抵扣
	private TextView paied; // 已支付
	private TextView totalPayment; // 支付
	private TextView pointAcquire; // 得分
	/**
	 * Set once from the intent; when it is null, the text fields keep their layout text and the
	 * empty view is shown.
	 */
	private OrdersBean ordersBean = null;
	/**
	 * The commodity rows; the item click also uses this list to find the tapped product.
	 */
	private List<Commoditybean> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_orderdetails);
		initView();
		initData();
	}

	private void initView() {
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		orderSn = (TextView) findViewById(R.id.orderSn);
		orderTotalPrice = (TextView) findViewById(R.id.orderTotalPrice);
		createTime = (TextView) findViewById(R.id.createTime);
		orderStatus = (TextView) findViewById(R.id.orderStatus);
		orderMemo = (TextView) findViewById(R.id.orderMemo);
		shipName = (TextView) findViewById(R.id.shipName);
		shipPhone = (TextView) findViewById(R.id.shipPhone);
		paymentType = (TextView) findViewById(R.id.paymentType);
		deliveryTime = (TextView) findViewById(R.id.deliveryTime);
		shipAddress = (TextView) findViewById(R.id.shipAddress);
		totalPrice = (TextView) findViewById(R.id.totalPrice);
		deliveryFee = (TextView) findViewById(R.id.deliveryFee);
		pointDeduction = (TextView) findViewById(R.id.pointDeduction);
		couponDeduction = (TextView) findViewById(R.id.couponDeduction);
		paied = (TextView) findViewById(R.id.paied);
		totalPayment = (TextView) findViewById(R.id.totalPayment);
		pointAcquire = (TextView) findViewById(R.id.pointAcquire);
		ordersDetailsList = (ListView) findViewById(R.id.my_list);
		noData = (TextView) findViewById(R.id.no_data_ondata);
		// The intent must carry extras; the bean is taken without any check beyond the null test
		// in initData.
		ordersBean = (OrdersBean) this.getIntent().getExtras().getSerializable("ordersBean");
	}

	private void initData() {
		cententTv.setText(R.string.tab_orders_details_title);
		leftTv.setVisibility(View.VISIBLE);
		if (ordersBean != null) {
			orderSn.setText(ordersBean.getOrderSn());
			// Only the price, fee, paid and payment amounts go through Tools.getRMB; the point and
			// coupon deductions and the points earned are shown as raw strings.
			orderTotalPrice.setText(Tools.getRMB(ordersBean.getTotalPrice()));
			createTime.setText(ordersBean.getCreateTime());
			/*
			 * 0待审核 1处理中 2已完成 3已作废
			 */
			if (!TextUtils.isEmpty(ordersBean.getOrderStatus())) {
				// A status outside "0" to "3", or an empty one, leaves orderStatus with its layout
				// text.
				if ("0".equals(ordersBean.getOrderStatus())) {
					orderStatus.setText("待审核");
				} else if("1".equals(ordersBean.getOrderStatus())){
					orderStatus.setText("处理中");
				} else if("2".equals(ordersBean.getOrderStatus())){
					orderStatus.setText("已完成");
				} else if("3".equals(ordersBean.getOrderStatus())){
					orderStatus.setText("已作废");
				}
			}
			orderMemo.setText(ordersBean.getMemo());
			shipName.setText(ordersBean.getShipName());
			shipPhone.setText(ordersBean.getShipPhone());
			paymentType.setText(ordersBean.getPaymentType());
			deliveryTime.setText(ordersBean.getDeliveryTime());
			shipAddress.setText(ordersBean.getShipAddress());
			totalPrice.setText(Tools.getRMB(ordersBean.getCommodityTotalPrice()));
			deliveryFee.setText(Tools.getRMB(ordersBean.getDeliveryFee()));
			pointDeduction.setText(ordersBean.getPointDeduction());
			couponDeduction.setText(ordersBean.getCouponDeduction());
			paied.setText(Tools.getRMB(ordersBean.getPaied()));
			totalPayment.setText(Tools.getRMB(ordersBean.getTotalPayment()));
			pointAcquire.setText(ordersBean.getPointAcquire());
			// list is assigned only inside this branch, so a non-null list later implies that
			// ordersBean is non-null too.
			list = ordersBean.getCommoditybeanList();
		}

		leftTv.setOnClickListener(onClick);
		ordersDetailsList.setOnItemClickListener(listener);
		if (list != null && list.size() > 0) {
			// ordersBean.getOrderStatus() is safe to call here, because reaching this line
			// requires a non-null list, which only comes from ordersBean.
			if("2".equals(ordersBean.getOrderStatus())){
				/* 订单详情只要当订单状态为已完成时才显示评论 */
				ordersDetailsList.setAdapter(new MyShoppingAdapter(list, MyInfoOrdersDetailsActivity.this, false, true));
			} else {
				// The final false turns off the comment option for orders not yet completed.
				ordersDetailsList.setAdapter(new MyShoppingAdapter(list, MyInfoOrdersDetailsActivity.this, false, false));
			}
		} else {
			// Covers both a missing bean and an order with no commodities.
			noData.setVisibility(View.VISIBLE);
			ordersDetailsList.setVisibility(View.GONE);
		}
	}

	/**
	 * The row position indexes list directly; the product id is passed on as "productId".
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 跳转到商品详情
			Commoditybean commoditybean = list.get(position);
			Bundle b = new Bundle();
			b.putString("productId", commoditybean.getId());
			Tools.intentClass(MyInfoOrdersDetailsActivity.this, MyCommodityDetailsActivity.class, b);
		}
	};

	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back:
				// Only the back button is wired to this listener.
				MyInfoOrdersDetailsActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
}
