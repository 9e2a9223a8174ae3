/*
 * Tests the SMS-mode request dialogs, each of which builds a text command from its fields, shows
 * it under "Confirm Details" and sends it to AppUtils.RECHARGE_REQUEST_MOBILENO only when OK is
 * pressed. Robolectric's SmsManager shadow keeps the last sent message, which is where the tests
 * read what went out. Numbers used in requests are remembered in a comma-separated preference that
 * feeds the suggestion list under the number field. A contacts provider registered under the
 * contacts authority supplies two fixed rows to the phone-book picker.
 */
package com.veltaria.arihanttelesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TableRow;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

@RunWith(RobolectricTestRunner.class)
public class SmsRequestTest {

	/** The phone's contacts, as the contacts provider would give them. */
	public static class PhoneContacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			// Returning true marks the provider as ready to answer queries.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.NUMBER });
			cursor.addRow(new Object[] { "Anita Rao", "+91 98450-12345" });
			cursor.addRow(new Object[] { "Bharat Shah", "99001 22334" });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes are not used by the tests; they change nothing and return null or 0.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Null when nothing has been sent since the shadow was cleared.
	 */
	private static TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/**
	 * An empty string when no number has been remembered.
	 */
	private static String rememberedNumbers() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE, "");
	}

	/** Picks the operator of a recharge item, types number and amount and presses OK. */
	private static String recharge(HomeScreenActivity home, String item, String operator, String number, String amount) {
		AppFlow.clickHome(home, item);
		Dialog request = AppFlow.pickOperator(operator);
		// Child 1 of tableRow2 is the number field and child 1 of tableRow33 is the amount field.
		AppFlow.field(request, R.id.tableRow2, 1).setText(number);
		AppFlow.field(request, R.id.tableRow33, 1).setText(amount);
		// Only opens the confirmation, so callers decide whether OK or Cancel follows.
		return AppFlow.confirmText(request);
	}

	@Test
	public void mobileRechargeSendsTheCommandAndRemembersTheNumber() {
		HomeScreenActivity home = AppFlow.startHome(false);
		// The command is the chosen operator's code, then the number and the amount, separated by
		// single spaces.
		assertEquals("AT 9876543210 100", recharge(home, "Mobile Recharge", "AIRTEL", "9876543210", "100"));
		AppFlow.click(AppFlow.latestDialog(), R.id.BTN_OK1);
		assertEquals(AppUtils.RECHARGE_REQUEST_MOBILENO, lastSms().getDestinationAddress());
		assertEquals("AT 9876543210 100", lastSms().getText());
		// The new number is appended after a comma to the remembered list.
		assertTrue(rememberedNumbers().endsWith(",9876543210"));
	}

	@Test
	public void eachRechargeKindBuildsItsCommand() {
		HomeScreenActivity home = AppFlow.startHome(false);
		assertEquals("VDP 9812345678 499", recharge(home, "Postpaid Bill", "VODAFONE", "9812345678", "499"));
		assertEquals("TS 1023456789 300", recharge(home, "DTH Recharge", "TATASKY", "1023456789", "300"));
		assertEquals("BSR 9434012345 56", recharge(home, "Special Recharge", "BSNL", "9434012345", "56"));
		assertEquals("TIK 7700123456 999", recharge(home, "DataCard", "TIKONA BROADBAND", "7700123456", "999"));
	}

	@Test
	public void confirmCancelSendsNothing() {
		// Clearing first means a null below can only mean that this test sent nothing.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		HomeScreenActivity home = AppFlow.startHome(false);
		recharge(home, "Mobile Recharge", "IDEA", "9876500000", "10");
		AppFlow.click(AppFlow.latestDialog(), R.id.BTN_CANCEL1);
		assertEquals(null, lastSms());
	}

	@Test
	public void balanceCheckSendsBal() {
		HomeScreenActivity home = AppFlow.startHome(false);
		AppFlow.clickHome(home, "Balance Check");
		assertEquals("BAL", AppFlow.text(AppFlow.latestDialog(), R.id.textViewmsg1));
		AppFlow.click(AppFlow.latestDialog(), R.id.BTN_OK1);
		assertEquals("BAL", lastSms().getText());
	}

	@Test
	public void distributorRequestsSendTheirCommands() {
		HomeScreenActivity home = AppFlow.startHome(false);
		AppFlow.clickHome(home, "Only For Distributor");
		GridView sub = (GridView) AppFlow.latestDialog().findViewById(R.id.gridView1submenu);
		// The distributor submenu holds exactly two items.
		assertEquals(2, sub.getAdapter().getCount());
		AppFlow.clickItem(sub, "Balance Transfer");
		Dialog transfer = AppFlow.latestDialog();
		assertEquals("Balance Transfer", AppFlow.text(transfer, R.id.textViewtitle));
		AppFlow.field(transfer, R.id.tableRow1, 1).setText("RT1001");
		AppFlow.field(transfer, R.id.tableRow2, 1).setText("500");
		AppFlow.field(transfer, R.id.tableRow3, 1).setText("1234");
		// The three fields are joined by dots after TR, in the order they appear in the dialog.
		assertEquals("TR.RT1001.500.1234", AppFlow.confirmText(transfer));
		AppFlow.click(AppFlow.latestDialog(), R.id.BTN_OK1);
		assertEquals("TR.RT1001.500.1234", lastSms().getText());

		AppFlow.clickHome(home, "Only For Distributor");
		AppFlow.clickItem((GridView) AppFlow.latestDialog().findViewById(R.id.gridView1submenu), "New Registration");
		Dialog register = AppFlow.latestDialog();
		AppFlow.field(register, R.id.tableRow1, 1).setText("Ravi");
		AppFlow.field(register, R.id.tableRow2, 1).setText("Pune");
		AppFlow.field(register, R.id.tableRow3, 1).setText("9822012345");
		AppFlow.field(register, R.id.tableRow33, 1).setText("4321");
		// The mobile number gains a +91 prefix, so 9822012345 is sent as +919822012345.
		assertEquals("R.Ravi.Pune.+919822012345.4321", AppFlow.confirmText(register));
	}

	@Test
	public void searchRechargeSendsDateAndNumberAndRemembersTheNumber() {
		HomeScreenActivity home = AppFlow.startHome(false);
		AppFlow.clickHome(home, "Search Recharge");
		Dialog search = AppFlow.latestDialog();
		EditText date = AppFlow.field(search, R.id.tableRow1, 1);
		// The date field starts with today's date in ddMMyy form.
		assertEquals(new SimpleDateFormat("ddMMyy").format(new Date()), date.getText().toString());
		AppFlow.field(search, R.id.tableRow2, 1).setText("9898989898");
		String today = date.getText().toString();
		assertEquals("REP " + today + " 9898989898", AppFlow.confirmText(search));
		// Only the searched number is remembered, never the date.
		assertTrue(rememberedNumbers().endsWith(",9898989898"));
		assertTrue(!rememberedNumbers().contains(today));

		AppFlow.clickHome(home, "Search Recharge");
		search = AppFlow.latestDialog();
		date = AppFlow.field(search, R.id.tableRow1, 1);
		// A touch on the date field opens a date picker instead of the keyboard.
		date.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		DatePickerDialog picker = (DatePickerDialog) AppFlow.latestDialog();
		// updateDate counts months from 0, so month 0 appears as 01 in the ddMMyy text checked
		// below.
		picker.updateDate(2024, 0, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppFlow.idle();
		assertEquals("050124", date.getText().toString());
		AppFlow.field(search, R.id.tableRow2, 1).setText("9898989898");
		assertEquals("REP 050124 9898989898", AppFlow.confirmText(search));
	}

	@Test
	public void typedDigitsListRememberedNumbersAndATapFillsTheField() {
		HomeScreenActivity home = AppFlow.startHome(false);
		AppFlow.clickHome(home, "Mobile Recharge");
		Dialog request = AppFlow.pickOperator("AIRCEL");
		EditText number = AppFlow.field(request, R.id.tableRow2, 1);
		TableRow listRow = (TableRow) request.findViewById(R.id.tableRow3);
		ListView list = (ListView) listRow.getChildAt(1);
		// Three typed digits keep the suggestion row hidden; from the fourth digit, one remembered
		// number matches and the row shows.
		number.setText("098");
		assertEquals(android.view.View.GONE, listRow.getVisibility());
		number.setText("0987");
		assertEquals(android.view.View.VISIBLE, listRow.getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		// Tapping a suggestion fills the number field and hides the row again.
		list.performItemClick(null, 0, 0);
		assertEquals("0987654321", number.getText().toString());
		assertEquals(android.view.View.GONE, listRow.getVisibility());
	}

	@Test
	public void phoneBookListsContactsFiltersAndFillsTheLastTenDigits() throws Exception {
		// Routes the app's contacts queries to PhoneContacts.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		HomeScreenActivity home = AppFlow.startHome(false);
		AppFlow.clickHome(home, "Mobile Recharge");
		Dialog request = AppFlow.pickOperator("AIRTEL");
		((TableRow) request.findViewById(R.id.tableRow2)).getChildAt(2).performClick();
		Dialog contacts = AppFlow.latestDialog();
		ListView list = (ListView) contacts.findViewById(R.id.ListView01);
		// Both rows from the provider are listed before any filter is typed.
		assertEquals(2, list.getAdapter().getCount());
		((EditText) contacts.findViewById(R.id.EditText01)).setText("bha");
		// A separate final reference lets the lambda read the list, since list itself is
		// reassigned further down.
		ListView shown = list;
		// The typed lowercase text still matches a capitalised name; filtering finishes
		// asynchronously, so the test waits for the count to drop.
		AppFlow.waitUntil(() -> shown.getAdapter().getCount() == 1);
		// Each entry shows the name and then the number as stored, on a new line.
		assertEquals("Bharat Shah\n99001 22334", list.getAdapter().getItem(0));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Only the digits are kept: "99001 22334" becomes 9900122334.
		assertEquals("9900122334", AppFlow.field(request, R.id.tableRow2, 1).getText().toString());

		((TableRow) request.findViewById(R.id.tableRow2)).getChildAt(2).performClick();
		// Reopening the picker lists every contact again, because the earlier filter is not kept.
		list = (ListView) AppFlow.latestDialog().findViewById(R.id.ListView01);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The last ten digits are taken, so "+91 98450-12345" fills 9845012345 and the country
		// code is dropped.
		assertEquals("9845012345", AppFlow.field(request, R.id.tableRow2, 1).getText().toString());
	}

	@Test
	public void exitThenHomeReturnsToTheStartInSmsMode() throws Exception {
		HomeScreenActivity home = AppFlow.startHome(true);
		AppFlow.settleOnlineLogin();
		AppFlow.clickHome(home, "Exit");
		Dialog exit = AppFlow.latestDialog();
		assertEquals("Exit/Home", AppFlow.text(exit, R.id.textViewtitle1));
		// Cancel in the Exit/Home dialog sets the mode back to 1 (SMS) and returns to the start
		// screen, even from Online mode.
		AppFlow.click(exit, R.id.BTN_CANCEL1);
		assertEquals(1, AppUtils.COMM_MODE);
		AppFlow.openNext(home, MobileRechargeActivity.class);
	}
}
