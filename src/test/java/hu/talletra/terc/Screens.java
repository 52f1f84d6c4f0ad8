package hu.talletra.terc;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;

/** Moves through the screens the way a player's taps do. */
final class Screens {

	private Screens() {
	}

	/** Opens the screen that the last tap on {@code from} started. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	static void tap(Activity screen, int grid, int... positions) {
		GridView view = (GridView) screen.findViewById(grid);
		for (int position : positions) {
			view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		}
	}

	/** The table positions of a solution's three cards. */
	static int[] positions(List<Integer> table, List<Integer> solution) {
		return new int[] { table.indexOf(solution.get(0)), table.indexOf(solution.get(1)),
				table.indexOf(solution.get(2)) };
	}

	/** Positions 0, 1 and the first k that together are not a terc. */
	static int[] wrongPick(List<Integer> table) {
		for (int k = 2; ; k++) {
			if (!Game.isTerc(Arrays.asList(table.get(0), table.get(1), table.get(k)))) {
				return new int[] { 0, 1, k };
			}
		}
	}

	/** The timer thread that a game screen runs now. */
	static Thread timer(Activity screen) throws ReflectiveOperationException {
		Field field = screen.getClass().getDeclaredField("timerThread");
		field.setAccessible(true);
		return (Thread) field.get(screen);
	}

	/** A timer thread sleeps a second between ticks, so a stopped one ends within that. */
	static void assertStops(Thread timer) throws InterruptedException {
		timer.join(3000);
		assertFalse(timer.isAlive());
	}
}
