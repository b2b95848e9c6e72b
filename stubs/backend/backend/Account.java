/*
 * Part of the backend stand-in (see Backend): the routes for log in, registration with SMS codes, password reset and the profile.
 * An SMS code is six random digits kept in memory per number (only the last one sent counts) and printed to
 * the log (System.out) as the text message the phone would get.
 */
package backend;

import static backend.Backend.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

class Account {

	/** 每个手机号最后发出的验证码 */
	private static final Map<String, String> CODES = new HashMap<String, String>();
	private static final Random RANDOM = new Random();

	static void routes() {
		route("/Login/Login", p -> {
			JSONObject user = user("mobile", p.get("account"));
			if (user == null)
				return fail("该手机号尚未注册");
			if (!user.optString("password").equals(p.get("password")))
				return fail("密码错误");
			return ok(new JSONObject().put("id", user.optString("id")).put("username", user.optString("username"))
					.put("mobile", user.optString("mobile")).put("image", user.optString("image")));
		});
		route("/Register/send_sms", p -> {
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			CODES.put(p.get("mobile"), code);
			System.out.println("短信 " + p.get("mobile") + "：【国际学校】您的验证码是" + code + "，请勿告诉他人。");
			return ok("验证码已发送");
		});
		// 注册、验证手机号、找回密码：应用显示回复的 data
		route("/Register/Register", p -> {
			if (!sent(p))
				return told("1", "验证码错误");
			if (user("mobile", p.get("mobile")) != null)
				return told("1", "该手机号已注册");
			JSONObject user = add("users", new JSONObject().put("username", p.get("username")).put("mobile", p.get("mobile"))
					.put("password", p.get("password")));
			user.put("image", "http://img.school.example/img/user" + user.optString("id") + ".png");
			return told("0", "注册成功");
		});
		route("/User/phoneVerificationCode", p -> sent(p) ? told("0", "验证成功") : told("1", "验证码错误"));
		route("/User/PasswordRetrieve", p -> {
			JSONObject user = user("mobile", p.get("mobile"));
			if (user == null)
				return told("1", "该手机号尚未注册");
			if (!p.get("password").equals(p.get("confirmpass")))
				return told("1", "两次密码输入不一致");
			user.put("password", p.get("password"));
			return told("0", "密码修改成功");
		});
		// 头像：上传的图片由替身送回，data 为它的地址
		route("/User/ReviseUserPicture", p -> {
			JSONObject user = user("id", p.get("user_id"));
			if (user == null)
				return fail("用户不存在");
			user.put("image", p.get("img"));
			return ok(p.get("img"));
		});
		route("/User/ReviseUserName", p -> {
			JSONObject user = user("id", p.get("user_id"));
			if (user == null)
				return fail("用户不存在");
			user.put("username", p.get("username"));
			return ok("修改成功");
		});
	}

	private static JSONObject user(String key, String value) throws JSONException {
		List<JSONObject> users = where(items("users"), key, value);
		return users.isEmpty() ? null : users.get(0);
	}

	/** 验证码是这个号码最后收到的那个 */
	private static boolean sent(Map<String, String> p) {
		return p.get("code") != null && p.get("code").equals(CODES.get(p.get("mobile")));
	}

	/** msg 和 data 都是这句话的回复 */
	private static JSONObject told(String code, String text) throws JSONException {
		return new JSONObject().put("code", code).put("msg", text).put("data", text);
	}
}
