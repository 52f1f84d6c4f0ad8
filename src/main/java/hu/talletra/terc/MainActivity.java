package hu.talletra.terc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;

public class MainActivity extends Activity implements View.OnClickListener {

	public Context context;
	private Handler mHandler;
	private LicenseCheckerCallback mLicenseCheckerCallback;
	private LicenseChecker mChecker;

	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0 };
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";

	/**
	 * Receives the three licensing outcomes; each one first bails out when the activity is
	 * finishing, so no UI is touched after finish().
	 */
	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
		public void allow(int policyReason) {
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}
			Log.i("Licence:", "OK");
		}

		public void dontAllow(int policyReason) {
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}
			// A RETRY reason (for example when the server could not be reached) gets the retry
			// dialog; any other refusal gets the buy dialog.
			displayDialog(policyReason == Policy.RETRY);
		}

		public void applicationError(int errorCode) {
			if (isFinishing()) {
				// Don't update UI if Activity is finishing.
				return;
			}
			// Application errors are only logged, so the menu stays usable in that case.
			String result = String.format(
					getString(R.string.application_error), errorCode);
			Log.i("Licence:", result);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		context = this;

		mHandler = new Handler();

		String deviceId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		mLicenseCheckerCallback = new MyLicenseCheckerCallback();

		// Construct the LicenseChecker with a policy.
		mChecker = new LicenseChecker(this, new ServerManagedPolicy(this,
				new AESObfuscator(SALT, getPackageName(), deviceId)),
				BASE64_PUBLIC_KEY);
		// Starts the check before the buttons are wired; the result arrives later through the
		// callback, so the menu is already usable while it runs.
		doCheck();

		findViewById(R.id.btn_gameRules).setOnClickListener(this);
		findViewById(R.id.btn_dailyGame).setOnClickListener(this);
		findViewById(R.id.btn_normalGame).setOnClickListener(this);
		// Hands the game logic its database once at launch; the game screens call initDB again
		// themselves.
		Game.initDB(new DatabaseHandler(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		doCheck();
	}

	/**
	 * Sends the request to the licensing service; the answer arrives asynchronously in
	 * mLicenseCheckerCallback.
	 */
	private void doCheck() {
		setProgressBarIndeterminateVisibility(true);
		mChecker.checkAccess(mLicenseCheckerCallback);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_normalGame:
			Intent intent = new Intent().setClass(context,
					GameSelectorActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_dailyGame:
			intent = new Intent().setClass(context, DailyGameActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_gameRules:
			intent = new Intent().setClass(context, GameRulesActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void displayDialog(final boolean showRetry) {
		// The licensing callback need not run on the UI thread, so the dialog is posted through
		// the Handler that was created on the UI thread in onCreate.
		mHandler.post(new Runnable() {
			public void run() {
				setProgressBarIndeterminateVisibility(false);
				showDialog(showRetry ? 1 : 0);
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog ids come from displayDialog: 1 means retry, any other id gives the buy variant of
		// the title, body and positive button.
		final boolean bRetry = id == 1;
		return new AlertDialog.Builder(this)
				.setTitle(R.string.unlicensed_dialog_title)
				.setMessage(
						bRetry ? R.string.unlicensed_dialog_retry_body
								: R.string.unlicensed_dialog_body)
				.setPositiveButton(
						bRetry ? R.string.retry_button : R.string.buy_button,
						new DialogInterface.OnClickListener() {
							// Captures the variant for the click handler, so retrying calls
							// doCheck again while buying opens the store page for this package
							// name.
							boolean mRetry = bRetry;

							public void onClick(DialogInterface dialog,
									int which) {
								if (mRetry) {
									doCheck();
								} else {
									Intent marketIntent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://market.android.com/details?id="
													+ getPackageName()));
									startActivity(marketIntent);
								}
							}
						})
				.setNegativeButton(R.string.quit_button,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Quitting closes only this activity.
								finish();
							}
						}).create();
	}
}
