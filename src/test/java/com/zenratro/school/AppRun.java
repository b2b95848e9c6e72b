/*
 * Static helpers for Robolectric tests: they run the main looper until network callbacks arrive,
 * read lists out of the Backend seed data, and check which screen an activity started next.
 */
package com.zenratro.school;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.json.JSONArray;

import backend.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试辅助：等待主线程上的网络回调，读后端替身的种子数据，取界面启动的下一个界面。
 */
public class AppRun {

	/** 让主线程处理回调，直到条件成立（最多 10 秒） */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked before any sleep, so one that already holds returns at once;
		// each failed check waits 20 ms and then runs whatever the main looper has queued.
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** 等后端替身答完已发出的请求（300 毫秒内没有新的答复），主线程处理完它们的回调 */
	public static void settle() throws Exception {
		// seen starts at -1 so at least one 300 ms round runs even when Backend.answered is 0; the
		// loop ends only after a round in which the count did not change.
		for (int seen = -1; seen != Backend.answered.get();) {
			seen = Backend.answered.get();
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** 后端替身种子数据中的一个列表 */
	public static JSONArray data(String name) throws Exception {
		return Backend.read().getJSONArray(name);
	}

	/** 界面启动的下一个界面，须是 cls */
	public static Intent next(Activity activity, Class<?> cls) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		// The actual class name is the assertion message, so a wrong screen shows up in the
		// failure.
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(cls.getName()));
		return intent;
	}
}
