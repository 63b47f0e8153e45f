/*
 * Turns JSON responses from the server into model objects for the app's screens, with one static
 * method per kind of response. Every method first runs parseResponseInfo on the top-level object
 * and reads the payload only when "ret" is exactly "1". Otherwise the returned object carries just
 * the ResponseInfo, with "msg" only when ret is "0", and its payload fields stay empty or unset. A
 * JSONException from a missing or mistyped key is wrapped in ParseException, except in
 * parseProvinces and parseCities, which print it and return what they had collected. The register,
 * login and user-info parsers write into the single UserInfo held by the application's user
 * manager rather than into a new object, so their results persist across calls.
 */
package com.dralavo.hzxy.common;

import com.dralavo.hzxy.exception.ParseException;
import com.dralavo.hzxy.model.AreaBean;
import com.dralavo.hzxy.model.CategoryChildbean;
import com.dralavo.hzxy.model.Categorybean;
import com.dralavo.hzxy.model.ClassInfo;
import com.dralavo.hzxy.model.Commoditybean;
import com.dralavo.hzxy.model.DeliveryTimeBean;
import com.dralavo.hzxy.model.HomeInfo;
import com.dralavo.hzxy.model.ImageDownloadbean;
import com.dralavo.hzxy.model.OrdersBean;
import com.dralavo.hzxy.model.OrdersInfo;
import com.dralavo.hzxy.model.PaymentMethodBean;
import com.dralavo.hzxy.model.ReceiversBean;
import com.dralavo.hzxy.model.ReceiversBeanInfo;
import com.dralavo.hzxy.model.ResponseInfo;
import com.dralavo.hzxy.model.ReviewsBean;
import com.dralavo.hzxy.model.ShoppingBean;
import com.dralavo.hzxy.model.ShoppingInfo;
import com.dralavo.hzxy.model.TodayEatBean;
import com.dralavo.hzxy.model.UpdateBean;
import com.dralavo.hzxy.model.UserInfo;
import com.dralavo.hzxy.view.activity.ApplicationData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 文件描述：数据解析
 */
public class RequestDataParse {

