/*
 * Wraps each backend call of the shopping app in a RequestTask so that a screen can start a
 * request and get its parsed result back through a RequestListener. Every execute method follows
 * the same path: it builds an anonymous RequestTask bound to the calling FragmentActivity, its
 * onStartTask runs one RequestBean call that may throw, its onFinishTask passes that result
 * unchanged to the listener's callBack, and then start() is called. All tasks created by one
 * RequestService share its single RequestBean, which is also the object that cancelConn and
 * getCancelState act on. Only registration chains two calls, logging in right after a successful
 * sign-up.
 */
package com.dralavo.hzxy.common;

import android.support.v4.app.FragmentActivity;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.model.AreaBean;
import com.dralavo.hzxy.model.ClassInfo;
import com.dralavo.hzxy.model.HomeInfo;
import com.dralavo.hzxy.model.OrdersBean;
import com.dralavo.hzxy.model.OrdersInfo;
import com.dralavo.hzxy.model.ReceiversBeanInfo;
import com.dralavo.hzxy.model.ResponseInfo;
import com.dralavo.hzxy.model.ShoppingBean;
import com.dralavo.hzxy.model.ShoppingInfo;
import com.dralavo.hzxy.model.TodayEatBean;
import com.dralavo.hzxy.model.UpdateBean;
import com.dralavo.hzxy.model.UserInfo;

import java.util.List;

// 一些网络请求后台操作的管理类
public class RequestService {
	// 获取网络请求的实例

	private RequestBean requestBean = new RequestBean();

	// 可取消
	public void cancelConn() {
		// Delegates to the shared RequestBean. Every task in this class calls its request on that
		// same object, so this targets the instance those requests run through rather than a copy
		// made for one request.
		requestBean.cancelConn();
	}

	/**
	 * Returns the shared RequestBean's getConnState() directly and reads it fresh on each call, so
	 * the value reflects that object at the moment of the call rather than the state of any single
	 * task.
	 */
	public boolean getCancelState() {
		return requestBean.getConnState();
	}

	/**
	 * Checks for an app update with doPostUpdateApp. The progress text comes from
	 * soft_update_loading, and the first boolean flag is false here, as in executeUserInfo, while
	 * the other six-argument calls pass true.
	 */
	public void executeUpdateApp(final FragmentActivity act,
			final RequestListener cb) {

		// The string resource is resolved now, on the caller's thread, before start() runs. The
		// three flags go to RequestTask unchanged, and their meaning is defined there.
		new RequestTask<UpdateBean>(act, requestBean,
				act.getString(R.string.soft_update_loading), false, true, false) {
			@Override
			public UpdateBean onStartTask() throws Exception {
				// Any exception from the request propagates out of onStartTask for RequestTask to
				// handle, because nothing in this class catches it.
				return requestBean.doPostUpdateApp();
			}

			@Override
			public void onFinishTask(UpdateBean result) {
				// Forwards the result exactly as returned, with no null check, so the listener
				// must cope with whatever doPostUpdateApp produced.
				cb.callBack(result);
			}
		}.start();

	}

