/*
 * ImageView that draws its current image clipped to an oval filling the view. onDraw takes the
 * bitmap straight from a BitmapDrawable or renders any other drawable into a view-sized bitmap,
 * keeps it in the image field, and passes it to createFramedPhoto, which paints an oval mask and
 * draws the image over it with SRC_IN. The masked bitmap is drawn at the origin, and super.onDraw
 * is never called, so the normal ImageView drawing does not appear.
 */
package com.zenratro.school.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

//***************************************************    用户圆形头像    ***************************************************

/**
 * 
 * Describe:用户圆形头像
 */
public class CircleAvatarImageView extends ImageView {

	private Bitmap image;
	private ColorMatrixColorFilter colorFilter;
	private int width;
	private int height;
	private boolean isClickable = true;

	public CircleAvatarImageView(Context context) {
		super(context);
	}

	public CircleAvatarImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleAvatarImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private Bitmap createFramedPhoto() {
		width = getWidth();
		height = getHeight();
		Rect srcRect = new Rect(0, 0, width, height);
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		// The oval is the mask: with SRC_IN the next bitmap keeps pixels only where this oval left
		// alpha.
		canvas.drawOval(new RectF(0, 0, width, height), paint);

		// 只在椭圆区域内绘制图片
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		if ((colorFilter != null) && isClickable) {

				paint.setColorFilter(colorFilter);

		}
		// A null source rect means the whole bitmap is scaled into the view-sized rect, so a
		// 200x100 image in a 100x100 view is squashed before clipping.
		canvas.drawBitmap(image, null, srcRect, paint);
		return output;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();

		// A drawable that is not a BitmapDrawable (such as the image loader's rounded one) is
		// first drawn into a bitmap of the view's size.
		if (drawable instanceof BitmapDrawable && drawable != null) {
			image = ((BitmapDrawable) drawable).getBitmap();
		} else if (drawable != null && getWidth() > 0 && getHeight() > 0) {
			image = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			drawable.draw(new Canvas(image));
		} else if (drawable == null) {
			// 图片已清除：不再画上一次的位图
			image = null;
		}

		if ((image != null) && (!image.isRecycled())) {
			Paint paint2 = new Paint();
			Bitmap shownImage = createFramedPhoto();

			paint2.setAntiAlias(true);
			canvas.drawBitmap(shownImage, 0, 0, paint2);
		}
	}
}
