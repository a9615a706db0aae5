/*
 * Checkbox drawn as a sliding switch from five bitmaps, with a thumb the user can tap or drag.
 * Touch events move btnPos between btnOnPos (checked, left end) and btnOffPos (unchecked, right
 * end). A short tap runs performClick, and any other release animates toward the nearer end.
 * startAnimation sets a signed velocity and hands off to RepeatClickRunnable. doAnimation advances
 * the thumb one 16 ms step and, at either end, stops and posts setChecked, which updates the state
 * and notifies listeners.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galmeto.meshow.R;

public class SwitchButton extends CheckBox {

	private ViewParent parent;

	/**
	 * clickTimeout is the pressed-state duration plus the tap timeout in ms. touchSlop is the
	 * scaled distance a finger may move and still count as a tap.
	 */
	private final int maxAlpha = 255, clickTimeout, touchSlop;

	private int layerAlpha = 255;

	// Track, thumb and frame bitmaps; curBtnPic is the thumb currently drawn
	private Bitmap bottom, btnPressed, btnNormal, frame, mask, curBtnPic;

	private final float velocityDip = 350;
	private final float extendedOffsetYDip = 15;
	private float velocity;
	private float extendedOffsetY;
	
	private PorterDuffXfermode xfermode;

	// Touch position when the gesture started
	private float firstDownY, firstDownX;

	float realPos; // left X coordinate of the thumb bitmap
	float btnPos; // center X coordinate of the thumb
	float btnOnPos; // thumb center when checked
	float btnOffPos; // thumb center when unchecked
	/**
	 * maskWidth and maskHeight set the view size. btnInitPos is the thumb center at the start of a
	 * gesture and serves as the base for drag offsets.
	 */
	private float maskWidth, maskHeight, btnWidth, btnInitPos;

	private RectF saveLayerRectF;
	private boolean checked = false;
	/**
	 * Set while listeners run inside setChecked, so a setChecked call made from a listener changes
	 * the state without notifying again.
	 */
	private boolean broadcasting;
	private boolean pastMiddle; // thumb was dragged past the middle of the track
	private ButtonClickRunnable performClickRunnable;
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
	private CompoundButton.OnCheckedChangeListener onCheckedChangeWidgetListener;
	private Paint paint;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.checkboxStyle);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		Resources res = context.getResources();

		clickTimeout = ViewConfiguration.getPressedStateDuration()
				+ ViewConfiguration.getTapTimeout();
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();

		bottom = BitmapFactory.decodeResource(res,
				R.drawable.kk_switchbutton_bottom);
		btnPressed = BitmapFactory.decodeResource(res, R.drawable.kk_switchbutton_pressed);
		btnNormal = BitmapFactory.decodeResource(res, R.drawable.kk_switchbutton_unpressed);
		frame = BitmapFactory.decodeResource(res,
				R.drawable.kk_switchbutton_frame);
		mask = BitmapFactory.decodeResource(res, R.drawable.kk_switchbutton_mask);
		curBtnPic = btnNormal;
		btnWidth = btnPressed.getWidth();
		maskWidth = mask.getWidth();
		maskHeight = mask.getHeight();

		// Checked puts the thumb at the left end and unchecked at the right. With a 40 px thumb on
		// a 100 px mask, the on position is 20 and the off position is 80.
		btnOnPos = btnWidth / 2.0f;
		btnOffPos = maskWidth - btnWidth / 2.0f;
		btnPos = checked ? btnOnPos : btnOffPos;

		// Initialize
		realPos = getRealPos(btnPos);

		final float density = this.getResources().getDisplayMetrics().density;
		// Both dip constants are converted to whole pixels with rounding. At density 2, 350 dip
		// gives 700 px per second and 15 dip gives a 30 px offset.
		velocity = (int) (velocityDip * density + 0.5f);
		extendedOffsetY = (int) (density * extendedOffsetYDip + 0.5f);
		saveLayerRectF = new RectF(0, extendedOffsetY, mask.getWidth(), mask.getHeight() + extendedOffsetY);

		// SRC_IN keeps the track bitmap only where the mask has already painted pixels, which
		// clips the sliding track to the mask shape.
		xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	}

	/**
	 * Return the left position of the thumb bitmap for a thumb center position
	 * 
	 * @return absolute Button Left position
	 */
	private float getRealPos(float touchX) {
		return touchX - btnWidth / 2.0f;
	}

	private void postSetChecked(boolean isChecked) {
		// Posting moves setChecked out of doAnimation with a 10 ms delay; SetCheckedRunnable
		// carries the state to apply.
		postDelayed(new SetCheckedRunnable(this, isChecked), 10);
	}

	// One animation step of 16 ms; stops at either end of the track
	static void doAnimation(SwitchButton button) {
		// The position advances by velocity × 0.016, so -700 px/s moves the thumb 11.2 px left per
		// step. Reaching or passing an end snaps the thumb to it and ends the animation.
		button.animationPosition += button.animatedVelocity * 16.0f / 1000.0f;
		if (button.animationPosition <= button.btnOnPos) {
			button.animating = false;
			button.animationPosition = button.btnOnPos;
			button.postSetChecked(true);
		} else if (button.animationPosition >= button.btnOffPos) {
			button.animating = false;
			button.animationPosition = button.btnOffPos;
			button.postSetChecked(false);
		}
		button.btnPos = button.animationPosition;
		button.realPos = button.getRealPos(button.btnPos);
		button.invalidate();
	}

	private void startAnimation(boolean isChecked) {
		animating = true;
		// A negative velocity moves left toward btnOnPos, the checked end; a positive one moves
		// right toward btnOffPos.
		animatedVelocity = isChecked ? -velocity : velocity;

		animationPosition = btnPos;

		new RepeatClickRunnable(this, (byte) 0).run();
	}

	public boolean isChecked() {
		return !checked ? false : true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Drawing order is the mask, then the track clipped to it by the xfermode, then the frame,
		// then the current thumb. Everything sits in one layer at layerAlpha, so the disabled
		// state fades the whole switch.
		canvas.saveLayerAlpha(saveLayerRectF, layerAlpha, Canvas.MATRIX_SAVE_FLAG
				| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
				| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.drawBitmap(mask, 0, extendedOffsetY, paint);
		paint.setXfermode(xfermode);
		canvas.drawBitmap(bottom, realPos, extendedOffsetY, paint);
		paint.setXfermode(null);
		canvas.drawBitmap(frame, 0, extendedOffsetY, paint);
		canvas.drawBitmap(curBtnPic, realPos, extendedOffsetY, paint);

		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs: the width is the mask width, and the height is the
		// mask height plus extendedOffsetY above and below.
		setMeasuredDimension((int) maskWidth, (int) (maskHeight + 2 * extendedOffsetY));
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean doToggle = false;
		int touchState = event.getAction();
		float x1 = event.getX();
		float y1 = event.getY();
		// Distances from the ACTION_DOWN point; only the values at ACTION_UP decide whether the
		// gesture counts as a tap.
		final float deltaX = Math.abs(x1 - firstDownX);
		final float deltaY = Math.abs(y1 - firstDownY);

		switch (touchState) {
		case MotionEvent.ACTION_DOWN:
			parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			firstDownX = x1;
			firstDownY = y1;
			curBtnPic = btnPressed;
			btnInitPos = checked ? btnOnPos : btnOffPos;
			break;

		case MotionEvent.ACTION_MOVE:
			final long timediff = event.getEventTime() - event.getDownTime();

			// For example, an unchecked thumb (btnInitPos 80) dragged 30 px left gives 50, which
			// the next lines clamp to the range [btnOnPos, btnOffPos].
			btnPos = btnInitPos + event.getX() - firstDownX;

			// Limit the thumb movement
			if (btnPos >= btnOffPos) {
				btnPos = btnOffPos;
			}

			if (btnPos <= btnOnPos) {
				btnPos = btnOnPos;
			}

			// Switch state if needed
			pastMiddle = btnPos > (btnOffPos - btnOnPos) / 2.0f + btnOnPos;

			// Update the thumb's left position
			realPos = getRealPos(btnPos);

			break;

		case MotionEvent.ACTION_UP:

			final long eventTime = event.getEventTime();
			// Border
			curBtnPic = btnNormal;

			final long timeDiff = eventTime - event.getDownTime();

			// Toggle only if the event was a short tap
			doToggle = (deltaY < touchSlop) && (deltaX < touchSlop) && (timeDiff < clickTimeout);

			if (doToggle) {
				// Force toggle
				if (performClickRunnable == null) {
					performClickRunnable = new ButtonClickRunnable(this, (byte) 0);
				}
				// post returns false when the runnable cannot be queued, and the click then runs
				// immediately.
				if (!post(performClickRunnable)) {
					performClick();
				}
			} else {
				// Smooth slide to the given state (ON / OFF)
				startAnimation(!pastMiddle);
			}

			break;

		default:
			break;
		}

		// Refresh display
		invalidate();

		return isEnabled();
	}

	@Override
	public boolean performClick() {
		// A click animates to the opposite state; checked changes only when the animation reaches
		// an end.
		startAnimation(!checked);
		return true;
	}

	@Override
	public void setChecked(boolean checked) {
		// A call with the current value does nothing, so neither the thumb nor the listeners are
		// touched.
		if (this.checked != checked) {
			this.checked = checked;

			btnPos = !this.checked ? btnOffPos : btnOnPos;

			// Initialize
			realPos = getRealPos(btnPos);

			invalidate();

			if (!broadcasting) {
				broadcasting = true;// prevent re-entrant listener calls

				if (onCheckedChangeListener != null) {
					onCheckedChangeListener.onCheckedChanged(this, this.checked);
				}
				if (onCheckedChangeWidgetListener != null) {
					onCheckedChangeWidgetListener.onCheckedChanged(this, this.checked);
				}

				broadcasting = false;
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		layerAlpha = enabled ? (255) : (maxAlpha / 2);

		super.setEnabled(enabled);
	}

	@Override
	public void setOnCheckedChangeListener(
			CompoundButton.OnCheckedChangeListener listener) {
		onCheckedChangeListener = listener;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	/**
	 * Animation state shared with doAnimation: the running flag, the current thumb center and the
	 * speed in px per second.
	 */
	boolean animating;
	float animationPosition;
	float animatedVelocity;
}
