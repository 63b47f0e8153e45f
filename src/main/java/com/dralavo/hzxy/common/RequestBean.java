/*
 * Wraps each server endpoint the app uses in one blocking method. Each method builds a URL from
 * the base address returned by Tools.readAddress(), a fixed path and a ".action" suffix. It then
 * sends either a parameterless GET or a POST carrying name-value pairs through one shared
 * RequestConnection, wraps the response text in a JSONObject, and hands it to a static
 * RequestDataParse method that builds the typed result. The body decides GET versus POST, not the
 * "doPost"/"doGet" prefix: doPostUpdateApp, doPostTodayEatHistories, doPostLimitedIndulgence,
 * doPostClassInfo, doPostNewClassInfo, doPostDeliveryTime and doPostPaymentMethod all issue GETs.
 * No exception is caught here, so connection, HTTP and JSON failures reach the caller through the
 * declared Exception.
 */
package com.dralavo.hzxy.common;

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
import com.dralavo.hzxy.utils.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The only state is remoteRequester. Separate instances therefore have separate connection
 * objects, while every call on one instance goes through the same one.
 */
public class RequestBean {

	/**
	 * Assigned once in the constructor and never reassigned in this class, so it is non-null for
	 * the object's whole life. It is reused by every request method as well as by cancelConn and
	 * getConnState.
	 */
	private RequestConnection remoteRequester;

	public RequestBean() {
		// Creating the connection here means a RequestBean needs no setup call before its first
		// request.
		remoteRequester = new RequestConnection();
	}

	/**
	 * 取消链接http
	 */
	public void cancelConn() {
		// Acts on the same connection object that all request methods below use, so it cannot
		// single out one request among several made through this instance.
		remoteRequester.setCancel();
	}

	/**
	 * 判断链接http是否还存在
	 */
	public boolean getConnState() {
		// Passes the connection object's getState result through unchanged; what true or false
		// means is decided by RequestConnection, not here.
		return remoteRequester.getState();
	}

