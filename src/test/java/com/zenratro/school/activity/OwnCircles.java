/*
 * Shared helpers for the own-circle tests. phone() prepares shared storage and a media provider
 * that holds one picture. logIn and the navigation helpers build MainTabActivity and follow each
 * started intent into the next activity. The list helpers unwrap the post adapter to read ids,
 * titles and row views. The click helpers idle the main looper so that posted UI work runs before
 * the caller checks results. gallery() expects the chooser dialog to be open already and hands the
 * image screen's result back to the caller.
 */
package com.zenratro.school.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.zenratro.school.MineLists;
import com.zenratro.school.R;
import com.zenratro.school.adapter.Show_Circle_List_Adapter;
import com.zenratro.school.bean.MyCard_Bean;
import com.zenratro.school.bean.Show_Circle_Bean;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 自己的圈子各测试共用：手机（存储、图库里的一张图）、登录为王妈妈（圈子 1 的圈主）、点、输入、打开下一个界面、从图库选图。
 */
class OwnCircles {

	/**
	 * 手机的共享存储和图库里的一张 640x480 的图。应用启动时（DSApplication）在已有的共享存储里建 School，
	 * 应用在这里先于 phone() 启动，所以 School 也在这里建：不然先跑的测试里应用写 School/circle.jpg 会失败。
	 */
	static void phone() throws Exception {
		new File("/storage/emulated/0/School").mkdirs();
		final File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		// A blank 640x480 JPEG in the app cache directory gives the media provider a real,
		// decodable file path.
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		// 手机的媒体库：一张图
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
				cursor.addRow(new Object[] { picture.getPath() });
				return cursor;
			}

			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public String getType(Uri uri) {
				return "image/jpeg";
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return null;
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return 0;
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return 0;
			}
		});
	}

	/** 像 LoginActivity 那样写下王妈妈的登录信息 */
	static void logIn() throws Exception {
		MineLists.logIn("1");
	}

	/** 打开应用，点社区标签 */
	static MainTabActivity communityTab() {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.btn_main_interact)).performClick();
		// The tab switch posts work to the main looper; idling runs it so the community page
		// exists before the caller clicks inside it.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** 社区页 → 我的圈子 → 自己建的第一个圈子的圈子页 */
	static ActivityController<Show_CircleActivity> ownCirclePage() throws Exception {
		MainTabActivity main = communityTab();
		click(main, R.id.in_Mycircle);
		MyCircleActivity mine = open(main, MyCircleActivity.class);
		final ListView created = (ListView) mine.findViewById(R.id.myCircle_listView);
		// The first row is taken as the user's own circle, so the wait needs at least one row.
		waitFor(() -> created.getAdapter() != null && created.getAdapter().getCount() > 0);
		created.performItemClick(null, 0, 0);
		// Returns the controller rather than the activity, which leaves further lifecycle calls to
		// the caller.
		return start(mine, Show_CircleActivity.class);
	}

	/** 列表里的帖子（XListView 有表头） */
	static Show_Circle_List_Adapter posts(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// A ListView with header views wraps its adapter, so the post adapter has to be unwrapped
		// first; a plain adapter is used as it is.
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		return (Show_Circle_List_Adapter) adapter;
	}

	/** 列表里各帖子的 id，依次 */
	static String ids(ListView list) {
		Show_Circle_List_Adapter posts = posts(list);
		StringBuilder ids = new StringBuilder();
		// A null adapter yields an empty string instead of failing; ids are joined with commas and
		// no trailing one, for example 3,1.
		for (int i = 0; posts != null && i < posts.getCount(); i++)
			ids.append(i == 0 ? "" : ",").append(((Show_Circle_Bean) posts.getItem(i)).getId());
		return ids.toString();
	}

	/** 帖子 id 那一行里的控件 */
	static View inRow(ListView list, String id, int view) {
		Show_Circle_List_Adapter posts = posts(list);
		for (int i = 0; i < posts.getCount(); i++)
			if (((Show_Circle_Bean) posts.getItem(i)).getId().equals(id))
				return posts.getView(i, null, list).findViewById(view);
		// The failure message lists the ids that are present, to show which post was missing.
		throw new AssertionError("no post " + id + " in " + ids(list));
	}

	/** 「我的」→ 我的名片，第 tab 页（0 我发的，1 被删的）列表里各帖子的标题，依次 */
	static String myCards(int tab) throws Exception {
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.btn_main_mine)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.lay_my_card);
		MyCardActivity cards = open(main, MyCardActivity.class);
		// A tab of 0 selects the sent-cards list; any other value selects the deleted-cards list.
		click(cards, tab == 0 ? R.id.tv_send_card : R.id.tv_delete_card);
		final ListView list = (ListView) cards.findViewById(tab == 0 ? R.id.send_ListView_Card : R.id.delete_cardlistview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof MyCard_Bean)
				titles.append(titles.length() == 0 ? "" : ",").append(((MyCard_Bean) list.getAdapter().getItem(i)).getCardName());
		return titles.toString();
	}

	/** from 启动的下一个界面，打开它 */
	static <T extends Activity> T open(Activity from, Class<T> cls) {
		return start(from, cls).get();
	}

	static <T extends Activity> ActivityController<T> start(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, next(from, cls)).setup();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling after each click lets the handlers posted by the click run before the test
		// continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 界面里文字为 text 的控件 */
	static View withText(View view, String text) {
		// The search is depth-first: the view itself is matched before its children, and the first
		// match in child order wins. It returns null when nothing matches.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** 在打开的"请选择头像途径"里点图库，在 Show_ImageActivity 里点第一张（pick 为 false 时按返回），结果交回 caller */
	static void gallery(Activity caller, boolean pick) {
		// The latest dialog is used, so the chooser must be the last dialog shown; the gallery
		// entry is found by its label rather than by a view id.
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "图库").performClick();
		Intent started = next(caller, Show_ImageActivity.class);
		Show_ImageActivity images = Robolectric.buildActivity(Show_ImageActivity.class, started).setup().get();
		GridView grid = (GridView) images.findViewById(R.id.myGrid);
		// When pick is false the back control is pressed instead, so the caller receives whatever
		// result a cancelled pick leaves.
		if (pick)
			grid.performItemClick(null, 0, 0);
		else
			click(images, R.id.back);
		// Either path must finish the image screen before its result is delivered.
		assertTrue(images.isFinishing());
		// Robolectric does not pass results between activities built separately, so the result is
		// fed to the caller against the intent it started.
		shadowOf(caller).receiveResult(started, shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());
	}

	/** 从 url 取来的图已在显示（在图片缓存里） */
	static void loaded(String url) throws Exception {
		// An empty url fails at once, before any waiting on the cache.
		assertFalse(url.isEmpty());
		// The wait ends once the memory cache holds at least one bitmap keyed by this url, at
		// whatever size the loader cached it.
		waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty());
	}
}
