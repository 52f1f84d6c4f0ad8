/*
 * Lists the normal games in a grid built from stats loaded through the database handler, and opens
 * NormalGameActivity for the tapped game. The stats are reloaded in onResume, so returning from a
 * game shows updated results; on first start, both onCreate and onResume load them.
 */
package hu.talletra.terc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

public class GameSelectorActivity extends Activity {
	
	private Context context;
	private GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_selector);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		context = this;
		
	    gridView	=	(GridView) findViewById(R.id.gameSelectorGrid);
	    
	    // The database must be set before initGamesStat reads from it.
	    Game.initDB(new DatabaseHandler(this));
	    Game.initGamesStat();
	    
	    loadStat();
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent().setClass(context, NormalGameActivity.class);
				// Grid positions start at 0, but game numbers passed in the "game" extra start at
				// 1.
				intent.putExtra("game", (position + 1));
				startActivity(intent);
			} 
    	});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	    Game.initGamesStat();
	    
	    loadStat();
	}	

	private void loadStat(){
    	gridView.setAdapter(new SelectorAdapter(context, Game.getGamesStat()));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.game_selector, menu);
		return true;
	}
}
