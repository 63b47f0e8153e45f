/*
 * Builds the home tab. onCreateView inflates the layout, initView binds the views, and then
 * initData attaches listeners to them, so initData must come after initView. Home data arrives
 * through homeCallback, which fills the two product pictures and passes the carousel images to
 * fragmentNested. The home request is sent again each time the fragment is shown, and on resume
 * while the fragment tagged SY0 is not hidden. The carousel stops when the fragment is hidden, or
 * on pause while it is shown. A search overlay (searchView) and a results list share the isEdit
 * state with the click, focus and editor listeners, and search sends the trimmed query and fills
 * the list from the reply.
 */
package com.dralavo.hzxy.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.ClassInfo;
import com.dralavo.hzxy.model.Commoditybean;
import com.dralavo.hzxy.model.HomeInfo;
import com.dralavo.hzxy.model.ImageDownloadbean;
import com.dralavo.hzxy.utils.AppConstant;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.activity.ApplicationData;
import com.dralavo.hzxy.view.activity.MyCommodityDetailsActivity;
import com.dralavo.hzxy.view.activity.MyHomeFootprintActivity;
import com.dralavo.hzxy.view.activity.MyHomeInternationalActivity;
import com.dralavo.hzxy.view.activity.MyHomeLimitedIndulgenceActivity;
import com.dralavo.hzxy.view.activity.MyHomeSalesRankingActivity;
import com.dralavo.hzxy.view.activity.MyHomeTodayEatWhatActivity;
import com.dralavo.hzxy.view.adapter.ChildCategoryAdapter;

import java.util.List;

public class MyHomeFragment extends Fragment {

    private View contactsLayout;
    private TextView imageFoot;
    private TextView imageToday;
    private TextView imageInternational;
    private TextView imageHot;
    private TextView imageTime;
    private NetworkImageView imageContent;
    private NetworkImageView imageBottom;
    private EditText searchEt;
    private LinearLayout searchly;
    private ListView searchListView;
    private View searchView;
    /**
     * Set in initView from the activity's input method service. The click, focus and editor
     * listeners and cancelListener all call it, so none of them may run before onCreateView has
     * finished.
     */
    private InputMethodManager imm = null;
    private FragmentManager fragmentManager;
    /**
     * Created on the first fragmentNested call and then kept. It stays null until the first home
     * data arrives, which is why every play toggle below checks it first.
     */
    private MyViewPagerFragment myViewPagerFragment;

    /**
     * Filled by homeCallback from the reply. List 0 feeds the carousel, the first item of list 1
     * feeds the middle picture and the first item of list 2 feeds the bottom picture. The two
     * beans stay null until then, and the click handler checks for that.
     */
    private List<ImageDownloadbean> imageViewList;
    private ImageDownloadbean imageContentbean;
    private ImageDownloadbean imageBottombean;

    /**
     * Runs with the home request result, cast to HomeInfo. A null or empty outer list shows a
     * failure toast and leaves the earlier pictures and beans as they were.
     */
    RequestListener homeCallback = new RequestListener() {
        @Override
        public void callBack(Object obj) {
            HomeInfo homeInfo = (HomeInfo) obj;
            if (homeInfo.getList() != null && homeInfo.getList().size() > 0) {
                imageViewList = homeInfo.getList().get(0);
                imageContentbean = homeInfo.getList().get(1).get(0);
                imageBottombean = homeInfo.getList().get(2).get(0);
                // The loading drawable serves as both the placeholder and the error image, so a
                // failed load looks the same as one still in progress.
                imageContent.setDefaultImageResId(R.drawable.ic_loading);
                imageContent.setErrorImageResId(R.drawable.ic_loading);
                imageContent.setImageUrl(imageContentbean.getImgUrl(), ApplicationData.globalContext
                        .getImageLoader());
                imageBottom.setDefaultImageResId(R.drawable.ic_loading);
                imageBottom.setErrorImageResId(R.drawable.ic_loading);
                imageBottom.setImageUrl(imageBottombean.getImgUrl(), ApplicationData.globalContext
                        .getImageLoader());
                fragmentNested(imageViewList);
            } else {
                Tools.showToast("加载失败!", false);
            }
        }
    };