	/**
	 * Registers an account and, if the server accepts it, logs in with the same mobile number and
	 * password, so that one call can leave the caller with a logged-in UserInfo.
	 */
	public void executeRegisterInfo(final FragmentActivity act,
			final String userMobile, final String userPwd,
			final String userEmail, final RequestListener cb) {

		// Uses the two-argument RequestTask constructor, so this is the only method here that
		// passes just act and true, with no RequestBean, progress message or flag triple.
		new RequestTask<UserInfo>(act, true) {
			@Override
			public UserInfo onStartTask() throws Exception {
				// The registration is posted first, and its response decides whether the login
				// below runs.
				UserInfo userInfo = RequestService.this.requestBean.doPostRegistrtionUserInfo(
						userMobile, userPwd, userEmail);
				// Success means only a ret equal to the string "1". Any other value, for example
				// "0", skips the login and returns the registration UserInfo as is. Because equals
				// is called on getRet(), the response must contain a ResponseInfo with a non-null
				// ret.
				if (userInfo.getResponseInfo().getRet().equals("1")) {
					// The login result replaces the registration result, so after a successful
					// sign-up the listener sees the login response. Null is passed for the
					// cart-items argument that executeLogin would otherwise forward.
					userInfo = RequestService.this.requestBean.doPostLoginUserInfo(userMobile,
							userPwd, null);
				}
				return userInfo;

			}

			@Override
			public void onFinishTask(UserInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	/**
	 * Logs in with the given credentials and forwards cartItems untouched to doPostLoginUserInfo.
	 * The progress text is the loginloading resource.
	 */
	public void executeLogin(final FragmentActivity act,
			final String username, final String password,
			final String cartItems, final RequestListener cb) {

		new RequestTask<UserInfo>(act, requestBean,
				act.getString(R.string.loginloading), true, true, false) {
			@Override
			public UserInfo onStartTask() throws Exception {
				return requestBean.doPostLoginUserInfo(username, password,
						cartItems);
			}

			@Override
			public void onFinishTask(UserInfo result) {
				cb.callBack(result);
			}
		}.start();
	}

	/**
	 * Fetches the home page data through doGetHomeInfo, a GET call, where most other methods here
	 * use doPost calls. The HomeInfo result goes straight to the listener.
	 */
	public void executeHomeInfo(final FragmentActivity act,
			final RequestListener cb) {
		new RequestTask<HomeInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public HomeInfo onStartTask() throws Exception {
				return requestBean.doGetHomeInfo();
			}

			@Override
			public void onFinishTask(HomeInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	/**
	 * 商品详情
	 */
	public void executeCommoditybean(final FragmentActivity act,final String productId,
			final RequestListener cb) {
		// Product details come back as a HomeInfo rather than a dedicated model, so a listener for
		// this call must read the product data from a HomeInfo.
		new RequestTask<HomeInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public HomeInfo onStartTask() throws Exception {
				return requestBean.doPostCommoditybean(productId);
			}

			@Override
			public void onFinishTask(HomeInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	/**
	 * Loads the profile that belongs to the auth token. Together with executeUpdateApp, this is
	 * one of the two methods that pass false as the first flag.
	 */
	public void executeUserInfo(final FragmentActivity act, final String auth,
			final RequestListener cb) {
		new RequestTask<UserInfo>(act, requestBean,
				act.getString(R.string.loading), false, true, false) {

			@Override
			public UserInfo onStartTask() throws Exception {
				return requestBean.doPostUserInfo(auth);
			}

			@Override
			public void onFinishTask(UserInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	/**
	 * Adds productId to the favourites for the user given by auth. Only a ResponseInfo comes back,
	 * with no product data.
	 */
	public void executeCollect(final FragmentActivity act, final String productId,
			final String auth, final RequestListener cb) {
		new RequestTask<ResponseInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ResponseInfo onStartTask() throws Exception {
				return requestBean.doPostCollect(productId, auth);
			}

			@Override
			public void onFinishTask(ResponseInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	/**
	 * Keyword search results use the ClassInfo type, the same type returned by the category,
	 * ranking, review and favourites lists.
	 */
	public void executeSearch(final FragmentActivity act, final String keyword,
			final RequestListener cb) {
		new RequestTask<ClassInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ClassInfo onStartTask() throws Exception {
				return requestBean.doPostSearch(keyword);
			}

			@Override
			public void onFinishTask(ClassInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeEditShopping(final FragmentActivity act, final String cartItemId,
			final String quantity, final String auth, final RequestListener cb) {
		new RequestTask<ShoppingBean>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ShoppingBean onStartTask() throws Exception {
				// The callee takes auth first, then cartItemId and quantity, which is not the
				// order of this method's parameters. Keep each argument in its slot when editing
				// either signature. Quantity stays a String and is not parsed here.
				return requestBean.doPostEditShopping(auth, cartItemId,
						quantity);
			}

			@Override
			public void onFinishTask(ShoppingBean result) {
				cb.callBack(result);
			}
		}.start();

	}

	/**
	 * Removes one cart item. Here cartItemId comes before auth both in this signature and in the
	 * call.
	 */
	public void executeDeleteShoping(final FragmentActivity act,                    
			final String cartItemId, final String auth, final RequestListener cb) {
		new RequestTask<ResponseInfo>(act, requestBean, act
				.getString(R.string.loading), true, true, false) {

			@Override
			public ResponseInfo onStartTask() throws Exception {
				return requestBean.doPostDeleteShoping(cartItemId, auth);
			}

			@Override
			public void onFinishTask(ResponseInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	/**
	 * Removes productId from the favourites. It takes the same two values, in the same order, as
	 * executeCollect.
	 */
	public void executeDeleteFromCollection(final FragmentActivity act,
			final String productId, final String auth, final RequestListener cb) {
		new RequestTask<ResponseInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ResponseInfo onStartTask() throws Exception {
				return requestBean.doPostDeleteFromCollection(productId, auth);
			}

			@Override
			public void onFinishTask(ResponseInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	/**
	 * Cancels the order with orderId. The progress text is the cancel_order resource instead of
	 * the generic loading string.
	 */
	public void executeCancelOrder(final FragmentActivity act,
			final String orderId, final String auth, final RequestListener cb) {
		new RequestTask<ResponseInfo>(act, requestBean,
				act.getString(R.string.cancel_order), true, true, false) {

			@Override
			public ResponseInfo onStartTask() throws Exception {
				return requestBean.doPostCancelOrder(orderId, auth);
			}

			@Override
			public void onFinishTask(ResponseInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeCardRecharge(final FragmentActivity act, final String auth,
			final String cardId, final String password, final RequestListener cb) {
		new RequestTask<String>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public String onStartTask() throws Exception {
				// Card recharge returns the raw response String rather than a parsed model, so the
				// listener has to interpret the text itself. auth, cardId and password are passed
				// in the order received.
				return requestBean.doPostCardRecharge(auth, cardId, password);
			}

			@Override
			public void onFinishTask(String result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeReviews(final FragmentActivity act, final String productId,
			final String page, final String pageSize, final RequestListener cb) {
		new RequestTask<ClassInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ClassInfo onStartTask() throws Exception {
				// page and pageSize are Strings passed through unchecked, so values such as "1"
				// and "10" reach the request exactly as given. The reviews are typed as ClassInfo.
				return requestBean.doPostReviews(productId, page, pageSize);
			}

			@Override
			public void onFinishTask(ClassInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeTodayEatBean(final FragmentActivity act, final String foodId,
			final RequestListener cb) {
		new RequestTask<TodayEatBean>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public TodayEatBean onStartTask() throws Exception {
				// Fetches one TodayEatBean for foodId.
				return requestBean.doPostTodayEat(foodId);
			}

			@Override
			public void onFinishTask(TodayEatBean result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeTodayEatBeanHistories(final FragmentActivity act,
			final RequestListener cb) {
		// No id is sent here, unlike executeTodayEatBean, and the result is the full List of
		// TodayEatBean. That generic list type is the task's type argument and is what the
		// listener receives.
		new RequestTask<List<TodayEatBean>>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public List<TodayEatBean> onStartTask() throws Exception {
				return requestBean.doPostTodayEatHistories();
			}

			@Override
			public void onFinishTask(List<TodayEatBean> result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeTodayEatBeanProcess(final FragmentActivity act,
			final String foodId, final RequestListener cb) {
		new RequestTask<String>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public String onStartTask() throws Exception {
				// Sends foodId and gets back a plain String, as executeCardRecharge does, so the
				// listener has to interpret the text.
				return requestBean.doPostTodayEatBeanProcess(foodId);
			}

			@Override
			public void onFinishTask(String result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeSalesRanking(final FragmentActivity act,
			final String orderby, final String sort, final RequestListener cb) {
		new RequestTask<ClassInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ClassInfo onStartTask() throws Exception {
				// orderby and sort pass through unchanged, so any value that doPostSalesRanking
				// does not accept is only found out at request time.
				return requestBean.doPostSalesRanking(orderby, sort);
			}

			@Override
			public void onFinishTask(ClassInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeLimitedIndulgence(final FragmentActivity act,
			final RequestListener cb) {
		new RequestTask<ClassInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ClassInfo onStartTask() throws Exception {
				// Takes nothing besides the activity and the listener. The result is a ClassInfo
				// like the other list calls.
				return requestBean.doPostLimitedIndulgence();
			}

			@Override
			public void onFinishTask(ClassInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeClassInfo(final FragmentActivity act,
			final RequestListener cb) {
		new RequestTask<ClassInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ClassInfo onStartTask() throws Exception {
				// The first of two parameterless category loads. It uses doPostClassInfo, while
				// executeNewClassInfo below uses doPostNewClassInfo, and both return ClassInfo.
				return requestBean.doPostClassInfo();
			}

			@Override
			public void onFinishTask(ClassInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeNewClassInfo(final FragmentActivity act,
			final RequestListener cb) {
		new RequestTask<ClassInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ClassInfo onStartTask() throws Exception {
				// Category load through doPostNewClassInfo. Its result type matches
				// executeClassInfo, so either can feed the same ClassInfo listener.
				return requestBean.doPostNewClassInfo();
			}

			@Override
			public void onFinishTask(ClassInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeChildClassInfo(final FragmentActivity act,
			final String parentId, final RequestListener cb) {
		new RequestTask<ClassInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ClassInfo onStartTask() throws Exception {
				// Loads the subcategories under parentId.
				return requestBean.doPostChildClassInfo(parentId);
			}

			@Override
			public void onFinishTask(ClassInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeChildClassInfoList(final FragmentActivity act,
			final String categoryId, final String orderby, final String sort,
			final String page, final String pageSize, final RequestListener cb) {
		new RequestTask<ClassInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ClassInfo onStartTask() throws Exception {
				// The five list parameters reach doPostChildClassInfoList in the order they
				// arrive: categoryId, orderby, sort, page, pageSize.
				return requestBean.doPostChildClassInfoList(categoryId, orderby,
						sort, page, pageSize);
			}

			@Override
			public void onFinishTask(ClassInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeInternationalList(final FragmentActivity act,
			final String orderby, final String sort, final String page,
			final String pageSize, final RequestListener cb) {
		new RequestTask<ClassInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ClassInfo onStartTask() throws Exception {
				// The same paged, sorted listing shape as executeChildClassInfoList, but with no
				// categoryId.
				return requestBean.doPostInternationalList(orderby, sort, page,
						pageSize);
			}

			@Override
			public void onFinishTask(ClassInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeAddShoping(final FragmentActivity act, final String auth,
			final String productId, final String quantity,
			final RequestListener cb) {
		// Uses the add_shopping progress text, as executeBuyAll does. Quantity is forwarded as a
		// String with no range check here.
		new RequestTask<ResponseInfo>(act, requestBean,
				act.getString(R.string.add_shopping), true, true, false) {

			@Override
			public ResponseInfo onStartTask() throws Exception {
				return requestBean.doPostAddShoping(auth, productId, quantity);
			}

			@Override
			public void onFinishTask(ResponseInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeLookShoping(final FragmentActivity act, final String auth,
			final RequestListener cb) {
		new RequestTask<ShoppingBean>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ShoppingBean onStartTask() throws Exception {
				// Reads the cart for auth and returns a ShoppingBean, the same type that
				// executeEditShopping returns after a change.
				return requestBean.doPostLookShoping(auth);
			}

			@Override
			public void onFinishTask(ShoppingBean result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeBalanceCenter(final FragmentActivity act, final String auth,
			final RequestListener cb) {
		new RequestTask<ShoppingInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ShoppingInfo onStartTask() throws Exception {
				// The checkout summary comes back as a ShoppingInfo, the same type that
				// executeDeliveyTime and executePaymentMethod return.
				return requestBean.doPostBalanceCenter(auth);
			}

			@Override
			public void onFinishTask(ShoppingInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeMyFavoriteList(final FragmentActivity act, final String auth,
			final RequestListener cb) {
		new RequestTask<ClassInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ClassInfo onStartTask() throws Exception {
				// The favourites list for auth, returned as a ClassInfo like the other product
				// lists.
				return requestBean.doPostMyFavoriteList(auth);
			}

			@Override
			public void onFinishTask(ClassInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeChangePsd(final FragmentActivity act, final String auth,
			final String oldPassword, final String password,
			final String password2, final RequestListener cb) {
		new RequestTask<ResponseInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ResponseInfo onStartTask() throws Exception {
				// Both copies of the new password are sent and are not compared here, so a
				// mismatch between password and password2 is not caught in this method.
				return requestBean.doPostChangePsd(auth, oldPassword, password,
						password2);
			}

			@Override
			public void onFinishTask(ResponseInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeUserFeedBack(final FragmentActivity act, final String auth,
			final String content, final String contact, final RequestListener cb) {
		new RequestTask<ResponseInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ResponseInfo onStartTask() throws Exception {
				// Sends the feedback content and contact string for the auth user. Neither value
				// is checked for emptiness here.
				return requestBean.doPostUserFeedBack(auth, content, contact);
			}

			@Override
			public void onFinishTask(ResponseInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeUserReviews(final FragmentActivity act, final String auth,
			final String orderItemId, final String score,
			final String content, final RequestListener cb) {
		new RequestTask<ResponseInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ResponseInfo onStartTask() throws Exception {
				// score is a String forwarded unparsed, together with orderItemId and content, in
				// the order received.
				return requestBean.doPostUserReviews(auth, orderItemId,
						score, content);
			}

			@Override
			public void onFinishTask(ResponseInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeReceiversList(final FragmentActivity act, final String auth,
			final RequestListener cb) {
		new RequestTask<ReceiversBeanInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ReceiversBeanInfo onStartTask() throws Exception {
				// Lists the saved delivery addresses for auth as a ReceiversBeanInfo.
				return requestBean.doPostReceiversList(auth);
			}

			@Override
			public void onFinishTask(ReceiversBeanInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeDeleteReceiversAddress(final FragmentActivity act,
			final String auth, final String receiverId, final RequestListener cb) {
		new RequestTask<ResponseInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ResponseInfo onStartTask() throws Exception {
				// auth comes before receiverId, the same order as this method's parameters.
				return requestBean.doPostDeleteReceiversAddress(auth,
						receiverId);
			}

			@Override
			public void onFinishTask(ResponseInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	/**
	 * 添加/修改地址
	 * 
	 * @param act
	 * @param auth
	 * @param receiverId
	 * @param name
	 * @param phone
	 * @param mobile
	 * @param areaPath
	 * @param address
	 * @param isDefault
	 * @param zipcode
	 * @param cb
	 */
	public void executeReceiversDetails(final FragmentActivity act,
			final String auth, final String receiverId, final String name,
			final String phone, final String mobile, final String areaPath,
			final String address, final String isDefault,
			final String zipcode, final RequestListener cb) {
		new RequestTask<ResponseInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ResponseInfo onStartTask() throws Exception {
				// zipcode is passed before isDefault, which is the reverse of this method's
				// parameter order. Any change to either signature has to be checked against
				// doPostReceiversDetails so the two values do not trade places.
				return requestBean.doPostReceiversDetails(auth, receiverId,
						name, phone, mobile, areaPath, address, zipcode,
						isDefault);
			}

			@Override
			public void onFinishTask(ResponseInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	/**
	 * 省
	 * 
	 * @param act
	 * @param cb
	 */
	public void executeGetProvinces(final FragmentActivity act,
			final RequestListener cb) {
		new RequestTask<List<AreaBean>>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public List<AreaBean> onStartTask() throws Exception {
				// Loads the province list with no arguments, through the GET-named
				// doGetwProvinces, as a List of AreaBean.
				return requestBean.doGetwProvinces();
			}

			@Override
			public void onFinishTask(List<AreaBean> result) {
				cb.callBack(result);
			}
		}.start();
	}

	public void executeGetCities(final FragmentActivity act,
			final String provinceId, final RequestListener cb) {
		new RequestTask<List<AreaBean>>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public List<AreaBean> onStartTask() throws Exception {
				// Cities for provinceId, returned as the same List of AreaBean type that
				// executeGetProvinces returns.
				return requestBean.doPostCities(provinceId);
			}

			@Override
			public void onFinishTask(List<AreaBean> result) {
				cb.callBack(result);
			}
		}.start();
	}

	public void executeMyOrdersList(final FragmentActivity act,
			final String auth, final String status, final String page,
			final String pageSize, final RequestListener cb) {
		new RequestTask<OrdersInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public OrdersInfo onStartTask() throws Exception {
				// The status filter and paging values are Strings forwarded unchanged. The result
				// is an OrdersInfo.
				return requestBean
						.doPostMyOrdersList(auth, status, page, pageSize);
			}

			@Override
			public void onFinishTask(OrdersInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeMakeMyOrdersDetails(final FragmentActivity act,
			final String auth, final String receiverId,
			final String paymentId, final String deliveryTime,
			final String memo, final RequestListener cb) {
		new RequestTask<OrdersBean>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public OrdersBean onStartTask() throws Exception {
				// The five values go to doPostMakeMyOrdersDetailsList in the order received. The
				// result is an OrdersBean, the same type that executeMyOrdersDetails returns.
				return requestBean.doPostMakeMyOrdersDetailsList(auth,
						receiverId, paymentId, deliveryTime, memo);
			}

			@Override
			public void onFinishTask(OrdersBean result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeMyOrdersDetails(final FragmentActivity act,
			final String auth, final String orderId, final RequestListener cb) {
		new RequestTask<OrdersBean>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public OrdersBean onStartTask() throws Exception {
				// Fetches one order by orderId for auth.
				return requestBean.doPostMyOrdersDetailsList(auth, orderId);
			}

			@Override
			public void onFinishTask(OrdersBean result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executeBuyAll(final FragmentActivity act, final String auth,
			final String cartItems, final RequestListener cb) {
		new RequestTask<ResponseInfo>(act, requestBean,
				act.getString(R.string.add_shopping), true, true, false) {

			@Override
			public ResponseInfo onStartTask() throws Exception {
				// Posts the whole cartItems string at once and reuses the add_shopping progress
				// text. Only a ResponseInfo comes back.
				return requestBean.doPostBuyAll(auth, cartItems);
			}

			@Override
			public void onFinishTask(ResponseInfo result) {
				cb.callBack(result);
			}
		}.start();
	}

	public void executeDeliveyTime(final FragmentActivity act, final RequestListener cb) {
		new RequestTask<ShoppingInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ShoppingInfo onStartTask() throws Exception {
				// Takes no request arguments. The ShoppingInfo result matches
				// executeBalanceCenter's type.
				return requestBean.doPostDeliveryTime();
			}

			@Override
			public void onFinishTask(ShoppingInfo result) {
				cb.callBack(result);
			}
		}.start();

	}

	public void executePaymentMethod(final FragmentActivity act,
			final RequestListener cb) {
		new RequestTask<ShoppingInfo>(act, requestBean,
				act.getString(R.string.loading), true, true, false) {

			@Override
			public ShoppingInfo onStartTask() throws Exception {
				// Payment methods are returned as a ShoppingInfo, the same type that
				// executeDeliveyTime and executeBalanceCenter return.
				return requestBean.doPostPaymentMethod();
			}

			@Override
			public void onFinishTask(ShoppingInfo result) {
				cb.callBack(result);
			}
		}.start();

	}
}
