/*
 * Checks the home screen's information items in SMS mode: the coming-soon dialog, the Helpline and
 * Bank Details dialogs, and the balance-check-code screen with its way back home. Each test clicks
 * a grid label through AppFlow and then inspects the latest dialog or the activity that was
 * started. The shows helper searches a whole view tree for a text, so a test can find a title or
 * message without knowing the dialog's view ids.
 */
package com.veltaria.arihanttelesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	/** True when a TextView under root shows exactly text. */
	private static boolean shows(View root, String text) {
		// Only the whole text counts, not a substring, so "Balance: *123#" must be the entire text
		// of one TextView.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return true;
		}
		// Depth-first over the children, returning at the first match; a leaf that is neither a
		// matching TextView nor a group gives false.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (shows(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean dialogShows(String text) {
		Dialog dialog = AppFlow.latestDialog();
		// isShowing rejects a dialog that was shown and then dismissed, and the decor view covers
		// the dialog's title as well as its content.
		return dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
	}

	@Test
	public void comingSoonItemShowsItsDialog() {
		HomeScreenActivity home = AppFlow.startHome(false);
		AppFlow.clickHome(home, "Hotel Booking");
		Dialog soon = AppFlow.latestDialog();
		assertEquals("Hotel Booking", AppFlow.text(soon, R.id.texttitlesoon));
		assertEquals("Hotel Booking", AppFlow.text(soon, R.id.textmsgsoon));
		ImageView image = (ImageView) soon.findViewById(R.id.imagesoon);
		// Robolectric records the resource id a drawable was loaded from, which ties the image to
		// the clicked item.
		assertEquals(R.drawable.hotelbooking, shadowOf(image.getDrawable()).getCreatedFromResId());
		AppFlow.click(soon, R.id.BTN_OK1soon);
		assertFalse(soon.isShowing());
	}

	@Test
	public void helplineAndBankDetailsOpenTheirDialogs() {
		HomeScreenActivity home = AppFlow.startHome(false);
		AppFlow.clickHome(home, "Helpline");
		assertTrue(dialogShows("Helpline"));
		AppFlow.clickHome(home, "Bank Details");
		assertTrue(dialogShows("Bank Details"));
	}

	@Test
	public void balanceCheckCodesShowEachOperatorsCodeAndGoHome() {
		HomeScreenActivity home = AppFlow.startHome(false);
		AppFlow.clickHome(home, "Balance Check Code");
		checkcodeActivity codes = AppFlow.openNext(home, checkcodeActivity.class);
		GridView grid = (GridView) codes.findViewById(R.id.gridView1);
		assertEquals(11, grid.getAdapter().getCount());
		AppFlow.clickItem(grid, "AIRTEL");
		assertTrue(dialogShows("AIRTEL"));
		assertTrue(dialogShows("Balance: *123#"));
		AppFlow.clickItem(grid, "ALL DTH");
		assertTrue(dialogShows("ALL DTH"));

		// EXIT and the back key must each start HomeScreenActivity; openNext takes the next
		// started intent, so the second check sees only the intent that onBackPressed started.
		AppFlow.clickItem(grid, "EXIT");
		AppFlow.openNext(codes, HomeScreenActivity.class);
		codes.onBackPressed();
		AppFlow.openNext(codes, HomeScreenActivity.class);
	}
}
