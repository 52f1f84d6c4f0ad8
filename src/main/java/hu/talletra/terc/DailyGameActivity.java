/*
 * Runs the daily puzzle: a grid of the daily cards from the database, where the player taps three
 * cards at a time to find the precomputed tercs while a timer counts up. Static state in Game
 * carries the flow: onCreate loads the deck, the daily cards and their solutions; each tap adds or
 * removes a card number in Game's temporary deck; and checkTerc judges the selection once it holds
 * three cards. Each found terc is drawn into a strip of small card images, and the game is won
 * when all six solution flags are set. Tapping the timer restarts the same puzzle.
 */
package hu.talletra.terc;

import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@SuppressLint("DefaultLocale")
public class DailyGameActivity extends Activity implements View.OnClickListener {
	/** array to track selected cards */
	private Boolean[] selected = new Boolean[12];
	private Context context;
	private GridView gridView;
	/**
	 * Eighteen small image views, three per solution slot: solution i of Game's solution deck is
	 * drawn into indices i*3 to i*3+2.
	 */
	private ImageView[] foundCards = new ImageView[18];
	/**
	 * One flag per solution slot, set when that solution is found; the win check requires all six
	 * to be true.
	 */
	private Boolean[] foundSolution = new Boolean[6];
	/**
	 * Milliseconds at the last timer start; the displayed time is endTime minus this value.
	 */
	private long startTime;
	private long endTime;
	private Thread timerThread;
	/**
	 * Tells the timer thread to keep looping; it is set false on a win, on reset and in onDestroy.
	 */
	private Boolean threadRunning = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_game);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		context = this;
		
		gridView	=	(GridView) findViewById(R.id.dailyGameGrid);

		initFoundCards();

		// The database must be set before initDailyDeck reads from it, and the 81-card deck must
		// be built before solveGame, because isTerc looks cards up in it by number.
		Game.initDB(new DatabaseHandler(this));
		Game.initDeck();
		Game.initDailyDeck();
		Game.solveGame(Game.getDailyDeck());
		
		// Boolean array elements start as null, so each is set to false before the click handler
		// unboxes them.
		for (int i = 0; i < 12; i++) {
			this.selected[i] = false;
		}
		// Drops any selection left in the shared static temporary deck by an earlier screen.
		Game.clearTmpDeck();
		
		for (int i = 0; i < 6; i++) {
			this.foundSolution[i] = false;
		}
		
		loadGame();
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The tapped position indexes both selected and the daily deck, so the card number
				// added or removed is the one shown in that cell.
				if (!selected[position]) {
					v.findViewById(R.id.stroke).setBackgroundResource(R.drawable.selected_card);
					selected[position]	=	true;
					Game.addCardToTempDeck(Game.getDailyDeck().get(position));
				} else {
					v.findViewById(R.id.stroke).setBackgroundResource(R.drawable.unselected_card);
					selected[position]	=	false;
					Game.removeCardFromTmpDeck(Game.getDailyDeck().get(position));
				}

				// Runs after every tap, but checkTerc acts only once exactly three cards are
				// picked.
				checkTerc();
			}
		});
		
		findViewById(R.id.dailyTimer).setOnClickListener(this);
		
		startTimer();
	}

	private void resetGame(){
		((TextView)findViewById(R.id.dailyTimer)).setText("00:00:00");
		
		for(int i = 0; i < 18; i++){
			foundCards[i].setImageResource(R.drawable.unselected_card_small);
		}
		
		// forget found solutions and the current selection
		for (int i = 0; i < 6; i++) {
			foundSolution[i] = false;
		}
		for (int i = 0; i < 12; i++) {
			selected[i] = false;
		}
		Game.clearTmpDeck();
		
		loadGame();
		
		// The old thread ends through its identity check rather than through this flag, because
		// startTimer sets the flag back to true at once and replaces timerThread.
		threadRunning = false;
		
		startTimer();
	}
	
	private void startTimer(){
		startTime = new Date().getTime();

		threadRunning = true;
		timerThread = new Thread(){
			@Override
			public void run(){
				// A restart starts a new thread, and this one then ends after its tick.
				while(threadRunning && timerThread == this){
					try {
						Thread.sleep(1000);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									endTime = new Date().getTime();
									// Example: 3,725,000 ms elapsed gives 3725 s, so sec = 3725 %
									// 60 = 5, min = 62 % 60 = 2 and hour = 1, which displays
									// "01:02:05".
									int sec = (int) (((endTime - startTime) / 1000) % 60);
									int min = (int) (((endTime - startTime) / (1000 * 60)) % 60);
									int hour = (int) (((endTime - startTime) / (1000 * 60 * 60)) % 24);

									((TextView)findViewById(R.id.dailyTimer)).setText(String.format("%02d:%02d:%02d", hour, min, sec));
									
								} catch (Exception e) {}
						}});
					} catch (Exception e) {}
				}
			}
		};
		
		timerThread.start();
	}
	
    /**
     * Builds a new adapter each time, so every cell is redrawn and the selection strokes set by
     * the click handler disappear.
     */
    private void loadGame() {
    	gridView.setAdapter(new GridAdapter(context, Game.getDailyDeck()));
	}
    
    private void checkTerc(){
		// Sorting puts the three numbers in ascending order, the same order as the solution
		// triples that solveGame builds from a sorted deck, so the two can be compared position by
		// position.
		List<Integer> sortedTmpDeck	= new ArrayList<Integer>(Game.getTmpDeck());
		Collections.sort(sortedTmpDeck);
		
		if(sortedTmpDeck.size() == 3){
			if(Game.isTerc(sortedTmpDeck)){
				// Matches the picked triple against each solution; for a match at index 1, images
				// 3 to 5 and flag 1 are set, and finding the same terc again only redraws them.
				for(int i = 0; i < Game.getSolutionDeck().size();i++){
					if(Game.getSolutionDeck().get(i).get(0).intValue() == sortedTmpDeck.get(0).intValue() &&
							Game.getSolutionDeck().get(i).get(1).intValue() == sortedTmpDeck.get(1).intValue() &&
							Game.getSolutionDeck().get(i).get(2).intValue() == sortedTmpDeck.get(2).intValue()){
						// Card number 7, for example, gives the resource name
						// "drawable/card_07_small".
						String cardImageUri	=	String.format("drawable/card_%02d_small", sortedTmpDeck.get(0));
						int imageResource = context.getApplicationContext().getResources().getIdentifier(cardImageUri, null, context.getApplicationContext().getPackageName());
						foundCards[i * 3].setImageDrawable(context.getApplicationContext().getResources().getDrawable(imageResource));
						
						cardImageUri	=	String.format("drawable/card_%02d_small", sortedTmpDeck.get(1));
						imageResource = context.getApplicationContext().getResources().getIdentifier(cardImageUri, null, context.getApplicationContext().getPackageName());
						foundCards[i * 3 + 1].setImageDrawable(context.getApplicationContext().getResources().getDrawable(imageResource));
						
						cardImageUri	=	String.format("drawable/card_%02d_small", sortedTmpDeck.get(2));
						imageResource = context.getApplicationContext().getResources().getIdentifier(cardImageUri, null, context.getApplicationContext().getPackageName());
						foundCards[i * 3 + 2].setImageDrawable(context.getApplicationContext().getResources().getDrawable(imageResource));
						
						foundSolution[i] = true;
					}
				}
				
				Boolean win = true;
				for(int i = 0; i < 6; i++)
					win = win && foundSolution[i];
				
				
				if(win){
					// Stops the timer loop, so the clock keeps showing the winning time.
					threadRunning = false;
					
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
			        builder.setMessage(getString(R.string.gameOver))
			               .setCancelable(true)
			               .setNeutralButton("OK", new DialogInterface.OnClickListener() {
			                   public void onClick(DialogInterface dialog, int id) {
			                        dialog.cancel();
			                   }
			               });
			        
			       builder.show();
				}				
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.notATerc), Toast.LENGTH_SHORT).show();
			}
			
			// Any three-card attempt, whether a hit or a miss, empties the selection, and the
			// player starts picking again.
			Game.clearTmpDeck();
			// the reloaded grid shows every card unselected
			for (int i = 0; i < 12; i++) {
				selected[i] = false;
			}
			loadGame();			
		}		
	}
	
	private void initFoundCards(){
		// Maps the layout ids Card01 to Card18 onto indices 0 to 17, three consecutive views per
		// solution slot.
		foundCards[0] = (ImageView)findViewById(R.id.Card01);
		foundCards[1] = (ImageView)findViewById(R.id.Card02);
		foundCards[2] = (ImageView)findViewById(R.id.Card03);

		foundCards[3] = (ImageView)findViewById(R.id.Card04);
		foundCards[4] = (ImageView)findViewById(R.id.Card05);
		foundCards[5] = (ImageView)findViewById(R.id.Card06);

		foundCards[6] = (ImageView)findViewById(R.id.Card07);
		foundCards[7] = (ImageView)findViewById(R.id.Card08);
		foundCards[8] = (ImageView)findViewById(R.id.Card09);

		foundCards[9] = (ImageView)findViewById(R.id.Card10);
		foundCards[10] = (ImageView)findViewById(R.id.Card11);
		foundCards[11] = (ImageView)findViewById(R.id.Card12);

		foundCards[12] = (ImageView)findViewById(R.id.Card13);
		foundCards[13] = (ImageView)findViewById(R.id.Card14);
		foundCards[14] = (ImageView)findViewById(R.id.Card15);

		foundCards[15] = (ImageView)findViewById(R.id.Card16);
		foundCards[16] = (ImageView)findViewById(R.id.Card17);
		foundCards[17] = (ImageView)findViewById(R.id.Card18);
	}
	
	@Override
	protected void onDestroy() {
		// Stops the timer thread, which would otherwise tick on for a screen that is gone.
		threadRunning = false;
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.daily_game, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.dailyTimer:
				resetGame();
				break;
		}
	}
}
