/*
 * Runs the checkout screen. On create it binds the views, then asks the server for the
 * balance-center defaults and fills the receiver address, payment method, delivery time, fees and
 * points from the reply. Tapping a row opens the matching picker, and onActivityResult tells the
 * pickers apart by result code and overwrites the chosen id and label. The submit button sends
 * receiverId, payId, timeId and the trimmed memo, and a reply whose ret is "1" opens the success
 * screen. The id fields are written by the server reply, by picker results and read by submit, so
 * whichever write happens last is what gets sent.
 */
package com.dralavo.hzxy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.OrdersBean;
import com.dralavo.hzxy.model.ShoppingInfo;
import com.dralavo.hzxy.utils.AppConstant;
import com.dralavo.hzxy.utils.Tools;

public class MyShoppingBalanceCenterActivity extends BaseActivity {
    private ImageButton leftTv;
    private Button rightBtn;
    private TextView cententTv;
    private RelativeLayout layoutreceiver;
    private RelativeLayout layoutpaymethed;
    private RelativeLayout layoutpaymetime;

    private TextView textViewdeafalut;
    private TextView textViewdeafalutpay;
    private TextView textViewdeafalutpaymetime;

    private EditText markmemo;

    private TextView totalPrice;
    private TextView deliveryFee;
    private TextView totalPayment;
    private TextView pointAcquire;

    private ShoppingInfo shoppingInfo = null;

    /**
     * receiverId gates submission; it stays empty until either the server default or an address
     * picker result sets it.
     */
    private String receiverId = "";
    private String receiverRess = "";

    private String timeId = "";
    private String timeName = "";

    /**
     * payId and timeId start empty and are sent unchanged if neither the server reply nor a picker
     * fills them.
     */
    private String payId = "";
    private String payName = "";

    /**
     * Handles the balance-center reply by filling each section only when its bean is present, so a
     * missing bean leaves that row's label and id at their earlier values.
     */
    private RequestListener cb = new RequestListener() {
        @Override
        public void callBack(Object object) {
            shoppingInfo = (ShoppingInfo) object;
            if (shoppingInfo.getReceiversBean() != null) {
                receiverId = shoppingInfo.getReceiversBean().getId();
                // No province/city: show only the street address
                if (TextUtils.isEmpty(""
                        + shoppingInfo.getReceiversBean().getAreaBean()
                                .getProvincesName()
                        + shoppingInfo.getReceiversBean().getAreaBean()
                                .getCitiesName())) {
                    if (TextUtils.isEmpty(shoppingInfo.getReceiversBean()
                            .getAddress())) {
                        textViewdeafalut.setText("");
                        receiverRess = "";
                    } else {
                        receiverRess = shoppingInfo.getReceiversBean()
                                .getAddress();
                        textViewdeafalut.setText(shoppingInfo
                                .getReceiversBean().getAddress());
                    }
                } else {
                    // With a province or city present, the label is province and city joined with
                    // no separator, plus a space and the street when there is one; for example
                    // province "P", city "C" and address "12 Road" give "PC 12 Road", while an
                    // empty address gives just "PC".
                    if (TextUtils.isEmpty(shoppingInfo.getReceiversBean()
                            .getAddress())) {
                        receiverRess = shoppingInfo.getReceiversBean()
                                .getAreaBean().getProvincesName()
                                + shoppingInfo.getReceiversBean().getAreaBean()
                                        .getCitiesName();
                        textViewdeafalut.setText(shoppingInfo
                                .getReceiversBean().getAreaBean()
                                .getProvincesName()
                                + shoppingInfo.getReceiversBean().getAreaBean()
                                        .getCitiesName());

                    } else {
                        receiverRess = shoppingInfo.getReceiversBean()
                                .getAreaBean().getProvincesName()
                                + shoppingInfo.getReceiversBean().getAreaBean()
                                        .getCitiesName()
                                + " "
                                + shoppingInfo.getReceiversBean().getAddress();
                        textViewdeafalut.setText(shoppingInfo
                                .getReceiversBean().getAreaBean()
                                .getProvincesName()
                                + shoppingInfo.getReceiversBean().getAreaBean()
                                        .getCitiesName()
                                + " "
                                + shoppingInfo.getReceiversBean().getAddress());
                    }
                }
            }
            if (shoppingInfo.getPaymentMethodBean() != null) {
                payId = shoppingInfo.getPaymentMethodBean().getId();
                payName = shoppingInfo.getPaymentMethodBean().getName();
                textViewdeafalutpay.setText(shoppingInfo
                        .getPaymentMethodBean().getName());
            }
            if (shoppingInfo.getDeliveryTimeBean() != null) {
                timeId = shoppingInfo.getDeliveryTimeBean().getId();
                timeName = shoppingInfo.getDeliveryTimeBean().getName();
                textViewdeafalutpaymetime.setText(shoppingInfo
                        .getDeliveryTimeBean().getName());
            }
            // The item total comes from the "money" extra of the launching intent and is shown
            // exactly as passed, while the fee and total payment go through Tools.getRMB.
            totalPrice.setText(getIntent().getExtras().getString("money"));
            deliveryFee
                    .setText(Tools.getRMB(shoppingInfo.getDeliveryFee()));
            // Total payment and points are written only when non-empty, so an empty value leaves
            // whatever the layout already shows.
            if (!TextUtils.isEmpty(shoppingInfo.getTotalPayment())) {
                totalPayment.setText(Tools.getRMB(shoppingInfo
                        .getTotalPayment() + ""));
            }
            if (!TextUtils.isEmpty(shoppingInfo.getPointAcquire())) {
                pointAcquire.setText(shoppingInfo.getPointAcquire() + "");
            }
        }
    };

