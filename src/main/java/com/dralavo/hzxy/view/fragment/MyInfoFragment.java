/*
 * Shows the account tab: the user's name, level, avatar and four counters, plus shortcuts to order
 * lists and account pages. Every row click and list tap first checks that the stored auth token is
 * non-empty. Without a token, it clears AppConstant.isIntent and opens the login screen instead.
 * updateView either requests the user info with that token, whose callback fills the views through
 * initViewData, or sets fixed logged-out placeholders. updateView runs at creation, and again on
 * resume or when the fragment is shown, but only while the fragment tagged GRZX0 is not hidden.
 */
package com.dralavo.hzxy.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.UserInfo;
import com.dralavo.hzxy.utils.AppConstant;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.activity.ApplicationData;
import com.dralavo.hzxy.view.activity.LoginActivity;
import com.dralavo.hzxy.view.activity.MyHomeFootprintActivity;
import com.dralavo.hzxy.view.activity.MyInfoAddressActivity;
import com.dralavo.hzxy.view.activity.MyInfoBalanceActivity;
import com.dralavo.hzxy.view.activity.MyInfoCardActivity;
import com.dralavo.hzxy.view.activity.MyInfoCouponsActivity;
import com.dralavo.hzxy.view.activity.MyInfoFavoriteActivity;
import com.dralavo.hzxy.view.activity.MyInfoIntegralActivity;
import com.dralavo.hzxy.view.activity.MyInfoOrdersActivity;
import com.dralavo.hzxy.view.activity.MyMoreAccountManagementActivity;
import com.dralavo.hzxy.view.adapter.MyInfoAdapter;
import com.dralavo.hzxy.view.customizecontrol.CircularImage;

public class MyInfoFragment extends Fragment {

    private View messageLayout;
    private ListView listView;
    private TextView textScore;
    private TextView textGift;
    private TextView textDiscount;
    private TextView textBalance;
    private TextView text_all_orders;
    private RelativeLayout RL_textScore;
    private RelativeLayout RL_textGift;
    private RelativeLayout RL_textDiscount;
    private RelativeLayout RL_textBalance;
    private TextView email;
    private TextView memberlevel;
    private CircularImage cover_user_photo;
    private TextView top_bar_title;
    private RelativeLayout orders_waitPay_RL;
    private RelativeLayout orders_waitGoodsReceipt_RL;
    private RelativeLayout orders_waitEvaluation_RL;
    private TextView waitPay_image_number;
    private TextView waitGoodsReceipt_image_number;
    private TextView waitEvaluation_image_number;
    private LinearLayout userlayout;

