/*
 * Plays normal rounds through the selector and game screens. One test plays game 22 to the end. It
 * always takes the first solution Game lists, or presses no-terc when none is left. It then checks
 * for three stars in the selector, also after a restore without a database. Another test checks
 * that a wrong pick leaves the table alone and that a hint marks a terc by negating its cards and
 * adds time. The last checks that tapping the timer redeals the round and that every timer thread
 * stops. open() starts each round as after a restore, with Game.initDB(null).
 */
package hu.talletra.terc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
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
public class NormalGameActivityTest {

	@Test
	public void wholeRoundEndsInGameOverAndStarsInTheSelector() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.btn_normalGame).performClick();
		ActivityController<GameSelectorActivity> selector = Robolectric.buildActivity(
				GameSelectorActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		// game 22 deals up to 18 cards on the table when its tercs are taken in order
		GridView cells = (GridView) selector.get().findViewById(R.id.gameSelectorGrid);
		// Grid position 21 is game 22; the same index is passed as both position and id.
		cells.performItemClick(null, 21, 21);
		NormalGameActivity round = Screens.next(selector.get(), NormalGameActivity.class);
		// 81 cards minus the 12 dealt leaves 69.
		assertEquals("Deck: 69/81", text(round, R.id.remainCards));

		// The alert dialog showing on arrival is remembered; the loop ends as soon as a newer one,
		// the game-over dialog, replaces it.
		AlertDialog licence = ShadowAlertDialog.getLatestAlertDialog();
		while (ShadowAlertDialog.getLatestAlertDialog() == licence) {
			List<Integer> table = Game.getNormalDeckOnTable();
			if (Game.getSolutionDeck().isEmpty()) {
				round.findViewById(R.id.btn_noTerc).performClick();
			} else {
				int before = table.size();
				int deck = Game.getNormalDeck().size();
				Screens.tap(round, R.id.normalGameGrid, Screens.positions(table, Game.getSolutionDeck().get(0)));
				// A find on a 12-card table with cards left is refilled back to 12; otherwise
				// three cards go, so 15 becomes 12 and 12 with an empty deck becomes 9.
				assertEquals(before == 12 && deck > 0 ? 12 : before - 3, Game.getNormalDeckOnTable().size());
			}
		}
		assertEquals(round.getString(R.string.gameOver),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Pause and resume, so the selector picks up the result just stored.
		selector.pause().resume();
		// The cell is built fresh from the adapter, again position 21 for game 22.
		View cell = cells.getAdapter().getView(21, null, cells);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.Star3).getVisibility());

		// a selector restored in a new process, where the menu never handed on the database
		Game.initDB(null);
		cells = (GridView) Robolectric.setupActivity(GameSelectorActivity.class).findViewById(R.id.gameSelectorGrid);
		cell = cells.getAdapter().getView(21, null, cells);
		assertEquals(View.VISIBLE, cell.findViewById(R.id.Star3).getVisibility());
	}

	@Test
	public void wrongPickShowsToastAndHintMarksATercWithPenalty() throws InterruptedException {
		// a card tapped on a round left behind is not part of the next round's pick
		Screens.tap(open(2).get(), R.id.normalGameGrid, 0);
		// open() nulls the database each time, so this round starts as a restore too.
		NormalGameActivity round = open(1).get();
		List<Integer> table = new ArrayList<>(Game.getNormalDeckOnTable());
		int[] wrong = Screens.wrongPick(table);
		Screens.tap(round, R.id.normalGameGrid, wrong);
		assertEquals(round.getString(R.string.notATerc), ShadowToast.getTextOfLatestToast());
		// A wrong pick leaves the table unchanged and the pending pick empty.
		assertEquals(table, Game.getNormalDeckOnTable());
		assertTrue(Game.getTmpDeck().isEmpty());

		List<Integer> solution = Game.getSolutionDeck().get(0);
		round.findViewById(R.id.btn_hint).performClick();
		for (int position : Screens.positions(table, solution)) {
			// The hint marks the first solution's cards by storing them negated, so card 17
			// becomes -17 at its position.
			assertEquals(-table.get(position), (int) Game.getNormalDeckOnTable().get(position));
		}
		// Waits past one tick and runs the main looper so the label updates; the clock must read
		// 10 to 19 seconds after barely one real second, so the hint added time.
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text(round, R.id.normalTimer).startsWith("00:00:1"));
	}

	@Test
	public void tappingTheTimerRestartsTheRound() throws Exception {
		ActivityController<NormalGameActivity> screen = open(1);
		NormalGameActivity round = screen.get();
		List<Integer> table = new ArrayList<>(Game.getNormalDeckOnTable());
		Screens.tap(round, R.id.normalGameGrid, Screens.positions(table, Game.getSolutionDeck().get(0)));
		// One terc taken and three new cards dealt: 81 - 15 = 66.
		assertEquals("Deck: 66/81", text(round, R.id.remainCards));

		Thread timer = Screens.timer(round);
		round.findViewById(R.id.normalTimer).performClick();
		assertEquals("00:00:00", text(round, R.id.normalTimer));
		// The restart puts the count back to 69 and deals the same twelve cards again.
		assertEquals("Deck: 69/81", text(round, R.id.remainCards));
		assertEquals(table, Game.getNormalDeckOnTable());
		Screens.assertStops(timer);

		timer = Screens.timer(round);
		// Destroying the activity must end the thread started by the restart as well.
		screen.destroy();
		Screens.assertStops(timer);
	}

	/** Opens a round as restored in a new process, where the menu never handed on the database. */
	private static ActivityController<NormalGameActivity> open(int game) {
		// With the database nulled first, the screen must load its game itself.
		Game.initDB(null);
		// The extra named game carries the game number the screen loads.
		Intent intent = new Intent().putExtra("game", game);
		return Robolectric.buildActivity(NormalGameActivity.class, intent).setup();
	}

	private static String text(NormalGameActivity round, int id) {
		return ((TextView) round.findViewById(id)).getText().toString();
	}
}
