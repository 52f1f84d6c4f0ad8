/*
 * Shows the game rules, read from a string resource and rendered as HTML, on a screen with a fixed
 * orientation and an options menu.
 */
package hu.talletra.terc;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.widget.TextView;

public class GameRulesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_rules);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		((TextView)findViewById(R.id.roulesDetail)).setText(Html.fromHtml(getString(R.string.roulesDetail)));		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.game_rules, menu);
		return true;
	}

}
