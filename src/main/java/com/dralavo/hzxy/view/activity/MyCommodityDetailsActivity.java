/*
 * Shows one product's details. initView binds the layout and requests the product by the
 * "productId" extra. When cback gets ret "1", it keeps the bean and its image list, saves the bean
 * to browsing history under the current user's auth, and calls initData to fill the views and
 * attach the shared onClick listener. If the limit price and remaining time are both present and
 * not "0", a TimeTextView is started with mHandler, which gets each tick as a map of day, hour,
 * minute and second strings. The top-bar back button, the back key and onDestroy each cancel that
 * timer.
 */
package com.dralavo.hzxy.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.database.HistoryTable;
import com.dralavo.hzxy.model.Commoditybean;
import com.dralavo.hzxy.model.HomeInfo;
import com.dralavo.hzxy.model.ResponseInfo;
import com.dralavo.hzxy.utils.AppConstant;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.customizecontrol.TimeTextView;
import com.dralavo.hzxy.view.fragment.MyViewPagerFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommodityDetailsActivity extends BaseActivity {
	private ImageButton leftTv;
	private TextView cententTv;
	private TextView nameTv;// 标题
	private TextView decTv;// 描述
	private TextView discountTv;// 优惠价格
	private TextView priceTv;// 信元价格
	private RatingBar ratingBar;
	private TextView reviewsNum;// 点评星级数
	private EditText buyNumber;// 购买数量
	private ImageView numPlus;
	private ImageView numAdd;
	private TextView addCart;
	private Button collectionBtn;
	private Button shareBtn;
	private ImageView arrow1;
	private TimeTextView times;
	private LinearLayout countdown;
	private TextView Vdays;
	private TextView Vhour;
	private TextView Vmin;
	private TextView Vseconds;
	private RelativeLayout moreCommoditydetails;
	private RelativeLayout commodityComment;
	private TextView commentNum;
	private FragmentManager fragmentManager;
	private MyViewPagerFragment myViewPagerFragment;
	private NetworkImageView detailsImageView;

	private List<String> list;
	private Commoditybean commoditybean = null;

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Map<String, String> map = (Map<String, String>) msg.obj;

			// The row is hidden and the timer stopped only when all four parts are zero or below.
			// For example, d=0, h=0, m=0, s=1 still updates the labels, while all four at 0 hides
			// the row.
			if (Integer.parseInt(map.get("s")) <= 0
					&& Integer.parseInt(map.get("m")) <= 0
					&& Integer.parseInt(map.get("h")) <= 0
					&& Integer.parseInt(map.get("d")) <= 0) {
				countdown.setVisibility(View.GONE);
				times.getTimer().cancel();
			} else {
				Vdays.setText(map.get("d"));
				Vhour.setText(map.get("h"));
				Vmin.setText(map.get("m"));
				Vseconds.setText(map.get("s"));
			}
		};
	};
	/**
	 * Result handler for the favourite request. A ret of "1" means success; otherwise the server's
	 * message is shown when present, and a generic failure toast when it is not. A null reply
	 * shows nothing.
	 */
	private RequestListener cb = new RequestListener() {

		@Override
		public void callBack(Object o) {
			if (o != null) {
				if ("1".equals(((ResponseInfo) o).getRet())) {
					Tools.showToast("收藏成功！", false);
				} else if (!TextUtils.isEmpty(((ResponseInfo) o).getMsg())) {
					Tools.showToast(((ResponseInfo) o).getMsg(), false);
				} else {
					Tools.showToast("收藏失败！", false);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_product_detail);
		fragmentManager = getSupportFragmentManager();
		leftTv = (ImageButton) findViewById(R.id.top_bar_back);
		cententTv = (TextView) findViewById(R.id.top_bar_title);
		nameTv = (TextView) findViewById(R.id.layoutName);
		decTv = (TextView) findViewById(R.id.layoutdec);
		discountTv = (TextView) findViewById(R.id.discount_price);
		priceTv = (TextView) findViewById(R.id.xinyuanprice);
		ratingBar = (RatingBar) findViewById(R.id.rb_reviews);
		reviewsNum = (TextView) findViewById(R.id.rb_reviews_num);
		buyNumber = (EditText) findViewById(R.id.jet_buyNum);
		numPlus = (ImageView) findViewById(R.id.jiv_numPlus);
		numAdd = (ImageView) findViewById(R.id.jiv_numAdd);
		addCart = (TextView) findViewById(R.id.addcart);
		collectionBtn = (Button) findViewById(R.id.buttonCollection);
		shareBtn = (Button) findViewById(R.id.buttonshare);

		countdown = (LinearLayout) findViewById(R.id.countdown);
		Vdays = (TextView) findViewById(R.id.tv_days);
		Vhour = (TextView) findViewById(R.id.tv_hours);
		Vmin = (TextView) findViewById(R.id.tv_minutes);
		Vseconds = (TextView) findViewById(R.id.tv_seconds);

		moreCommoditydetails  = (RelativeLayout) findViewById(R.id.layoutmoredetail);
		commodityComment  = (RelativeLayout) findViewById(R.id.layoutcomment);
		commentNum = (TextView) findViewById(R.id.layoutextcommentNum);
		arrow1  =(ImageView) findViewById(R.id.buttonarrow);
		detailsImageView  = (NetworkImageView) findViewById(R.id.more_detail_msg);
		// Loading starts here, but the views are filled only when cback runs initData. Until the
		// reply arrives, commoditybean stays null and no click listeners are attached. The intent
		// must carry extras with a productId.
		new RequestService().executeCommoditybean(MyCommodityDetailsActivity.this, getIntent().getExtras()
				.getString("productId"), cback);

	}
	/**
	 * Casts the reply to HomeInfo and keeps the bean only when ret is "1". Any other ret shows a
	 * load-failure toast and leaves the screen unfilled.
	 */
	private RequestListener cback = new RequestListener() {

		@Override
		public void callBack(Object o) {
			ResponseInfo responseInfo = ((HomeInfo) o).getResponseInfo();
			if (responseInfo.getRet().equals("1")) {
				commoditybean = ((HomeInfo) o).getCommoditybean();
				list = commoditybean.getImglist();
				// 并且将商品详情添加进入浏览历史
				List<Commoditybean> commoditybeanlists = new ArrayList<Commoditybean>();
				// The history save takes a list, so the single bean is wrapped in one. initData
				// runs only after the save call returns.
				commoditybeanlists.add(commoditybean);
				new HistoryTable().save(commoditybeanlists, ApplicationData.globalContext.getUserManager().getUserInfo().getAuth(),true);
				initData();
			} else {
				Tools.showToast("加载失败!", false);
			}
		};
	};
	/**
	 * Toggle state for the more-details image: true means the image is hidden and the next tap
	 * shows it.
	 */
	private boolean isVisibleDetails = true;
	private void initData() {
		cententTv.setText(R.string.commoditydetails);
		leftTv.setVisibility(View.VISIBLE);
		leftTv.setOnClickListener(onClick);
		nameTv.setText(commoditybean.getName());
		buyNumber.setText("1");
		if (!TextUtils.isEmpty(commoditybean.getDescription())) {
			decTv.setText(commoditybean.getDescription());
		}
		// The score is shown with a suffix and also parsed as a float for the rating bar, so a
		// non-empty score must be numeric.
		if (!TextUtils.isEmpty(commoditybean.getScore())) {
			reviewsNum.setText(commoditybean.getScore() + "分");
			ratingBar.setRating(Float.parseFloat(commoditybean.getScore()));
		}
		//获取点评人数
		if (!TextUtils.isEmpty(commoditybean.getReviews())) {

			commentNum.setText("(" + commoditybean.getReviews() + ")");

		}else{
			commentNum.setText("(" + 0 + ")");
		}
		priceTv.setText(Tools.getRMB(commoditybean.getPrice()));
		numPlus.setOnClickListener(onClick);
		numAdd.setOnClickListener(onClick);
		addCart.setOnClickListener(onClick);
		collectionBtn.setOnClickListener(onClick);
		shareBtn.setOnClickListener(onClick);
		moreCommoditydetails.setOnClickListener(onClick);
		commodityComment.setOnClickListener(onClick);
		// The image pager is added only when the bean has at least one image URL.
		if (list != null && list.size() > 0) {
			fragmentNested(list);
		}
		// The discount price and countdown appear only when the limit price is non-empty and not
		// "0". The countdown also needs a time that is non-empty, not "0" and parseable as a long,
		// which is passed to setTimes before start.
		if (!TextUtils.isEmpty(commoditybean.getLimitprice())) {
			if (!"0".equals(commoditybean.getLimitprice())) {
				discountTv.setText(Tools.getRMB(commoditybean.getLimitprice()));
				if (!TextUtils.isEmpty(commoditybean.getTime())) {
					if (!"0".equals(commoditybean.getTime())) {
						countdown.setVisibility(View.VISIBLE);
						long time = Long.parseLong(commoditybean.getTime());
						times = new TimeTextView(MyCommodityDetailsActivity.this,
								mHandler);
						times.setTimes(time);
						times.start();
					}
				}
			}
		}
	}

	/**
	 * On the first call this adds a non-looping MyViewPagerFragment to the myCommodityImage
	 * container. A later call only shows the existing fragment and ignores the new list. Either
	 * way the transaction is committed.
	 */
	private void fragmentNested(List<String> imageViewList) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (myViewPagerFragment == null) {
			myViewPagerFragment = new MyViewPagerFragment(imageViewList, false);
			myViewPagerFragment.setLoop(false);
			transaction.add(R.id.myCommodityImage, myViewPagerFragment);
		} else {
			transaction.show(myViewPagerFragment);
		}
		transaction.commit();
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Bundle bundle;
			int num;
			switch (v.getId()) {
			// Cancelling before finish stops the timer from posting more ticks to mHandler. times
			// is assigned only in the branch that also makes countdown visible.
			case R.id.top_bar_back:
				if (countdown.getVisibility() == View.VISIBLE) {
					times.getTimer().cancel();
				}
				MyCommodityDetailsActivity.this.finish();
				break;
			case R.id.jiv_numPlus:
				// The quantity field must parse as an int here and below. The leading "0" makes an
				// emptied field count as 0, so minus leaves it and plus makes it 1.
				if (Integer.parseInt("0" + buyNumber.getText().toString().trim()) > 1) {
					// Re-parsing without the "0" prefix works because the prefixed value was
					// already above 1. For example, "3" becomes 2, while "1" or an empty field is
					// left unchanged.
					num = Integer.parseInt(buyNumber.getText().toString().trim());
					num--;
					buyNumber.setText(num + "");
				}
				break;
			case R.id.jiv_numAdd:
				// For example, an empty field reads as "0" and becomes 1, and "4" becomes 5. No
				// upper limit is applied.
				num = Integer.parseInt("0" + buyNumber.getText().toString().trim());
				num++;
				buyNumber.setText(num + "");
				break;
			case R.id.addcart:
				// A non-empty auth counts as logged in. The cart request sends the product id and
				// the trimmed quantity text as typed.
				if(!TextUtils.isEmpty(ApplicationData.globalContext.getUserManager().getUserInfo().getAuth())){
					new RequestService().executeAddShoping(MyCommodityDetailsActivity.this, ApplicationData.globalContext.getUserManager().getUserInfo().getAuth(),commoditybean.getId(), buyNumber.getText().toString()
							.trim(), new RequestListener() {
						@Override
						public void callBack(Object o) {
							if ("1".equals(((ResponseInfo) o).getRet())) {
								Tools.showToast("加入购物车成功！", false);
								//这段代码希望可以取出Userinfo中的ProductQuantity
								int add=Integer.parseInt(buyNumber.getText().toString().trim());
								int number=Integer.parseInt(ApplicationData.globalContext.getUserManager().getUserInfo().getProductQuantity());
								int nowNumber=add+number;
								ApplicationData.globalContext.getUserManager().getUserInfo().setProductQuantity(String.valueOf(nowNumber));
							} else if (!TextUtils.isEmpty(((ResponseInfo) o).getMsg())) {
								Tools.showToast(((ResponseInfo) o).getMsg(), false);
							} else {
								Tools.showToast("加入购物车失败！", false);
							}
						}
					});
				}else{
					// 未登录时转向登录页面，并带上商品信息
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("productId", commoditybean.getId());
						jsonObject.put("quantity", buyNumber.getText().toString().trim());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					JSONArray jsonArray = new JSONArray().put(jsonObject);
					bundle = new Bundle();
					bundle.putString("jsonArray", jsonArray.toString());
					AppConstant.isIntent = true;
					Tools.intentClass(MyCommodityDetailsActivity.this, LoginActivity.class, bundle);
				}
				break;
			case R.id.buttonCollection:
				// Without auth, the user is sent to login with no product data attached, unlike
				// the cart path.
				if (TextUtils.isEmpty(ApplicationData.globalContext.getUserManager().getUserInfo()
						.getAuth())) {
					startActivity(new Intent(MyCommodityDetailsActivity.this,
							LoginActivity.class));
				} else {
					new RequestService().executeCollect(MyCommodityDetailsActivity.this, commoditybean.getId(),
							ApplicationData.globalContext.getUserManager().getUserInfo()
									.getAuth(), cb);
				}
				break;
			case R.id.buttonshare:
				// The activity title becomes the chooser title, and no image path is given, so
				// shareMsg sends plain text.
				shareMsg(getTitle(), "分享", "分享："+commoditybean.getShareUrl()+"【来自示例商店】",null);
				break;
			case R.id.layoutmoredetail:
				// The first tap shows the detail image, loading it from its URL through the shared
				// image loader with a placeholder for loading and errors, or showing the
				// placeholder alone when there is no URL. The next tap hides the image and
				// restores the left arrow.
				if(isVisibleDetails){
					isVisibleDetails= false;
					detailsImageView.setVisibility(View.VISIBLE);
					arrow1.setImageResource(R.drawable.arrow_down);
					if (!TextUtils.isEmpty(commoditybean.getMoreDetailImage())) {
						detailsImageView.setDefaultImageResId(R.drawable.ic_loading);
						detailsImageView.setErrorImageResId(R.drawable.ic_loading);
						detailsImageView.setImageUrl(commoditybean.getMoreDetailImage(),
								ApplicationData.globalContext.getImageLoader());
					}else{
						detailsImageView.setImageResource(R.drawable.ic_loading);
					}
				}else{
					isVisibleDetails= true;
					arrow1.setImageResource(R.drawable.arrow_left);
					detailsImageView.setVisibility(View.GONE);
				}
				break;
			case R.id.layoutcomment:
				bundle=new Bundle();
				// The reviews screen reads this product id from its "id" extra.
				bundle.putString("id", commoditybean.getId());
				Tools.intentClass(MyCommodityDetailsActivity.this,MyCommodityReviewsActivity.class,bundle);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (countdown.getVisibility() == View.VISIBLE) {
				times.getTimer().cancel();
			}
			MyCommodityDetailsActivity.this.finish();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * A screen closed other than by back, as by a rotation, stops its countdown here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (times != null) {
			times.getTimer().cancel();
		}
	}

	/**
	 * Builds an ACTION_SEND intent with a subject and text. A null or empty imgPath gives
	 * text/plain, while a path to an existing file attaches that file as an image stream. A path
	 * that names no file leaves the type unset.
	 */
	public void shareMsg(CharSequence activityTitle, String msgTitle,
			String msgText, String imgPath) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (imgPath == null || imgPath.equals("")) {
			intent.setType("text/plain"); // 纯文本
		} else {
			File f = new File(imgPath);
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("image/*");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
		intent.putExtra(Intent.EXTRA_TEXT, msgText);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(Intent.createChooser(intent, activityTitle));
	}
}
