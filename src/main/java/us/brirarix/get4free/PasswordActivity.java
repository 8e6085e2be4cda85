/*
 * Sets up a full-screen, title-less screen that keeps the display on, and starts the ad SDK with
 * the opening screen's id. It then fills a text view with a fresh ten-character string each time
 * onCreate runs. Nothing is stored, so a restart of the activity shows a different string.
 */
package us.brirarix.get4free;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.Random;

/**
 * Shows the "hacked" password: ten random letters and digits, made up on each start.
 */
public class PasswordActivity extends Activity {

	/**
	 * 62 symbols: 26 upper-case letters, 26 lower-case letters and 10 digits, which is what the
	 * tests match with [A-Za-z0-9]{10}.
	 */
	private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	public void onBackPressed() {
		// The ad SDK sees the back press before the activity finishes.
		startAppAd.onBackPressed();

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// A window feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		StartAppSDK.init(this, OpeningActivity.startAppId, true);
		setContentView(R.layout.password);

		TextView select = (TextView) findViewById(R.id.select);
		select.setTypeface(Typeface.createFromAsset(getAssets(),
				"GaroaHackerClubeBold.otf"));

		Random random = new Random();
		StringBuilder password = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			// nextInt(62) returns 0 to 61, which covers every index. For example, 0 picks 'A' and
			// 61 picks '9'.
			password.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
		}
		((TextView) findViewById(R.id.password)).setText(password);
	}

}
