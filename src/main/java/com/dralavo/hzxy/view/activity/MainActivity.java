/*
 * Runs the app's five-tab main screen, swapping one fragment at a time into the content container.
 * A tap on a tab stores its index in tabNum and calls setTabSelection. That method resets every
 * tab's look, hides each known fragment, then highlights the chosen tab and adds or shows its
 * fragment, all in one transaction. Fragments carry fixed tags so a recreated activity finds and
 * reuses them instead of adding copies. The shopping tab needs a non-empty auth string, and
 * onResume re-checks it. The back key steps the classification tab back through FL2 and FL1, or
 * needs a second press within 2 seconds to leave the app.
 */
package com.dralavo.hzxy.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.database.AreaPathTable;
import com.dralavo.hzxy.utils.AppConstant;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.utils.update.UpdateManager;
import com.dralavo.hzxy.view.fragment.MyClassificationFragment;
import com.dralavo.hzxy.view.fragment.MyHomeFragment;
import com.dralavo.hzxy.view.fragment.MyInfoFragment;
import com.dralavo.hzxy.view.fragment.MyMoreFragment;
import com.dralavo.hzxy.view.fragment.MyShoppingFragment;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private View myInfoLayout, myClassificationLayout, myMoreLayout;
    public View myHomeLayout, myShoppingLayout;
    private TextView my_home_image, my_info_image, my_class_image, my_shopping_image, my_more_image,shoppingNumber;
    private FragmentManager fragmentManager;

    /**
     * Index of the selected tab: 0 home, 1 classification, 2 info, 3 shopping, 4 more. It starts
     * at 0, so a fresh screen opens on home. onResume and onKeyDown read it, so it must match the
     * visible tab.
     */
    public int tabNum = 0;