	//tips:操作状态携带
	public static ResponseInfo parseResponseInfo(JSONObject jsonObject) throws ParseException {
		// Reads the status block that every other parser depends on. "ret" must exist, or the
		// JSONException becomes a ParseException. The message is read only when ret equals "0", so
		// a ret such as "2" gives a ResponseInfo with no message. Callers test only for "1", so
		// they treat that case as a failure with no payload.
		ResponseInfo responseInfo = null;
		try {
			//接口返回数据响应码：成功为1，失败为0（失败时携带msg）
			responseInfo = new ResponseInfo();
			responseInfo.setRet(jsonObject.getString("ret"));
			// A response with ret "0" must also carry "msg"; if it does not, this call throws
			// instead of returning a failure status.
			if (jsonObject.getString("ret").equals("0")) {
				responseInfo.setMsg(jsonObject.getString("msg"));
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return responseInfo;
	}

	
	/**
	 * 与服务器通信的接口（更新应用程序）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static UpdateBean parseUpdateApp(JSONObject jsonObject) throws ParseException {
		// A new UpdateBean is returned even on failure, but its version fields are filled only
		// when ret is "1". Callers should therefore check its ResponseInfo before reading the
		// version code or download URL.
		UpdateBean updateBean = new UpdateBean();
		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);
			updateBean.setResponseInfo(responseInfo);
			if ("1".equals(responseInfo.getRet())) {
				// All three keys are required on success. If any one is missing, the whole call
				// throws and the partly filled bean is discarded.
				updateBean.setVersion_code(jsonObject.getString("version_code"));
				updateBean.setDown_url(jsonObject.getString("down_url"));
				updateBean.setVersion_name(jsonObject.getString("version_name"));
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return updateBean;
	}
	
	
	/**
	 * 与服务器通信的接口（注册）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static UserInfo parseRegisterInfo(JSONObject jsonObject) throws ParseException {
		// Unlike most parsers here, this writes into the UserInfo held by the application's user
		// manager. The returned object is the same instance every other caller sees, and its
		// ResponseInfo is replaced on each call.
		UserInfo userInfo = ApplicationData.globalContext.getUserManager().getUserInfo();
		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);
			userInfo.setResponseInfo(responseInfo);
			if ("1".equals(responseInfo.getRet())) {
				// String.valueOf over get accepts a value of any JSON type: a number 42 becomes
				// "42", and a JSON null becomes the text "null" rather than a Java null. On a
				// failed status the previously stored auth is left as it was.
				userInfo.setAuth(String.valueOf(jsonObject.get("auth")));
			} 
		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return userInfo;
	}

	/**
	 * 与服务器通信的接口（登陆）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static UserInfo parseLoginInfo(JSONObject jsonObject) throws ParseException {
		// Writes into the same shared UserInfo as registration. A successful login also stores
		// productQuantity and email.
		UserInfo userInfo = ApplicationData.globalContext.getUserManager().getUserInfo();
		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);
			userInfo.setResponseInfo(responseInfo);
			if ("1".equals(responseInfo.getRet())) {
				// The writes are not atomic. If auth is present but productQuantity is missing,
				// auth and the new ResponseInfo are already on the shared object when the
				// ParseException is thrown.
				userInfo.setAuth(String.valueOf(jsonObject.get("auth")));
				userInfo.setProductQuantity(String.valueOf(jsonObject.get("productQuantity")));
				userInfo.setEmail(String.valueOf(jsonObject.get("email")));
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return userInfo;
	}

	/**
	 * 与服务器通信的接口（获取省）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */

	public static List<AreaBean> parseProvinces(JSONObject jsonObject) throws ParseException {
		// The status is read before the try block, so a missing "ret" still throws ParseException,
		// while any JSONException in the list body is only printed.
		ResponseInfo responseInfo = parseResponseInfo(jsonObject);
		List<AreaBean> list = new ArrayList<AreaBean>();
		boolean falg = "1".equals(responseInfo.getRet());
		try {
			if (falg) {
				JSONArray jsonArray = jsonObject.getJSONArray("provinceList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					AreaBean areaBean = new AreaBean();
					// Only the province fields of each AreaBean are filled; its city fields stay
					// unset.
					areaBean.setProvincesId(jsonObject2.getString("id"));
					areaBean.setProvincesName(jsonObject2.getString("name"));
					list.add(areaBean);
				}

			}

		} catch (JSONException e) {
			// Errors inside the list are swallowed. If the third province lacks "name", the first
			// two are returned, and the caller cannot tell the list is short. A failed status also
			// yields an empty list, which looks the same as an empty provinceList.
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * 与服务器通信的接口（获取市）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static List<AreaBean> parseCities(JSONObject jsonObject) throws ParseException {
		// Mirrors parseProvinces for the "childAreas" array, but fills only the city fields of
		// each AreaBean. A malformed entry likewise ends the loop and returns the cities gathered
		// so far.
		ResponseInfo responseInfo = parseResponseInfo(jsonObject);
		List<AreaBean> list = new ArrayList<AreaBean>();
		boolean falg = "1".equals(responseInfo.getRet());
		try {
			if (falg) {
				JSONArray jsonArray = jsonObject.getJSONArray("childAreas");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					AreaBean areaBean = new AreaBean();
					areaBean.setCitiesId(jsonObject2.getString("id"));
					areaBean.setCitiesName(jsonObject2.getString("name"));
					list.add(areaBean);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 
	 * 与服务器通信的接口（获取首页广告）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static HomeInfo parseImageDownloadbean(JSONObject jsonObject) throws ParseException {
		// The result is a list of ad groups, and each group's position depends on which sections
		// the response contains.
		HomeInfo homeInfo = new HomeInfo();
		List<List<ImageDownloadbean>> beanList = new ArrayList<List<ImageDownloadbean>>();
		ResponseInfo responseInfo = parseResponseInfo(jsonObject);
		homeInfo.setResponseInfo(responseInfo);
		// Sections are appended in a fixed order: upAds, then middleAd, then bottomAd. Missing
		// sections are skipped rather than left as empty slots. With all three present, index 0
		// holds the upAds entries, index 1 the single middle ad and index 2 the single bottom ad.
		// If upAds is absent, the middle ad moves to index 0 and the bottom ad to index 1.
		if ("1".equals(responseInfo.getRet())) {
			beanList = parseJsonArray(jsonObject, "upAds", beanList);
			beanList = parseJsonObject(jsonObject, "middleAd", beanList);
			beanList = parseJsonObject(jsonObject, "bottomAd", beanList);
		}
		// The list is attached even on a failed status, in which case it is empty.
		homeInfo.setList(beanList);
		return homeInfo;
	}

	/**
	 * 下载图片url
	 */
	private static List<List<ImageDownloadbean>> parseJsonArray(JSONObject jsonObject,
			String str, List<List<ImageDownloadbean>> beanList) throws ParseException {
		// Builds one inner list from the array stored under key str, appends it, and returns the
		// same outer list it was given, so calls can be chained.
		try {
			// optJSONArray yields null when the key is absent or holds a non-array, and then
			// nothing is appended. An empty array still appends an empty inner list, which takes
			// up a position in the outer list.
			JSONArray jsonArray = jsonObject.optJSONArray(str);
			if (jsonArray != null) {
				List<ImageDownloadbean> mList = new ArrayList<ImageDownloadbean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					ImageDownloadbean loadbean = null;
					// Non-object entries are skipped silently. An object entry missing "img" or
					// "productId", however, aborts the whole home-page parse.
					JSONObject jsonObject2 = jsonArray.optJSONObject(i);
					if (jsonObject2 != null) {
						loadbean = new ImageDownloadbean();
						loadbean.setImgUrl(jsonObject2.getString("img"));
						loadbean.setProductId(jsonObject2.getString("productId"));
						mList.add(loadbean);
					}

				}
				// The inner list keeps the array's order, minus any skipped non-object entries.
				beanList.add(mList);
			}

		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return beanList;
	}

	/**
	 * 解析具体json数据
	 */

	private static List<List<ImageDownloadbean>> parseJsonObject(JSONObject jsonObject,
			String str, List<List<ImageDownloadbean>> beanList) throws ParseException {
		try {
			// A single object under key str becomes a one-element inner list, so callers can treat
			// it like an array section. An absent or non-object value adds nothing.
			JSONObject jsonObject2 = jsonObject.optJSONObject(str);
			if (jsonObject2 != null) {
				List<ImageDownloadbean> mList = new ArrayList<ImageDownloadbean>();
				ImageDownloadbean loadbean = new ImageDownloadbean();
				loadbean.setImgUrl(jsonObject2.getString("img"));
				loadbean.setProductId(jsonObject2.getString("productId"));
				mList.add(loadbean);
				// Both keys are required once the object exists; a missing one throws rather than
				// adding a partial ad.
				beanList.add(mList);
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}

		return beanList;

	}

	/**
	 * 
	 * 与服务器通信的接口（获取今日一吃）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static TodayEatBean parseTodayEat(JSONObject jsonObject) throws ParseException {
		TodayEatBean todayEatBean = new TodayEatBean();
		Commoditybean commoditybean;
		JSONObject jsonObject2;
		JSONArray jsArray;
		JSONObject jb;
		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);

			todayEatBean.setResponseInfo(responseInfo);
			List<Commoditybean> todayRecipesIngredientsbeans = new ArrayList<Commoditybean>();
			// On success, the "food" object and the "products" array are both required. The
			// product list is set on the bean only here, so on a failed status no list is set.
			if ("1".equals(responseInfo.getRet())) {
				jsonObject2 = jsonObject.getJSONObject("food");
				todayEatBean.setId(String.valueOf(jsonObject2.get("id")));
				todayEatBean.setName(String.valueOf(jsonObject2.get("name")));
				todayEatBean.setDescription(String.valueOf(jsonObject2.get("description")));
				todayEatBean.setMaterials(String.valueOf(jsonObject2.get("materials")));
				todayEatBean.setDigest(String.valueOf(jsonObject2.get("digest")));
				todayEatBean.setImage(String.valueOf(jsonObject2.get("image")));
				JSONArray jsonArray = jsonObject.getJSONArray("products");
				for (int i = 0; i < jsonArray.length(); i++) {
					jb = jsonArray.getJSONObject(i);
					commoditybean = new Commoditybean();
					commoditybean.setId(String.valueOf(jb.get("id")));
					commoditybean.setName(String.valueOf(jb.get("name")));
					commoditybean.setPrice(String.valueOf(jb.get("price")));
					// Every product key read here is required, and a missing one aborts the whole
					// parse. Only "img" is optional.
					commoditybean.setLimitprice(jb.getString("limitprice"));
					commoditybean.setMarketPrice(String.valueOf(jb.get("marketPrice")));

					// Only the first image URL is kept: for ["a.jpg","b.jpg"] the product image is
					// "a.jpg". A missing, non-array or empty "img" leaves the image unset without
					// throwing.
					jsArray = jb.optJSONArray("img");
					if (jsArray != null && jsArray.length() > 0) {
						commoditybean.setImg(jsArray.getString(0));
					}
					commoditybean.setUnit(String.valueOf(jb.get("unit")));
					commoditybean.setDescription(String.valueOf(jb.get("description")));
					// Products keep the order they have in the response array.
					todayRecipesIngredientsbeans.add(commoditybean);
				}
				todayEatBean.setList(todayRecipesIngredientsbeans);
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return todayEatBean;
	}

	/**
	 * 与服务器通信的接口（历史今日一吃）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static List<TodayEatBean> parseTodayEatHistories(JSONObject jsonObject) throws ParseException {
		// A lighter shape than parseTodayEat. Each history entry keeps only id, name, description
		// and image, with no products, materials or digest. A failed status returns an empty list.
		ResponseInfo responseInfo = parseResponseInfo(jsonObject);
		TodayEatBean todayEatBean;
		List<TodayEatBean> eatBeans = new ArrayList<TodayEatBean>();
		try {
			boolean falg = "1".equals(responseInfo.getRet());
			if (falg) {
				JSONArray jsonArray = jsonObject.getJSONArray("foods");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					todayEatBean = new TodayEatBean();
					todayEatBean.setId(String.valueOf(jsonObject2.get("id")));
					todayEatBean.setName(String.valueOf(jsonObject2.get("name")));
					todayEatBean.setDescription(String.valueOf(jsonObject2.get("description")));
					todayEatBean.setImage(String.valueOf(jsonObject2.get("image")));
					// An entry missing any of the four keys aborts the whole list, not just that
					// entry.
					eatBeans.add(todayEatBean);
				}
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}

		return eatBeans;
	}

	/**
	 * 与服务器通信的接口（今日一吃的做法）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static String parseTodayEatBeanProcess(JSONObject jsonObject) throws ParseException {
		// Returns the "process" string on success and an empty string otherwise, so an empty
		// result also covers a failed status. "process" is required whenever ret is "1".
		ResponseInfo responseInfo = parseResponseInfo(jsonObject);
		String urlProcess = "";
		try {
			boolean falg = "1".equals(responseInfo.getRet());
			if (falg) {
				urlProcess = jsonObject.getString("process");
			}

		} catch (JSONException e) {
			throw new ParseException(e);
		}

		return urlProcess;
	}

	/**
	 * 与服务器通信的接口（获取销售排行榜数据）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static ClassInfo parseSalesRanking(JSONObject jsonObject) throws ParseException {
		ClassInfo classInfo = new ClassInfo();
		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);
			classInfo.setResponseInfo(responseInfo);
			Commoditybean commoditybean;
			JSONObject jb;
			List<Commoditybean> list = new ArrayList<Commoditybean>();
			// The commodity list is set on ClassInfo only on success. Each product's "img" is read
			// here as a single value, not as an array.
			if ("1".equals(responseInfo.getRet())) {
				JSONArray jsonArray = jsonObject.getJSONArray("products");
				for (int i = 0; i < jsonArray.length(); i++) {
					jb = jsonArray.getJSONObject(i);
					commoditybean = new Commoditybean();
					commoditybean.setId(String.valueOf(jb.get("id")));
					commoditybean.setName(String.valueOf(jb.get("name")));
					commoditybean.setPrice(String.valueOf(jb.get("price")));
					commoditybean.setLimitprice(jb.getString("limitprice"));
					commoditybean.setImg(String.valueOf(jb.get("img")));
					commoditybean.setUnit(String.valueOf(jb.get("unit")));
					commoditybean.setDescription(String.valueOf(jb.get("description")));
					list.add(commoditybean);
				}
				// An empty products array still sets an empty list, which callers can tell apart
				// from the unset list of a failed status.
				classInfo.setCommodityList(list);
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return classInfo;
	}

	/**
	 * 与服务器通信的接口（获取限时优惠数据）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static ClassInfo parseLimitedIndulgence(JSONObject jsonObject) throws ParseException {
		// Same product shape as the sales ranking, plus a required per-product "time" string.
		ClassInfo classInfo = new ClassInfo();
		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);
			classInfo.setResponseInfo(responseInfo);
			Commoditybean commoditybean;
			JSONObject jb;
			List<Commoditybean> list = new ArrayList<Commoditybean>();
			if ("1".equals(responseInfo.getRet())) {
				JSONArray jsonArray = jsonObject.getJSONArray("products");
				for (int i = 0; i < jsonArray.length(); i++) {
					jb = jsonArray.getJSONObject(i);
					commoditybean = new Commoditybean();
					commoditybean.setId(String.valueOf(jb.get("id")));
					commoditybean.setName(String.valueOf(jb.get("name")));
					commoditybean.setPrice(String.valueOf(jb.get("price")));
					commoditybean.setImg(String.valueOf(jb.get("img")));
					commoditybean.setUnit(String.valueOf(jb.get("unit")));
					commoditybean.setLimitprice(String.valueOf(jb.get("limitprice")));
					commoditybean.setDescription(String.valueOf(jb.get("description")));
					commoditybean.setTime(jb.getString("time"));
					list.add(commoditybean);
				}
				classInfo.setCommodityList(list);
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return classInfo;
	}

	/**
	 * 与服务器通信的接口（分类）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static ClassInfo parseClassInfo(JSONObject jsonObject) throws ParseException {
		// Builds a flat category list: only id and name per category, with no children.
		ClassInfo classInfo = new ClassInfo();
		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);
			classInfo.setResponseInfo(responseInfo);
			Categorybean categorybean;
			JSONObject jb;
			List<Categorybean> categoryList = new ArrayList<Categorybean>();
			if ("1".equals(responseInfo.getRet())) {
				JSONArray jsonArray = jsonObject.getJSONArray("categories");
				for (int i = 0; i < jsonArray.length(); i++) {
					jb = jsonArray.getJSONObject(i);
					categorybean = new Categorybean();
					categorybean.setId(String.valueOf(jb.get("id")));
					categorybean.setName(String.valueOf(jb.get("name")));
					categoryList.add(categorybean);
				}
				classInfo.setCategoryList(categoryList);
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return classInfo;
	}
	
	/**
	 * 与服务器通信的接口（分类，含子分类）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static ClassInfo parseNewClassInfo(JSONObject jsonObject) throws ParseException {
		ClassInfo classInfo = new ClassInfo();
		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);
			classInfo.setResponseInfo(responseInfo);
			Categorybean categorybean;
			JSONObject jb;
			List<Categorybean> categoryList = new ArrayList<Categorybean>();
			if ("1".equals(responseInfo.getRet())) {
				JSONArray jsonArray = jsonObject.getJSONArray("categories");
				for (int i = 0; i < jsonArray.length(); i++) {
					jb = jsonArray.getJSONObject(i);
					categorybean = new Categorybean();
					categorybean.setId(String.valueOf(jb.get("id")));
					categorybean.setName(String.valueOf(jb.get("name")));
					// Every category must carry a "child" array, even an empty one; a category
					// without it aborts the whole parse. Children keep their array order under
					// their parent.
					JSONArray child = jb.getJSONArray("child");
					List<CategoryChildbean> categoryChildbeans = new ArrayList<CategoryChildbean>();
					for(int j = 0; j < child.length(); j++){
						CategoryChildbean categoryChildbean = new CategoryChildbean();
						JSONObject childJb = child.getJSONObject(j);
						categoryChildbean.setId(childJb.getString("id"));
						categoryChildbean.setName(childJb.getString("name"));
						categoryChildbeans.add(categoryChildbean);
					}
					categorybean.setCategoryChildbeans(categoryChildbeans);
					categoryList.add(categorybean);
				}
				classInfo.setCategoryList(categoryList);
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return classInfo;
	}

	/**
	 * 与服务器通信的接口（商品列表）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static ClassInfo parseClassInfoList(JSONObject jsonObject) throws ParseException {
		ClassInfo classInfo = new ClassInfo();
		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);
			classInfo.setResponseInfo(responseInfo);
			Commoditybean bean = null;
			JSONObject jb = null;
			List<Commoditybean> list = new ArrayList<Commoditybean>();
			if ("1".equals(responseInfo.getRet())) {
				JSONArray jsonArray = jsonObject.getJSONArray("products");
				for (int i = 0; i < jsonArray.length(); i++) {
					jb = jsonArray.getJSONObject(i);
					bean = new Commoditybean();
					// Every listed key, including marketPrice and limitprice, must be present on
					// each product, or the whole list is discarded.
					bean.setId(jb.getString("id"));
					bean.setName(jb.getString("name"));
					bean.setPrice(jb.getString("price"));
					bean.setMarketPrice(jb.getString("marketPrice"));
					bean.setImg(jb.getString("img"));
					bean.setUnit(jb.getString("unit"));
					bean.setDescription(jb.getString("description"));
					bean.setLimitprice(jb.getString("limitprice"));
					list.add(bean);
				}
				classInfo.setCommodityList(list);
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return classInfo;
	}

	/**
	 * 与服务器通信的接口（购物车）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static ShoppingBean parseLookShoping(JSONObject jsonObject) throws ParseException {
		ShoppingBean shoppingBean = new ShoppingBean();
		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);
			shoppingBean.setResponseInfo(responseInfo);
			// On success the cart totals, "cartItems" and "notices" are all required.
			if ("1".equals(responseInfo.getRet())) {
				shoppingBean.setAmount(jsonObject.getString("amount"));
				shoppingBean.setTotalPrice(jsonObject.getString("totalPrice"));
				List<Commoditybean> list = new ArrayList<Commoditybean>();
				Commoditybean bean = null;
				JSONObject jb = null;
				JSONArray jsonArray = jsonObject.getJSONArray("cartItems");
				for (int i = 0; i < jsonArray.length(); i++) {
					jb = jsonArray.getJSONObject(i);
					bean = new Commoditybean();
					// Each item stores both its cart line id and its product id.
					bean.setCartItemId(jb.getString("cartItemId"));
					bean.setId(jb.getString("id"));
					bean.setName(jb.getString("name"));
					bean.setPrice(jb.getString("price"));
					bean.setMarketPrice(jb.getString("marketPrice"));
					bean.setImg(jb.getString("img"));
					bean.setUnit(jb.getString("unit"));
					bean.setQuantity(jb.getString("quantity"));
					bean.setLimitprice(jb.getString("limitprice"));
					list.add(bean);
				}
				shoppingBean.setCartItems(list);
				List<String> msgList = new ArrayList<String>();
				JSONArray jsonArray1 = jsonObject.getJSONArray("notices");
				for (int i = 0; i < jsonArray1.length(); i++) {
					// Notices are converted with String.valueOf, so a numeric notice 3 becomes "3"
					// and a JSON null becomes "null".
					msgList.add(String.valueOf(jsonArray1.get(i)));
				}
				shoppingBean.setNotices(msgList);
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}

		return shoppingBean;
	}

	/**
	 * 与服务器通信的接口（结算中心）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static ShoppingInfo parseBalanceCenter(JSONObject jsonObject) throws ParseException {
		ShoppingInfo shoppingInfo = new ShoppingInfo();
		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);
			shoppingInfo.setResponseInfo(responseInfo);
			if ("1".equals(responseInfo.getRet())) {
				// defaultReceiver is optional: when it is absent or not an object, the
				// ShoppingInfo has no receiver. If it is present, all of its fields, including the
				// nested areaPath, are required.
				JSONObject jb = jsonObject.optJSONObject("defaultReceiver");
				if (jb != null) {
					ReceiversBean bean = new ReceiversBean();
					bean.setId(jb.getString("id"));
					bean.setAddress(jb.getString("address"));
					JSONObject jbArea = jb.getJSONObject("areaPath");
					AreaBean areaBean = new AreaBean();
					// citiesId here is the bare city id, whereas parseReceiversList prefixes it
					// with the province id.
					areaBean.setCitiesId(jbArea.getString("citiesId"));
					areaBean.setCitiesName(jbArea.getString("citiesName"));
					areaBean.setProvincesId(jbArea.getString("provincesId"));
					areaBean.setProvincesName(jbArea.getString("provincesName"));
					bean.setAreaBean(areaBean);
					bean.setName(jb.getString("name"));
					bean.setMobile(jb.getString("mobile"));
					bean.setPhone(jb.getString("phone"));
					// The key read here is "zipcode" in lower case, whereas receiver lists use
					// "zipCode".
					bean.setZipCode(jb.getString("zipcode"));
					shoppingInfo.setReceiversBean(bean);
				}
				// paymentConfig and deliveryTime are required even though the receiver is
				// optional; a missing one throws and loses the receiver parsed above.
				JSONObject paymentConfig = jsonObject.getJSONObject("paymentConfig");
				PaymentMethodBean paymentMethodBean = new PaymentMethodBean();
				paymentMethodBean.setId(paymentConfig.getString("id"));
				paymentMethodBean.setName(paymentConfig.getString("name"));
				shoppingInfo.setPaymentMethodBean(paymentMethodBean);

				JSONObject deliveryTime = jsonObject.getJSONObject("deliveryTime");
				DeliveryTimeBean deliveryTimeBean = new DeliveryTimeBean();
				// The delivery time arrives as a key/value pair and is mapped onto id and name,
				// the same mapping parseDeliveryTime uses for each option.
				deliveryTimeBean.setId(deliveryTime.getString("key"));
				deliveryTimeBean.setName(deliveryTime.getString("value"));
				shoppingInfo.setDeliveryTimeBean(deliveryTimeBean);
				shoppingInfo.setTotalPayment(jsonObject.getString("totalPayment"));
				shoppingInfo.setDeliveryFee(jsonObject.getString("deliveryFee"));
				shoppingInfo.setPointAcquire(jsonObject.getString("pointAcquire"));
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return shoppingInfo;
	}

	/**
	 * 与服务器通信的接口（编辑购物车）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static ShoppingBean parseEditShopping(JSONObject jsonObject) throws ParseException {
		ShoppingBean shoppingBean = new ShoppingBean();
		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);
			shoppingBean.setResponseInfo(responseInfo);
			if ("1".equals(responseInfo.getRet())) {
				// Read more leniently than parseLookShoping: most values go through
				// String.valueOf, items carry no product id, and no notices are read.
				shoppingBean.setAmount(String.valueOf(jsonObject.get("amount")));
				shoppingBean.setTotalPrice(String.valueOf(jsonObject.get("totalPrice")));
				List<Commoditybean> list = new ArrayList<Commoditybean>();
				Commoditybean bean = null;
				JSONObject jb = null;
				JSONArray jsonArray = jsonObject.getJSONArray("cartItems");
				for (int i = 0; i < jsonArray.length(); i++) {
					jb = jsonArray.getJSONObject(i);
					bean = new Commoditybean();
					bean.setCartItemId(String.valueOf(jb.get("cartItemId")));
					bean.setName(String.valueOf(jb.get("name")));
					bean.setPrice(String.valueOf(jb.get("price")));
					// limitprice is the only item key here read with getString.
					bean.setLimitprice(jb.getString("limitprice"));
					bean.setMarketPrice(String.valueOf(jb.get("marketPrice")));
					bean.setImg(String.valueOf(jb.get("img")));
					bean.setUnit(String.valueOf(jb.get("unit")));
					bean.setQuantity(String.valueOf(jb.get("quantity")));
					list.add(bean);
				}
				shoppingBean.setCartItems(list);
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}

		return shoppingBean;
	}

	/**
	 * 与服务器通信的接口（收货人地址信息）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static ReceiversBeanInfo parseReceiversList(JSONObject jsonObject) throws ParseException {
		ReceiversBeanInfo info = new ReceiversBeanInfo();
		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);
			info.setResponseInfo(responseInfo);
			List<ReceiversBean> list = new ArrayList<ReceiversBean>();
			if ("1".equals(responseInfo.getRet())) {
				JSONArray jsonArray = jsonObject.getJSONArray("receivers");
				for (int i = 0; i < jsonArray.length(); i++) {
					ReceiversBean bean = null;
					JSONObject jb = jsonArray.getJSONObject(i);
					bean = new ReceiversBean();
					bean.setId(jb.getString("id"));
					bean.setName(jb.getString("name"));
					JSONObject jb1 = jb.getJSONObject("areaPath");
					AreaBean areaBean = new AreaBean();
					// citiesId is stored as provincesId, a comma and citiesId; for provincesId
					// "12" and citiesId "345" it becomes "12,345". citiesName and the province
					// fields keep their plain values.
					areaBean.setCitiesId(jb1.getString("provincesId") + "," + jb1.getString("citiesId"));
					areaBean.setCitiesName(jb1.getString("citiesName"));
					areaBean.setProvincesId(jb1.getString("provincesId"));
					areaBean.setProvincesName(jb1.getString("provincesName"));
					bean.setAreaBean(areaBean);
					bean.setAddress(jb.getString("address"));
					bean.setPhone(jb.getString("phone"));
					bean.setMobile(jb.getString("mobile"));
					bean.setZipCode(jb.getString("zipCode"));
					// isDefault is kept as the raw string from the server, with no conversion to a
					// boolean.
					bean.setIsDefault(jb.getString("isDefault"));
					list.add(bean);
				}
				info.setReceiversBeanList(list);
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return info;
	}

	/**
	 * 与服务器通信的接口（我的订单列表）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static OrdersInfo parseMyordersList(JSONObject jsonObject) throws ParseException {
		OrdersInfo info = new OrdersInfo();
		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);
			info.setResponseInfo(responseInfo);
			List<OrdersBean> list = new ArrayList<OrdersBean>();
			if ("1".equals(responseInfo.getRet())) {
				// Builds summary rows only: each order carries totals and status fields but no
				// items, which the detail parsers fill.
				JSONArray jsonArray = jsonObject.getJSONArray("orders");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jb = jsonArray.getJSONObject(i);
					OrdersBean bean = new OrdersBean();
					bean.setId(String.valueOf(jb.get("id")));
					bean.setOrderSn(jb.getString("orderSn"));
					bean.setShipName(jb.getString("shipName"));
					bean.setTotalPrice(jb.getString("totalPrice"));
					bean.setCreateTime(jb.getString("createTime"));
					bean.setOrderStatus(jb.getString("orderStatus"));
					bean.setPaymentStatus(jb.getString("paymentStatus"));
					bean.setPaymentType(jb.getString("paymentType"));
					bean.setIsReviewed(jb.getString("isReviewed"));
					list.add(bean);
				}
				info.setOrdersBeanList(list);
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return info;
	}

	/**
	 * 与服务器通信的接口（取消订单、取消待付款订单）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static OrdersBean parseMakeMyOrdersDetailsList(JSONObject jsonObject) throws ParseException {
		OrdersBean bean = new OrdersBean();
		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);
			bean.setResponseInfo(responseInfo);
			if ("1".equals(responseInfo.getRet())) {
				// Reads the order detail shape through String.valueOf, so numbers become text and
				// JSON nulls become "null". It does not read productTotalPrice, orderItemId or
				// reviewed, which parseMyOrdersDetailsList does.
				bean.setOrderSn(String.valueOf(jsonObject.get("orderSn")));
				bean.setShipName(String.valueOf(jsonObject.get("shipName")));
				bean.setShipPhone(String.valueOf(jsonObject.get("shipPhone")));
				bean.setDeliveryTime(String.valueOf(jsonObject.get("deliveryTime")));
				bean.setShipAddress(String.valueOf(jsonObject.get("shipAddress")));
				bean.setCreateTime(String.valueOf(jsonObject.get("createTime")));
				bean.setOrderStatus(String.valueOf(jsonObject.get("orderStatus")));
				bean.setPaymentStatus(String.valueOf(jsonObject.get("paymentStatus")));
				bean.setPaymentType(String.valueOf(jsonObject.get("paymentType")));
				bean.setMemo(String.valueOf(jsonObject.get("memo")));
				bean.setDeliveryFee(String.valueOf(jsonObject.get("deliveryFee")));
				bean.setTotalPayment(String.valueOf(jsonObject.get("totalPayment")));
				bean.setPointDeduction(String.valueOf(jsonObject.get("pointDeduction")));
				bean.setCouponDeduction(String.valueOf(jsonObject.get("couponDeduction")));
				bean.setPaied(String.valueOf(jsonObject.get("paied")));
				bean.setTotalPrice(String.valueOf(jsonObject.get("totalPrice")));
				bean.setPointAcquire(String.valueOf(jsonObject.get("pointAcquire")));
				List<Commoditybean> list = new ArrayList<Commoditybean>();
				JSONArray jsonArray = jsonObject.getJSONArray("orderItems");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jb = jsonArray.getJSONObject(i);
					Commoditybean commoditybean = new Commoditybean();
					commoditybean.setId(String.valueOf(jb.get("id")));
					commoditybean.setName(String.valueOf(jb.get("name")));
					commoditybean.setUnit(String.valueOf(jb.get("unit")));
					commoditybean.setQuantity(String.valueOf(jb.get("quantity")));
					commoditybean.setPrice(String.valueOf(jb.get("price")));
					// limitprice is the only item key read with getString in this loop.
					commoditybean.setLimitprice(jb.getString("limitprice"));
					commoditybean.setImg(String.valueOf(jb.get("img")));
					list.add(commoditybean);
				}
				bean.setCommoditybeanList(list);
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}

		return bean;
	}

	/**
	 * 与服务器通信的接口（订单确认、订单详情）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static OrdersBean parseMyOrdersDetailsList(JSONObject jsonObject) throws ParseException {
		OrdersBean bean = new OrdersBean();
		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);
			bean.setResponseInfo(responseInfo);
			if ("1".equals(responseInfo.getRet())) {
				// The stricter detail parser: every key is read with getString, and
				// productTotalPrice is stored as the commodity total.
				bean.setOrderSn(jsonObject.getString("orderSn"));
				bean.setShipName(jsonObject.getString("shipName"));
				bean.setShipPhone(jsonObject.getString("shipPhone"));
				bean.setDeliveryTime(jsonObject.getString("deliveryTime"));
				bean.setShipAddress(jsonObject.getString("shipAddress"));
				bean.setCreateTime(jsonObject.getString("createTime"));
				bean.setOrderStatus(jsonObject.getString("orderStatus"));
				bean.setPaymentStatus(jsonObject.getString("paymentStatus"));
				bean.setPaymentType(jsonObject.getString("paymentType"));
				bean.setMemo(jsonObject.getString("memo"));
				bean.setDeliveryFee(jsonObject.getString("deliveryFee"));
				bean.setTotalPayment(jsonObject.getString("totalPayment"));
				bean.setPointDeduction(jsonObject.getString("pointDeduction"));
				bean.setCouponDeduction(jsonObject.getString("couponDeduction"));
				bean.setPaied(jsonObject.getString("paied"));
				bean.setTotalPrice(jsonObject.getString("totalPrice"));
				bean.setCommodityTotalPrice(jsonObject.getString("productTotalPrice"));
				bean.setPointAcquire(jsonObject.getString("pointAcquire"));
				List<Commoditybean> list = new ArrayList<Commoditybean>();
				JSONArray jsonArray = jsonObject.getJSONArray("orderItems");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jb = jsonArray.getJSONObject(i);
					Commoditybean commoditybean = new Commoditybean();
					commoditybean.setId(jb.getString("id"));
					// Items here also carry their orderItemId and reviewed flag, both required.
					commoditybean.setOrderItemId(jb.getString("orderItemId"));
					commoditybean.setName(jb.getString("name"));
					commoditybean.setUnit(jb.getString("unit"));
					commoditybean.setQuantity(jb.getString("quantity"));
					commoditybean.setPrice(jb.getString("price"));
					commoditybean.setLimitprice(jb.getString("limitprice"));
					commoditybean.setImg(jb.getString("img"));
					commoditybean.setReviewed(jb.getString("reviewed"));
					list.add(commoditybean);
				}
				bean.setCommoditybeanList(list);
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}

		return bean;
	}

	/**
	 * 与服务器通信的接口（登陆成功以后的个人信息）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static UserInfo parseUserInfo(JSONObject jsonObject) throws ParseException {
		// Fills profile fields on the shared UserInfo, keeping auth and other values set by
		// earlier login or registration calls.
		UserInfo userInfo = ApplicationData.globalContext.getUserManager().getUserInfo();

		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);
			userInfo.setResponseInfo(responseInfo);
			if ("1".equals(responseInfo.getRet())) {
				userInfo.setUsername(String.valueOf(jsonObject.get("username")));
				userInfo.setHeader(String.valueOf(jsonObject.get("header")));
				userInfo.setDeposit(String.valueOf(jsonObject.get("deposit")));
				userInfo.setMemberRank(String.valueOf(jsonObject.get("memberRank")));
				userInfo.setMemberRankLogo(String.valueOf(jsonObject.get("memberRankLogo")));
				userInfo.setPoint(String.valueOf(jsonObject.get("point")));
				userInfo.setCoupon(String.valueOf(jsonObject.get("coupon")));
				userInfo.setGiftcard(String.valueOf(jsonObject.get("giftcard")));
				// Boolean.valueOf yields true only for the text "true", ignoring case. A server
				// value of 1 or "yes" therefore binds as false, and a missing key throws.
				userInfo.setBindMobile(Boolean.valueOf(String.valueOf(jsonObject.get("isBindMobile"))));
				userInfo.setBindSina(Boolean.valueOf(String.valueOf(jsonObject.get("isBindSina"))));
				userInfo.setBindTencent(Boolean.valueOf(String.valueOf(jsonObject.get("isBindTencent"))));
			}
		} catch (JSONException e1) {
			throw new ParseException(e1);
		}
		return userInfo;
	}

	/**
	 * 与服务器通信的接口（商品详情）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static HomeInfo parseCommoditybean(JSONObject jsonObject) throws ParseException {
		HomeInfo homeInfo = new HomeInfo();
		Commoditybean bean = null;
		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);
			homeInfo.setResponseInfo(responseInfo);
			// The Commoditybean is created and attached even when ret is not "1", so callers
			// always get a non-null commodity, with no fields set on failure.
			bean = new Commoditybean();
			if ("1".equals(responseInfo.getRet())) {
				bean.setId(jsonObject.getString("id"));
				bean.setName(jsonObject.getString("name"));

				bean.setDescription(jsonObject.getString("description"));
				bean.setPrice(jsonObject.getString("price"));
				bean.setMarketPrice(jsonObject.getString("marketPrice"));
				// Image handling has three cases. A non-empty array gives every entry in order and
				// makes the first one the main image. An empty array gives an empty list and no
				// main image. A missing or non-array value gives a list holding one fixed literal
				// entry and no main image.
				JSONArray jsonArray = jsonObject.optJSONArray("img");
				List<String> imgList = new ArrayList<String>();
				if (jsonArray != null) {
					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							imgList.add(String.valueOf(jsonArray.get(i)));
						}
						if (String.valueOf(jsonArray.get(0)) != null) {
							bean.setImg(String.valueOf(jsonArray.get(0)));
						}

					}
				} else {
					imgList.add("asdada/dadsd");
				}
				bean.setImglist(imgList);

				// These keys are required. Because they are read after the images, a missing
				// "shareUrl" still discards everything above through ParseException.
				bean.setUnit(jsonObject.getString("unit"));
				bean.setReviews(jsonObject.getString("reviews"));
				bean.setScore(jsonObject.getString("score"));
				bean.setLimitprice(jsonObject.getString("limitprice"));
				bean.setTime(jsonObject.getString("time"));
				bean.setMoreDetailImage(jsonObject.getString("moreDetailImage"));
				bean.setShareUrl(jsonObject.getString("shareUrl"));

			}

			homeInfo.setCommoditybean(bean);

		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return homeInfo;
	}

	/**
	 * 与服务器通信的接口（查看用户评论）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static ClassInfo parseReViewsList(JSONObject jsonObject) throws ParseException {
		ClassInfo classInfo = new ClassInfo();
		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);
			classInfo.setResponseInfo(responseInfo);
			ReviewsBean bean = null;
			JSONObject jb = null;
			List<ReviewsBean> list = new ArrayList<ReviewsBean>();
			// Review fields are converted with String.valueOf, and the list is attached only on
			// success.
			if ("1".equals(responseInfo.getRet())) {
				JSONArray jsonArray = jsonObject.getJSONArray("reviews");
				for (int i = 0; i < jsonArray.length(); i++) {
					jb = jsonArray.getJSONObject(i);
					bean = new ReviewsBean();
					bean.setName(String.valueOf(jb.get("name")));
					bean.setScore(String.valueOf(jb.get("score")));
					bean.setCreateDate(String.valueOf(jb.get("createDate")));
					bean.setContent(String.valueOf(jb.get("content")));
					list.add(bean);
				}
				classInfo.setReviewsLists(list);
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return classInfo;
	}

	/**
	 * 与服务器通信的接口（获取充值卡优惠金额）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static String parseCradRecharge(JSONObject jsonObject) throws ParseException {
		// Returns the price text on success and an empty string on failure; a numeric price 50
		// becomes "50".
		String price = "";
		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);
			boolean falg = "1".equals(responseInfo.getRet());
			if (falg) {
				price = String.valueOf(jsonObject.get("price"));
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return price;
	}

	
	/**
	 * 
	 * 与服务器通信的接口（送货时间）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static ShoppingInfo parseDeliveryTime(JSONObject jsonObject) throws ParseException {
		ShoppingInfo shoppingInfo  = new ShoppingInfo();
		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);
			shoppingInfo.setResponseInfo(responseInfo);
			DeliveryTimeBean bean = null;
			JSONObject jb = null;
			List<DeliveryTimeBean> list = new ArrayList<DeliveryTimeBean>();
			// Each option is read as a key/value pair, the same shape as the single deliveryTime
			// in parseBalanceCenter, so both fill DeliveryTimeBean the same way.
			if ("1".equals(responseInfo.getRet())) {
				JSONArray jsonArray = jsonObject.getJSONArray("deliveryTimeList");
				for (int i = 0; i < jsonArray.length(); i++) {
					jb = jsonArray.getJSONObject(i);
					bean = new DeliveryTimeBean();
					bean.setId(String.valueOf(jb.get("key")));
					bean.setName(String.valueOf(jb.get("value")));
					list.add(bean);
				}
				shoppingInfo.setDeliveryTimeBeans(list);
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return shoppingInfo;
	}

	/**
	 * 
	 * 与服务器通信的接口（支付方式）
	 * 
	 * @param jsonObject
	 * @return
	 * @throws ParseException
	 */
	public static ShoppingInfo parsePaymentMethod(JSONObject jsonObject) throws ParseException {
		ShoppingInfo shoppingInfo = new ShoppingInfo();
		
		try {
			ResponseInfo responseInfo = parseResponseInfo(jsonObject);
			shoppingInfo.setResponseInfo(responseInfo);
			PaymentMethodBean bean = null;
			JSONObject jb = null;
			List<PaymentMethodBean> list = new ArrayList<PaymentMethodBean>();
			// Each payment option keeps only id and name, matching the single paymentConfig read
			// in parseBalanceCenter. The list is attached only on success.
			if ("1".equals(responseInfo.getRet())) {
				JSONArray jsonArray = jsonObject.getJSONArray("paymentConfigList");
				for (int i = 0; i < jsonArray.length(); i++) {
					jb = jsonArray.getJSONObject(i);
					bean = new PaymentMethodBean();
					bean.setId(String.valueOf(jb.get("id")));
					bean.setName(String.valueOf(jb.get("name")));
					list.add(bean);
				}
				shoppingInfo.setPaymentMethodBeans(list);
			}
		} catch (JSONException e) {
			throw new ParseException(e);
		}
		return shoppingInfo;
	}
}
