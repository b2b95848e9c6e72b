/*
 * Vertical index strip that draws 27 labels, A to Z then #, in equal slices of its height. A touch
 * maps its Y to a slice, and while the finger is down the strip darkens and the chosen label is
 * highlighted, shown in the optional center TextView and reported to the listener once per change.
 * Lifting or cancelling clears the choice and hides that TextView.
 */
package com.zenratro.school.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenratro.school.R;

/**
 * 城市列表右侧的字母索引条
 * 
 */
public class SideBar extends View {

	private static final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private TextView mTextDialog; // 屏幕中间显示当前字母
	private int choose = -1; // 当前按住的字母
	private Paint paint = new Paint();

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		// The text size is 12 scaled pixels, so it follows the user's font scale.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float singleHeight = (float) getHeight() / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? getResources().getColor(R.color.main_bg)
					: Color.GRAY);
			float x = (width - paint.measureText(letters[i])) / 2;
			// The baseline sits half a text size below the slice center: a 540 px strip gives 20
			// px slices, so with 24 px text the first baseline is at (20+24)/2 = 22.
			float y = singleHeight * i + (singleHeight + paint.getTextSize()) / 2;
			canvas.drawText(letters[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The touch Y becomes a slice index; touches well above or below the view give values
		// outside 0..26, which the range check below ignores.
		int index = (int) (event.getY() / getHeight() * letters.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			if (mTextDialog != null)
				mTextDialog.setVisibility(View.INVISIBLE);
			invalidate();
			break;
		default:
			setBackgroundColor(0x40000000);
			if (index != choose && index >= 0 && index < letters.length) {
				choose = index;
				if (onTouchingLetterChangedListener != null)
					onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
				if (mTextDialog != null) {
					mTextDialog.setText(letters[index]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		}
		return true;
	}

	/**
	 * 按住的字母改变时回调
	 */
	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