    /**
     * Maps each clickable row to its screen by view id, once a token is present. The order screens
     * get an int "code" in the bundle: 0 for all orders, 1 for the waitPay row, 3 for the
     * waitGoodsReceipt row and 2 for the waitEvaluation row. The codes therefore do not follow the
     * layout order of the rows.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!TextUtils.isEmpty(ApplicationData.globalContext.getUserManager().getUserInfo()
                    .getAuth())) {
                // One bundle is built for every click; only the order cases put a code in it, and
                // the other screens are started with null.
                Bundle bundle = new Bundle();
                switch (view.getId()) {
                    case R.id.layacount_user:
                        Tools.intentClass(getActivity(), MyMoreAccountManagementActivity.class, null);
                        break;
                    case R.id.text_all_orders:
                        bundle.putInt("code", 0);
                        Tools.intentClass(getActivity(), MyInfoOrdersActivity.class, bundle);
                        break;
                    case R.id.orders_waitPay_RL:
                        bundle.putInt("code", 1);
                        Tools.intentClass(getActivity(), MyInfoOrdersActivity.class, bundle);
                        break;
                    case R.id.orders_waitGoodsReceipt_RL:
                        bundle.putInt("code", 3);
                        Tools.intentClass(getActivity(), MyInfoOrdersActivity.class, bundle);
                        break;
                    case R.id.orders_waitEvaluation_RL:
                        bundle.putInt("code", 2);
                        Tools.intentClass(getActivity(), MyInfoOrdersActivity.class, bundle);
                        break;
                    case R.id.RL_textScore:
                        Tools.intentClass(getActivity(), MyInfoIntegralActivity.class, null);
                        break;
                    case R.id.RL_textGift:
                        Tools.intentClass(getActivity(), MyInfoCardActivity.class, null);
                        break;
                    case R.id.RL_textDiscount:
                        Tools.intentClass(getActivity(), MyInfoCouponsActivity.class, null);
                        break;
                    case R.id.RL_textBalance:
                        Tools.intentClass(getActivity(), MyInfoBalanceActivity.class, null);
                        break;
                    default:
                        break;
                }
            } else {
                // With no token, any tracked row leads here. The shared flag is cleared before the
                // login screen starts.
                AppConstant.isIntent = false;
                Tools.intentClass(getActivity(), LoginActivity.class, null);
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener
            () {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!TextUtils.isEmpty(ApplicationData.globalContext.getUserManager().getUserInfo()
                    .getAuth())) {
                // Positions follow the rows of the MyInfoAdapter built with argument 1 in
                // initData. Positions past 2 fall to default and do nothing, even when a token is
                // present.
                switch (position) {
                    case 0:// 我的足迹
                        Tools.intentClass(getActivity(), MyHomeFootprintActivity.class, null);
                        break;
                    case 1:// 我的收藏
                        Tools.intentClass(getActivity(), MyInfoFavoriteActivity.class, null);
                        break;
                    case 2:// 我的地址
                        // The shared type value is set before the address screen starts.
                        AppConstant.type = "WDDZ";
                        Tools.intentClass(getActivity(), MyInfoAddressActivity.class, null);
                        break;
                    default:
                        break;
                }
            } else {
                // Same guard as the row listener: with no token, the tap goes to login with
                // isIntent cleared.
                AppConstant.isIntent = false;
                Tools.intentClass(getActivity(), LoginActivity.class, null);
            }
        }
    };

    /**
     * Runs with the user info request result, cast to UserInfo, and copies it into the views
     * through initViewData.
     */
    RequestListener callback = new RequestListener() {
        @Override
        public void callBack(Object obj) {
            UserInfo userInfo = (UserInfo) obj;
            initViewData(userInfo);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        messageLayout = inflater.inflate(R.layout.fragment_userinfo_view, container, false);

        initView();
        initData();
        return messageLayout;
    }

    private void initView() {
        top_bar_title = (TextView) messageLayout.findViewById(R.id.top_bar_title);
        email = (TextView) messageLayout.findViewById(R.id.email);
        memberlevel = (TextView) messageLayout.findViewById(R.id.memberlevel);
        cover_user_photo = (CircularImage) messageLayout.findViewById(R.id.cover_user_photo);
        textScore = (TextView) messageLayout.findViewById(R.id.textScore);
        textGift = (TextView) messageLayout.findViewById(R.id.textGift);
        textDiscount = (TextView) messageLayout.findViewById(R.id.textDiscount);
        textBalance = (TextView) messageLayout.findViewById(R.id.textBalance);
        orders_waitPay_RL = (RelativeLayout) messageLayout.findViewById(R.id.orders_waitPay_RL);
        orders_waitGoodsReceipt_RL = (RelativeLayout) messageLayout.findViewById(R
                .id.orders_waitGoodsReceipt_RL);
        orders_waitEvaluation_RL = (RelativeLayout) messageLayout.findViewById(R.id
                .orders_waitEvaluation_RL);
        waitPay_image_number = (TextView) messageLayout.findViewById(R.id.waitPay_image_number);
        waitGoodsReceipt_image_number = (TextView) messageLayout.findViewById(R.id
                .waitGoodsReceipt_image_number);
        waitEvaluation_image_number = (TextView) messageLayout.findViewById(R.id
                .waitEvaluation_image_number);
        text_all_orders = (TextView) messageLayout.findViewById(R.id.text_all_orders);
        RL_textScore = (RelativeLayout) messageLayout.findViewById(R.id.RL_textScore);
        RL_textGift = (RelativeLayout) messageLayout.findViewById(R.id.RL_textGift);
        RL_textDiscount = (RelativeLayout) messageLayout.findViewById(R.id.RL_textDiscount);
        RL_textBalance = (RelativeLayout) messageLayout.findViewById(R.id.RL_textBalance);
        listView = (ListView) messageLayout.findViewById(R.id.info_listView);
        userlayout = (LinearLayout) messageLayout.findViewById(R.id.layacount_user);
    }

    private void initData() {
        top_bar_title.setText(R.string.main_tab_info);
        // The argument 1 selects the adapter's rows, and the positions handled in
        // itemClickListener depend on them.
        listView.setAdapter(new MyInfoAdapter(getActivity(), 1));
        listView.setOnItemClickListener(itemClickListener);
        RL_textScore.setOnClickListener(listener);
        RL_textGift.setOnClickListener(listener);
        RL_textDiscount.setOnClickListener(listener);
        RL_textBalance.setOnClickListener(listener);
        userlayout.setOnClickListener(listener);
        text_all_orders.setOnClickListener(listener);
        orders_waitPay_RL.setOnClickListener(listener);
        orders_waitGoodsReceipt_RL.setOnClickListener(listener);
        orders_waitEvaluation_RL.setOnClickListener(listener);
        // Called last, so every view bound in initView exists before updateView fills it.
        updateView();
    }

    private void updateView() {
        // A non-empty token sends a fresh request, and its result arrives later through callback.
        // Otherwise the views get fixed placeholder texts, the loading drawable and 0 for all four
        // counters, at once.
        if (!TextUtils.isEmpty(ApplicationData.globalContext.getUserManager().getUserInfo()
                .getAuth())) {
            new RequestService().executeUserInfo(getActivity(), ApplicationData.globalContext
                    .getUserManager().getUserInfo().getAuth(), callback);
        } else {
            // The account row is shown in both branches. A tap on it while logged out reaches
            // login through the shared token guard.
            userlayout.setVisibility(View.VISIBLE);
            email.setText("未登录用户");
            memberlevel.setText("用户级别");
            cover_user_photo.setImageResource(R.drawable.ic_loading);
            textScore.setText("0");
            textGift.setText("0");
            textDiscount.setText("0");
            textBalance.setText("0");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh when the GRZX0 fragment is hidden, so resuming the activity with
        // another tab in front sends no request.
        if (!getActivity().getSupportFragmentManager().findFragmentByTag("GRZX0").isHidden()) {
            updateView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment becomes shown, and then only if GRZX0 is not hidden.
        // Hiding it does nothing.
        if (!hidden) {
            if (!getActivity().getSupportFragmentManager().findFragmentByTag("GRZX0").isHidden()) {
                updateView();
            }
        }
    }

    private void initViewData(UserInfo userInfo) {
        // The counters are set directly from the values the UserInfo getters return. The avatar
        // uses the loading drawable as both placeholder and error image, so a failed load keeps
        // the placeholder.
        userlayout.setVisibility(View.VISIBLE);
        email.setText(userInfo.getUsername());
        memberlevel.setText(userInfo.getMemberRank());
        cover_user_photo.setDefaultImageResId(R.drawable.ic_loading);
        cover_user_photo.setErrorImageResId(R.drawable.ic_loading);
        cover_user_photo.setImageUrl(userInfo.getHeader(), ApplicationData.globalContext
                .getImageLoader());
        textScore.setText(userInfo.getPoint());
        textGift.setText(userInfo.getGiftcard());
        textDiscount.setText(userInfo.getCoupon());
        textBalance.setText(userInfo.getDeposit());
    }

}
