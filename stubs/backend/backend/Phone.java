/*
 * The start: this code plays the phone. It starts the backend stand-in and points the proxy and the
 * location stand-in's settings at it, then, under Robolectric, opens the app from its launcher
 * activity and each activity the app starts after it, as a phone would; when the backend has
 * answered every request, it prints the texts on the screen, saves a screenshot as
 * target/start.png and stops. Run: mvn -B -q test -Dtest=Phone
 */
package backend;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1100dp")
public class Phone {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
		JSONObject city = Backend.city();
		System.setProperty("baidu.location.city", city.getString("name"));
		System.setProperty("baidu.location.cityCode", city.getString("code"));
		System.setProperty("baidu.location.latitude", city.getString("latitude"));
		System.setProperty("baidu.location.longitude", city.getString("longitude"));
	}

	@AfterClass
	public static void stop() throws Exception {
		Backend.stop();
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = null;
		while (intent != null) {
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			settle();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		View screen = activity.getWindow().getDecorView();
		print(screen);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Lets time run on the main thread until the backend has had no request for a second (30 s at most). */
	private static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		int seen = -1;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1000) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			if (Backend.answered.get() != seen) {
				seen = Backend.answered.get();
				quietSince = System.currentTimeMillis();
			}
		}
	}

	private static void print(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
