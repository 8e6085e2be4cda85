/*
 * Drives the hack flow under Robolectric in real time. One BoostingActivity is built directly and
 * left with back. A second is reached from NetworkDetails. The test polls the main looper until
 * both runs finish, then checks the minimum duration, the count of completion dialogs, the drag
 * behaviour on the finished arc and the path to a ten-character password. A second test checks
 * SeekArc's clamping and its fromUser flag with no activity involved.
 */
package us.brirarix.get4free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HackTest {

	/**
	 * Down time, event time and meta state are 0; SeekArc reads only the action and the position.
	 */
	private static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	@Test
	public void hackRunsToHundredThenShowsPassword() throws Exception {
		// A run that the user leaves with back goes on to 100 but opens no dialog on the closed screen.
		BoostingActivity left = Robolectric.buildActivity(BoostingActivity.class).setup().get();
		// In these tests imageView2 is the button that starts a run.
		left.findViewById(R.id.imageView2).performClick();
		left.onBackPressed();
		// Kept so the abandoned run's label can be checked for 100% later.
		TextView leftLabel = (TextView) left.findViewById(R.id.seekArcProgress);

		NetworkDetails details = Robolectric.buildActivity(NetworkDetails.class,
				new Intent().putExtra("ssid", "home").putExtra("capabilities", "[WPA2]")).setup().get();
		details.findViewById(R.id.imageView2).performClick();
		BoostingActivity hack = Screens.follow(details, BoostingActivity.class);
		TextView label = (TextView) hack.findViewById(R.id.seekArcProgress);

		// A second tap while the run goes on starts no second run, which would halve its time.
		long start = System.currentTimeMillis();
		hack.findViewById(R.id.imageView2).performClick();
		hack.findViewById(R.id.imageView2).performClick();
		// The start time is wall-clock time, because the run advances in real time while the loop
		// sleeps between looper idles.
		AlertDialog done = null;
		// Polls until the completion dialog exists and the abandoned run's label reads 100%. The
		// 30 second cap makes a stuck run fail the asserts below instead of hanging.
		while ((done == null || !"100%".equals(leftLabel.getText().toString()))
				&& System.currentTimeMillis() - start < 30000) {
			Thread.sleep(20);
			Screens.idle();
			done = ShadowAlertDialog.getLatestAlertDialog();
		}
		// Measured from before the taps, so the nine-second floor covers the whole run of the
		// shown screen.
		assertTrue(System.currentTimeMillis() - start >= 9000);
		int completions = 0;
		// Counts AlertDialogs shown over the whole test, which checks that the closed screen added
		// none.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			completions += shown instanceof AlertDialog ? 1 : 0;
		}
		assertEquals(1, completions);
		assertEquals("100%", label.getText().toString());
		assertEquals("Hacking completed", shadowOf(done).getTitle().toString());
		// Not cancelable, so back cannot close it without the button being chosen.
		assertFalse(shadowOf(done).isCancelable());

		// A drag on the arc asks for an ad and leaves the label alone.
		SeekArc arc = (SeekArc) hack.findViewById(R.id.seekArc);
		// A touch at the right edge's middle. The only thing checked afterwards is that the label
		// does not move.
		arc.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, arc.getWidth(), arc.getHeight() / 2f));
		arc.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, arc.getWidth(), arc.getHeight() / 2f));
		// Counted over the whole test, so nothing before this drag asked for an ad either.
		assertEquals(1, Screens.adRequests("showAd"));
		assertEquals("100%", label.getText().toString());

		assertEquals("Show password!", done.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		// follow checks that the started class is PasswordActivity before building it.
		PasswordActivity password = Screens.follow(hack, PasswordActivity.class);
		assertTrue(((TextView) password.findViewById(R.id.password)).getText().toString()
				.matches("[A-Za-z0-9]{10}"));
	}

	@Test
	public void arcReportsCodeAndDragChanges() {
		SeekArc arc = new SeekArc(RuntimeEnvironment.getApplication(), null);
		// Lays out a 200 by 200 view, so progressAt measures angles around (100, 100).
		arc.layout(0, 0, 200, 200);
		final List<String> reports = new ArrayList<String>();
		arc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
			@Override
			public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
				reports.add(progress + (fromUser ? " user" : " code"));
			}

			@Override
			public void onStartTrackingTouch(SeekArc seekArc) {
				reports.add("start");
			}

			@Override
			public void onStopTrackingTouch(SeekArc seekArc) {
				reports.add("stop");
			}
		});

		// With max 100: 40 stands, 150 clamps to 100 and -5 clamps to 0. All three are reported as
		// code.
		arc.setProgress(40);
		arc.setProgress(150);
		arc.setProgress(-5);
		// setMax reports nothing, so no entry appears for it. The next 150 then stands.
		arc.setMax(200);
		arc.setProgress(150);
		// DOWN reports start and then also counts as a move: the right edge's middle is 90
		// degrees, which is 50 of 200.
		arc.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 100));
		// The bottom middle is 180 degrees, which gives 100.
		arc.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 200));
		// The left middle is 270 degrees, which gives 150.
		arc.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 100));
		// UP reports stop and no progress.
		arc.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0, 100));
		assertEquals("[40 code, 100 code, 0 code, 150 code, start, 50 user, 100 user, 150 user, stop]",
				reports.toString());
	}

}
