/*
 * Builds a title-less dialog from one layout and wires two taps. The image tap sends a view intent
 * through the owning activity, not through the dialog's own context. The close tap only dismisses.
 */
package us.brirarix.get4free;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/**
 * Shows a promoted app's image; tapping it opens that app's store page, Close closes.
 */
public class ImageDialog extends Dialog {

	public ImageDialog(final Activity activity, final String packageName, Bitmap image) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.imagedialog);

		ImageView imageView = (ImageView) findViewById(R.id.image);
		imageView.setImageBitmap(image);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// The package name is appended as is, so com.example.promo gives
					// details?id=com.example.promo. If no app can take the intent, the exception
					// is caught and the dialog stays showing.
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + packageName)));
				} catch (Exception e) {

				}
			}
		});
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}

}
