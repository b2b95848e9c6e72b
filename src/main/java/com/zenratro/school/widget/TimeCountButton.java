/*
 * Button that, once TimeStart is called, counts down 60 seconds in one-second ticks, disabling
 * itself and showing the seconds left, then re-enables with a fixed label.
 */
package com.zenratro.school.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

public class TimeCountButton extends Button{
	
	private TimeCount timeCount = new TimeCount(60000, 1000);
	
	public TimeCountButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeCountButton(Context context) {
		super(context);
	}
	
	/**
	 * 得到验证码后设置时间请求
	 */
	public void TimeStart() {
		timeCount.start();
	}
	
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			setText("\u91cd\u65b0\u83b7\u53d6");
			setEnabled(true);// 恢复可点击
			
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			setEnabled(false);
			// Integer division truncates: 45,700 ms left shows 45 followed by the suffix.
			setText(millisUntilFinished / 1000 + "\u79d2");
		}
	}
	
}