	/**
	 * 请求更新app信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public UpdateBean doPostUpdateApp() throws Exception {
		// Every method repeats this URL pattern: base address, then the endpoint path, then
		// ".action" appended separately. With a base B, this call requests
		// B/shop/NewAppVersion.action.
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/shop/NewAppVersion").append(".action");
		// The response text must be a JSON object; otherwise the JSONObject constructor below
		// throws a JSONException, which propagates to the caller like any network error.
		String response = remoteRequester.getResponseForGet(url.toString());
		// This class never inspects the JSON itself, so any status or error code in the body is
		// read only by the RequestDataParse method chosen here.
		return RequestDataParse.parseUpdateApp(new JSONObject(response));
	}

	/**
	 * 注册用户的基本信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public UserInfo doPostRegistrtionUserInfo(String userMobile,
			String userPwd, String userEmail) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/member/regByMobile").append(".action");
		// Capacity 3 matches the three fields added below. The mobile, password and email values
		// are not checked here, so any format or length rule must be applied before this call.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
		nameValuePairs.add(new BasicNameValuePair("mobile", userMobile));
		nameValuePairs.add(new BasicNameValuePair("password", userPwd));
		nameValuePairs.add(new BasicNameValuePair("email", userEmail));
		// The registration fields are passed to getResponseForPost as name-value pairs separate
		// from the URL string, which carries only the endpoint path.
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		// Registration and login both return UserInfo but go through different parsers,
		// parseRegisterInfo here and parseLoginInfo in doPostLoginUserInfo.
		return RequestDataParse.parseRegisterInfo(new JSONObject(response));
	}

	/**
	 * 登陆用户基本信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public UserInfo doPostLoginUserInfo(String username, String userPwd,
			String cartItems) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/member/login").append(".action");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("username", username));
		nameValuePairs.add(new BasicNameValuePair("password", userPwd));
		// The cartItems string travels in the same request as the credentials and is forwarded
		// exactly as the caller built it. doPostBuyAll sends a field of the same name.
		nameValuePairs.add(new BasicNameValuePair("cartItems", cartItems));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);

		return RequestDataParse.parseLoginInfo(new JSONObject(response));
	}

	/**
	 * 获取首页图片链接地址
	 * 
	 * @return
	 * @throws Exception
	 */
	public HomeInfo doGetHomeInfo() throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/shop/index").append(".action");
		// The home-screen data is parsed into HomeInfo by parseImageDownloadbean;
		// doPostCommoditybean returns the same type through a different parser.
		String response = remoteRequester.getResponseForGet(url.toString());
		return RequestDataParse.parseImageDownloadbean(new JSONObject(response));
	}

	/**
	 * 请求一级地区的列表数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public List<AreaBean> doGetwProvinces() throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/shop/getProvinceList").append(".action");
		String response = remoteRequester.getResponseForGet(url.toString());
		// Top-level areas need no parameter. The next level is fetched by doPostCities, which
		// sends the chosen id under the field name parentId.
		return RequestDataParse.parseProvinces(new JSONObject(response));
	}

	/**
	 * 请求二级地区的列表数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public List<AreaBean> doPostCities(String provinceId) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/shop/getChildAreas").append(".action");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// The argument is called provinceId but is sent as parentId, the same field name
		// doPostChildClassInfo uses on a different endpoint.
		nameValuePairs.add(new BasicNameValuePair("parentId", provinceId));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		// Uses parseCities rather than parseProvinces, even though both return List<AreaBean>.
		return RequestDataParse.parseCities(new JSONObject(response));
	}

	/**
	 * 获取今天吃什么的数据
	 * 
	 * @param foodId
	 * @return
	 * @throws Exception
	 */
	public TodayEatBean doPostTodayEat(String foodId) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/food/today").append(".action");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// The same foodId field is posted to /food/today here and to /food/getProcess in
		// doPostTodayEatBeanProcess; the two endpoints return different results.
		nameValuePairs.add(new BasicNameValuePair("foodId", foodId));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseTodayEat(new JSONObject(response));
	}

	/**
	 * 获取今天吃什么的列表数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public List<TodayEatBean> doPostTodayEatHistories() throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/food/getHistories").append(".action");
		// A GET with no parameters, despite the doPost prefix. The list is built by
		// parseTodayEatHistories.
		String response = remoteRequester.getResponseForGet(url.toString());
		return RequestDataParse.parseTodayEatHistories(new JSONObject(response));
	}

	/**
	 * 获取今天吃什么的流程文章数据
	 * 
	 * @param foodId
	 * @return
	 * @throws Exception
	 */
	public String doPostTodayEatBeanProcess(String foodId) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/food/getProcess").append(".action");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("foodId", foodId));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		// Returns the String produced by parseTodayEatBeanProcess rather than a bean, so callers
		// get only what that parser takes from the JSON.
		return RequestDataParse.parseTodayEatBeanProcess(new JSONObject(response));
	}

	/**
	 * 销售排名数据
	 * 
	 * @param orderby
	 * @param sort
	 * @return
	 * @throws Exception
	 */
	public ClassInfo doPostSalesRanking(String orderby, String sort)
			throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/product/getHot").append(".action");
		// orderby and sort are forwarded as given and not checked here. The same pair of fields is
		// sent by doPostChildClassInfoList and doPostInternationalList.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("orderby", orderby));
		nameValuePairs.add(new BasicNameValuePair("sort", sort));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseSalesRanking(new JSONObject(response));
	}

	/**
	 * 获取限时抢购的信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public ClassInfo doPostLimitedIndulgence() throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/product/getTimeLimit").append(".action");
		// A parameterless GET whose result is parsed by parseLimitedIndulgence into the same
		// ClassInfo type used by the ranking and category calls.
		String response = remoteRequester.getResponseForGet(url.toString());
		return RequestDataParse.parseLimitedIndulgence(new JSONObject(response));
	}

	/**
	 * 获取分类类列表数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public ClassInfo doPostClassInfo() throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/product/topCategories").append(".action");
		// Top categories come from a GET. doPostChildClassInfo uses the same parseClassInfo, so
		// both levels yield the same ClassInfo shape.
		String response = remoteRequester.getResponseForGet(url.toString());
		return RequestDataParse.parseClassInfo(new JSONObject(response));
	}

	/**
	 * 获取分类类列表详细数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public ClassInfo doPostNewClassInfo() throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/product/AllCategories").append(".action");
		String response = remoteRequester.getResponseForGet(url.toString());
		// /product/AllCategories goes through parseNewClassInfo, a different parser from the one
		// used for /product/topCategories, although both return ClassInfo.
		return RequestDataParse.parseNewClassInfo(new JSONObject(response));
	}

	/**
	 * 获取子分类类列表数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public ClassInfo doPostChildClassInfo(String parentId) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/product/childCategories").append(".action");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// The parentId value is the only input, and it is posted rather than put into the URL.
		nameValuePairs.add(new BasicNameValuePair("parentId", parentId));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseClassInfo(new JSONObject(response));
	}

	/**
	 * 获取子分类列表数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public ClassInfo doPostChildClassInfoList(String categoryId,
			String orderby, String sort, String page, String pageSize)
			throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/product/listByCategory").append(".action");
		// Paging values are Strings, so callers convert numbers themselves. For example, page 3
		// with pageSize 20 is sent as "3" and "20". Nothing here checks that either value is
		// numeric or positive.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
		nameValuePairs.add(new BasicNameValuePair("categoryId", categoryId));
		nameValuePairs.add(new BasicNameValuePair("orderby", orderby));
		nameValuePairs.add(new BasicNameValuePair("sort", sort));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		nameValuePairs.add(new BasicNameValuePair("pageSize", pageSize));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		// Four calls share parseClassInfoList: this category listing, the cross-border listing,
		// favourites and search. A change to that parser affects all four.
		return RequestDataParse.parseClassInfoList(new JSONObject(response));
	}

	/**
	 * 获取跨境分类列表数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public ClassInfo doPostInternationalList(String orderby, String sort,
			String page, String pageSize) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		// Takes the same parameters as doPostChildClassInfoList without categoryId; only the
		// endpoint path selects this list.
		url.append("/product/listByAmerica").append(".action");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
		nameValuePairs.add(new BasicNameValuePair("orderby", orderby));
		nameValuePairs.add(new BasicNameValuePair("sort", sort));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		nameValuePairs.add(new BasicNameValuePair("pageSize", pageSize));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseClassInfoList(new JSONObject(response));
	}

	/**
	 * 获取收藏列表的数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public ClassInfo doPostMyFavoriteList(String auth) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/member/myFavorite").append(".action");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// auth is the only field. As in every authenticated call here, the token is whatever the
		// caller passes; this class neither stores nor refreshes it.
		nameValuePairs.add(new BasicNameValuePair("auth", auth));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseClassInfoList(new JSONObject(response));
	}

	/**
	 * 修改用户密码接口
	 * 
	 * @return
	 * @throws Exception
	 */
	public ResponseInfo doPostChangePsd(String auth, String oldPassword,
			String password, String password2) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/member/modifyPassword").append(".action");
		// password and password2 are both sent unchanged, and this method does not compare them.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
		nameValuePairs.add(new BasicNameValuePair("auth", auth));
		nameValuePairs.add(new BasicNameValuePair("oldPassword", oldPassword));
		nameValuePairs.add(new BasicNameValuePair("password", password));
		nameValuePairs.add(new BasicNameValuePair("password2", password2));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		// parseResponseInfo produces the shared ResponseInfo result for eleven action endpoints:
		// password change, feedback, review, add to cart, delete address, save address, collect,
		// delete cart item, delete from collection, cancel order and buy all.
		return RequestDataParse.parseResponseInfo(new JSONObject(response));
	}

	/**
	 * 收集用户的信息反馈
	 * 
	 * @return
	 * @throws Exception
	 */
	public ResponseInfo doPostUserFeedBack(String auth, String content,
			String contact) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/feedback/saveFeedBack").append(".action");
		// content and contact are forwarded as given, with no length or emptiness check here.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
		nameValuePairs.add(new BasicNameValuePair("auth", auth));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		nameValuePairs.add(new BasicNameValuePair("contact", contact));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseResponseInfo(new JSONObject(response));
	}

	/**
	 * 用户评论商品接口
	 * 
	 * @param auth
	 * @param orderItemId
	 * @param score
	 * @param content
	 * @return
	 * @throws Exception
	 */
	public ResponseInfo doPostUserReviews(String auth, String orderItemId,
			String score, String content) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/product/review").append(".action");
		// score is a String and its range is not checked here, so a value such as "5" or "0" is
		// sent unchanged.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
		nameValuePairs.add(new BasicNameValuePair("auth", auth));
		nameValuePairs.add(new BasicNameValuePair("orderItemId", orderItemId));
		nameValuePairs.add(new BasicNameValuePair("score", score));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseResponseInfo(new JSONObject(response));
	}

	/**
	 * 添加商品到购物车
	 * 
	 * @return
	 * @throws Exception
	 */
	public ResponseInfo doPostAddShoping(String auth, String productId,
			String quantity) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/shop/addCartItem").append(".action");
		// quantity is sent as text, for example "2". No lower or upper bound is enforced before
		// the request.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
		nameValuePairs.add(new BasicNameValuePair("auth", auth));
		nameValuePairs.add(new BasicNameValuePair("productId", productId));
		nameValuePairs.add(new BasicNameValuePair("quantity", quantity));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseResponseInfo(new JSONObject(response));
	}

	/**
	 * 从服务器请求购物车信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public ShoppingBean doPostLookShoping(String auth) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/shop/syncCart").append(".action");
		// Posts only auth to /shop/syncCart and returns the ShoppingBean built by
		// parseLookShoping.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("auth", auth));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseLookShoping(new JSONObject(response));
	}

	/**
	 * 获取结算中心的信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public ShoppingInfo doPostBalanceCenter(String auth) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/shop/toSettlement").append(".action");
		// Settlement data comes back as ShoppingInfo, the same type that doPostDeliveryTime and
		// doPostPaymentMethod return through their own parsers.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("auth", auth));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseBalanceCenter(new JSONObject(response));
	}

	/**
	 * 编辑从服务器请求购物车信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public ShoppingBean doPostEditShopping(String auth, String cartItemId,
			String quantity) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/shop/updateCartItem").append(".action");
		// The pairs are added in the order cartItemId, quantity, auth, which differs from the
		// parameter order auth, cartItemId, quantity.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
		nameValuePairs.add(new BasicNameValuePair("cartItemId", cartItemId));
		nameValuePairs.add(new BasicNameValuePair("quantity", quantity));
		nameValuePairs.add(new BasicNameValuePair("auth", auth));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		// Editing returns a ShoppingBean like doPostLookShoping, but it is built by
		// parseEditShopping instead of parseLookShoping.
		return RequestDataParse.parseEditShopping(new JSONObject(response));
	}

	/**
	 * 获取收获地址列表数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public ReceiversBeanInfo doPostReceiversList(String auth) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/shop/getReceiverList").append(".action");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// The address list is fetched from a /shop path, while deleting and saving an address use
		// /member paths.
		nameValuePairs.add(new BasicNameValuePair("auth", auth));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseReceiversList(new JSONObject(response));
	}

	/**
	 * 删除收货地址
	 * 
	 * @return
	 * @throws Exception
	 */
	public ResponseInfo doPostDeleteReceiversAddress(String auth,
			String receiverId) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/member/deleteAddress").append(".action");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// The address to delete is identified by receiverId. This is the same field
		// doPostReceiversDetails and doPostMakeMyOrdersDetailsList send.
		nameValuePairs.add(new BasicNameValuePair("auth", auth));
		nameValuePairs.add(new BasicNameValuePair("receiverId", receiverId));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseResponseInfo(new JSONObject(response));
	}

	/**
	 * 收获地址详细
	 * 
	 * @return
	 * @throws Exception
	 */
	public ResponseInfo doPostReceiversDetails(String auth, String receiverId,
			String name, String phone, String mobile, String areaPath,
			String address, String zipcode, String isDefault) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/member/manageReceiver").append(".action");
		// Nine fields go in one POST. Every value, including isDefault, is a String, so ids and
		// flags must already be formatted by the caller.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(9);
		nameValuePairs.add(new BasicNameValuePair("auth", auth));
		nameValuePairs.add(new BasicNameValuePair("receiverId", receiverId));
		nameValuePairs.add(new BasicNameValuePair("name", name));
		nameValuePairs.add(new BasicNameValuePair("phone", phone));
		nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
		nameValuePairs.add(new BasicNameValuePair("areaPath", areaPath));
		nameValuePairs.add(new BasicNameValuePair("address", address));
		nameValuePairs.add(new BasicNameValuePair("zipcode", zipcode));
		nameValuePairs.add(new BasicNameValuePair("isDefault", isDefault));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseResponseInfo(new JSONObject(response));
	}

	/**
	 * 获取我的订单列表
	 * 
	 * @return
	 * @throws Exception
	 */
	public OrdersInfo doPostMyOrdersList(String auth, String status,
			String page, String pageSize) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/shop/newlistOrders").append(".action");
		// status, page and pageSize are Strings sent as given; the list is parsed by
		// parseMyordersList into OrdersInfo.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
		nameValuePairs.add(new BasicNameValuePair("auth", auth));
		nameValuePairs.add(new BasicNameValuePair("status", status));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		nameValuePairs.add(new BasicNameValuePair("pageSize", pageSize));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseMyordersList(new JSONObject(response));
	}

	/**
	 * 生成订单的详细数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public OrdersBean doPostMakeMyOrdersDetailsList(String auth,
			String receiverId, String paymentId, String deliveryTime,
			String memo) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/shop/generateOrder").append(".action");
		// receiverId, paymentId and deliveryTime are separate arguments. Nothing here checks them
		// against the lists fetched by doPostReceiversList, doPostPaymentMethod and
		// doPostDeliveryTime.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
		nameValuePairs.add(new BasicNameValuePair("auth", auth));
		nameValuePairs.add(new BasicNameValuePair("receiverId", receiverId));
		nameValuePairs.add(new BasicNameValuePair("paymentId", paymentId));
		nameValuePairs.add(new BasicNameValuePair("deliveryTime", deliveryTime));
		nameValuePairs.add(new BasicNameValuePair("memo", memo));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		// Generating an order and showing order details both return OrdersBean, but through
		// different parsers: parseMakeMyOrdersDetailsList here and parseMyOrdersDetailsList below.
		return RequestDataParse.parseMakeMyOrdersDetailsList(new JSONObject(response));
	}

	/**
	 * 获取我的订单的详细数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public OrdersBean doPostMyOrdersDetailsList(String auth, String orderId)
			throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/shop/showOrderDetail").append(".action");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("auth", auth));
		// An order is looked up by auth together with orderId; doPostCancelOrder sends the same
		// two fields in the opposite order.
		nameValuePairs.add(new BasicNameValuePair("orderId", orderId));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseMyOrdersDetailsList(new JSONObject(response));
	}

	/**
	 * 获取商品信息的详细数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public HomeInfo doPostCommoditybean(String productId) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/product/showDetail").append(".action");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// Product detail is requested with productId alone and no auth, unlike doPostCollect,
		// which sends both.
		nameValuePairs.add(new BasicNameValuePair("productId", productId));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseCommoditybean(new JSONObject(response));
	}

	/**
	 * 获取用户详细数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public UserInfo doPostUserInfo(String auth) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/member/account").append(".action");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// Account details are fetched with auth only and parsed by parseUserInfo, the third
		// UserInfo parser in this class after registration and login.
		nameValuePairs.add(new BasicNameValuePair("auth", auth));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseUserInfo(new JSONObject(response));
	}

	/**
	 * 添加商品到收藏夹接口
	 * 
	 * @return
	 * @throws Exception
	 */
	public ResponseInfo doPostCollect(String productId, String auth)
			throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/product/collect").append(".action");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		// productId is added before auth here, and doPostDeleteFromCollection posts the same two
		// fields.
		nameValuePairs.add(new BasicNameValuePair("productId", productId));
		nameValuePairs.add(new BasicNameValuePair("auth", auth));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseResponseInfo(new JSONObject(response));
	}

	/**
	 * 搜索关键子
	 * 
	 * @return
	 * @throws Exception
	 */
	public ClassInfo doPostSearch(String keyword) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/shop/search").append(".action");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// The keyword is sent as a form field unchanged. An empty string is still sent, because
		// nothing here returns early.
		nameValuePairs.add(new BasicNameValuePair("keyword", keyword));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseClassInfoList(new JSONObject(response));
	}

	/**
	 * 删除购物车中的商品
	 * 
	 * @return
	 * @throws Exception
	 */
	public ResponseInfo doPostDeleteShoping(String cartItemId, String auth)
			throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/shop/deleteCartItem").append(".action");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// Removes a cart item identified by cartItemId, the same field doPostEditShopping uses to
		// update a quantity.
		nameValuePairs.add(new BasicNameValuePair("cartItemId", cartItemId));
		nameValuePairs.add(new BasicNameValuePair("auth", auth));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseResponseInfo(new JSONObject(response));
	}

	/**
	 * 删除收藏商品
	 * 
	 * @return
	 * @throws Exception
	 */
	public ResponseInfo doPostDeleteFromCollection(String productId, String auth)
			throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/member/deleteFromCollection").append(".action");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		// Unlike the add call under /product/collect, removing from the collection posts to a
		// /member path.
		nameValuePairs.add(new BasicNameValuePair("productId", productId));
		nameValuePairs.add(new BasicNameValuePair("auth", auth));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseResponseInfo(new JSONObject(response));
	}

	/**
	 * 取消订单信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public ResponseInfo doPostCancelOrder(String orderId, String auth)
			throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		// Cancelling an order posts to the /shop/deleteOrder endpoint.
		url.append("/shop/deleteOrder").append(".action");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("orderId", orderId));
		nameValuePairs.add(new BasicNameValuePair("auth", auth));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseResponseInfo(new JSONObject(response));
	}

	/**
	 * 礼品卡兑换信息接口
	 * 
	 * @return
	 * @throws Exception
	 */
	public String doPostCardRecharge(String auth, String cardId,
			String password) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/member/useGiftCard").append(".action");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
		nameValuePairs.add(new BasicNameValuePair("auth", auth));
		nameValuePairs.add(new BasicNameValuePair("cardId", cardId));
		nameValuePairs.add(new BasicNameValuePair("password", password));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		// Returns the String from parseCradRecharge rather than a ResponseInfo, so callers get the
		// outcome as text.
		return RequestDataParse.parseCradRecharge(new JSONObject(response));
	}

	/**
	 * 获取商品的评论信息
	 * 
	 * @return
	 * @throws Exception
	 */
	public ClassInfo doPostReviews(String productId, String page,
			String pageSize) throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/product/getReviews").append(".action");
		// No initial capacity is given; the default list grows as needed for the three fields.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("productId", productId));
		nameValuePairs.add(new BasicNameValuePair("page", page));
		nameValuePairs.add(new BasicNameValuePair("pageSize", pageSize));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		// Reviews use parseReViewsList rather than parseClassInfoList, although both produce
		// ClassInfo.
		return RequestDataParse.parseReViewsList(new JSONObject(response));
	}

	/**
	 * 购买所有商品
	 * 
	 * @return
	 * @throws Exception
	 */
	public ResponseInfo doPostBuyAll(String auth, String cartItems)
			throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/shop/buyAll").append(".action");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// cartItems uses the same field name as in doPostLoginUserInfo and is forwarded as the
		// caller built it.
		nameValuePairs.add(new BasicNameValuePair("auth", auth));
		nameValuePairs.add(new BasicNameValuePair("cartItems", cartItems));
		String response = remoteRequester.getResponseForPost(url.toString(),
				nameValuePairs);
		return RequestDataParse.parseResponseInfo(new JSONObject(response));
	}

	/**
	 * 送货时间接口
	 * 
	 * @return
	 * @throws Exception
	 */
	public ShoppingInfo doPostDeliveryTime() throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/shop/getDeliveryTimeList").append(".action");
		// A parameterless GET, despite the doPost prefix; the result is parsed by
		// parseDeliveryTime into ShoppingInfo.
		String response = remoteRequester.getResponseForGet(url.toString());
		return RequestDataParse.parseDeliveryTime(new JSONObject(response));
	}

	/**
	 * 支付方式接口
	 * 
	 * @return
	 * @throws Exception
	 */
	public ShoppingInfo doPostPaymentMethod() throws Exception {
		StringBuffer url = new StringBuffer();
		url.append(Tools.readAddress());
		url.append("/shop/getPaymentConfigList").append(".action");
		// Also a parameterless GET. The payment configuration list is parsed by parsePaymentMethod
		// into ShoppingInfo.
		String response = remoteRequester.getResponseForGet(url.toString());
		return RequestDataParse.parsePaymentMethod(new JSONObject(response));
	}

}