    /**
     * Handles the order submission reply, where ret "1" marks a created order.
     */
    private RequestListener callback = new RequestListener() {
        @Override
        public void callBack(Object object) {
            OrdersBean ordersBean = ((OrdersBean) object);
            if ("1".equals(ordersBean.getResponseInfo().getRet())) {
                // Sets the static AppConstant.isSubmit flag, then opens the success screen with
                // the whole OrdersBean as a serializable extra.
                AppConstant.isSubmit = true;
                Bundle bundle = new Bundle();
                bundle.putSerializable("ordersBean", ordersBean);
                Tools.intentClass(MyShoppingBalanceCenterActivity.this,
                        MyShoppingOrdersSuccessActivity.class, bundle);
            } else {
                // Any other ret shows the server's message and keeps the user on this screen to
                // try again.
                Tools.showToast(ordersBean.getResponseInfo().getMsg(), false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        // initView has to run before initData, because initData attaches listeners to the views
        // and the request callback writes into them.
        super.onCreate(arg0);
        initView();
        initData();
    }

    private void initView() {
        // The layout must be set before any findViewById call, otherwise each lookup finds no
        // view.
        setContentView(R.layout.activity_shopping_balancecenter);
        leftTv = (ImageButton) findViewById(R.id.top_bar_back);
        rightBtn = (Button) findViewById(R.id.buttonsumbit);
        cententTv = (TextView) findViewById(R.id.top_bar_title);

        layoutreceiver = (RelativeLayout) findViewById(R.id.layoutreceiver);
        layoutpaymethed = (RelativeLayout) findViewById(R.id.layoutpaymethed);
        layoutpaymetime = (RelativeLayout) findViewById(R.id.layoutpaymetime);

        textViewdeafalut = (TextView) findViewById(R.id.textViewdeafalut);
        textViewdeafalutpay = (TextView) findViewById(R.id.textViewdeafalutpay);
        textViewdeafalutpaymetime = (TextView) findViewById(R.id.textViewdeafalutpaymetime);

        markmemo = (EditText) findViewById(R.id.markmemo);

        totalPrice = (TextView) findViewById(R.id.totalPrice);
        deliveryFee = (TextView) findViewById(R.id.deliveryFee);
        totalPayment = (TextView) findViewById(R.id.totalPayment);
        pointAcquire = (TextView) findViewById(R.id.pointAcquire);
    }

    private void initData() {
        leftTv.setVisibility(View.VISIBLE);
        rightBtn.setVisibility(View.VISIBLE);
        leftTv.setOnClickListener(onClick);
        rightBtn.setOnClickListener(onClick);
        layoutreceiver.setOnClickListener(onClick);
        layoutpaymethed.setOnClickListener(onClick);
        layoutpaymetime.setOnClickListener(onClick);
        cententTv.setText(R.string.title_shopping_balanceCenter);

        // Fetches the defaults with the current user's auth token; the reply is delivered to cb.
        new RequestService().executeBalanceCenter(
                MyShoppingBalanceCenterActivity.this,
                ApplicationData.globalContext.getUserManager().getUserInfo()
                        .getAuth(), cb);
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.top_bar_back:
                finish();
                break;
            case R.id.layoutreceiver:
                AppConstant.type = "JSZX";
                Intent intent = new Intent(
                        MyShoppingBalanceCenterActivity.this,
                        MyInfoAddressActivity.class);
                // Every picker is started with request code 0, so only the result code returned by
                // each picker identifies which one answered.
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.anim_guide_popup_enter,
                        R.anim.anim_guide_popup_exit);
                break;
            case R.id.layoutpaymethed: {
                Intent intentPaymentMethod = new Intent(
                        MyShoppingBalanceCenterActivity.this,
                        MyShoppingOrdersPaymentMethodActivity.class);
                startActivityForResult(intentPaymentMethod, 0);
                overridePendingTransition(R.anim.anim_guide_popup_enter,
                        R.anim.anim_guide_popup_exit);
            }
                break;
            case R.id.layoutpaymetime:
                Intent intentDeliveryTime = new Intent(
                        MyShoppingBalanceCenterActivity.this,
                        MyShoppingOrdersDeliveryTimeActivity.class);
                startActivityForResult(intentDeliveryTime, 0);
                overridePendingTransition(R.anim.anim_guide_popup_enter,
                        R.anim.anim_guide_popup_exit);
                break;
            case R.id.buttonsumbit:
                // Only the receiver is checked here; payId and timeId are sent as they are, even
                // when empty.
                if (!TextUtils.isEmpty(receiverId)) {
                    new RequestService()
                            .executeMakeMyOrdersDetails(
                                    MyShoppingBalanceCenterActivity.this,
                                    ApplicationData.globalContext
                                            .getUserManager().getUserInfo()
                                            .getAuth(), receiverId, payId,
                                    timeId, markmemo.getText().toString().trim(),
                                    callback);

                } else {
                    Tools.showToast("请选择收货地址", false);
                }
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code because the request code is always 0; an unlisted code such
        // as RESULT_CANCELED leaves every field untouched.
        switch (resultCode) {
        // RESULT_OK is read here as an address result carrying "receiverID" and "receiverRess".
        case RESULT_OK:
            receiverId = data.getStringExtra("receiverID");
            receiverRess = data.getStringExtra("receiverRess");
            textViewdeafalut.setText(receiverRess);
            break;
        // -2 is the delivery-time picker's result, carrying its "timeID" and "timeName" extras.
        case -2:
            timeId = data.getStringExtra("timeID");
            timeName = data.getStringExtra("timeName");
            textViewdeafalutpaymetime.setText(timeName);
            break;
        // -3 is the payment-method picker's result, carrying its "payID" and "payName" extras.
        case -3:
            payId = data.getStringExtra("payID");
            payName = data.getStringExtra("payName");
            textViewdeafalutpay.setText(payName);
            break;
        }
    }
}
