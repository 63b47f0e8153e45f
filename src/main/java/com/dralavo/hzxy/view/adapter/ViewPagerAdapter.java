/*
 * Feeds a ViewPager with banner pages that loop without end. It reports a huge page count and maps
 * each page position onto the list with a modulo. Each page is an inflated NetworkImageView loaded
 * through the shared image loader. The list holds either ImageDownloadbean objects, which also get
 * a click handler, or values used as image URLs via String.valueOf. A click fetches the product
 * through RequestService, and the shared callback opens MyCommodityDetailsActivity with the
 * returned product id.
 */
package com.dralavo.hzxy.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.dralavo.hzxy.R;
import com.dralavo.hzxy.common.RequestListener;
import com.dralavo.hzxy.common.RequestService;
import com.dralavo.hzxy.model.HomeInfo;
import com.dralavo.hzxy.model.ImageDownloadbean;
import com.dralavo.hzxy.utils.Tools;
import com.dralavo.hzxy.view.activity.ApplicationData;
import com.dralavo.hzxy.view.activity.MyCommodityDetailsActivity;

import java.util.List;

/**
 * 顶部轮播广告的适配器
 * 
 *
 */
public class ViewPagerAdapter extends PagerAdapter{

	private List<?> mImageViewList;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Chooses how list elements are read: true means ImageDownloadbean with click-through, false
	 * means plain URL values.
	 */
	private boolean isImageLoadBean ;

	public ViewPagerAdapter(List<?> imageViewList  ,Context context ,boolean isImageLoadBean) {
		this.mImageViewList = imageViewList;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.isImageLoadBean = isImageLoadBean;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE makes the pager behave as endless; real entries repeat through
		// position % size.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// A page's key object is the inflated layout itself, so identity comparison is enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		// Passing the container with false takes its layout params without attaching, since
		// addView below attaches the page.
		View imageLayout = inflater.inflate(R.layout.item_image_view, container,false);
		NetworkImageView imageView = (NetworkImageView)imageLayout.findViewById(R.id.image);
		
		if(isImageLoadBean){
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			onClickListener(imageView,position);
			imageView.setDefaultImageResId(R.drawable.ic_loading);
			imageView.setErrorImageResId(R.drawable.ic_loading);
			
			// The list must be non-empty, because the index divides by its size; e.g. 3 banners
			// and position 7 give element 1.
			imageView.setImageUrl(((ImageDownloadbean)mImageViewList.get(position%mImageViewList.size())).getImgUrl(), ApplicationData.globalContext.getImageLoader());
		}else{
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setDefaultImageResId(R.drawable.ic_loading);
			imageView.setErrorImageResId(R.drawable.ic_loading);
			// Each element's string form is used as the URL, and these pages get no click handler.
			imageView.setImageUrl(String.valueOf(mImageViewList.get(position%mImageViewList.size())), ApplicationData.globalContext.getImageLoader());

		}

		container.addView(imageLayout);
		return imageLayout;
	}

	private void onClickListener(ImageView imageView, final int position) {

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

                // The element is looked up again at click time, using the position captured when
                // the page was built.
                new RequestService().executeCommoditybean((FragmentActivity)context,((ImageDownloadbean) mImageViewList.get(position%mImageViewList.size())).getProductId(),callback);

			}
		});
	}

    /**
     * One listener is shared by every page; it expects a HomeInfo and opens the details screen
     * with that commodity's id.
     */
    RequestListener callback = new RequestListener() {

        @Override
        public void callBack(Object o) {
            Bundle bundle = new Bundle();
            bundle.putString("productId", ((HomeInfo) o).getCommoditybean().getId());
            Tools.intentClass((FragmentActivity) context, MyCommodityDetailsActivity.class, bundle);
        }
    };
}
