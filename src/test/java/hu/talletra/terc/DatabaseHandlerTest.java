/*
 * Checks the database DatabaseHandler builds on first use. Normal games hold 81 distinct cards,
 * and each daily deal has 12 distinct cards with exactly six tercs. The stats hold a zero for each
 * of 100 games, and updateGameStat keeps only a higher result. Deals are checked by handing them
 * to Game's solver.
 */
package hu.talletra.terc;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	@Test
	public void createdDatabaseHoldsGamesDaysAndStats() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// Games 1 and 100 are the two ends of the hundred games that loadGamesStat reports.
		for (int game : new int[] { 1, 100 }) {
			List<Integer> deck = db.loadNormalGame(game);
			assertEquals(81, deck.size());
			assertEquals(81, new HashSet<>(deck).size());
		}
		assertSixTercs(db.loadDailyGame());
		// Days 1 and 366 are read straight from daily_games, so a leap-day deal must exist as well
		// as the first.
		assertSixTercs(day(db, 1));
		assertSixTercs(day(db, 366));
		assertEquals(100, db.loadGamesStat().size());
		assertEquals(new HashSet<>(List.of(0)), new HashSet<>(db.loadGamesStat()));
	}

	@Test
	public void gameStatKeepsTheBestResult() {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.updateGameStat(5, 2);
		// The list is zero-based, so game 5 sits at index 4; storing 1 after 2 leaves 2, while 3
		// replaces it.
		db.updateGameStat(5, 1);
		assertEquals(2, (int) db.loadGamesStat().get(4));
		db.updateGameStat(5, 3);
		assertEquals(3, (int) db.loadGamesStat().get(4));
	}

	private static void assertSixTercs(List<Integer> deck) {
		assertEquals(12, new HashSet<>(deck).size());
		// Game's deck is set up before solving, the same order GameTest uses before isTerc.
		Game.initDeck();
		Game.solveGame(deck);
		assertEquals(6, Game.getSolutionDeck().size());
	}

	private static List<Integer> day(DatabaseHandler db, int day) {
		List<Integer> deck = new ArrayList<>();
		// The day is passed as a bound parameter; each row holds one card, and the cursor is
		// closed after reading.
		Cursor cursor = db.getReadableDatabase().rawQuery("SELECT card FROM daily_games WHERE day=?",
				new String[] { String.valueOf(day) });
		while (cursor.moveToNext()) {
			deck.add(cursor.getInt(0));
		}
		cursor.close();
		return deck;
	}
}