//----------------------------------fragment-------------------------------------------

    private MyHomeFragment myHomeFragment;
    /**
     * These stay null until their tab is first opened, or until onCreate finds them by tag.
     * hideFragments skips null ones.
     */
    private MyInfoFragment myInfoFragment;
    private MyMoreFragment myMoreFragment;
    /**
     * Hiding this tab goes through tags FL0, FL1 and FL2, not this field, because FL1 or FL2 may
     * be the classification screen actually showing.
     */
    private MyClassificationFragment myClassificationFragment;
    private MyShoppingFragment myShoppingFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        initViews();

        fragmentManager = getSupportFragmentManager();
        // A recreated screen gets its tabs' fragments back from the FragmentManager by their tags.
        myHomeFragment = (MyHomeFragment) fragmentManager.findFragmentByTag("SY0");
        myClassificationFragment = (MyClassificationFragment) fragmentManager.findFragmentByTag("FL0");
        myInfoFragment = (MyInfoFragment) fragmentManager.findFragmentByTag("GRZX0");
        myShoppingFragment = (MyShoppingFragment) fragmentManager.findFragmentByTag("GWC0");
        myMoreFragment = (MyMoreFragment) fragmentManager.findFragmentByTag("GD0");

        // On a recreated activity the fragments found above are not null. This call then hides
        // them all and shows tab 0 instead of adding a second copy.
        setTabSelection(tabNum);

        UpdateManager mUpdateManager = new UpdateManager(this);
        mUpdateManager.isUpdate(false);

        //将地址信息保存到本地数据库
        AreaPathTable areaPathTable = new AreaPathTable();
        areaPathTable.insertArea(true);
    }

    private void initViews() {
        myInfoLayout = findViewById(R.id.my_info_layout);
        myHomeLayout = findViewById(R.id.my_home_layout);
        myClassificationLayout = findViewById(R.id.my_class_layout);
        myShoppingLayout = findViewById(R.id.my_shopping_layout);
        myMoreLayout = findViewById(R.id.my_more_layout);

        my_home_image = (TextView) findViewById(R.id.my_home_image);
        my_class_image = (TextView) findViewById(R.id.my_class_image);
        my_info_image = (TextView) findViewById(R.id.my_info_image);
        my_shopping_image = (TextView) findViewById(R.id.my_shopping_image);
        my_more_image = (TextView) findViewById(R.id.my_more_image);
        shoppingNumber = (TextView) findViewById(R.id.my_shopping_image_number);

        // All five tab layouts share onClick, which tells them apart by view id.
        myInfoLayout.setOnClickListener(this);
        myHomeLayout.setOnClickListener(this);
        myClassificationLayout.setOnClickListener(this);
        myShoppingLayout.setOnClickListener(this);
        myMoreLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each branch stores the index before switching, so onResume and onKeyDown see the new
        // tab. A tap on shopping sets 3 even when that tab then opens the login screen instead.
        switch (v.getId()) {
            case R.id.my_home_layout:
                tabNum = 0;
                setTabSelection(tabNum);
                break;
            case R.id.my_class_layout:
                tabNum = 1;
                setTabSelection(tabNum);
                break;
            case R.id.my_info_layout:
                tabNum = 2;
                setTabSelection(tabNum);
                break;
            case R.id.my_shopping_layout:
                tabNum = 3;
                setTabSelection(tabNum);
                break;
            case R.id.my_more_layout:
                tabNum = 4;
                setTabSelection(tabNum);
                break;
        }
    }

    /**
     * clearSelection runs first so only the chosen tab ends up highlighted. Hiding comes before
     * add or show in the same transaction, so after commit at most one tab's fragment is visible.
     * An index outside 0 to 4 matches no case: every tab is left unhighlighted and only the hides
     * are committed.
     */
    public void setTabSelection(int tabNumber) {
        clearSelection();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);

        switch (tabNumber) {
            case 0:
                myHomeLayout.setBackgroundColor(getResources().getColor(R.color.main_tab_bg));
                my_home_image.setTextColor(getResources().getColor(R.color.main_tab_tv_bg));
                my_home_image.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.tab_index_h, 0, 0);
                // The fragment is created only on the first visit. Later visits just show it, so
                // its state survives tab switches. The tag must match the one onCreate looks up.
                if (myHomeFragment == null) {
                    myHomeFragment = new MyHomeFragment();
                    fragmentTransaction.add(R.id.content, myHomeFragment, "SY0");
                } else {
                    fragmentTransaction.show(myHomeFragment);
                }
                break;
            case 1:
                myClassificationLayout.setBackgroundColor(getResources().getColor(R.color.main_tab_bg));
                my_class_image.setTextColor(getResources().getColor(R.color.main_tab_tv_bg));
                my_class_image.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.tab_topcategory_h, 0, 0);
                if (myClassificationFragment == null) {
                    myClassificationFragment = new MyClassificationFragment();
                    fragmentTransaction.add(R.id.content, myClassificationFragment, "FL0");
                } else {
                    // AppConstant.LOADINGTABLENUM_FL records how deep the classification tab is. A
                    // value of 1 means FL1 was showing, so FL1 is shown again instead of the
                    // top-level FL0.
                    switch (AppConstant.LOADINGTABLENUM_FL) {
                        case 1:
                            fragmentTransaction.show(fragmentManager.findFragmentByTag("FL1"));
                            break;
                        default:
                            fragmentTransaction.show(myClassificationFragment);
                            break;
                    }
                    // This branch commits and returns itself to skip the shared commit below. A
                    // FragmentTransaction can be committed only once, and a second commit throws
                    // IllegalStateException.
                    fragmentTransaction.commit();
                    return;
                }
                break;
            case 2:
                myInfoLayout.setBackgroundColor(getResources().getColor(R.color.main_tab_bg));
                my_info_image.setTextColor(getResources().getColor(R.color.main_tab_tv_bg));
                my_info_image.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.tab_personal_h, 0, 0);
                if (myInfoFragment == null) {
                    myInfoFragment = new MyInfoFragment();
                    fragmentTransaction.add(R.id.content, myInfoFragment, "GRZX0");
                } else {
                    fragmentTransaction.show(myInfoFragment);
                }
                break;
            case 3:
                myShoppingLayout.setBackgroundColor(getResources().getColor(R.color.main_tab_bg));
                my_shopping_image.setTextColor(getResources().getColor(R.color.main_tab_tv_bg));
                my_shopping_image.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.tab_shopcar_h, 0, 0);
                // There are no braces here, so the first else belongs to the null check and the
                // second to the auth check. With an empty auth string nothing is added or shown
                // and the login screen opens. tabNum stays 3, so onResume can show the cart later.
                if (!TextUtils.isEmpty(ApplicationData.globalContext.getUserManager().getUserInfo().getAuth()))
                    if (myShoppingFragment == null) {
                        myShoppingFragment = new MyShoppingFragment();
                        fragmentTransaction.add(R.id.content, myShoppingFragment, "GWC0");
                    } else {
                        fragmentTransaction.show(myShoppingFragment);
                    }
                else {
                    Tools.intentClass(this, LoginActivity.class, null);
                }
                break;
            case 4:
                myMoreLayout.setBackgroundColor(getResources().getColor(R.color.main_tab_bg));
                my_more_image.setTextColor(getResources().getColor(R.color.main_tab_tv_bg));
                my_more_image.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.tab_more_h, 0, 0);
                if (myMoreFragment == null) {
                    myMoreFragment = new MyMoreFragment();
                    fragmentTransaction.add(R.id.content, myMoreFragment, "GD0");
                } else {
                    fragmentTransaction.show(myMoreFragment);
                }
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * Puts every tab back to its idle look: transparent background, white text and the plain icon.
     * setTabSelection then restyles only the chosen tab.
     */
    private void clearSelection() {
        myHomeLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        my_home_image.setTextColor(getResources().getColor(R.color.white));
        my_home_image.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_index, 0, 0);

        myClassificationLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        my_class_image.setTextColor(getResources().getColor(R.color.white));
        my_class_image.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_topcategory, 0, 0);

        myInfoLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        my_info_image.setTextColor(getResources().getColor(R.color.white));
        my_info_image.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_personal, 0, 0);

        myShoppingLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        my_shopping_image.setTextColor(getResources().getColor(R.color.white));
        my_shopping_image.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_shopcar, 0, 0);

        myMoreLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        my_more_image.setTextColor(getResources().getColor(R.color.white));
        my_more_image.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_more, 0, 0);

    }

    /**
     * The classification tab may hold FL0, FL1 and FL2 at once, so all three are looked up by tag
     * and hidden. That way none of them stays visible under another tab.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        hideFragment(myInfoFragment, fragmentTransaction);
        hideFragment(myHomeFragment, fragmentTransaction);
        hideFragment(myShoppingFragment, fragmentTransaction);
        hideFragment(myMoreFragment, fragmentTransaction);
        hideFragment(fragmentManager.findFragmentByTag("FL0"), fragmentTransaction);
        hideFragment(fragmentManager.findFragmentByTag("FL1"), fragmentTransaction);
        hideFragment(fragmentManager.findFragmentByTag("FL2"), fragmentTransaction);
    }


    private void hideFragment(Fragment fragment, FragmentTransaction fragmentTransaction) {
        // A fragment that was never created is null and is skipped. One that is already hidden is
        // not hidden again.
        if (fragment != null && !fragment.isHidden()) {
            fragmentTransaction.hide(fragment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This covers a return from the login screen opened by the shopping tab. If tabNum is
        // still 3 and the auth string is now set, the cart fragment is added or shown in its own
        // transaction. The others were already hidden when the tab was picked.
        if (tabNum == 3 && !TextUtils.isEmpty(ApplicationData.globalContext.getUserManager().getUserInfo().getAuth())) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (myShoppingFragment == null) {
                myShoppingFragment = new MyShoppingFragment();
                fragmentTransaction.add(R.id.content, myShoppingFragment, "GWC0");
            } else {
                fragmentTransaction.show(myShoppingFragment);
            }
            fragmentTransaction.commit();
        }
        upDateView();
    }

    /**
     * Sets the cart badge in three states. Logged in with a quantity such as "3": the badge shows
     * 3. Logged in with "0" or an empty quantity: the badge is GONE. Not logged in: the badge is
     * INVISIBLE. mHandler message 1 also calls this.
     */
    public void upDateView() {
        if (!TextUtils.isEmpty(ApplicationData.globalContext.getUserManager().getUserInfo().getAuth())) {
            if (!"0".equals(ApplicationData.globalContext.getUserManager().getUserInfo().getProductQuantity()) && !TextUtils.isEmpty(ApplicationData.globalContext.getUserManager().getUserInfo().getProductQuantity())) {
                shoppingNumber.setText(ApplicationData.globalContext.getUserManager().getUserInfo().getProductQuantity());
                shoppingNumber.setVisibility(View.VISIBLE);
            } else {
                shoppingNumber.setVisibility(View.GONE);
            }
        } else {
            shoppingNumber.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * True during the 2-second window after the first back press. A second press while it is true
     * exits. mHandler message 0 clears it.
     */
    boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                switch (tabNum) {
                    case 0:
                        // When the home fragment reports isVisibility, back goes to its
                        // cancelListener instead of starting the exit sequence.
                        if (myHomeFragment != null && myHomeFragment.isVisibility()) {
                            myHomeFragment.cancelListener();
                        } else {
                            exit();
                        }
                        break;
                    case 1:
                        // FL2 is checked before FL1 because it is the deeper level. Example: from
                        // FL2, one press pops to FL1 and sets the flag to 1. A second press pops
                        // to FL0 and sets it to 0. A third press starts the exit sequence. The
                        // flag tells setTabSelection which level to show when the tab is picked
                        // again.
                        if (fragmentManager.findFragmentByTag("FL2") != null) {
                            AppConstant.LOADINGTABLENUM_FL = 1;
                            fragmentManager.popBackStack();
                        } else if (fragmentManager.findFragmentByTag("FL1") != null) {
                            AppConstant.LOADINGTABLENUM_FL = 0;
                            fragmentManager.popBackStack();
                        } else {
                            exit();
                        }
                        break;
                    default:
                        exit();
                        break;
                }
                break;
        }
        return false;
    }

    /**
     * Message 0 arrives 2000 ms after the first back press and ends the exit window. Message 1
     * refreshes the cart badge on the main thread.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isExit = false;
                    break;
                case 1:
                    upDateView();
                    break;
            }
        }
    };

    /**
     * The first press sets isExit, shows a toast asking for another press, and schedules the
     * reset. Only a press before that reset reaches ApplicationData.globalContext.exit().
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Tools.showToast("再按一次退出程序", false);
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            ApplicationData.globalContext.exit();
        }
    }


}
