/*
 * Lists Commoditybean lines for a cart or an order, one row per entry. Two constructor flags
 * decide each row's controls. isShowDelete shows the delete button and makes the quantity area
 * open the edit dialog. Without it, the quantity area only shows a toast, and a review button may
 * appear. The delete and edit actions go to the application's dialog manager with the item's cart
 * item id, and the review button opens MyInfoGoReviewsActivity with the order item id. The Context
 * passed in must be a FragmentActivity, because every click handler casts it.
 */
package com.dralavo.hzxy.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.dralavo.hzxy.R;
import com.dralavo.hzxy.model.Commoditybean;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.activity.ApplicationData;
import com.dralavo.hzxy.view.activity.MyInfoGoReviewsActivity;

import java.util.List;

/**
 * 
 *	收货清单、结算清单的适配器类
 *
 */
public class MyShoppingAdapter extends BaseAdapter {

    private List<Commoditybean> list;
    private LayoutInflater mInflater;
    private Context context;
    private boolean isShowDelete = false; //是否显示【删除】按钮
    private boolean isShowReviews = false; //是否显示【去评价】按钮

    /**
     * Both flags are fixed for the adapter's lifetime; showing a list in the other mode needs a
     * new adapter.
     */
    public MyShoppingAdapter(List<Commoditybean> list, Context context, boolean isShowDelete, boolean isShowReviews) {
        this.list = list;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.isShowDelete = isShowDelete;
        this.isShowReviews = isShowReviews;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Commoditybean getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, not a cart or order id.
        return position;
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated.
     */
    private class Viewholder {
        NetworkImageView commodityIv;
        TextView commodityNameTv;
        TextView commodityPriceTv;
        TextView commodityPriceName;
        EditText editText; // 购买商品数量
        LinearLayout layoutNum; //编辑购买商品数量的布局
        Button deleteIv; //删除商品
        TextView goReviews;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        if (convertView == null) {
            holder = new Viewholder();
            convertView = mInflater.inflate(R.layout.item_shopping_product, null);
            holder.commodityIv = (NetworkImageView) convertView.findViewById(R.id.image);
            holder.commodityNameTv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.commodityPriceName = (TextView) convertView.findViewById(R.id.xinyuanjia);
            holder.commodityPriceTv = (TextView) convertView.findViewById(R.id.goodprice);
            holder.editText = (EditText) convertView.findViewById(R.id.jet_buyNum);
            holder.deleteIv = (Button) convertView.findViewById(R.id.buttondetele);
            holder.layoutNum = (LinearLayout) convertView.findViewById(R.id.layout_num);
            holder.goReviews = (TextView) convertView.findViewById(R.id.button_reviews);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }

        // With isShowDelete the review button's visibility is not touched. Otherwise the delete
        // button becomes INVISIBLE and still takes its space. An item whose reviewed value is "1"
        // shows a disabled 已评价 label whatever isShowReviews says.
        if(isShowDelete){
            holder.deleteIv.setVisibility(View.VISIBLE);
        }else{
            holder.deleteIv.setVisibility(View.INVISIBLE);
            if("1".equals(getItem(position).getReviewed())){
                holder.goReviews.setText("已评价");
                holder.goReviews.setEnabled(false);
                holder.goReviews.setVisibility(View.VISIBLE);
            }else if(isShowReviews){
                holder.goReviews.setText("去评价");
                holder.goReviews.setEnabled(true);
                holder.goReviews.setVisibility(View.VISIBLE);
            }else{
                holder.goReviews.setVisibility(View.GONE);
            }
        }

        String imageUrl = getItem(position).getImg();
        if(!TextUtils.isEmpty(imageUrl)){
            holder.commodityIv.setDefaultImageResId(R.drawable.ic_loading);
            holder.commodityIv.setErrorImageResId(R.drawable.ic_loading);
            holder.commodityIv.setImageUrl(imageUrl, ApplicationData.globalContext.getImageLoader());
        }else{
            // Drops a URL the reused row may hold, so an earlier item's picture does not show.
            holder.commodityIv.setDefaultImageResId(R.drawable.ic_loading);
            holder.commodityIv.setImageUrl(null, ApplicationData.globalContext.getImageLoader());
            holder.commodityIv.setImageResource(R.drawable.ic_loading);
        }
        // The name is written without an empty check, unlike the price and quantity fields below.
        holder.commodityNameTv.setText(getItem(position).getName());

        // The special-price label is used only when limitprice is non-empty and not "0"; e.g.
        // limitprice "" and price "50" shows 新源价 with the formatted 50.
        if (!TextUtils.isEmpty(getItem(position).getLimitprice()) && !"0".equals(getItem(position).getLimitprice())) {
            holder.commodityPriceName.setText("特惠价：");
            holder.commodityPriceTv.setText(Tools.getRMB(getItem(position).getLimitprice()));
        } else {
            holder.commodityPriceName.setText("新源价：");
            // An empty price clears the field rather than passing an empty string to Tools.getRMB.
            if(!TextUtils.isEmpty(getItem(position).getPrice())){
                holder.commodityPriceTv.setText(Tools.getRMB(getItem(position).getPrice()));
            }else{
                holder.commodityPriceTv.setText("");
            }
        }

        // 设置购买数量
        if(TextUtils.isEmpty(getItem(position).getQuantity())){
            // The "1" is shown on screen only; the item keeps its empty quantity, and the edit
            // dialog below receives that raw value.
            holder.editText.setText("1");
        }else{
            holder.editText.setText(getItem(position).getQuantity());
        }



        // isShowDelete also acts as the editable flag: only the delete mode lets the quantity be
        // changed.
        holder.layoutNum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(isShowDelete){
                    // 编辑商品数量
                    ApplicationData.globalContext.getMyDialogManager().showEditShoppingDialog((FragmentActivity)context,
                            getItem(position).getCartItemId(), getItem(position).getQuantity());
                }else{
                    Tools.showToast("订单已生成，无法修改！",false);
                }
            }
        });

        // Deletion here uses the cart item id and passes true, where the favourites list passes
        // the product id and false.
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 删除商品
               ApplicationData.globalContext.getMyDialogManager().showDeleteDailog((FragmentActivity)context,getItem(position).getCartItemId(), true);
            }
        });

        // The listener is set even when the button is hidden or disabled; a GONE or disabled view
        // does not deliver clicks, so only the 去评价 state opens the review screen.
        holder.goReviews.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("orderItemId",getItem(position).getOrderItemId());
                Tools.intentClass((FragmentActivity) context,MyInfoGoReviewsActivity.class,bundle);
            }
        });

        return convertView;
    }
}
