package com.dralavo.hzxy.utils;

import android.net.Uri;

/**
 * 全局常量与页面之间传递的静态标记
 */
public class AppConstant {

	/**
	 * 服务器地址的默认值（本机），设置项"address"为空时使用，见Tools.readAddress()
	 */
	public static final String DEFAULT_ADDRESS = "http://127.0.0.1:8080";

	// 地址详情页是否为编辑已有地址（true时从extras读取receiversBean）
	public static boolean Address = false;

	// 登录成功后是否返回原页面
	public static boolean isIntent = false;

	// 订单结果页：true为提交订单成功，false为支付成功
	public static boolean isSubmit = false;

	// 今天吃什么：true为今天的菜，false为从历史中选择的菜
	public static boolean isToday = false;

	// 是否有待上传的头像
	public static boolean isUpLoad = false;

	// 子分类页面加载的分类id
	public static String CHILD_LOADINGID = "";

	// 子分类页面的标题
	public static String CHILD_LOADINGTITLE = "";

	// 地址列表的来源：WDDZ我的地址，JSZX结算中心
	public static String type = "WDDZ";

	// 分类标签当前显示的层级：0一级分类(FL0)，1子分类(FL1)
	public static int LOADINGTABLENUM_FL = 0;

	// 拍照头像的保存路径
	public static Uri fileUri = null;
}
