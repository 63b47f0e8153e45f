/*
 * Keeps one Path for clipping and rebuilds it from the view's current size on every draw, so the
 * circle follows any resize. The clip wraps only the superclass's onDraw. onLayout lets
 * NetworkImageView load from the network only while a URL is set.
 */
package com.dralavo.hzxy.view.customizecontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * 圆形头像
 * A NetworkImageView drawn inside the largest circle that fits the view, whatever set the image
 * (a URL, a bitmap or a resource).
 */
public class CircularImage extends NetworkImageView {
	/**
	 * Reused across draws so onDraw allocates nothing; it is reset before each use.
	 */
	private Path clipPath = new Path();

	public CircularImage(Context context) {
		super(context);
		init();
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Hardware drawing ignores clipPath before API 18, so those versions draw this view in
		// software.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * NetworkImageView clears the image on every layout while it has no URL, which would drop an
	 * avatar set with setImageResource or setImageBitmap. Without a URL there is nothing of its
	 * own to lay out, so the reload is skipped.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (!TextUtils.isEmpty(getImageURL())) {
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		clipPath.reset();
		// The radius is the smaller half-side: a 120×80 view gives centre (60, 40) and radius 40,
		// so the circle meets the top and bottom edges and the sides outside it are cut.
		clipPath.addCircle(centerX, centerY, Math.min(centerX, centerY), Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		// Restoring drops the clip, so drawing done after onDraw is not cut to the circle.
		canvas.restore();
	}
}
