/*
 * Plays one numbered terc game: the cards on the table are shown in a grid and the player taps
 * three of them to form a terc. Taps toggle both a per-position flag in selected and the card's
 * membership in Game's temp deck. checkTerc acts once three cards are chosen, and then always
 * clears the selection and rebuilds the grid. A background thread ticks a clock from startTime,
 * which hints and wrong no-terc claims push back as time penalties. When no solution is left and
 * the deck is empty, the elapsed time decides how many stars updateGameStat records.
 */
package hu.talletra.terc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class NormalGameActivity extends Activity implements View.OnClickListener {

	private Context context;
	private int game;
	private GridView gridView;
	private Thread timerThread;
	/**
	 * Read by the timer thread on every loop; false lets it end after its current tick.
	 */
	private Boolean threadRunning = true;
	/**
	 * One flag per grid position. Twenty cards can hold no terc, so a table reaches at most 21.
	 */
	private Boolean[] selected = new Boolean[21];
	private long startTime;
	private long endTime;
	/**
	 * Multiplier for the next hint's penalty; it rises with each hint and goes back to 1 on reset.
	 */
	private int hintNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.normal_game);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		this.context = this;
		this.gridView = (GridView) findViewById(R.id.normalGameGrid);

		// Game number from the launching intent, 1 if absent; it picks the deal in initNormalDeck
		// and the entry updated in updateGameStat.
		game = getIntent().getIntExtra("game", 1);

		findViewById(R.id.btn_hint).setOnClickListener(this);
		findViewById(R.id.btn_noTerc).setOnClickListener(this);

		// Selection state and temp deck are emptied before dealing, so no flags from an earlier
		// game survive into this one.
		clearSelected();
		Game.clearTmpDeck();

		Game.initDB(new DatabaseHandler(this));
		Game.initDeck();
		Game.initNormalDeck(game);
		Game.solveGame(Game.getNormalDeckOnTable());
		updateTitle();
		hintNo = 1;
		loadGame();

		this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// A tap flips the card at that grid position between selected and unselected,
				// changing its border and the temp deck in step.
				if (!selected[position]) {
					v.findViewById(R.id.stroke).setBackgroundResource(
							R.drawable.selected_card);
					selected[position] = true;
					// Table entries can be negative; the absolute value is what goes into and out
					// of the temp deck.
					Game.addCardToTempDeck(Math.abs(Game.getNormalDeckOnTable()
							.get(position)));
				} else {
					v.findViewById(R.id.stroke).setBackgroundResource(
							R.drawable.unselected_card);
					selected[position] = false;
					Game.removeCardFromTmpDeck(Math.abs(Game
							.getNormalDeckOnTable().get(position)));
				}
				checkTerc();
			}
		});
		findViewById(R.id.normalTimer).setOnClickListener(this);
		startTimer();
	}

	private void startTimer() {
		startTime = new Date().getTime();
		threadRunning = true;

		this.timerThread = new Thread() {
			public void run() {
				// A restart starts a new thread, and this one then ends after its tick.
				while (threadRunning && timerThread == this) {
					try {
						Thread.sleep(1000);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									endTime = new Date().getTime();
									// Elapsed milliseconds are split into clock fields, e.g.
									// 3,725,000 ms gives 3725 s, so sec 5, min 2, hour 1, shown as
									// 01:02:05; hours wrap at 24.
									final int sec = (int) ((endTime - startTime) / 1000 % 60);
									final int min = (int) ((endTime - startTime) / (1000 * 60) % 60);
									final int hour = (int) ((endTime - startTime) / (1000 * 60 * 60) % 24);
									((TextView) findViewById(R.id.normalTimer))
											.setText(String.format("%02d:%02d:%02d",
													hour, min, sec));
								} catch (Exception e) {
								}
							}
						});
					} catch (Exception e) {
					}
				}
			}
		};
		timerThread.start();
	}

	private void clearSelected() {
		for (int i = 0; i < 21; i++) {
			selected[i] = false;
		}
	}

	/**
	 * Shows how many of the 81 cards are still undealt.
	 */
	private void updateTitle() {
		((TextView) findViewById(R.id.remainCards)).setText(String.format(
				"%s: %d/81", getString(R.string.deck), Game.getNormalDeck()
						.size()));
	}

	private void loadGame() {
		gridView.setAdapter(new GridAdapter(context, Game
				.getNormalDeckOnTable()));
	}

	private void checkTerc() {
		List<Integer> sortedTmpDeck = new ArrayList<Integer>(Game.getTmpDeck());
		Collections.sort(sortedTmpDeck);
		// Nothing happens until exactly three cards are chosen; the sorted copy is what isTerc and
		// removeCardsFromDeckOnTable receive.
		if (sortedTmpDeck.size() == 3) {
			if (Game.isTerc(sortedTmpDeck)) {
				Game.removeCardsFromDeckOnTable(sortedTmpDeck);
				// Refills to keep at least 12 cards showing while the deck lasts, then re-solves
				// so hints and no-terc checks see the new table.
				if (Game.getNormalDeckOnTable().size() < 12
						&& Game.getNormalDeck().size() > 0) {
					Game.addThreeCardsToDeckOnTable();
					updateTitle();
				}
				Game.solveGame(Game.getNormalDeckOnTable());
			} else {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.notATerc),
						Toast.LENGTH_SHORT).show();
			}
			Game.clearTmpDeck();
			clearSelected();
			loadGame();
		}
	}

	/**
	 * With no terc on the table, it first deals three more cards and re-solves. A hint is then
	 * shown only if a solution exists.
	 */
	private void hint() {
		if (Game.getSolutionDeck().size() == 0
				&& Game.getNormalDeck().size() > 0) {
			Game.addThreeCardsToDeckOnTable();
			updateTitle();
			Game.solveGame(Game.getNormalDeckOnTable());
		}
		if (Game.getSolutionDeck().size() > 0) {
			Game.showHint();
			loadGame();
			// Moving startTime back lengthens the measured time: the first hint costs 10 s, the
			// second 20 s, the third 30 s, so three hints add 60 s.
			startTime = startTime - 10000 * hintNo; // penalty for using hint
			hintNo++;
		}
		Game.clearTmpDeck();
		clearSelected();
	}

	private void noTerc() {
		// A correct claim of no terc deals three more cards; a wrong claim, with a solution still
		// on the table, costs 10 s.
		if (Game.getSolutionDeck().size() == 0
				&& Game.getNormalDeck().size() > 0) {
			Game.addThreeCardsToDeckOnTable();
			updateTitle();
			Game.solveGame(Game.getNormalDeckOnTable());
			Game.clearTmpDeck();
			clearSelected();
			loadGame();
		} else {
			if (Game.getSolutionDeck().size() > 0) {
				startTime = startTime - 10000; // penalty for noTerc
			}
		}
		// The game ends only when the table has no terc and the deck is empty. This can happen
		// right after the deal above.
		if (Game.getSolutionDeck().size() == 0
				&& Game.getNormalDeck().size() == 0) {
			threadRunning = false;
			new AlertDialog.Builder(this)
					.setMessage(getString(R.string.gameOver))
					.setCancelable(true)
					.setNeutralButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).show();

			// endTime is the time of the last clock tick. So with 25 minutes elapsed, 1 star is
			// recorded, and 30 minutes or more records nothing.
			long interval = endTime - startTime;
			if (interval < 10 * 60 * 1000) {
				Game.updateGameStat(game, 3);
			} else if (interval < 20 * 60 * 1000) {
				Game.updateGameStat(game, 2);
			} else if (interval < 30 * 60 * 1000) {
				Game.updateGameStat(game, 1);
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_hint:
			hint();
			break;
		case R.id.normalTimer:
			resetGame();
			break;
		case R.id.btn_noTerc:
			noTerc();
			break;
		default:
			break;
		}
	}

	/**
	 * Tapping the clock restarts the same numbered game from a fresh deal with the clock at zero.
	 */
	private void resetGame() {
		((TextView) findViewById(R.id.normalTimer)).setText("00:00:00");
		Game.initNormalDeck(game);
		Game.solveGame(Game.getNormalDeckOnTable());
		updateTitle();
		Game.clearTmpDeck();
		clearSelected();
		loadGame();
		threadRunning = false;
		hintNo = 1;
		// startTimer sets threadRunning true again, but the old thread still ends because
		// timerThread no longer refers to it.
		startTimer();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread, which would otherwise tick on for a screen that is gone.
		threadRunning = false;
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.normal_game, menu);
		return true;
	}
}
