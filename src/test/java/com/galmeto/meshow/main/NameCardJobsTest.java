package com.galmeto.meshow.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppRunner;
import com.galmeto.meshow.main.mynamecard.CitySetter;
import com.galmeto.meshow.main.mynamecard.MyNameCardEdit;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.After;
import org.robolectric.shadows.ShadowToast;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** Name cards, fans and follows, photos, the profile editor and cars. */
@RunWith(AppRunner.Runner.class)
public class NameCardJobsTest {
	private AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** Frank's own card: no fans yet; his follows list Alice, and the 21st on a second page. */
	@Test
	public void fansAndFollows() {
		synchronized (app.backend.store) {
			for (int i = 0; i < 20; i++) {
				app.backend.store.user(10006).follows.add(app.backend.store.newUser().id);
			}
		}
		NameCard own = ownCard("frank", "frank123");
		own.findViewById(R.id.namecard_fans).performClick();
		Steps.open(app, FansOrFollows.class);
		assertTrue(Steps.shows(app, "No fans yet"));
		app.current().onBackPressed();
		Steps.open(app, NameCard.class).findViewById(R.id.namecard_follows).performClick();
		FansOrFollows follows = Steps.open(app, FansOrFollows.class);
		assertTrue(Steps.shows(app, "Alice"));
		// scrolled to the end, the load-more row brings page 2; no row follows the 21st
		follows.listView.setSelection(20);
		assertTrue(app.runUntil(() -> follows.pager.items.size() == 21, 10000));
		app.run(1000);
		assertEquals(21, follows.pager.getCount());
	}

	/** From Alice's fans Frank opens Erin's card and follows her. */
	@Test
	public void openCardAndFollow() {
		ownCard("frank", "frank123").findViewById(R.id.namecard_follows).performClick();
		openRow(0);
		assertTrue(Steps.shows(app, "Alice"));
		app.current().findViewById(R.id.namecard_fans).performClick();
		assertTrue(Steps.shows(app, "Erin"));
		app.run(1000);
		assertEquals(2, Steps.open(app, FansOrFollows.class).pager.getCount());
		openRow(0);
		assertTrue(Steps.shows(app, "ID: 10005"));
		app.current().findViewById(R.id.namecard_follow).performClick();
		assertTrue(Steps.shows(app, "Unfollow"));
		assertTrue(app.backend.store.user(10006).follows.contains(10005L));
	}

