/*
 * Opens the children list from the profile for user 1 and checks that added, edited and deleted
 * children show up when the list resumes. Each test gets its own backend started in @Before and
 * stopped in @After, so changes never reach the next test. Picker screens are driven by clicking a
 * choice and handing their result back with receiveResult.
 */
package com.zenratro.school.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenratro.school.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.zenratro.school.AppRun.next;
import static com.zenratro.school.AppRun.settle;
import static com.zenratro.school.AppRun.waitFor;
import static com.zenratro.school.fragment.MainMineFragmentTest.openProfile;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 孩子信息：从个人信息打开的列表，添加（三个选择页）、修改、删除，数据在后端替身。
 */
@RunWith(RobolectricTestRunner.class)
public class Child_MeassagActivityTest {

	/**
	 * Controller kept so back() can pause and resume the list screen.
	 */
	private ActivityController<Child_MeassagActivity> children;
	private ListView list;

	@After
	public void stopBackend() throws Exception {
		Backend.stop();
	}

	/** 替身从种子数据起；登录后从个人信息页点“孩子信息”，等用户 1 的两个孩子列出 */
	@Before
	public void open() throws Exception {
		// Started per test, not per class, so each test sees the seed's two children.
		Backend.start();
		Self_MeassagActivity self = openProfile();
		self.findViewById(R.id.layout_child).performClick();
		children = Robolectric.buildActivity(Child_MeassagActivity.class, next(self, Child_MeassagActivity.class)).setup();
		list = (ListView) children.get().findViewById(R.id.child_List);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// onCreate 和 onResume 各请求一次列表：两次都答完
		settle();
	}

	/** 第 i 行的一个控件 */
	private View row(int i, int id) {
		// No header offset here: position i is the i-th child.
		return list.getAdapter().getView(i, null, list).findViewById(id);
	}

	private String text(int i, int id) {
		return ((TextView) row(i, id)).getText().toString();
	}

	/** 回到列表：onResume 重新请求，等到 n 行 */
	private void back(final int n) throws Exception {
		// Pausing and resuming runs onResume, which asks for the list again.
		children.pause().resume();
		// 回复到来之前：清空的列表已告知 ListView（否则下一次排版抛异常）
		assertEquals(list.getAdapter().getCount(), list.getCount());
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
	}

	/** 在 screen 上点 view 打开选择页，选 choice，把结果交回 screen */
	private void pick(Activity screen, int view, Class<? extends Activity> picker, int choice) {
		screen.findViewById(view).performClick();
		Intent intent = next(screen, picker);
		Activity page = Robolectric.buildActivity(picker, intent).setup().get();
		page.findViewById(choice).performClick();
		// The picker's result code and intent are handed to screen by hand, as Robolectric does
		// not deliver them itself.
		shadowOf(screen).receiveResult(intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
	}

	@Test
	public void listShowsSexNationalityAndGradeAsWords() throws Exception {
		// Both seed children must show sex, nationality and grade as words: a boy in primary
		// school, then a foreign girl in kindergarten.
		assertEquals("王小明", text(0, R.id.child_Name));
		assertEquals("男", text(0, R.id.child_sex));
		assertEquals("中国", text(0, R.id.child_nationality));
		assertEquals("小学", text(0, R.id.child_grade));
		assertEquals("女", text(1, R.id.child_sex));
		assertEquals("外国", text(1, R.id.child_nationality));
		assertEquals("学前教育(幼儿园)", text(1, R.id.child_grade));
	}

	@Test
	public void addedChildIsListedOnReturn() throws Exception {
		children.get().findViewById(R.id.child_add).performClick();
		final Add_Child_MeassagActivity add = Robolectric.buildActivity(Add_Child_MeassagActivity.class,
				next(children.get(), Add_Child_MeassagActivity.class)).setup().get();
		((TextView) add.findViewById(R.id.addName)).setText("王小刚");
		((TextView) add.findViewById(R.id.addSchool)).setText("上海中学");
		// Choices picked: boy, foreign and the high-school button, whose label the grade field
		// then shows.
		pick(add, R.id.addSex, Select_Outher_SexActivity.class, R.id.sex_nan);
		pick(add, R.id.addNationality, Select_child_Nationality_MsgActivity.class, R.id.foreign);
		pick(add, R.id.addGrade, Select_Grade_MsgActivity.class, R.id.gaozho);
		assertEquals("高中", ((TextView) add.findViewById(R.id.addGrade)).getText().toString());
		add.findViewById(R.id.add_child_ok).performClick();
		// The screen finishes only after the save, so the test waits for it.
		waitFor(add::isFinishing);
		// Two seed children plus the new one make three rows, the new one last.
		back(3);
		assertEquals("王小刚", text(2, R.id.child_Name));
		assertEquals("男", text(2, R.id.child_sex));
		assertEquals("外国", text(2, R.id.child_nationality));
		assertEquals("上海中学", text(2, R.id.child_school));
		assertEquals("高中", text(2, R.id.child_grade));
	}

	@Test
	public void editedChildIsSavedAndListed() throws Exception {
		row(1, R.id.child_update).performClick();
		final Update_Child_MeassagActivity update = Robolectric.buildActivity(Update_Child_MeassagActivity.class,
				next(children.get(), Update_Child_MeassagActivity.class)).setup().get();
		assertEquals("王小红", ((TextView) update.findViewById(R.id.update_Name)).getText().toString());
		assertEquals("女", ((TextView) update.findViewById(R.id.update_Sex)).getText().toString());
		// The edit screen spells nationality 外国籍 while the list shows 外国.
		assertEquals("外国籍", ((TextView) update.findViewById(R.id.update_Nationality)).getText().toString());
		assertEquals("学前教育(幼儿园)", ((TextView) update.findViewById(R.id.update_Grade)).getText().toString());
		((TextView) update.findViewById(R.id.update_Name)).setText("王小红红");
		pick(update, R.id.update_Grade, Select_Grade_MsgActivity.class, R.id.xiaoxue);
		update.findViewById(R.id.update_child_ok).performClick();
		waitFor(update::isFinishing);
		// Editing keeps two rows; the second now has the new name and primary-school grade with
		// its sex unchanged.
		back(2);
		assertEquals("王小红红", text(1, R.id.child_Name));
		assertEquals("女", text(1, R.id.child_sex));
		assertEquals("小学", text(1, R.id.child_grade));
	}

	@Test
	public void deletedChildIsGone() throws Exception {
		row(0, R.id.child_delete).performClick();
		// The row disappears at once, before the resumed reload confirms it from the backend.
		waitFor(() -> list.getAdapter().getCount() == 1);
		back(1);
		assertEquals("王小红", text(0, R.id.child_Name));
	}

	@Test
	public void addingWithoutANameIsRefused() throws Exception {
		children.get().findViewById(R.id.child_add).performClick();
		Add_Child_MeassagActivity add = Robolectric.buildActivity(Add_Child_MeassagActivity.class,
				next(children.get(), Add_Child_MeassagActivity.class)).setup().get();
		add.findViewById(R.id.add_child_ok).performClick();
		assertEquals("您还没有填写孩子名称", ShadowToast.getTextOfLatestToast());
	}
}
