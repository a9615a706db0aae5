/*
 * Clips the inherited ImageView drawing to a rounded rectangle that fills the view, rebuilt on
 * every draw pass from corner radii read once at construction.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galmeto.meshow.R;

/**
 * ImageView drawn with rounded corners; the corner radii come from the roundWidth and roundHeight
 * attributes (5dp by default).
 */
public class RoundAngleImageView extends ImageView {
	private float roundWidth;
	private float roundHeight;
	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public RoundAngleImageView(Context context) {
		super(context);
		init(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Radii default to 5dp converted to pixels, for example 15px at density 3; XML values replace
	 * them, already in pixels as getDimension returns them.
	 */
	private void init(Context context, AttributeSet attrs) {
		float density = context.getResources().getDisplayMetrics().density;
		roundWidth = 5 * density;
		roundHeight = 5 * density;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
			roundWidth = a.getDimension(R.styleable.RoundAngleImageView_roundWidth, roundWidth);
			roundHeight = a.getDimension(R.styleable.RoundAngleImageView_roundHeight, roundHeight);
			// The styled array goes back to the pool once both values are read.
			a.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Bounds come from the current size on each draw, and the path is reset so a shape from an
		// earlier size does not stay in it.
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(bounds, roundWidth, roundHeight, Path.Direction.CW);
		// Restoring to the saved count keeps the clip off anything drawn after this view's
		// content.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
