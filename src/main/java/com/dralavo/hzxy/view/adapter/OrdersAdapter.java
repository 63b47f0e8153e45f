/*
 * Shows a user's orders as list rows with order number, total, status text, creation time and
 * recipient. It also shows pay, cancel and review buttons whose visibility follows the order,
 * payment type and payment status values. Pay calls the shared PayTools with the order's total and
 * serial number. Review opens MyInfoOrdersReviewsActivity with the order id. Cancel sends a
 * request through RequestService and, on success, posts a message to the Handler, leaving the list
 * itself unchanged for the owner to update.
 */
package com.dralavo.hzxy.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.OrdersBean;
import com.dralavo.hzxy.model.ResponseInfo;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.utils.alipay.PayTools;
import com.dralavo.hzxy.view.activity.ApplicationData;
import com.dralavo.hzxy.view.activity.MyInfoOrdersReviewsActivity;

import java.util.List;

/**
 * 
 * 订单适配器类
 *
 */
public class OrdersAdapter extends BaseAdapter {

	private List<OrdersBean > list;
	private LayoutInflater mInflater;
	private PayTools payTools; //支付方式对象
	private Context context; //上下文
	/**
	 * On a successful cancel it receives a Message with what 0 and obj set to the row position.
	 */
	private Handler mHandler; //异步通知刷新页面

	/**
	 * The Context must be a FragmentActivity, since the cancel and review click handlers cast it.
	 */
	public OrdersAdapter(List<OrdersBean> list, Context context, PayTools payTools, Handler mHandler) {
		this.list = list;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
		this.payTools = payTools;
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public OrdersBean getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, not the order's id.
		return position;
	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated.
	 */
	private class Viewholder {
		TextView orderSn;
		TextView totalPrice;
		TextView orderStatus;
		TextView createTime;
		TextView shipName;
		TextView cancelPay;
		TextView goPay;
		TextView goReviews;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		if (convertView == null) {
			holder = new Viewholder();
			convertView = mInflater.inflate(R.layout.item_info_orders, null);
			holder.orderSn = (TextView) convertView.findViewById(R.id.ordersid);
			holder.totalPrice = (TextView) convertView.findViewById(R.id.ordersMoney);
			holder.orderStatus = (TextView) convertView.findViewById(R.id.ordersState);
			holder.createTime = (TextView) convertView.findViewById(R.id.ordersDate);
			holder.shipName = (TextView) convertView.findViewById(R.id.ordersAddressee);
			holder.cancelPay = (TextView) convertView.findViewById(R.id.buttoncancelpay);
			holder.goPay = (TextView) convertView.findViewById(R.id.buttongopay);
			holder.goReviews = (TextView) convertView.findViewById(R.id.buttongoReviews);

			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		holder.orderSn.setText(getItem(position).getOrderSn());

        holder.totalPrice.setText(Tools.getRMB(getItem(position).getTotalPrice()));

        // Both pay buttons start visible on each bind because the rules below only hide them;
        // without this reset a recycled row would keep the previous order's hidden buttons.
        holder.goPay.setVisibility(View.VISIBLE);
        holder.cancelPay.setVisibility(View.VISIBLE);
        // Status "0" and "1" leave the pay buttons as they are. Status "2" hides both pay buttons
        // and shows review only when isReviewed is "1". Status "3" hides all three.
        if(!TextUtils.isEmpty(getItem(position).getOrderStatus())){
            if("0".equals(getItem(position).getOrderStatus())){
                holder.orderStatus.setText("待审核");
                holder.goReviews.setVisibility(View.INVISIBLE);
            }else if("1".equals(getItem(position).getOrderStatus())){
                holder.orderStatus.setText("处理中");
                holder.goReviews.setVisibility(View.INVISIBLE);
            }else if("2".equals(getItem(position).getOrderStatus())){
                holder.orderStatus.setText("已完成");
                if("1".equals(getItem(position).getIsReviewed())){
                    holder.goReviews.setVisibility(View.VISIBLE);
                }else{
                    holder.goReviews.setVisibility(View.INVISIBLE);
                }

                holder.goPay.setVisibility(View.INVISIBLE);
                holder.cancelPay.setVisibility(View.INVISIBLE);
            }else if("3".equals(getItem(position).getOrderStatus())){
                holder.orderStatus.setText("已作废");
                holder.goReviews.setVisibility(View.INVISIBLE);
                holder.goPay.setVisibility(View.INVISIBLE);
                holder.cancelPay.setVisibility(View.INVISIBLE);
            }
        }
        // A cash-on-delivery order never shows the pay button, whatever its status.
        if(!TextUtils.isEmpty(getItem(position).getPaymentType()) && "货到付款".equals(getItem(position).getPaymentType())){
            holder.goPay.setVisibility(View.INVISIBLE);
        }
        // Payment status 1 hides only cancel, and 2 hides both pay buttons; other values hide
        // nothing. For example, status "0", an online payment type and payment status "1" leave
        // pay visible with cancel hidden.
        if(!TextUtils.isEmpty(getItem(position).getPaymentStatus())){
            int pStatus = Integer.parseInt(getItem(position).getPaymentStatus());
            switch(pStatus){
                case 1:
                    holder.cancelPay.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    holder.goPay.setVisibility(View.INVISIBLE);
                    holder.cancelPay.setVisibility(View.INVISIBLE);
                    break;
            }
        }
        holder.createTime.setText(getItem(position).getCreateTime());
		holder.shipName.setText(getItem(position).getShipName());

		holder.goPay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The two leading strings are the same for every order; only the total and the
				// order serial number vary.
				payTools.goPay("示例商城商品","测试",getItem(position).getTotalPrice(),getItem(position).getOrderSn());
			}
		});

		holder.cancelPay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                // The cancel request carries the order id and the current user's auth token, so a
                // user info object must be present when the button is pressed.
                new RequestService().executeCancelOrder((FragmentActivity)context,getItem(position).getId(),
                        ApplicationData.globalContext.getUserManager().getUserInfo().getAuth(), new RequestListener() {

                    @Override
                    public void callBack(Object o) {
                        ResponseInfo responseInfo = (ResponseInfo)o;
                        // Ret "1" counts as success; any other value only shows the failure toast
                        // and sends no message.
                        if("1".equals(responseInfo.getRet())){
                            Tools.showToast("订单取消成功！", false);
                            Message msg = new Message();
                            msg.what = 0;
                            // The position is the one captured at bind time, so the Handler learns
                            // which row to drop or refresh.
                            msg.obj = position;
                            mHandler.sendMessage(msg);
                        }else{
                            Tools.showToast("订单取消失败！", false);
                        }

                    }
                });

			}
		});

		holder.goReviews.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The review screen gets the order's id under the key "id".
				bundle.putString("id",getItem(position).getId());
				Tools.intentClass((FragmentActivity) context, MyInfoOrdersReviewsActivity.class, bundle);
			}
		});

		return convertView;
	}
}
