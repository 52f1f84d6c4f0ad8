/*
 * Drives the daily game screen under Robolectric. One test opens it from the main menu, taps each
 * of the six solutions Game lists, then checks the eighteen found-card slots and the game-over
 * dialog. The other test reopens the screen with no database handed on and makes a wrong pick,
 * then finds one terc and taps the timer. It checks that the slots empty, the deal stays the same,
 * and each timer thread stops. Card positions are looked up in Game's daily deck, so the screen
 * must have set Game's static state before any tap.
 */
package hu.talletra.terc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DailyGameActivityTest {

	/**
	 * Slot views in display order; slot n shows card n%3 of solution n/3, so slot 4 holds the
	 * second card of the second terc found.
	 */
	private static final int[] SLOTS = { R.id.Card01, R.id.Card02, R.id.Card03, R.id.Card04, R.id.Card05,
			R.id.Card06, R.id.Card07, R.id.Card08, R.id.Card09, R.id.Card10, R.id.Card11, R.id.Card12,
			R.id.Card13, R.id.Card14, R.id.Card15, R.id.Card16, R.id.Card17, R.id.Card18 };

	@Test
	public void findingAllSixTercsFillsTheSlotsAndEndsTheGame() {
		DailyGameActivity daily = open();
		// Copied before any tap, so positions and expected cards come from the deal as it stood at
		// the start.
		List<Integer> deck = new ArrayList<>(Game.getDailyDeck());
		List<List<Integer>> solutions = new ArrayList<>(Game.getSolutionDeck());
		assertEquals(6, solutions.size());
		for (List<Integer> solution : solutions) {
			// Solutions are tapped in the order Game lists them, which is the order the slot
			// assertions below expect.
			Screens.tap(daily, R.id.dailyGameGrid, Screens.positions(deck, solution));
		}
		for (int slot = 0; slot < 18; slot++) {
			// Compares drawable constant states: the slot must show that card's small image, which
			// small() resolves by name.
			assertSame(small(daily, solutions.get(slot / 3).get(slot % 3)), slot(daily, slot));
		}
		// After the sixth terc, the latest alert dialog carries the game-over message.
		assertEquals(daily.getString(R.string.gameOver),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void wrongPickShowsToastAndTimerRestarts() throws Exception {
		// a card tapped before leaving the screen is not part of the next visit's pick
		Screens.tap(open(), R.id.dailyGameGrid, 0);
		// the next visit is restored in a new process, where the menu never handed on the database
		Game.initDB(null);
		// setup() runs create, start and resume, so the screen has to load its deal even though
		// initDB was given null.
		ActivityController<DailyGameActivity> screen = Robolectric.buildActivity(DailyGameActivity.class).setup();
		DailyGameActivity daily = screen.get();
		List<Integer> deck = new ArrayList<>(Game.getDailyDeck());
		// Positions 0, 1 and the first later card that breaks the terc rule with them.
		Screens.tap(daily, R.id.dailyGameGrid, Screens.wrongPick(deck));
		assertEquals(daily.getString(R.string.notATerc), ShadowToast.getTextOfLatestToast());

		// This correct pick must fill slot 0, so the wrong pick's taps must not still be pending.
		Screens.tap(daily, R.id.dailyGameGrid, Screens.positions(deck, Game.getSolutionDeck().get(0)));
		// Image of an empty slot, used to tell filled slots from empty ones.
		Drawable.ConstantState empty = daily.getDrawable(R.drawable.unselected_card_small).getConstantState();
		assertNotSame(empty, slot(daily, 0));
		// Taken before the click, so the thread running now can be checked to end after the reset.
		Thread timer = Screens.timer(daily);
		daily.findViewById(R.id.dailyTimer).performClick();
		// Tapping the timer zeroes the clock, empties the found slots and keeps the same daily
		// deal.
		assertEquals("00:00:00", ((TextView) daily.findViewById(R.id.dailyTimer)).getText().toString());
		assertSame(empty, slot(daily, 0));
		assertEquals(deck, Game.getDailyDeck());
		Screens.assertStops(timer);

		// The thread running after the reset must also end once the activity is destroyed.
		timer = Screens.timer(daily);
		screen.destroy();
		Screens.assertStops(timer);
	}

	private static DailyGameActivity open() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.btn_dailyGame).performClick();
		// The menu click only records an intent; Screens.next builds the started activity from it.
		return Screens.next(main, DailyGameActivity.class);
	}

	private static Drawable.ConstantState slot(DailyGameActivity daily, int slot) {
		return ((ImageView) daily.findViewById(SLOTS[slot])).getDrawable().getConstantState();
	}

	/**
	 * Looks the drawable up by name, so card 7 maps to card_07_small.
	 */
	private static Drawable.ConstantState small(DailyGameActivity daily, int card) {
		int id = daily.getResources().getIdentifier(String.format("card_%02d_small", card), "drawable",
				daily.getPackageName());
		return daily.getDrawable(id).getConstantState();
	}
}
