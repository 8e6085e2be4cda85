/*
 * Wires a two-button, title-less dialog to the calling activity. Both buttons dismiss. Only Rate
 * writes the preference and launches the store intent.
 */
package us.brirarix.get4free;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;

/**
 * Asks to rate the app. Rate stores wasRated in the preferences OpeningActivity reads, so the
 * dialog is not offered again, and opens this app's store page; Later only closes.
 */
public class RateDialog extends Dialog {

	public RateDialog(final Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ratedialog);

		findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Written synchronously with commit and before the intent, so the flag is stored
				// even when the launch fails. The file is named after the package.
				activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit()
						.putBoolean("wasRated", true).commit();
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + activity.getPackageName())));
				} catch (Exception e) {

				}
				// Dismissed after both steps, whether or not the store page opened.
				dismiss();
			}
		});
		findViewById(R.id.later).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

}
