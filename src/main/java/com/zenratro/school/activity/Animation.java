/*
 * Splash screen: it fades an image with the algha_text animation and, when that ends, opens
 * MainTabActivity and closes itself. onCreate never calls init(), so the three init hooks stay
 * empty.
 */
package com.zenratro.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zenratro.school.R;

public class Animation extends BaseActivity {

	ImageView image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.animation);

		image = (ImageView) findViewById(R.id.animation_image);
		android.view.animation.Animation animation= AnimationUtils.loadAnimation(Animation.this, R.anim.algha_text);
	
		// The animation runs when the image is next drawn, so registering the listener right after
		// this still catches its end.
		image.setAnimation(animation);
		animation.setAnimationListener(new android.view.animation.Animation.AnimationListener() {

			@Override
			public void onAnimationStart(
					android.view.animation.Animation animation) {

			}

			@Override
			public void onAnimationRepeat(
					android.view.animation.Animation animation) {

			}

			@Override
			public void onAnimationEnd(
					android.view.animation.Animation animation) {
				Intent it = new Intent(Animation.this, MainTabActivity.class);
				startActivity(it);
				// finish() takes the splash off the back stack, so Back from the main tabs does
				// not return here.
				finish();

			}
		});

	}

	@Override
	protected void initView() {	

	}

	@Override
	protected void initValue() {

	}

	@Override
	protected void initListener() {

	}

}
