/*
 * Account flows run through the real activities with the backend answering: login from the Mine
 * tab, wrong or short passwords, registration with an SMS code, a wrong code, and a forgotten
 * password. The backend's SMS messages are printed to System.out. A Tee copies everything printed
 * into the static log, and smsCode searches it for the last code sent to a number. The static
 * helpers are package-visible so other tests can reuse them. They share the static tab controller,
 * so mineTab must run before backToTab or tabResumes.
 */
package com.zenratro.school.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.school.R;
import com.zenratro.school.utils.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 账号：从「我的」登录、注册（短信验证码）、忘记密码，后端替身作答；验证码从替身的日志（短信）里读。
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginActivityTest {

	/** 替身打到 System.out 的内容 */
	private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
	/**
	 * Set by mineTab to the most recent main activity. backToTab and tabResumes act on it.
	 */
	private static ActivityController<MainTabActivity> tab;

	@BeforeClass
	public static void startBackend() throws Exception {
		// The Tee is installed only once, because wrapping an existing Tee would copy every byte
		// into log twice.
		if (!(System.out instanceof Tee))
			System.setOut(new Tee(System.out));
		Backend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		Backend.stop();
	}

	/** 同时写到原来的 System.out 和 log */
	static class Tee extends PrintStream {
		Tee(final PrintStream out) throws Exception {
			// Autoflush is on and text is encoded as UTF-8, the same charset smsCode uses to
			// decode log.
			super(new OutputStream() {
				@Override
				public void write(int b) {
					// Single bytes go through the array method so that both targets receive them.
					write(new byte[] { (byte) b }, 0, 1);
				}

				@Override
				public void write(byte[] b, int off, int len) {
					out.write(b, off, len);
					// Writes lock on log, the same lock smsCode holds while reading, so a scan
					// never sees part of a chunk.
					synchronized (log) {
						log.write(b, off, len);
					}
				}
			}, true, "UTF-8");
		}
	}

	/** 这个号码最后收到的短信里的验证码 */
	static String smsCode(final String mobile) throws Exception {
		// The number is followed by a full-width colon, and the code is the six digits after 验证码是.
		// The number is put into the pattern as is, which works only because it holds digits
		// alone.
		final Pattern sms = Pattern.compile("短信 " + mobile + "：.*验证码是(\\d{6})");
		final String[] code = new String[1];
		waitFor(() -> {
			synchronized (log) {
				// The loop keeps the last match, so the newest code wins. log is never cleared, so
				// older codes for the same number stay in it.
				for (Matcher m = sms.matcher(log.toString("UTF-8")); m.find();)
					code[0] = m.group(1);
			}
			return code[0] != null;
		});
		return code[0];
	}

	/** 打开应用的首页，点「我的」 */
	static MainTabActivity mineTab(Intent intent) {
		// intent may be null, as loggedIn passes.
		tab = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
		tab.get().findViewById(R.id.btn_main_mine).performClick();
		// idle runs the posted tab switch before the tab's views are read.
		shadowOf(Looper.getMainLooper()).idle();
		return tab.get();
	}

	/** 回到「我的」：收到界面的结果，再回到前台 */
	static void backToTab(Intent started, Activity finished) {
		// The finished activity's result code and intent are delivered as the result for the
		// started intent. Pausing and resuming the tab then lets it read the new login state.
		shadowOf(tab.get()).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		tab.pause().resume();
	}

	/** 「我的」回到前台 */
	static void tabResumes() {
		tab.pause().resume();
	}

	/** from 启动的下一个界面，须是 cls */
	static <T extends Activity> T open(Activity from, Class<T> cls) {
		return start(from, cls).get();
	}

	static <T extends Activity> ActivityController<T> start(Activity from, Class<T> cls) {
		// next supplies the intent that from started for cls, so the new activity gets the same
		// extras.
		return Robolectric.buildActivity(cls, next(from, cls)).setup();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// idle runs work the click posted to the main looper. Replies from the backend still need
		// waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String pref(String key) {
		// The default "0" means an unset userId reads "0", which wrongOrShortPasswordDoesNotLogIn
		// relies on.
		return PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), key, "0");
	}

	static void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 图片控件显示从 url 取来的图（圆角图的大小是 url 那张图的大小） */
	static void showsPicture(Activity activity, int id, final String url) throws Exception {
		final ImageView image = (ImageView) activity.findViewById(id);
		// The private mBitmapRect field holds the size of the source bitmap. The wait ends when a
		// cached bitmap for url has the same width and height, for example a 100 by 100 bitmap
		// against a rect 100 wide and 100 high.
		final Field size = RoundedBitmapDisplayer.RoundedDrawable.class.getDeclaredField("mBitmapRect");
		size.setAccessible(true);
		waitFor(() -> {
			if (!(image.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable))
				return false;
			RectF shown = (RectF) size.get(image.getDrawable());
			for (Bitmap bitmap : MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()))
				if (bitmap.getWidth() == shown.width() && bitmap.getHeight() == shown.height())
					return true;
			return false;
		});
	}

	/** 在登录界面输入并点登录，等到界面关闭 */
	static void logIn(LoginActivity login, String phone, String password) throws Exception {
		type(login, R.id.ed_phoneNum, phone);
		type(login, R.id.ed_password, password);
		click(login, R.id.tv_login);
		// Login is only known to have succeeded once the screen finishes.
		waitFor(login::isFinishing);
	}

	/** 从「我的」登录这个用户，回到「我的」 */
	static MainTabActivity loggedIn(String phone, String password) throws Exception {
		MainTabActivity main = mineTab(null);
		click(main, R.id.tv_login);
		Intent started = next(main, LoginActivity.class);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
		logIn(login, phone, password);
		backToTab(started, login);
		return main;
	}

	/** 「我的」点立即登录 */
	private ActivityController<LoginActivity> loginFromMineTab() {
		MainTabActivity main = mineTab(null);
		click(main, R.id.tv_login);
		return start(main, LoginActivity.class);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void knownUserLogsInAndTheMineTabShowsHim() throws Exception {
		MainTabActivity main = loggedIn("13800000001", "123456");
		assertEquals("1", pref("userId"));
		assertEquals("13800000001", pref("phoneNum"));
		assertEquals("王妈妈", text(main, R.id.tv_login));
		assertEquals("http://img.school.example/img/user1.png", pref("image"));
		showsPicture(main, R.id.head_pic, "http://img.school.example/img/user1.png");
		// 圆形头像画出的是替身送来的图，不是默认头像
		ImageView head = (ImageView) main.findViewById(R.id.head_pic);
		// The centre pixel of the drawn view is compared with the served bitmap's pixel at (0, 0).
		Bitmap drawn = Bitmap.createBitmap(head.getWidth(), head.getHeight(), Bitmap.Config.ARGB_8888);
		head.draw(new Canvas(drawn));
		Bitmap served = MemoryCacheUtils.findCachedBitmapsForImageUri("http://img.school.example/img/user1.png",
				ImageLoader.getInstance().getMemoryCache()).get(0);
		assertEquals(served.getPixel(0, 0), drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
	}

	@Test
	public void wrongOrShortPasswordDoesNotLogIn() throws Exception {
		LoginActivity login = loginFromMineTab().get();
		type(login, R.id.ed_phoneNum, "13800000001");
		type(login, R.id.ed_password, "1234567");
		click(login, R.id.tv_login);
		// A 7-character password reaches the backend, which refuses it.
		waitForToast("密码错误");
		type(login, R.id.ed_password, "12345");
		click(login, R.id.tv_login);
		// A 5-character password is refused before any request, so the toast is already there and
		// needs no wait. userId keeps its default "0".
		assertEquals("您的密码长度不符,请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals("0", pref("userId"));
	}

	/** 注册界面填好名字、手机号、密码，取验证码 */
	private RegistActivity registWithCode(LoginActivity login, String phone) throws Exception {
		click(login, R.id.tv_regist);
		RegistActivity regist = open(login, RegistActivity.class);
		type(regist, R.id.regist_User_name, "张妈妈");
		type(regist, R.id.regist_phoneNum, phone);
		type(regist, R.id.regist_passWord, "zhang123");
		click(regist, R.id.btn_vcode);
		waitForToast("验证码以发送,请注意查看哦");
		return regist;
	}

	@Test
	public void registeredUserIsFilledInAndLogsIn() throws Exception {
		ActivityController<LoginActivity> controller = loginFromMineTab();
		LoginActivity login = controller.get();
		RegistActivity regist = registWithCode(login, "13900000003");
		type(regist, R.id.regist_identifying_code, smsCode("13900000003"));
		click(regist, R.id.tv_regist);
		waitFor(regist::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Resuming the login screen after registration fills in the phone number.
		controller.pause().resume();
		// 号码填好，密码不存：再输一次
		assertEquals("13900000003", text(login, R.id.ed_phoneNum));
		assertEquals("", text(login, R.id.ed_password));
		type(login, R.id.ed_password, "zhang123");
		click(login, R.id.tv_login);
		waitFor(login::isFinishing);
		// 从「我的」打开（flag 1），回来过一次后登录仍交回结果
		assertEquals(2, shadowOf(login).getResultCode());
		tab.pause().resume();
		// 「我的」显示新用户的名字和替身给他的头像
		assertEquals("张妈妈", text(tab.get(), R.id.tv_login));
		// The picture the backend assigned to the new user has to finish loading.
		OwnCircles.loaded(PreferenceUtils.getPrefString(login, "image", ""));
		assertEquals(true, tab.get().findViewById(R.id.head_pic).isClickable());
	}

	@Test
	public void wrongSmsCodeShowsTheMessageAndMakesNoUser() throws Exception {
		LoginActivity login = loginFromMineTab().get();
		RegistActivity regist = registWithCode(login, "13900000004");
		String code = smsCode("13900000004");
		// The code is chosen to differ from the one sent. If the real code is 000000, 000001 is
		// typed instead.
		type(regist, R.id.regist_identifying_code, code.equals("000000") ? "000001" : "000000");
		click(regist, R.id.tv_regist);
		waitForToast("验证码错误");
		// Closing the registration screen and logging in with the same number shows that no
		// account was created.
		regist.finish();
		type(login, R.id.ed_phoneNum, "13900000004");
		type(login, R.id.ed_password, "zhang123");
		click(login, R.id.tv_login);
		waitForToast("该手机号尚未注册");
	}

	/** 账号安全界面：核对号码，取短信验证码填上，再设新密码 */
	static void newPassword(Account_SafeActivity safe, String phone, String password) throws Exception {
		assertEquals(phone, text(safe, R.id.rest_phone));
		click(safe, R.id.reset_vcode);
		waitForToast("正在发送验证码,请注意查看哦");
		type(safe, R.id.reset_phone_code, smsCode(phone));
		click(safe, R.id.tv_next);
		// The safety screen finishes before it starts the new-password screen, which is then found
		// with open.
		waitFor(safe::isFinishing);
		Reset_NewPassWordctivity reset = open(safe, Reset_NewPassWordctivity.class);
		type(reset, R.id.reset_phoneNum, password);
		type(reset, R.id.ok_password, password);
		click(reset, R.id.tv_submit);
		waitFor(reset::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forgottenPasswordIsReset() throws Exception {
		ActivityController<LoginActivity> controller = loginFromMineTab();
		LoginActivity login = controller.get();
		click(login, R.id.tv_find_Pass);
		Reset_PhoneNumActivity phone = open(login, Reset_PhoneNumActivity.class);
		type(phone, R.id.reset_phoneNum, "13800000002");
		click(phone, R.id.tv_next);
		Account_SafeActivity safe = open(phone, Account_SafeActivity.class);
		newPassword(safe, "13800000002", "li778899");
		// 回到登录界面：新密码没有存下；旧密码不行，新密码可以
		controller.pause().resume();
		// The reset password is not filled in on return.
		assertEquals("", text(login, R.id.ed_password));
		// The old password "654321" must now fail, and then the new one logs in as user 2.
		type(login, R.id.ed_password, "654321");
		click(login, R.id.tv_login);
		waitForToast("密码错误");
		logIn(login, "13800000002", "li778899");
		assertEquals("2", pref("userId"));
	}
}
