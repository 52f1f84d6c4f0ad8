/*
 * Exercises the menu screen. The licence check answers not licensed, so a dialog offers the store
 * page or quits. Each menu button starts its own screen.
 */
package hu.talletra.terc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void refusedLicenceShowsBuyDialog() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Idling the main looper lets queued work run, so the licence dialog exists before it is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.unlicensed_dialog_title), shadowOf(dialog).getTitle());

		// The positive button must start a view intent for the app's store details page; only the
		// end of the URI is matched.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().endsWith("details?id=hu.talletra.terc"));

		// The negative button on the same dialog finishes the menu activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals(GameSelectorActivity.class.getName(), next(main, R.id.btn_normalGame));
		assertEquals(DailyGameActivity.class.getName(), next(main, R.id.btn_dailyGame));
		assertEquals(GameRulesActivity.class.getName(), next(main, R.id.btn_gameRules));
	}

	/**
	 * getNextStartedActivity takes the intent off the queue, so each call sees only the screen its
	 * own click started.
	 */
	private static String next(MainActivity main, int button) {
		main.findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}
}