    /**
     * True while the search overlay is closed. A tap on the search field opens the overlay only
     * when this is true, and cancelListener or picking a result sets it back.
     */
    private boolean isEdit = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. initView must run before initData, because
        // initData registers listeners on the views that initView finds.
        contactsLayout = inflater.inflate(R.layout.fragment_home_view, container, false);
        initView();
        initData();
        return contactsLayout;
    }

    private void initView() {
        // 查询
        searchEt = (EditText) contactsLayout.findViewById(R.id.home_autoComplete);
        searchly = (LinearLayout) contactsLayout.findViewById(R.id.layout_search);
        searchListView = (ListView) contactsLayout.findViewById(R.id.my_home_list);
        searchView = contactsLayout.findViewById(R.id.my_home_list_empty);
        imageFoot = (TextView) contactsLayout.findViewById(R.id.imageFoot);
        imageToday = (TextView) contactsLayout.findViewById(R.id.imageToday);
        imageInternational = (TextView) contactsLayout.findViewById(R.id.imageInternational);
        imageHot = (TextView) contactsLayout.findViewById(R.id.imageHot);
        imageTime = (TextView) contactsLayout.findViewById(R.id.imageTime);
        imageContent = (NetworkImageView) contactsLayout.findViewById(R.id.imagecontent);
        imageBottom = (NetworkImageView) contactsLayout.findViewById(R.id.imageBottom);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    // 嵌入轮播图fragment
    private void fragmentNested(List<ImageDownloadbean> list) {
        // Uses the child fragment manager, so the carousel lives in this fragment's own container
        // R.id.layoutads. The first call creates the carousel with the given list and adds it
        // under tag VP1. Later calls only show the existing instance, so the list passed in is
        // used only when the carousel is created.
        fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (myViewPagerFragment == null) {
            myViewPagerFragment = new MyViewPagerFragment(list, true);
            transaction.add(R.id.layoutads, myViewPagerFragment, "VP1");
        } else {
            transaction.show(myViewPagerFragment);
        }
        transaction.commit();
    }

    private void initData() {
        // 设置searchly可获取焦点
        searchly.setFocusable(true);
        searchly.setFocusableInTouchMode(true);
        // The results list and the overlay start hidden. They appear only after a tap on the
        // search field, focus on it, or a search result.
        searchListView.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        imageFoot.setOnClickListener(onClickListener);
        imageToday.setOnClickListener(onClickListener);
        imageInternational.setOnClickListener(onClickListener);
        imageHot.setOnClickListener(onClickListener);
        imageTime.setOnClickListener(onClickListener);
        imageContent.setOnClickListener(onClickListener);
        imageBottom.setOnClickListener(onClickListener);
        searchEt.setOnClickListener(onClickListener);
        searchView.setOnClickListener(onClickListener);
        // Focus on the field also opens the overlay, but unlike the click path it leaves isEdit
        // unchanged.
        searchEt.setOnFocusChangeListener(onFocusChangeListener);
        searchEt.setOnEditorActionListener(onEditorActionListener);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment stops the carousel. Showing it again re-requests the home data and
        // restarts the carousel, so each return to this tab sends a fresh request.
        if (hidden) {
            if (myViewPagerFragment != null) {
                myViewPagerFragment.setPlay(false);
            }
        } else {
            new RequestService().executeHomeInfo(getActivity(), homeCallback);
            if (myViewPagerFragment != null) {
                myViewPagerFragment.setPlay(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only while the fragment tagged SY0 in the activity's manager is not hidden.
        // Resuming the activity with another tab in front therefore sends no request and leaves
        // the carousel stopped.
        if (!getActivity().getSupportFragmentManager().findFragmentByTag("SY0").isHidden()) {
            new RequestService().executeHomeInfo(getActivity(), homeCallback);
            if (myViewPagerFragment != null) {
                myViewPagerFragment.setPlay(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (myViewPagerFragment != null) {
            // A hidden fragment was already stopped by onHiddenChanged, so only a shown one needs
            // to stop the carousel here.
            if (!isHidden()) {
                myViewPagerFragment.setPlay(false);
            }
        }
    }

    /**
     * 搜索
     */

    private void search() {
        // The query is trimmed both before the empty check and before it is sent. For example, a
        // field of three spaces counts as empty and shows the prompt toast, while " tea " is sent
        // as "tea".
        if (!TextUtils.isEmpty(searchEt.getText().toString().trim())) {
            new RequestService().executeSearch(getActivity(), searchEt.getText().toString().trim(),
                    new RequestListener() {
                        @Override
                        public void callBack(Object obj) {
                            ClassInfo classInfo = (ClassInfo) obj;
                            final List<Commoditybean> list = classInfo.getCommodityList();
                            // A non-empty result list hides the overlay and shows the results. The
                            // item listener captures this same list, so a tapped position indexes
                            // straight into it to get the product id.
                            if (list != null && list.size() > 0) {
                                searchView.setVisibility(View.GONE);
                                searchListView.setVisibility(View.VISIBLE);
                                searchListView.setAdapter(new ChildCategoryAdapter(list, getActivity()));
                                searchListView.setOnItemClickListener(new AdapterView
                                        .OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                                            long id) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("productId", list.get(position).getId());
                                        Tools.intentClass(getActivity(), MyCommodityDetailsActivity.class,
                                                bundle);
                                        // This clears the query and hides the results after
                                        // opening the details screen, and closes the search so
                                        // that the next tap on the field opens it again.
                                        searchEt.setText("");
                                        searchListView.setVisibility(View.GONE);
                                        isEdit = true;
                                    }
                                });
                            } else if (!TextUtils.isEmpty(classInfo.getResponseInfo().getMsg())) {
                                Tools.showToast(classInfo.getResponseInfo().getMsg(), false);
                            } else {
                                Tools.showToast("暂无相关商品信息", false);
                            }
                        }
                    });
        } else {
            Tools.showToast("请输入商品名称", false);
        }
    }

    // 关闭查询界面
    public void cancelListener() {
        // Resets isEdit so the next tap on the field reopens the overlay. The keyboard is hidden
        // using the overlay's window token, after the overlay and the list are gone.
        isEdit = true;
        searchView.setVisibility(View.GONE);
        searchListView.setVisibility(View.GONE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_home_list_empty:
                    cancelListener();
                    break;
                case R.id.home_autoComplete:
                    // Opens only when the overlay is closed. Clearing isEdit means further taps do
                    // nothing here while the overlay is open, until cancelListener or a picked
                    // result sets it back.
                    if (isEdit) {
                        isEdit = false;
                        searchEt.setEnabled(true);
                        searchView.setVisibility(View.VISIBLE);
                        searchListView.setVisibility(View.GONE);
                        imm.showSoftInput(searchEt, InputMethodManager.SHOW_FORCED);
                    }
                    break;
                case R.id.imageFoot:
                    Tools.intentClass(getActivity(), MyHomeFootprintActivity.class, null);
                    break;
                case R.id.imageToday:
                    // The shared AppConstant.isToday flag is set before the screen starts.
                    AppConstant.isToday = true;
                    Tools.intentClass(getActivity(), MyHomeTodayEatWhatActivity.class, null);
                    break;
                case R.id.imageInternational:
                    Tools.intentClass(getActivity(), MyHomeInternationalActivity.class, null);
                    break;
                case R.id.imageHot:
                    Tools.intentClass(getActivity(), MyHomeSalesRankingActivity.class, null);
                    break;
                case R.id.imageTime:
                    Tools.intentClass(getActivity(), MyHomeLimitedIndulgenceActivity.class, null);
                    break;
                case R.id.imagecontent:
                    // Before the home data has loaded the pictures lead nowhere.
                    if (imageContentbean == null) {
                        break;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", imageContentbean.getProductId());
                    Tools.intentClass(getActivity(), MyCommodityDetailsActivity.class, bundle);
                    break;
                case R.id.imageBottom:
                    if (imageBottombean == null) {
                        break;
                    }
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("productId", imageBottombean.getProductId());
                    Tools.intentClass(getActivity(), MyCommodityDetailsActivity.class, bundle1);
                    break;
                default:
                    break;

            }
        }
    };

    private View.OnFocusChangeListener onFocusChangeListener = new View
            .OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus does nothing here; only gaining focus shows the overlay and the
            // keyboard and hides any earlier results.
            if (hasFocus) {
                searchView.setVisibility(View.VISIBLE);
                searchListView.setVisibility(View.GONE);
                imm.showSoftInput(searchEt, InputMethodManager.SHOW_FORCED);
            }
        }
    };
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action runs a query, after the overlay and the keyboard are hidden.
            // The method returns true in every case, so every editor action is reported as
            // handled, including ones that do nothing.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchView.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                search();
            }
            return true;
        }
    };


    // 判断是否显示
    public boolean isVisibility() {
        // Returns true when the overlay or the results list is VISIBLE. When both are GONE it
        // returns false. A view left INVISIBLE counts as not shown: with the overlay INVISIBLE and
        // the list GONE, neither branch matches and the final false is returned.
        if (searchView.getVisibility() == View.GONE && searchListView.getVisibility() == View.GONE) {
            return false;
        } else if (searchView.getVisibility() == View.VISIBLE || searchListView.getVisibility() ==
                View.VISIBLE) {
            return true;
        }
        return false;
    }

}