	/** Frank reports Alice from her card; the backend stores the report. */
	@Test
	public void reportFromCard() {
		ownCard("frank", "frank123").findViewById(R.id.namecard_follows).performClick();
		openRow(0).findViewById(R.id.namecard_report).performClick();
		String reported = app.current().getString(R.string.kk_report_success);
		assertTrue(app.runUntil(() -> reported.equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(String.valueOf(app.backend.store.reports).contains("\"reportId\":10001"));
	}

	/** Erin adds a photo from the gallery (uploaded to the replacement), then deletes it by a long press. */
	@Test
	public void addAndDeletePhoto() throws Exception {
		NameCard card = ownCard("erin", "erin1234");
		card.findViewById(R.id.right_bt).performClick();
		Steps.tapInDialog(app, "OK");
		View add = untagged(card.findViewById(R.id.namecard_photos));
		add.performClick();
		app.run(300);
		Steps.tapInDialog(app, "Choose from gallery");
		Intent pick = app.external.get(app.external.size() - 1);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = new File(card.getCacheDir(), "picked.png");
		Bitmap bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(card).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertTrue(app.runUntil(() -> photos(10005).contains("/picture/10005/"), 15000));
		assertTrue(app.runUntil(() -> tagged(card.findViewById(R.id.namecard_photos)) != null, 10000));
		// the photo, downloaded from the backend, shows in its cell (the strip may build its cells again meanwhile)
		assertTrue(app.runUntil(() -> tagged(card.findViewById(R.id.namecard_photos)) != null && ((ImageView) tagged(
				card.findViewById(R.id.namecard_photos)).findViewById(R.id.photo_img)).getDrawable() instanceof BitmapDrawable, 10000));
		tagged(card.findViewById(R.id.namecard_photos)).performLongClick();
		app.run(300);
		Steps.tapInDialog(app, "Delete");
		assertTrue(app.runUntil(() -> !photos(10005).contains("/picture/"), 10000));
		assertTrue(app.runUntil(() -> tagged(card.findViewById(R.id.namecard_photos)) == null, 10000));
	}

	/** Erin renames herself, picks the other sex and a city; the card and the backend show them. */
	@Test
	public void editNicknameSexAndCity() {
		ownCard("erin", "erin1234").findViewById(R.id.namecard_action).performClick();
		MyNameCardEdit edit = Steps.open(app, MyNameCardEdit.class);
		Steps.tap(app, "Nickname");
		Dialog name = Steps.dialog(app);
		((EditText) name.findViewById(R.id.edt_input)).setText("Erin Star");
		name.findViewById(R.id.positive_button).performClick();
		assertTrue(Steps.shows(app, "Erin Star"));
		assertEquals("Erin Star", app.backend.store.user(10005).nickname);
		Steps.tap(app, "Sex");
		Dialog sex = Steps.dialog(app);
		sex.findViewById(R.id.man_choice).performClick();
		sex.findViewById(R.id.next_btn).performClick();
		Steps.tap(app, "City");
		CitySetter cities = Steps.open(app, CitySetter.class);
		ExpandableListView list = cities.getExpandableListView();
		Steps.tapRow(app, list, "Guangdong");
		Steps.tapRow(app, list, "Shenzhen");
		assertTrue(Steps.shows(app, "Shenzhen"));
		edit.onBackPressed();
		assertTrue(app.runUntil(() -> app.backend.store.user(10005).city == 4, 10000));
		assertEquals(1, app.backend.store.user(10005).gender);
	}

	/** Erin opens her cars from her card and rides the Roadster. */
	@Test
	public void chooseCar() {
		ownCard("erin", "erin1234").findViewById(R.id.namecard_cars).performClick();
		UserCars cars = Steps.open(app, UserCars.class);
		Steps.tapRow(app, cars.getListView(), "Roadster");
		assertTrue(app.runUntil(() -> app.backend.store.user(10005).carInUse > 0, 10000));
		assertTrue(app.runUntil(() -> "You ride this car now".equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	/** The user's photos in the backend's store, as text (its JSON lives outside the sandbox). */
	private String photos(long userId) {
		return String.valueOf(((Map<?, ?>) app.backend.store.photos).get(userId)).replace("\\/", "/");
	}

	private static View untagged(View v) {
		return photoCell(v, false);
	}

	private static View tagged(View v) {
		return photoCell(v, true);
	}

	/** A cell of the photo strip: a photo (tagged with it) or the add button. */
	private static View photoCell(View v, boolean photo) {
		if (v.hasOnClickListeners() && (v.getTag() != null) == photo) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = photoCell(((ViewGroup) v).getChildAt(i), photo);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private NameCard ownCard(String account, String password) {
		MainActivity main = Steps.signIn(app, account, password);
		main.findViewById(R.id.me_img_head).performClick();
		return Steps.open(app, NameCard.class);
	}

	/** Taps a row of the fans or follows list: a name card opens. */
	private NameCard openRow(int row) {
		FansOrFollows list = Steps.open(app, FansOrFollows.class);
		assertTrue(app.runUntil(() -> ((ListView) list.findViewById(R.id.fans_list)).getChildCount() > row, 10000));
		ListView lv = (ListView) list.findViewById(R.id.fans_list);
		lv.performItemClick(lv.getChildAt(row), row, row);
		return Steps.open(app, NameCard.class);
	}
}
