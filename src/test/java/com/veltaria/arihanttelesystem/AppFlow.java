package com.veltaria.arihanttelesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a user would: the start screen, the home grid and the dialogs that open. */
final class AppFlow {
	private AppFlow() {
	}

	/** Starts MobileRechargeActivity, checks the mode's radio button and presses Next. */
	static HomeScreenActivity startHome(boolean online) {
		// COMM_MODE is static, so it is reset here; SettingsTest sets it to 3 and the value would
		// otherwise carry into later tests.
		AppUtils.COMM_MODE = 1;
		MobileRechargeActivity start = Robolectric.buildActivity(MobileRechargeActivity.class).setup().get();
		start.findViewById(online ? R.id.radioButtonGTALK : R.id.radioButtonSMS).performClick();
		start.findViewById(R.id.btn_next).performClick();
		return openNext(start, HomeScreenActivity.class);
	}

	/** Builds the activity that the given one started, as the system would. */
	static <T extends Activity> T openNext(Activity from, Class<T> expected) {
		// Robolectric never launches a started activity; the Intent is taken from the queue and
		// the target is built from it, so it keeps the extras.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** Clicks the grid item whose text is label. */
	static void clickItem(GridView grid, String label) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (label.equals(grid.getAdapter().getItem(i))) {
				// No view is passed, so the grid's listener only gets position and id i.
				grid.performItemClick(null, i, i);
				// The click may post dialogs or work to the main looper; idling runs that work
				// before the caller looks.
				idle();
				return;
			}
		}
		throw new AssertionError(label + " is not in the grid");
	}

	static void clickHome(HomeScreenActivity home, String label) {
		clickItem((GridView) home.findViewById(R.id.gridView1), label);
	}

	static Dialog latestDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog shown", dialog);
		return dialog;
	}

	/** In the operator grid that a recharge item opened, picks the operator. */
	static Dialog pickOperator(String operator) {
		clickItem((GridView) latestDialog().findViewById(R.id.gridView1recharge), operator);
		return latestDialog();
	}

	/** The EditText at the given child position of a mydialog row. */
	static EditText field(Dialog dialog, int rowId, int child) {
		// child counts from 0 within the row; the request fields are at 1.
		return (EditText) ((TableRow) dialog.findViewById(rowId)).getChildAt(child);
	}

	static void click(Dialog dialog, int buttonId) {
		((Button) dialog.findViewById(buttonId)).performClick();
		idle();
	}

	/** Presses OK in the request dialog and returns the command that "Confirm Details" shows. */
	static String confirmText(Dialog request) {
		click(request, R.id.BTN_OK);
		Dialog confirm = latestDialog();
		assertEquals("Confirm Details", text(confirm, R.id.textViewtitle1));
		return text(confirm, R.id.textViewmsg1);
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Waits until the Online mode's log-in check, which HomeScreenActivity.onResume starts, has ended. */
	static void settleOnlineLogin() throws InterruptedException {
		// The wait ends once no progress dialog is still showing, and returns at once if none ever
		// appeared.
		waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}

	/** Runs the main looper until the condition holds (work of other threads posts to it), for 10 s at most. */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// After 10 s it gives up silently, and the caller's next assertion reports the failure.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			idle();
		}
	}

	static void idle() {
		// This runs only tasks already queued on the main looper and does not wait for other
		// threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

}
