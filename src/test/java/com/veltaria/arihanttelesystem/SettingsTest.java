/*
 * Covers the server numbers in SMS mode: GatewaySettingsActivity adds, updates and removes them in
 * one comma-separated preference string, and SettingsActivity offers the stored numbers as the
 * gateway choice. The helpers read back both the stored string and the numbers the list shows, so
 * each change is checked in both places. The last tests check that the chosen gateway becomes the
 * destination of the next SMS request and that the choice is disabled in another mode.
 */
package com.veltaria.arihanttelesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Null when nothing has been stored yet.
	 */
	private static String storedNumbers() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString(AppUtils.GATEWAY_NUMBERS_LIST_PREFERENCE, null);
	}

	private static GatewaySettingsActivity openServerNumbers(HomeScreenActivity home) {
		AppFlow.clickHome(home, "ServerNo Settings");
		return AppFlow.openNext(home, GatewaySettingsActivity.class);
	}

	/**
	 * Idles the looper so the dialog the button opens exists before it is read.
	 */
	private static Dialog press(GatewaySettingsActivity screen, int buttonId) {
		screen.findViewById(buttonId).performClick();
		AppFlow.idle();
		return AppFlow.latestDialog();
	}

	private static void enterNumber(Dialog dialog, String number) {
		((EditText) ((TableRow) dialog.findViewById(R.id.tableRow1)).getChildAt(0)).setText(number);
		AppFlow.click(dialog, R.id.BTN_OK);
	}

	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Joins the shown items with commas, the same format as the stored string, so the two compare
	 * directly.
	 */
	private static String listed(GatewaySettingsActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.lvgatway);
		String[] items = new String[list.getAdapter().getCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = (String) list.getAdapter().getItem(i);
		}
		return String.join(",", items);
	}

	@Test
	public void serverNumbersAreSeededAddedUpdatedAndRemoved() {
		GatewaySettingsActivity screen = openServerNumbers(AppFlow.startHome(false));
		// Opening the screen with nothing stored saves two numbers and lists them.
		assertEquals("9000000001,9000000002", storedNumbers());
		assertEquals("9000000001,9000000002", listed(screen));

		enterNumber(press(screen, R.id.btngsadd), "9123456789");
		// A new number is appended at the end.
		assertEquals("9000000001,9000000002,9123456789", storedNumbers());
		assertEquals(storedNumbers(), listed(screen));

		ListView list = (ListView) screen.findViewById(R.id.lvgatway);
		// Selecting position 1 prefills Update with that number, and the replacement keeps its
		// place in the list.
		list.performItemClick(null, 1, 1);
		Dialog update = press(screen, R.id.btngsupdate);
		assertEquals("9000000002", ((EditText) ((TableRow) update.findViewById(R.id.tableRow1)).getChildAt(0)).getText().toString());
		enterNumber(update, "9000000009");
		assertEquals("9000000001,9000000009,9123456789", storedNumbers());

		// Remove asks first; only the positive button deletes the selected number.
		list.performItemClick(null, 0, 0);
		AlertDialog confirm = (AlertDialog) press(screen, R.id.btngsremove);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppFlow.idle();
		assertEquals("9000000009,9123456789", storedNumbers());
		assertEquals("9000000009,9123456789", listed(screen));
	}

	@Test
	public void blankNumberAndMissingSelectionAreRefused() {
		GatewaySettingsActivity screen = openServerNumbers(AppFlow.startHome(false));
		// A blank number is refused with an alert, and nothing is stored.
		enterNumber(press(screen, R.id.btngsadd), "");
		assertEquals("Number field is blank.", alertMessage());
		assertEquals("9000000001,9000000002", storedNumbers());
		press(screen, R.id.btngsupdate);
		assertEquals("Please select item.", alertMessage());
		// Without this reset, a missing alert from Remove would leave the earlier message in place
		// and the check would pass wrongly.
		ShadowAlertDialog.reset();
		press(screen, R.id.btngsremove);
		assertEquals("Please select item.", alertMessage());
		assertEquals("9000000001,9000000002", storedNumbers());
	}

	@Test
	public void backFromServerNumbersGoesHome() {
		GatewaySettingsActivity screen = openServerNumbers(AppFlow.startHome(false));
		screen.onBackPressed();
		AppFlow.openNext(screen, HomeScreenActivity.class);
	}

	@Test
	public void chosenGatewayNumberReceivesTheSmsRequests() {
		HomeScreenActivity home = AppFlow.startHome(false);
		// Visiting the server numbers first stores the two numbers that the Settings list
		// preference then offers.
		GatewaySettingsActivity servers = openServerNumbers(home);
		servers.onBackPressed();
		home = AppFlow.openNext(servers, HomeScreenActivity.class);
		AppFlow.clickHome(home, "Settings");
		SettingsActivity settings = AppFlow.openNext(home, SettingsActivity.class);
		ListPreference gateway = (ListPreference) settings.findPreference(AppUtils.GATEWAY_NUMBER_PREFERENCE);
		assertEquals(Arrays.asList("9000000001", "9000000002"), Arrays.asList(gateway.getEntries()));

		// Position 0 of the settings list opens the gateway chooser, and clickOnItem(1) picks the
		// second number.
		settings.getListView().performItemClick(null, 0, 0);
		AppFlow.idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AppFlow.idle();
		assertEquals("9000000002", gateway.getSummary());
		// The choice sets both the preference summary and the static destination that the SMS
		// requests use.
		assertEquals("9000000002", AppUtils.RECHARGE_REQUEST_MOBILENO);

		settings.onBackPressed();
		home = AppFlow.openNext(settings, HomeScreenActivity.class);
		AppFlow.clickHome(home, "Balance Check");
		AppFlow.click(AppFlow.latestDialog(), R.id.BTN_OK1);
		assertEquals("9000000002", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
	}

	@Test
	public void noStoredNumbersAsksForOne() {
		HomeScreenActivity home = AppFlow.startHome(false);
		AppFlow.clickHome(home, "Settings");
		SettingsActivity settings = AppFlow.openNext(home, SettingsActivity.class);
		// With no stored numbers, the summary asks for a number.
		assertEquals("Enter Mobile No", settings.findPreference(AppUtils.GATEWAY_NUMBER_PREFERENCE).getSummary());
	}

	@Test
	public void gatewayChoiceIsDisabledInOnlineMode() {
		// COMM_MODE is static and is read when the activity is created, so it is set before the
		// build; startHome sets it back to 1 for later tests.
		AppUtils.COMM_MODE = 3;
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertFalse(settings.findPreference(AppUtils.GATEWAY_NUMBER_PREFERENCE).isEnabled());
	}
}
