/*
 * Runs the main menu of a recharge client. A tap opens a form, the form builds a short text
 * command, and the command goes out either as an SMS to a gateway number or as a chat message over
 * an XMPP session, depending on the static AppUtils.COMM_MODE. onResume picks the menu set for the
 * current mode and, in chat mode, logs in on a worker thread; setConnection owns the single
 * session and turns incoming chat messages into dialogs. The static selectedMenuIndex, set when a
 * tile or submenu item is tapped, is what getDialog, getMyDialog and getCommandString read later
 * to choose the form, title and command format, while the editText fields hold the inputs of the
 * newest form. Operator and plan lookups fetch JSON over HTTP on worker threads and hand results
 * back to the UI through Handlers created on the main thread.
 */
package com.veltaria.arihanttelesystem;

import static android.view.ViewGroup.LayoutParams.FILL_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreenActivity extends Activity {

	/**
	 * Tile icons for the SMS-mode menu. Each index lines up with the label at the same index in
	 * defaultMenuItemsSMS, and both arrays have 20 entries, so an item must be inserted at the
	 * same place in both.
	 */
	static final Integer[] mThumbIds = { R.drawable.recharge, R.drawable.dth,
			R.drawable.specialrecharge, R.drawable.postpaid,
			R.drawable.datacard, R.drawable.balanceinquiry,
			R.drawable.distributor, R.drawable.rechargeinquiry,
			R.drawable.moneytransfer, R.drawable.hotelbooking,
			R.drawable.busbooking, R.drawable.trainbooking,
			R.drawable.insurance, R.drawable.balcheck, R.drawable.plan,
			R.drawable.sts, R.drawable.banklogo, R.drawable.setting,
			R.drawable.settinggatway, R.drawable.exit };

	/**
	 * Tile icons for the chat-mode menu, parallel to defaultMenuItemsGTALK. Compared with
	 * mThumbIds it has an extra last-transaction tile at index 8 and a single settings tile near
	 * the end, so the entries in between sit one place later.
	 */
	static final Integer[] mThumbIds3 = { R.drawable.recharge,
			R.drawable.dth, R.drawable.specialrecharge, R.drawable.postpaid,
			R.drawable.datacard, R.drawable.balanceinquiry,
			R.drawable.distributor, R.drawable.rechargeinquiry,
			R.drawable.lasttentransaction, R.drawable.moneytransfer,
			R.drawable.hotelbooking, R.drawable.busbooking,
			R.drawable.trainbooking, R.drawable.insurance,
			R.drawable.balcheck, R.drawable.plan, R.drawable.sts,
			R.drawable.banklogo, R.drawable.webstng, R.drawable.exit };

	/**
	 * Icon array of the menu currently shown; onResume points it at mThumbIds or mThumbIds3
	 * together with the matching label set.
	 */
	static Integer[] mThumbIdsfinal = new Integer[] {};

	/**
	 * Icon array of the operator grid currently shown by methodOperatorSelect, kept in the same
	 * order as menuItemsrech.
	 */
	static Integer[] mThumbIdsfinalrech = new Integer[] {};

	/**
	 * SMS-mode labels. onItemClick dispatches several of them by their exact text, ignoring case,
	 * and passes the rest to getDialog, which dispatches by position. Positions 0 to 7 must
	 * therefore keep their current meaning.
	 */
	final static String[] defaultMenuItemsSMS = new String[] { "Mobile Recharge",
			"DTH Recharge", "Special Recharge", "Postpaid Bill", "DataCard",
			"Balance Check", "Only For Distributor", "Search Recharge",
			"Money Transfer", "Hotel Booking", "Bus Booking",
			"Train Tickets Booking", "Insurance Payment",
			"Balance Check Code", "Plan Check", "Helpline", "Bank Details",
			"Settings", "ServerNo Settings", "Exit" };

	/**
	 * Chat-mode labels: the same positions 0 to 7 as the SMS list, plus Last Transaction at 8,
	 * which getDialog sends to getLastTrans.
	 */
	final static String[] defaultMenuItemsGTALK = new String[] { "Mobile Recharge",
			"DTH Recharge", "Special Recharge", "Postpaid Bill", "DataCard",
			"Balance Check", "Only For Distributor", "Search Recharge",
			"Last Transaction", "Money Transfer", "Hotel Booking",
			"Bus Booking", "Train Tickets Booking", "Insurance Payment",
			"Balance Check Code", "Plan Check", "Helpline", "Bank Details",
			"Online Setting", "Exit" };

	/**
	 * Labels of the main grid in use. The tapped grid position indexes this array, and getMyDialog
	 * reads it again for form titles.
	 */
	static String[] menuItems = new String[] {};
	/**
	 * Operator names of the open operator grid. onItemClick indexes this array and
	 * menuItemsrechoperatorshort with the same tapped position, so the two must keep the same
	 * length and order.
	 */
	static String[] menuItemsrech = new String[] {};
	/**
	 * Short operator codes, parallel to menuItemsrech. The chosen code becomes the first word of a
	 * recharge command.
	 */
	static String[] menuItemsrechoperatorshort = new String[] {};

	/**
	 * Operator names for mobile recharge and postpaid (menu positions 0 and 3). The short-code and
	 * image arrays below follow the same 13-entry order.
	 */
	final static String[] mobileProviderArray = new String[] { "AIRCEL", "AIRTEL",
			"BSNL", "DOCOMO", "IDEA", "LOOP(ONLY MUMBAI)", "MTNL", "MTS",
			"RELIANCE", "TATA INDICOM", "UNINOR", "VODAFONE", "VIDEOCON" };
	/**
	 * Command prefix for the operator at the same index of mobileProviderArray. getCommandString
	 * puts it before the number and amount, and appends P for postpaid.
	 */
	final static String[] mobileProviderArrayShortCode = new String[] { "AR", "AT",
			"BS", "DC", "ID", "LOOP", "MTM", "MTS", "RC", "TI", "UN", "VD",
			"VMO" };
	/**
	 * Grid icons for mobileProviderArray, in the same index order.
	 */
	final static Integer[] mobileProviderArrayImages = new Integer[] {
			R.drawable.aircel_rgh, R.drawable.airtel_rgh, R.drawable.bsnl_rgh,
			R.drawable.tatadocomo_rgh, R.drawable.idea_logo,
			R.drawable.loop_logo, R.drawable.mtnl_logo, R.drawable.mts_india,
			R.drawable.reliance_rgh, R.drawable.tataindicom_logo,
			R.drawable.uninor, R.drawable.vodafon_rgh,
			R.drawable.videocon_logo };

	/**
	 * Operators offered for menu position 2, parallel to the short-code and image arrays that
	 * follow.
	 */
	final static String[] stvProviders = new String[] { "BSNL", "DOCOMO", "UNINOR" };
	final static String[] stvProvidersShortCode = new String[] { "BSR", "DCS",
			"UNS" };
	final static Integer[] stvProvidersImages = new Integer[] { R.drawable.bsnl_rgh,
			R.drawable.tatadocomo_rgh,
			R.drawable.uninor,

	};

	/**
	 * Operators offered for menu position 4 (DataCard), parallel to the two arrays after it.
	 */
	final static String[] dcProviders = new String[] { "TIKONA BROADBAND",
			"YOU BROADBAND" };
	final static String[] dcProvidersShortCode = new String[] { "TIK", "YOU" };
	final static Integer[] dcProvidersImages = new Integer[] { R.drawable.tikona_logo,
			R.drawable.you_logo };

	/**
	 * Operators offered for menu position 1. Each name maps by index to the short code and the
	 * image below.
	 */
	final static String[] dthProviders = new String[] { "AIRTEL DTH", "BIG TV",
			"DISH TV", "SUN TV", "TATASKY", "VIDEOCON D2H", "ZING TV" };
	final static String[] dthProvidersShortCode = new String[] { "ATD", "BT",
			"DT", "ST", "TS", "VT", "DT" };
	final static Integer[] dthProvidersImages = new Integer[] { R.drawable.airtel_dth,
			R.drawable.bigtv_dth, R.drawable.dishtv_dth,
			R.drawable.sun_dth, R.drawable.tatasky_dth,
			R.drawable.videocon_dth, R.drawable.zing,

	};

	/**
	 * Operator names that getOperatorName matches against the operatorMasterId returned by the
	 * lookup service. freemobileShortCode holds the ids at the same indexes, and both arrays have
	 * 20 entries.
	 */
	final static String[] freechargemobile = new String[] { "AIRCEL", "AIRTEL",
			"BSNL", "TATA DOCOMO GSM", "IDEA", "INDICOM WALKY", "LOOP",
			"MTNL DELHI", "RELIANCE CDMA", "RELIANCE GSM", "TATA INDICOM",
			"UNINOR", "VODAFONE", "MTS", "VIDEOCON MOBILE", "VIRGIN CDMA",
			"VIRGIN GSM", "TATA DOCOMO CDMA", "T24", "MTNL MUMBAI" };
	/**
	 * Ids are compared as trimmed strings, ignoring case, with the service response. The first
	 * equal entry selects the name at that index.
	 */
	final static String[] freemobileShortCode = new String[] { "1", "2", "3", "5",
			"6", "7", "8", "9", "10", "11", "12", "13", "14", "22", "24",
			"30", "31", "42", "43", "54" };

	/**
	 * Menu position or submenu code of the current flow. Values 0 to 8 are main-grid positions;
	 * 20, 21 and 22 are set by the distributor submenu for balance transfer, registration and
	 * downline balance. Because the field is static, it outlives a single activity instance.
	 */
	private static int selectedMenuIndex = -1;

	private GridView gv;
	private Typeface tf;
	private Context cont;

	/**
	 * Created on the main thread together with the activity, so Runnables posted to it from the
	 * login and packet-listener threads run on the UI thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Suggestion list of the form currently open; each form method replaces it through
	 * getListView.
	 */
	private ListView listvrech;
	/**
	 * Saved recharge numbers, split from the comma-joined preference. They are reloaded in
	 * onResume, in getListView and after each command that stores a number.
	 */
	private List<String> rechnumlist = new ArrayList<String>();
	/**
	 * Saved numbers that match the typed prefix. Suggestion clicks index into this list, so it
	 * must be the list behind the adapter shown in listvrech.
	 */
	private List<String> rechnumlistselected = new ArrayList<String>();
	/**
	 * Form dialog currently open. The buttons built by getMyDialog dismiss through this field, so
	 * only the newest form is reachable from them.
	 */
	private Dialog myDialog;
	/**
	 * Input fields of the newest form. getCommandString reads all four and reset clears them, so
	 * fields left over from an earlier form read as empty.
	 */
	private EditText editText1;
	private EditText editText2;
	private EditText editText3;
	private EditText editText4;
	private ImageView imgView;

	/**
	 * Zero-padded day strings: arrDay[d - 1] is the two-character day for dayOfMonth d, so 7 gives
	 * "07".
	 */
	private String[] arrDay = { "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18",
			"19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
			"30", "31" };
	/**
	 * Zero-padded months, indexed by the picker's zero-based month, so monthOfYear 0 gives "01".
	 */
	private String[] arrMonth = { "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12" };
	/**
	 * Date the picker opens on. getChildBalance and getLastTrans set it to today, and every pick
	 * overwrites it.
	 */
	private int mYear, mMonth, mDay;

	// Writes the picked date into editText2 as ddMMyy
	private DatePickerDialog.OnDateSetListener mDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			String yr = "" + mYear;
			// A four-character year keeps only its last two digits, which matches the yy part of
			// the ddMMyy text that the forms prefill.
			if (yr.length() == 4) {
				yr = yr.substring(2, yr.length()).trim();
			}
			// The field is null until a form with a date field has been built.
			if (editText2 != null) {
				editText2.setText(new StringBuilder().append(arrDay[mDay - 1])
						.append(arrMonth[mMonth]).append(yr));
			}
		}
	};

	/**
	 * Contacts read by FetchFromContact; the list is cleared on every call.
	 */
	private List<ContactBean> list = new ArrayList<ContactBean>();
	/**
	 * Rows shown and filtered in the contact picker, each as "name\nnumber". The click handler
	 * relies on the newline to find the number.
	 */
	private List<String> nameList = new ArrayList<String>();

	/**
	 * Digits of the last picked contact number. The value is cleared again right after it is
	 * written into editText1.
	 */
	String fetchednumber = "";
	/**
	 * Raw text after the newline of the last picked contact row.
	 */
	String cnumber = "";
	/**
	 * Adapter of the contact list; the picker's search box filters it by the typed text.
	 */
	ArrayAdapter<String> adapter;
	
	/**
	 * Current logged-in XMPP session, or null. Only setConnection changes it, and doRequest sends
	 * chat commands through it.
	 */
	private XMPPConnection connection;

	/**
	 * Sets up the layout, the title bar style and the grid's tap handler. The grid gets its
	 * adapter in onResume, which Android always calls after onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homegrid);

		cont = this;

		// Styles the window's built-in title bar: its parent view gets the gradient background,
		// and its first child's text is centred and white.
		View title = getWindow().findViewById(android.R.id.title);
		View titleBar = (View) title.getParent();
		titleBar.setBackgroundResource(R.drawable.gradient_titlebar);
		TextView txt = (TextView) ((ViewGroup) titleBar).getChildAt(0);
		txt.setGravity(Gravity.CENTER);
		txt.setTextColor(Color.WHITE);

		gv = (GridView) findViewById(R.id.gridView1);

		// Taps are handled by label text first. Exit, Helpline, Plan Check, the settings screens
		// and the five placeholder services open their own screens or dialogs. Any other label
		// falls through to getDialog, which dispatches by position.
		gv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored before dispatch because getDialog, getMyDialog and getCommandString read
				// the position from this static field rather than from a parameter.
				selectedMenuIndex = position;
				String selectedMenu = menuItems[position];
				boolean isopenDialog = true;
				if (selectedMenu.equalsIgnoreCase("Exit")) {
					isopenDialog = false;
					exitMethod();
				} else if (selectedMenu.equalsIgnoreCase("Helpline")) {
					isopenDialog = false;
					aboutusMethod();
				}else if (selectedMenu.equalsIgnoreCase("Plan Check")) {
					isopenDialog = false;
					searchPlanMethod();
				}else if (selectedMenu.equalsIgnoreCase("Online Setting")) {
					isopenDialog = false;
					gtalkMethod();
				}else if (selectedMenu.equalsIgnoreCase("Settings")) {
					isopenDialog = false;
					// finish runs before startActivity so this menu is not left under the settings
					// screen; when the menu is shown again, onResume rebuilds the grid.
					finish();
					Intent settingsIntent = new Intent(HomeScreenActivity.this, SettingsActivity.class);
					startActivity(settingsIntent);
				}else if (selectedMenu.equalsIgnoreCase("ServerNo Settings")) {
					isopenDialog = false;
					finish();
					Intent gatewayIntent = new Intent(HomeScreenActivity.this, GatewaySettingsActivity.class);
					startActivity(gatewayIntent);
				}else if (selectedMenu.equalsIgnoreCase("Balance Check Code")) {
					isopenDialog = false;
					finish();
					Intent settingsIntent = new Intent(HomeScreenActivity.this, checkcodeActivity.class);
					startActivity(settingsIntent);
				} else if (selectedMenu.equalsIgnoreCase("Money Transfer")) {
					isopenDialog = false;
					// The number passed here picks the icon that getSoonDialog shows.
					getSoonDialog("Money Transfer",1);
				}else if (selectedMenu.equalsIgnoreCase("Hotel Booking")) {
					isopenDialog = false;
					getSoonDialog("Hotel Booking",2);
				}else if (selectedMenu.equalsIgnoreCase("Bus Booking")) {
					isopenDialog = false;
					getSoonDialog("Bus Booking",3);
				}else if (selectedMenu.equalsIgnoreCase("Train Tickets Booking")) {
					isopenDialog = false;
					getSoonDialog("Train Tickets Booking",4);
				}else if (selectedMenu.equalsIgnoreCase("Insurance Payment")) {
					isopenDialog = false;
					getSoonDialog("Insurance Payment",5);
				}else if (selectedMenu.equalsIgnoreCase("Bank Details")) {
					isopenDialog = false;
					bankMethod();
				}

				// Only labels that no branch above handled reach getDialog.
				if (isopenDialog) {
					getDialog();
				}
			}

		});
	}

	/**
	 * Shows the static bank-details layout as a full-screen, dimmed dialog without a title. No
	 * buttons are wired here, so it closes through the dialog's own cancel handling, such as the
	 * back key.
	 */
	protected void bankMethod() {

		Dialog viewDialog112 = new Dialog(HomeScreenActivity.this);
		
		viewDialog112.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// requestWindowFeature has to come before setContentView; Android throws if the feature is
		// requested after content has been added.
		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater lin1 = (LayoutInflater) HomeScreenActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogView112 = lin1.inflate(R.layout.bankdetails, null);

		viewDialog112.setContentView(dialogView112);

		// The layout size is set after setContentView so the dialog fills the screen instead of
		// wrapping its content.
		viewDialog112.getWindow().setLayout(FILL_PARENT, FILL_PARENT);
		viewDialog112.show();

	}

	/**
	 * Placeholder dialog for services that have no form. The feature name becomes both the title
	 * and the message, and idd 1 to 5 picks the matching icon; any other idd keeps the layout's
	 * own image. Both buttons only dismiss, and setCancelable(false) makes them the only way out.
	 */
	private void getSoonDialog(String message,int idd) {
	

		final Dialog dialog2 = new Dialog(HomeScreenActivity.this);

		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog2.setContentView(R.layout.comingsoondialog);
		dialog2.getWindow().setLayout(FILL_PARENT, WRAP_CONTENT);

		TextView texttitlesoon = (TextView) dialog2.findViewById(R.id.texttitlesoon);
		texttitlesoon.setText(message);

		TextView textmsgsoon = (TextView) dialog2.findViewById(R.id.textmsgsoon);

		textmsgsoon.setText(message);
		
		ImageView  imagesoon= (ImageView) dialog2.findViewById(R.id.imagesoon);
		
		// Chained by idd in the same order as the five calls in onItemClick.
		if(idd==1){
			imagesoon.setImageResource(R.drawable.moneytransfer);
		}else if(idd==2){
			imagesoon.setImageResource(R.drawable.hotelbooking);
				}else if(idd==3){
					imagesoon.setImageResource(R.drawable.busbooking);
				}else if(idd==4){
					imagesoon.setImageResource(R.drawable.trainbooking);
				}else if(idd==5){
					imagesoon.setImageResource(R.drawable.insurance);
				}
		
		dialog2.setCancelable(false);

		Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1soon);

		buttonOK.setTypeface(tf);
		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});

		Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1soon);

		buttonCancel.setTypeface(tf);
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});

		dialog2.show();
	}

	/**
	 * Checks for an active or connecting network before opening the plan-check screen; without one
	 * it only shows an error alert. On the screen, Track looks up the operator into textViewopget,
	 * Plans closes the screen and opens the plan list, and Close dismisses.
	 */
	protected void searchPlanMethod() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when no network is active, which is why the null test
		// comes first.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {

			final Dialog planCheckDialog = new Dialog(HomeScreenActivity.this);
			
			planCheckDialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND,
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			planCheckDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			LayoutInflater lin1 = (LayoutInflater) HomeScreenActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View planCheckView = lin1.inflate(R.layout.plandialog, null);

			planCheckDialog.setContentView(planCheckView);

			planCheckDialog.getWindow().setLayout(FILL_PARENT, FILL_PARENT);
			planCheckDialog.show();

			final TextView textViewopget = (TextView) planCheckView.findViewById(R.id.textViewopget);

			final EditText  editText1mobno= (EditText) planCheckView.findViewById(R.id.editText1mobno);

			Button buttonOK1track = (Button) planCheckView.findViewById(R.id.BTN_OK1track);
			Button buttonOK1plans = (Button) planCheckView.findViewById(R.id.BTN_OK1plans);
			Button buttonOK1close = (Button) planCheckView.findViewById(R.id.BTN_OK1close);
			
			// Starts blank so the result area shows nothing until a lookup finishes.
			textViewopget.setText("");
			
			buttonOK1track.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					// Cleared on every press so an old result does not stay visible while the new
					// lookup runs.
					textViewopget.setText("");

					String mobop=editText1mobno.getText().toString().trim();

					// Only the trimmed length is checked here, so any 10-character entry passes
					// whatever its characters are.
					if(mobop.length()!=10){

						
						Toast.makeText(HomeScreenActivity.this, "Please enter 10 digit Mobile No.",Toast.LENGTH_LONG).show();

					
					}else {
						
						getOperatorName(mobop,textViewopget);
					}


				}
			});
			buttonOK1plans.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					String mobop=editText1mobno.getText().toString().trim();

					if(mobop.length()!=10){

						
						Toast.makeText(HomeScreenActivity.this, "Please enter 10 digit Mobile No.",Toast.LENGTH_LONG).show();

					
					}else {

						// Dismissed before the request so the plan-list dialog opened later by the
						// handler takes this screen's place.
						planCheckDialog.dismiss();
					getOperatorPlan(mobop);
					}


				}
			});
			buttonOK1close.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					planCheckDialog.dismiss();
				}
			});
		
	} else {

		// Shown instead of the plan screen when no network is active or connecting; its single
		// button only dismisses it.
		final AlertDialog internet = new AlertDialog.Builder(cont).create();
		internet.setTitle("Error!");
		internet.setMessage("Intenet connection is not available.");
		internet.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				internet.dismiss();
			}
		});
		internet.show();
	}

	
	}

	/**
	 * Looks up the operator and circle of a 10-digit number on a worker thread and writes a
	 * summary into txtoperator. The request URL is AppUtils.Operator_Api with its <mobno>
	 * placeholder replaced. The worker stores the parsed fields on the thread object, and a
	 * Handler built with that object on the main thread reads them, updates the UI and dismisses
	 * the progress dialog.
	 */
	protected void getOperatorName(final CharSequence mobno,final TextView txtoperator) {


		final ProgressDialog progressDialog = new ProgressDialog(HomeScreenActivity.this);

		progressDialog.setTitle("Sending Request!!!");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread requestThread = new Thread() {

			String mobn=mobno.toString();
			// replaceAll treats its first argument as a regular expression; <mobno> contains no
			// special characters, so it matches literally.
			String urloperator=AppUtils.Operator_Api.replaceAll("<mobno>", mobn);
			String response="";
			String circle="";
			String circlename="";
			// Obtained while the thread object is built on the UI thread; run fills it and sends
			// it when done.
			Message resultMessage = Message.obtain();  

			public void run() {  

				try {  

					// Set first, before anything can throw, so each catch branch still sends a
					// message that the handler's case 2 accepts.
					resultMessage.what = 2;                             

					String resp=CustomHttpClient.executeHttpGet(urloperator);

					JSONObject jo =new JSONObject(resp);

					// If prefixData holds several entries, each iteration overwrites the three
					// fields, so the last entry wins. An empty array leaves response empty and
					// leads to the N/A branch.
					JSONArray ja=jo.getJSONArray("prefixData");

					for (int i = 0; i < ja.length(); i++) {

						JSONObject ja1=ja.getJSONObject(i);

						response=ja1.getString("operatorMasterId");
						circle=ja1.getString("circleMasterId");
						circlename=ja1.getString("circleName");

					}

					// The handler reads the thread's response field directly, not this Bundle.
					Bundle b = new Bundle();  
					b.putString("text", response);                     
					resultMessage.setData(b);  

				} catch (MalformedURLException e) {
					// Every failure, whether URL, network, JSON or anything else, clears the three
					// fields so the handler takes the N/A branch.
					response="";
					circle="";
					circlename="";
					Bundle b = new Bundle();  
					b.putString("text", response);                     
					resultMessage.setData(b); 
					e.printStackTrace();

				} catch (IOException e) {
					response="";
					circle="";
					circlename="";
					Bundle b = new Bundle();  
					b.putString("text", response);                     
					resultMessage.setData(b); 
					e.printStackTrace();

				}  catch (JSONException e) {
					response="";
					circle="";
					circlename="";
					Bundle b = new Bundle();  
					b.putString("text", response);                     
					resultMessage.setData(b); 
					e.printStackTrace();

				}  catch (Exception e) {
					response="";
					circle="";
					circlename="";
					Bundle b = new Bundle();  
					b.putString("text", response);                     
					resultMessage.setData(b); 
					e.printStackTrace();

				}  
				System.out.println(response+"-"+circle);
				// Sent from the worker thread; handleMessage still runs on the main thread because
				// of where the Handler was created.
				resultHandler.sendMessage(resultMessage); 

			}  

			// This field initialiser runs when new Thread() is evaluated in getOperatorName on the
			// UI thread, so the Handler is bound to the main looper and may touch views.
			private Handler resultHandler = new Handler() {  
				@Override  
				public void handleMessage(Message msg) { 
					super.handleMessage(msg); 
					switch (msg.what) { 
					case 2:   

						// An empty response means the lookup failed or returned no entries.
						if (!response.equalsIgnoreCase("")) {

							System.out.println("item selected3434==="+response+"==="+circle);


							// Linear search over the parallel id array. A response of "6" matches
							// index 4, so op becomes freechargemobile[4]. An id missing from the
							// table leaves op as N/A, while the circle name is still shown.
							int n = freemobileShortCode.length;


							String op="N/A";

							for (int i = 0; i < n; i++) {

								String shortCode=freemobileShortCode[i].trim();

								System.out.println("item==="+shortCode);
								if (response.equalsIgnoreCase(shortCode)) {

									op=freechargemobile[i];

									System.out.println("item selected==="+shortCode+"=="+op);

									break;
								}

							}


							// Summary built from the trimmed number, the operator name found above
							// and the circle name from the last prefixData entry.
							String txtop = "Mobile No = " + mobno
									+ "\n----------------------"
									+ "\nOperator = " + op
									+ "\n----------------------"
									+ "\nCircle = " + circlename;

							txtoperator.setText(txtop);

						} else {
							
							

							// Failure path: both fields show N/A and a toast explains why.
							String txtop = "Mobile No = " + mobno
									+ "\n----------------------"
									+ "\nOperator = N/A"
									+ "\n----------------------"
									+ "\nCircle = N/A" ;

							txtoperator.setText(txtop);
							

							Toast.makeText(cont,
									"Sorry!!!\nOperator not available for this Mobile No.",
									Toast.LENGTH_LONG).show();

						}

						// Dismissed on both branches, after the text has been set.
						progressDialog.dismiss(); 
						break;
					}
				}
			}; 
		};  
		requestThread.start();


	}
	/**
	 * Fetches tariff plans for a number in two requests on a worker thread. The first is the
	 * operator lookup, as in getOperatorName. The second runs only when an operator id came back,
	 * using AppUtils.Plan_Api with <opr> and <cir> replaced by the operator and circle ids. The
	 * raw plan JSON stays in planresp and is parsed on the main thread by the Handler, which
	 * builds a tabbed plan dialog or shows a toast when nothing is available.
	 */
	protected void getOperatorPlan(final CharSequence mobno) {


		final ProgressDialog progressDialog = new ProgressDialog(HomeScreenActivity.this);

		progressDialog.setTitle("Sending Request!!!");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();

		Thread requestThread = new Thread() {

			String mobn=mobno.toString();
			String urloperator=AppUtils.Operator_Api.replaceAll("<mobno>", mobn);
			String response="";
			String circle="";
			String circlename="";
			String planresp="";
			Message resultMessage = Message.obtain();  

			public void run() {  

				try {  

					resultMessage.what = 2;                             

					String resp=CustomHttpClient.executeHttpGet(urloperator);

					JSONObject jo =new JSONObject(resp);

					JSONArray ja=jo.getJSONArray("prefixData");

					for (int i = 0; i < ja.length(); i++) {

						JSONObject ja1=ja.getJSONObject(i);

						response=ja1.getString("operatorMasterId");
						circle=ja1.getString("circleMasterId");
						circlename=ja1.getString("circleName");

					}

					if (!response.equalsIgnoreCase("")) {
						// Operator id 6 and circle id 13 turn <opr> and <cir> into 6 and 13 in the
						// template; both ids come from the last prefixData entry.
						String urlplan=AppUtils.Plan_Api.replaceAll("<opr>", response).replaceAll("<cir>", circle);
						System.out.println("planurl===="+urlplan);
						// The second request happens only here, so planresp stays empty when the
						// operator is unknown or the first request failed.
						planresp=CustomHttpClient.executeHttpGet(urlplan);
					}

					Bundle b = new Bundle();  
					b.putString("text", response);                     
					resultMessage.setData(b);  

				} catch (MalformedURLException e) {
					// Any failure in either request clears the operator fields, which makes the
					// handler show the not-available toast.
					response="";
					circle="";
					circlename="";
					Bundle b = new Bundle();  
					b.putString("text", response);                     
					resultMessage.setData(b); 
					e.printStackTrace();

				} catch (IOException e) {
					response="";
					circle="";
					circlename="";
					Bundle b = new Bundle();  
					b.putString("text", response);                     
					resultMessage.setData(b); 
					e.printStackTrace();

				}  catch (JSONException e) {
					response="";
					circle="";
					circlename="";
					Bundle b = new Bundle();  
					b.putString("text", response);                     
					resultMessage.setData(b); 
					e.printStackTrace();

				}  catch (Exception e) {
					response="";
					circle="";
					circlename="";
					Bundle b = new Bundle();  
					b.putString("text", response);                     
					resultMessage.setData(b); 
					e.printStackTrace();

				}  
				System.out.println(response+"-"+circle);
				resultHandler.sendMessage(resultMessage); 

			}  

			private Handler resultHandler = new Handler() {  
				@Override  
				public void handleMessage(Message msg) { 
					super.handleMessage(msg); 
					switch (msg.what) { 
					case 2:   

						// The plan JSON is parsed here on the UI thread, from the planresp that
						// the worker left on the thread object.
						if (!response.equalsIgnoreCase("")) {

							System.out.println("item selected3434==="+response);



							// Starts with zero rows, so a parse failure or an empty plan array
							// ends in the toast branch.
							String[][] plan3darray= new String[0][5];
							// Distinct plan categories in first-seen order; this list decides
							// which tab labels become visible.
							List<String> plantypelist= new ArrayList<String>();
							try {

								JSONObject jo1 =new JSONObject(planresp);

								JSONArray ja=jo1.getJSONArray("ALL_RECHARGE_PLANS");

								// One row per plan: [0] category, [1] talktime, [2] validity, [3]
								// amount, [4] description. PlanAdapter shows columns 1 to 4.
								plan3darray = new String[ja.length()][5];


								for (int i = 0; i < ja.length(); i++) {

									JSONObject jo = (JSONObject) ja.get(i);

									// The category is the text after the first slash, so a name
									// "Data/3G" gives "3G"; a name without a slash is used whole.
									String type=jo.getString("name").trim();
									if(type.contains("/")){
									type=type.substring(type.indexOf("/")+1, type.length());
									}
									
									// Each category is added only once, keeping the order in which
									// it first appears.
									if(!plantypelist.contains(type)){
										
										plantypelist.add(type);
									}
									
									
									

									String talktime=jo.getString("talktime").trim();
									String validity=jo.getString("validity").trim();
									String value=jo.getString("amount").trim();
									
									 
									String details=jo.getString("description").trim();

									
									// A description that mentions Full Talktime overrides the
									// category whatever the plan name was, and registers that tab.
									if(details.contains("Full Talktime")){
										
										
										if(!plantypelist.contains("Full Talktime")){
											
											plantypelist.add("Full Talktime");
											
											plan3darray[i][0] =("Full Talktime");
										}else {
											
											plan3darray[i][0] =("Full Talktime");
											
										}
										
									}else {
										
										plan3darray[i][0] =(type);
										
									}
									
									plan3darray[i][1] =(talktime);
									plan3darray[i][2] =(validity);
									plan3darray[i][3] =(value);
									plan3darray[i][4] =(details);



								}

							} catch (JSONException e) {

								// Any parse error discards every row, including rows already read,
								// so no partial list is shown.
								plan3darray = new String[0][5];
								e.printStackTrace();

							}  catch (Exception e) {

								plan3darray = new String[0][5];
								e.printStackTrace();

							} 

							System.out.println("plantypelist==="+plantypelist);
							
							
							// A dialog is built only when at least one plan row was parsed.
							if(plan3darray.length>0){
								final Dialog viewDialog112 = new Dialog(cont);
								
								
								viewDialog112.getWindow().setFlags(
										WindowManager.LayoutParams.FLAG_DIM_BEHIND,
										WindowManager.LayoutParams.FLAG_DIM_BEHIND);
								viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);
								// A transparent window background means only the layout's own
								// drawing is visible.
								viewDialog112.getWindow().setBackgroundDrawable(
										new ColorDrawable(Color.TRANSPARENT));

								LayoutInflater lin1 = (LayoutInflater) cont
										.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

								View dialogView112 = lin1.inflate(R.layout.planlist, null);

								viewDialog112.setContentView(dialogView112);

								// Sized from the activity's decor view: a 1000 by 1600 pixel
								// window gives a 950 by 1488 dialog.
								viewDialog112.getWindow().setLayout((int) (HomeScreenActivity.this.getWindow().peekDecorView().getWidth()*0.95), (int) (HomeScreenActivity.this.getWindow().peekDecorView().getHeight()*0.93));
								viewDialog112.show();



								final ListView ListViewplan = (ListView) dialogView112.findViewById(R.id.ListViewplan);

								final TextView textopcir = (TextView) dialogView112.findViewById(R.id.textopcir);

								final TextView texttop = (TextView) dialogView112.findViewById(R.id.texttop);
								final TextView texttopup = (TextView) dialogView112.findViewById(R.id.texttopup);
								final TextView text2g = (TextView) dialogView112.findViewById(R.id.text2g);
								final TextView text3g = (TextView) dialogView112.findViewById(R.id.text3g);
								final TextView textmpp = (TextView) dialogView112.findViewById(R.id.textmpp);


									// The circle name comes from the operator lookup and sits
									// above the tabs.
									textopcir.setText(circlename);

								// Only categories that actually occur make their tab visible;
								// categories other than these five get no tab.
								for (int i = 0; i < plantypelist.size(); i++) {
									
									

									String typ=plantypelist.get(i);
									
									if(typ.equals("Topup")){
										
										texttop.setVisibility(View.VISIBLE);
									}else if(typ.equals("Full Talktime")){
										
										texttopup.setVisibility(View.VISIBLE);
									}else if(typ.equals("2G")){
										
										text2g.setVisibility(View.VISIBLE);
									}else if(typ.equals("3G")){
										
										text3g.setVisibility(View.VISIBLE);
									}else if(typ.equals("Other")){
										
										textmpp.setVisibility(View.VISIBLE);
									}
									
								}


								// First pass: rows are counted per category so that each bucket
								// array can be allocated at its exact size.
								List<String> top= new ArrayList<String>();
								List<String> topup= new ArrayList<String>();
								List<String> g2= new ArrayList<String>();
								List<String> g3= new ArrayList<String>();
								List<String> mpplan= new ArrayList<String>();
								
								
								for (int i = 0; i < plan3darray.length; i++) {
									
									 String tp=plan3darray[i][0];
									 
									 if(tp.equals("Topup")){
											top.add(tp);
										}else if(tp.equals("Full Talktime")){
											topup.add(tp);
										}else if(tp.equals("2G")){
											g2.add(tp);
										}else if(tp.equals("3G")){
											g3.add(tp);
										}else if(tp.equals("Other")){
											mpplan.add(tp);
										}
										
									
								}
								
								// Each bucket has five columns, like plan3darray, so PlanAdapter
								// can read any of them.
								String[][] top3darray= new String[top.size()][5];
								String[][] topup3darray= new String[topup.size()][5];
								String[][] g2darray= new String[g2.size()][5];
								String[][] g3darray= new String[g3.size()][5];
								String[][] mpplandarray= new String[mpplan.size()][5];
								
								// Second pass: matching rows are copied in their original order.
								// k0, k1, k4, k5 and k6 are the next free slot in their buckets.
								int k0=0;
								for (int j = 0; j < plan3darray.length; j++) {
									
									
									
									if (plan3darray[j][0].equals("Topup")) {
										
										top3darray[k0][0]=plan3darray[j][0];
										top3darray[k0][1]=plan3darray[j][1];
										top3darray[k0][2]=plan3darray[j][2];
										top3darray[k0][3]=plan3darray[j][3];
										top3darray[k0][4]=plan3darray[j][4];
										
										k0++;

									}

								}
								int k1=0;
								for (int j = 0; j < plan3darray.length; j++) {
									
									
									
									if (plan3darray[j][0].equals("Full Talktime")) {
										

										topup3darray[k1][0]=plan3darray[j][0];
										topup3darray[k1][1]=plan3darray[j][1];
										topup3darray[k1][2]=plan3darray[j][2];
										topup3darray[k1][3]=plan3darray[j][3];
										topup3darray[k1][4]=plan3darray[j][4];
										
										k1++;
									}

								}
								int k4=0;
								for (int j = 0; j < plan3darray.length; j++) {
									
									
									
									if (plan3darray[j][0].equals("2G")) {
										

										g2darray[k4][0]=plan3darray[j][0];
										g2darray[k4][1]=plan3darray[j][1];
										g2darray[k4][2]=plan3darray[j][2];
										g2darray[k4][3]=plan3darray[j][3];
										g2darray[k4][4]=plan3darray[j][4];
										k4++;

									}

								}
								int k5=0;
								for (int j = 0; j < plan3darray.length; j++) {
									
									
									
									if (plan3darray[j][0].equals("3G")) {
										

										g3darray[k5][0]=plan3darray[j][0];
										g3darray[k5][1]=plan3darray[j][1];
										g3darray[k5][2]=plan3darray[j][2];
										g3darray[k5][3]=plan3darray[j][3];
										g3darray[k5][4]=plan3darray[j][4];
										
										k5++;
									}

								}
								
								int k6=0;
								for (int j = 0; j < plan3darray.length; j++) {
									
									
									
									// Other rows whose description mentions Full Talktime are left
									// out of this bucket.
									if (plan3darray[j][0].equals("Other")&&!plan3darray[j][4].contains("Full Talktime")) {
										

										mpplandarray[k6][0]=plan3darray[j][0];
										mpplandarray[k6][1]=plan3darray[j][1];
										mpplandarray[k6][2]=plan3darray[j][2];
										mpplandarray[k6][3]=plan3darray[j][3];
										mpplandarray[k6][4]=plan3darray[j][4];
										
										k6++;
									}

								}
								
								
								
								// When the dialog opens, the first non-empty bucket, in the order
								// Topup, Full Talktime, 2G, 3G, Other, is highlighted and listed.
								if(top3darray.length>0){
									
									texttop.setBackgroundColor(Color.LTGRAY);
									
									
									PlanAdapter adapterplan = new PlanAdapter(cont,top3darray);
									ListViewplan.setAdapter(adapterplan);
									adapterplan.notifyDataSetChanged();
								}else if(topup3darray.length>0){
									
									texttopup.setBackgroundColor(Color.LTGRAY);
									
									
									PlanAdapter adapterplan = new PlanAdapter(cont,topup3darray);
									ListViewplan.setAdapter(adapterplan);
									adapterplan.notifyDataSetChanged();
								
								}else if(g2darray.length>0){
									
								

									text2g.setBackgroundColor(Color.LTGRAY);
									
									
									PlanAdapter adapterplan = new PlanAdapter(cont,g2darray);
									ListViewplan.setAdapter(adapterplan);
									adapterplan.notifyDataSetChanged();
								}else if(g3darray.length>0){
									
									
									
									text3g.setBackgroundColor(Color.LTGRAY);

									PlanAdapter adapterplan = new PlanAdapter(cont,g3darray);
									ListViewplan.setAdapter(adapterplan);
									adapterplan.notifyDataSetChanged();
								}else if(mpplandarray.length>0){
									
									
									
									textmpp.setBackgroundColor(Color.LTGRAY);

									PlanAdapter adapterplan = new PlanAdapter(cont,mpplandarray);
									ListViewplan.setAdapter(adapterplan);
									adapterplan.notifyDataSetChanged();
								}
								
								
								// Each tab click highlights its own tab, whitens the other four
								// and sets a new adapter over its bucket; the bucket arrays are
								// captured as effectively final locals.
								texttop.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {

										texttop.setBackgroundColor(Color.LTGRAY);

										texttopup.setBackgroundColor(Color.WHITE);
										text2g.setBackgroundColor(Color.WHITE);
										text3g.setBackgroundColor(Color.WHITE);
										textmpp.setBackgroundColor(Color.WHITE);

										PlanAdapter adapterplan = new PlanAdapter(cont,top3darray);
										ListViewplan.setAdapter(adapterplan);
										adapterplan.notifyDataSetChanged();


									}
								});

								texttopup.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										texttop.setBackgroundColor(Color.WHITE);

										texttopup.setBackgroundColor(Color.LTGRAY);
										text2g.setBackgroundColor(Color.WHITE);
										text3g.setBackgroundColor(Color.WHITE);
										textmpp.setBackgroundColor(Color.WHITE);

										PlanAdapter adapterplan = new PlanAdapter(cont,topup3darray);
										ListViewplan.setAdapter(adapterplan);
										adapterplan.notifyDataSetChanged();
									}
								});


								text2g.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										texttop.setBackgroundColor(Color.WHITE);

										texttopup.setBackgroundColor(Color.WHITE);
										text2g.setBackgroundColor(Color.LTGRAY);
										text3g.setBackgroundColor(Color.WHITE);
										textmpp.setBackgroundColor(Color.WHITE);

										PlanAdapter adapterplan = new PlanAdapter(cont,g2darray);
										ListViewplan.setAdapter(adapterplan);
										adapterplan.notifyDataSetChanged();
									}
								});

								text3g.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										texttop.setBackgroundColor(Color.WHITE);

										texttopup.setBackgroundColor(Color.WHITE);
										text2g.setBackgroundColor(Color.WHITE);
										text3g.setBackgroundColor(Color.LTGRAY);
										textmpp.setBackgroundColor(Color.WHITE);

										PlanAdapter adapterplan = new PlanAdapter(cont,g3darray);
										ListViewplan.setAdapter(adapterplan);
										adapterplan.notifyDataSetChanged();
									}
								});
								
								textmpp.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										texttop.setBackgroundColor(Color.WHITE);
										
										texttopup.setBackgroundColor(Color.WHITE);
										text2g.setBackgroundColor(Color.WHITE);
										text3g.setBackgroundColor(Color.WHITE);
										textmpp.setBackgroundColor(Color.LTGRAY);
										
										PlanAdapter adapterplan = new PlanAdapter(cont,mpplandarray);
										ListViewplan.setAdapter(adapterplan);
										adapterplan.notifyDataSetChanged();
									}
								});
								
								
							} else {

								

								// Reached when the operator was found but no plan rows could be
								// parsed.
								Toast.makeText(cont,
										"Sorry!!!\nTariff Plans not available for this Operator.",
										Toast.LENGTH_LONG).show();


							}
							

						} else {
							

							// Reached when the operator lookup failed, so no plan request was
							// made.
							Toast.makeText(cont,
									"Sorry!!!\nTariff Plans not available for this Operator.",
									Toast.LENGTH_LONG).show();

						}

						// Dismissed on every path once the UI has been updated.
						progressDialog.dismiss(); 
						break;
					}
				}
			}; 
		};  
		requestThread.start();


	}

	/**
	 * Rebuilds the menu every time the screen comes back, since AppUtils.COMM_MODE can change
	 * elsewhere. Mode 1 shows the SMS menu and chooses the gateway number; mode 3 shows the chat
	 * menu and logs in on a worker thread. Any other mode leaves the grid's adapter as it was.
	 */
	@Override
	protected void onResume() {
		
		super.onResume();

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(HomeScreenActivity.this);

		// The preference holds numbers joined by commas; when nothing is saved, the default gives
		// two entries.
		String rechnums = sharedPrefs.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
				"1234567890,0987654321");
		rechnumlist.clear();
		// Split on commas; an empty saved string gives a single empty entry.
		String[] rechn = rechnums.split(",");
		rechnumlist = new ArrayList<String>(Arrays.asList(rechn));
		System.out.println("rechnumlist==" + rechnumlist);
		

		if (AppUtils.COMM_MODE == 1) {
			menuItems = defaultMenuItemsSMS;
			mThumbIdsfinal = mThumbIds;

			// The labels passed to the grid are AppUtils.arrayToString's result split on commas,
			// paired with the icon array chosen above.
			menuItems = AppUtils.arrayToString(menuItems).split(",");

			String fontName = getResources()
					.getString(R.string.current_font);
			// tf is set here, before any tap can open a dialog, and every later button and label
			// uses it.
			tf = Typeface.createFromAsset(getApplicationContext().getAssets(), fontName);

			MenuArrayAdapter maa = new MenuArrayAdapter(this,
					menuItems, mThumbIdsfinal, "");
			gv.setAdapter(maa);
			maa.notifyDataSetChanged();
			 
			// Gateway selection. With no saved gateway list, the request number falls back to a
			// fixed default. Otherwise the saved gateway number is used only when it appears in
			// the saved list; if it does not, the fallback is used again.
			String val = PreferenceManager
					.getDefaultSharedPreferences(HomeScreenActivity.this)
					.getString(AppUtils.GATEWAY_NUMBERS_LIST_PREFERENCE, "");
			System.out.println("val gtwy nolist pref=" + val);
			String[] entries = {};
			if (val != null && !val.equals("")) {
				entries = val.split(",");
			}

			if (entries.length <= 0) {
				AppUtils.RECHARGE_REQUEST_MOBILENO = "9000000000";
			} else {

				List<String> stringList = new ArrayList<String>(
						Arrays.asList(entries));

				// The default here only feeds the membership test; the number actually used comes
				// from the next read.
				String num = sharedPrefs.getString(AppUtils.GATEWAY_NUMBER_PREFERENCE, "1112");
				if (stringList.contains(num)) {
					AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefs
							.getString(AppUtils.GATEWAY_NUMBER_PREFERENCE, "9000000000");
				} else {
					AppUtils.RECHARGE_REQUEST_MOBILENO = "9000000000";
				}
			}

		} else if(AppUtils.COMM_MODE == 3){
			// Same steps as mode 1 with the chat label and icon sets, followed by a login attempt
			// instead of gateway selection.
			menuItems = defaultMenuItemsGTALK;
			mThumbIdsfinal = mThumbIds3;

			menuItems = AppUtils.arrayToString(menuItems).split(",");

			String fontName = getResources()
					.getString(R.string.current_font);
			tf = Typeface.createFromAsset(getApplicationContext().getAssets(), fontName);

			MenuArrayAdapter maa = new MenuArrayAdapter(this,
					menuItems, mThumbIdsfinal, "");
			gv.setAdapter(maa);
			maa.notifyDataSetChanged();
			
			// Blocking progress dialog shown while the worker logs in. The handler dismisses it
			// whether or not a login was attempted.
			final ProgressDialog progressDialog = ProgressDialog.show(HomeScreenActivity.this,
					"Checking Login!!!", "Please Wait...");
			System.out.println("progressbarrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr");
			Thread requestThread = new Thread() {

				// Result text for the toast: written by the worker before the message is sent,
				// read by the handler afterwards.
				String res1 = "";

				public void run() {
					Message resultMessage = Message.obtain();
					resultMessage.what = 2;
					try {
						// Pauses 1000 ms before the login attempt; an interruption lands in the
						// outer catch, which still sends the message.
						Thread.sleep(1000);

						SharedPreferences sharedPrefs = PreferenceManager
								.getDefaultSharedPreferences(HomeScreenActivity.this);
						String usernm = sharedPrefs.getString(AppUtils.GTALK_USERID_PREFERENCE, "");
						String passwo = sharedPrefs.getString(AppUtils.GTALK_PASSWORD_PREFERENCE, "");
						// A login is attempted only when the saved user id is longer than 10
						// characters and the password longer than 2. Otherwise res1 stays empty
						// and no toast appears.
						if (usernm.length()>10&&passwo.length()>2) {
							
							Calendar c = Calendar.getInstance();
							SimpleDateFormat df = new SimpleDateFormat(
									"HH:mm:ss");
							String formattedDate = df.format(c.getTime());

							System.out.println("ifffff formattedDate="
									+ formattedDate);
							// Fixed XMPP host, client port 5222 and service domain; the save
							// button in gtalkMethod uses the same three values.
							String host = "talk.google.com";

							int port = 5222;
							String service = "gmail.com";
							ConnectionConfiguration connConfig = new ConnectionConfiguration(
									host, port, service);
							// A local connection. It becomes the activity's session only through
							// setConnection, after a successful login.
							XMPPConnection connection = new XMPPConnection(connConfig);
							try {
								connection.connect();

								c = Calendar.getInstance();
								df = new SimpleDateFormat("HH:mm:ss");
								formattedDate = df.format(c.getTime());

								System.out
										.println("if connect tryyyyy formattedDate="
												+ formattedDate);
								System.out
										.println("resume connect [SettingsDialog] Connected to "
												+ connection.getHost());

							} catch (XMPPException ex) {
								System.out
										.println("resume catch [SettingsDialog] Failed to connect to "
												+ connection.getHost());
								ex.printStackTrace();
								// A failed connect clears any current session. The login below is
								// still tried on this connection, and its failure is caught as
								// XMPPException or IllegalStateException.
								setConnection(null);
							}
							// Runs after the connect attempt whatever its outcome; on success it
							// ends by handing the connection to setConnection.
							try {
								connection.login(usernm, passwo);

								c = Calendar.getInstance();
								df = new SimpleDateFormat("HH:mm:ss");
								formattedDate = df.format(c.getTime());

								System.out
										.println("if login tryyyyy formattedDate="
												+ formattedDate);

								res1 = "Logged in as "
										+ connection.getUser();
								System.out
										.println("resume Logged in as "
												+ connection.getUser());
								// Set the status to available
								Presence presence = new Presence(
										Presence.Type.available);
								connection.sendPacket(presence);
								// setConnection closes the previous session and adds the chat
								// listener to this one.
								setConnection(connection);
								
							} catch (XMPPException | IllegalStateException ex) {
								res1 = "Failed to log in as "
										+ usernm;
								System.out
										.println("resume catch [SettingsDialog] Failed to log in as "
												+ usernm);
								ex.printStackTrace();
								setConnection(null);
							}
						}

						Bundle b = new Bundle();
						b.putString("text", res1);
						resultMessage.setData(b);
					} catch (Exception e) {
						e.printStackTrace();
						Bundle b = new Bundle();
						b.putString("text", res1);
						resultMessage.setData(b);
					}
					// Always sent, after success, failure or interruption, so the progress dialog
					// is always dismissed.
					resultHandler.sendMessage(resultMessage);

				}

				// Created during construction on the UI thread, so it can show the toast and
				// dismiss the dialog.
				private Handler resultHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case 2:

							// Empty res1 means no login was attempted, so only the progress dialog
							// is dismissed.
							if (res1.length() > 0) {
								Toast.makeText(HomeScreenActivity.this, res1,
										Toast.LENGTH_SHORT).show();
							}

							
							
							System.out.println("end progressbarrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrrr");
							
							progressDialog.dismiss();
							break;
						}
					}
				};
			};
			requestThread.start();
			 
		}

	}

	/**
	 * Passing null disconnects the current session and leaves none, so no listener goes on opening
	 * dialogs for a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		setConnection(null);
	}

	/**
	 * Non-cancelable settings dialog for the chat account. It shows the saved user id and
	 * password; Save validates them, stores them with the recipient, then logs in on a background
	 * thread while the dialog closes at once. The login result shows up later as a toast posted
	 * through mHandler.
	 */
	protected void gtalkMethod() {


		final Dialog viewDialog112 = new Dialog(HomeScreenActivity.this);
		
		viewDialog112.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater lin1 = (LayoutInflater) HomeScreenActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogView112 = lin1.inflate(R.layout.gtalk, null);

		viewDialog112.setContentView(dialogView112);

		viewDialog112.setCancelable(false);
		viewDialog112.getWindow().setLayout(FILL_PARENT, FILL_PARENT);
		viewDialog112.show();

		final EditText  gtalkuserid= (EditText) dialogView112.findViewById(R.id.gtalkuserid);
		final EditText  gtalkpassword= (EditText) dialogView112.findViewById(R.id.gtalkpassword);

		
		final RadioButton radio1gmail = (RadioButton) dialogView112.findViewById( R.id.radio1gmail );
		
		
		Button btngtalksave = (Button) dialogView112.findViewById(R.id.btngtalksave);
		Button btngtalkcancel = (Button) dialogView112.findViewById(R.id.btngtalkcancel);
		
		
		
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(HomeScreenActivity.this);

		String usernm = sharedPrefs.getString(AppUtils.GTALK_USERID_PREFERENCE, "");
		String passwo = sharedPrefs.getString(AppUtils.GTALK_PASSWORD_PREFERENCE, "");

		// The recipient choice is stored as a code. "0", which is also the default, selects the
		// single radio button.
		String recuserid = sharedPrefs.getString(AppUtils.GTALK_RECIPIENT_GMAIL_PREFERENCE,
				"0");
		if (recuserid.equalsIgnoreCase("0")) {
			radio1gmail.setChecked(true);
		} 
		gtalkuserid.setText(usernm);
		gtalkpassword.setText(passwo);
		
		
		btngtalkcancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				viewDialog112.dismiss();


			}
		});
		
		btngtalksave.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				String host = "talk.google.com";

				int port = 5222;
				String service = "gmail.com";

				String user=gtalkuserid.getText().toString().trim();
				String pass=gtalkpassword.getText().toString().trim();

				// The user id must be non-empty and contain the fixed mail-domain suffix; the
				// password only has to be non-empty.
				if (!(user.length()>0&&user.contains("@gmail.com"))) {

					Toast.makeText(HomeScreenActivity.this,
							"Please enter valid UserId.",
							Toast.LENGTH_LONG).show();
				} else {
					if (!(pass.length()>0)) {
						
						Toast.makeText(HomeScreenActivity.this,
								"Please enter valid Password.",
								Toast.LENGTH_LONG).show();
					} else {
						
						// The recipient is the label text of the checked radio button. When the
						// button is unchecked, recuser stays empty and validation fails.
						String recuser="";
						String recuserid = "0";
						
						

						if (radio1gmail.isChecked()) {
							recuserid = "0";
							recuser=radio1gmail.getText()
									.toString().trim();
						} 
						
						// The recipient label must pass the same suffix check as the user id.
						if(!(recuser.length()>0&&recuser.contains("@gmail.com"))){
							

							Toast.makeText(HomeScreenActivity.this,
									"Please select valid Recipient UserId.",
									Toast.LENGTH_LONG).show();
						
						}else {
							
				
							System.out.println("recuser==" + recuser);
							SharedPreferences sharedPrefs = PreferenceManager
									.getDefaultSharedPreferences(HomeScreenActivity.this);

							// commit writes synchronously, so the values are stored before the
							// login thread starts and before onResume reads them again.
							SharedPreferences.Editor editor = sharedPrefs.edit();

							editor.putString(AppUtils.GTALK_USERID_PREFERENCE, user);
							editor.putString(AppUtils.GTALK_PASSWORD_PREFERENCE, pass);
							editor.putString(AppUtils.GTALK_RECIPIENT_PREFERENCE, recuser);
							editor.putString(AppUtils.GTALK_RECIPIENT_GMAIL_PREFERENCE, recuserid);
													editor.commit();
							
							
							
							
							// The local host, port, service, user and pass are captured by this
							// anonymous thread, so they must stay effectively final.
							new Thread() {

								String res1 = "";

								public void run() {
									ConnectionConfiguration connConfig = new ConnectionConfiguration(
											host, port, service);
									XMPPConnection connection = new XMPPConnection(connConfig);
									try {
										connection.connect();
										System.out
												.println("save btn [SettingsDialog] Connected to "
														+ connection.getHost());

									} catch (XMPPException ex) {
										System.out
												.println("save btn catch [SettingsDialog] Failed to connect to "
														+ connection.getHost());
										ex.printStackTrace();
										setConnection(null);
									}
									try {
										connection.login(user, pass);
										System.out
												.println("save btn Logged in as "
														+ connection.getUser());

										res1 = "Logged in as " + connection.getUser();
										// Set the status to available
										Presence presence = new Presence(
												Presence.Type.available);
										connection.sendPacket(presence);
										setConnection(connection);

									} catch (XMPPException | IllegalStateException ex) {
										res1 = "Failed to log in as " + user;
										System.out
												.println("save btn catch [SettingsDialog] Failed to log in as "
														+ user);
										ex.printStackTrace();
										setConnection(null);
									}
									// The toast is posted to the UI thread because this code runs
									// on the worker.
									mHandler.post(new Runnable() {
										public void run() {
											Toast.makeText(HomeScreenActivity.this, res1,
													Toast.LENGTH_SHORT).show();
										}
									});
								}
							}.start();


							
							// Dismissed without waiting for the login; a failure appears only as a
							// toast.
							viewDialog112.dismiss();
						
						}
					}}
				
			}
		});
		
		
		
	}

	/**
	 * The only writer of the session field. It stores the given connection and, for a non-null
	 * one, registers a listener for chat-type messages; passing null leaves no session.
	 */
	public void setConnection(XMPPConnection connection) {
		if (this.connection != null) {
			// a new log-in replaces the old session: close it, or its listener stays beside the new one
			this.connection.disconnect();
		}
		this.connection = connection;
		if (connection != null) {
			// Add a packet listener to get messages sent to us
			PacketFilter filter = new MessageTypeFilter(
					org.jivesoftware.smack.packet.Message.Type.chat);
			connection.addPacketListener(new PacketListener() {

				// Runs on a Smack thread, not the UI thread, so all view work is posted through
				// mHandler.
				public void processPacket(Packet packet) {
					org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
					// Messages without a body are ignored.
					if (message.getBody() != null) {
						// parseBareAddress drops the resource part, so user@host/res becomes
						// user@host.
						final String fromName = StringUtils.parseBareAddress(message
								.getFrom());
						System.out.println("Got text [" + message.getBody()
								+ "] from [" + fromName + "]");
						final String messages = message.getBody();
						mHandler.post(new Runnable() {
							public void run() {
								// One dialog per incoming message; several messages stack as
								// several dialogs.
								final Dialog replyDialog = new Dialog(cont);

								replyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

								replyDialog.setContentView(R.layout.gtalkdialog);
								replyDialog.getWindow().setLayout(FILL_PARENT, WRAP_CONTENT);

								TextView texttitle = (TextView) replyDialog.findViewById(R.id.textViewtitle1g);
								texttitle.setText(""+fromName);

								final CheckBox checkBox1g = (CheckBox) replyDialog
										.findViewById(R.id.checkBox1g);
								
								TextView textmsg = (TextView) replyDialog.findViewById(R.id.textViewmsg1g);

								textmsg.setText(messages);

								// Non-cancelable, so the user has to press OK, which also decides
								// whether the message is stored.
								replyDialog.setCancelable(false);

								Button buttonOK = (Button) replyDialog.findViewById(R.id.BTN_OK1g);
								buttonOK.setText("OK");
								buttonOK.setTypeface(tf);
								buttonOK.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
										// With the box ticked, OK inserts the message into the
										// device SMS inbox through the content provider, using the
										// sender's bare address as the address.
										if (checkBox1g.isChecked()) {
											
											ContentValues my_values = new ContentValues();
											
											
											my_values.put("address", fromName);
											my_values.put("body", messages);
											cont.getContentResolver().insert(Uri.parse("content://sms/inbox"), my_values);
										}
										replyDialog.dismiss();
									}
								});

								replyDialog.show();
							}
						});
					}
				}

			}, filter);
		}
	}

	/**
	 * Shows the static help layout as a full-screen, dimmed dialog. Like bankMethod it stays
	 * cancelable, so the back key closes it.
	 */
	protected void aboutusMethod() {

		final Dialog viewDialog112 = new Dialog(HomeScreenActivity.this);
		
		viewDialog112.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater lin1 = (LayoutInflater) HomeScreenActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogView112 = lin1.inflate(R.layout.aboutus, null);

		viewDialog112.setContentView(dialogView112);

		viewDialog112.getWindow().setLayout(FILL_PARENT, FILL_PARENT);
		viewDialog112.show();
	
		
		
	}

	/**
	 * Two-way choice. Exit resets the mode to SMS, sends the user to the launcher and ends the
	 * process; Home resets the mode and returns to MobileRechargeActivity.
	 */
	protected void exitMethod() {
		final Dialog dialog1 = new Dialog(HomeScreenActivity.this);

		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog1.setContentView(R.layout.customdialog);
		dialog1.getWindow().setLayout(FILL_PARENT, WRAP_CONTENT);

		TextView texttitle1 = (TextView) dialog1.findViewById(R.id.textViewtitle1);
		texttitle1.setText("Exit/Home");

		TextView textmsg1 = (TextView) dialog1.findViewById(R.id.textViewmsg1);

		textmsg1.setText("Select any option.\n\n"
				+ "Press Exit - If want to exit from application.\n"
				+ "Press Home - If want to go home page.");
		Button buttonOK = (Button) dialog1.findViewById(R.id.BTN_OK1);
		buttonOK.setText("Exit");
		buttonOK.setTypeface(tf);

		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog1.dismiss();
				// finish and the launcher intent run before System.exit(0), which ends the
				// process, so nothing after it runs.
				HomeScreenActivity.this.finish();
				Intent i = new Intent();
				i.setAction(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				HomeScreenActivity.this.startActivity(i);
				AppUtils.COMM_MODE = 1;
				System.exit(0);

			}
		});

		Button buttonCancel = (Button) dialog1.findViewById(R.id.BTN_CANCEL1);

		
		buttonCancel.setText("Home");
		buttonCancel.setTypeface(tf);
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog1.dismiss();
				// The mode goes back to SMS before leaving, so the next menu shown uses the SMS
				// set.
				AppUtils.COMM_MODE = 1;
				HomeScreenActivity.this.finish();
				Intent inten1 = new Intent(HomeScreenActivity.this,
						MobileRechargeActivity.class);
				HomeScreenActivity.this.startActivity(inten1);

			}
		});

		dialog1.show();
	}

	/**
	 * Empty override: the back key does nothing on this screen, so the Exit tile is the way out.
	 */
	public void onBackPressed() {

	}

	/**
	 * Opens the form or command for main-grid positions 0 to 8, using the static
	 * selectedMenuIndex. In SMS mode position 8 does nothing. In chat mode, positions up to 8
	 * first require a saved recipient longer than 5 characters, defaulting to AppUtils.GTALK_ID,
	 * or an info dialog appears. Both dispatch tables map 0 to 4 to operator choice, 5 to an
	 * immediate balance command, 6 to the distributor submenu, 7 to recharge search and 8 to the
	 * last-transaction form.
	 */
	private void getDialog() {
		System.out.println("selectedMenuIndex=" + selectedMenuIndex
				+ "\nAppUtils.COMM_MODE=" + AppUtils.COMM_MODE);

		// In SMS mode position 8 is Money Transfer, which onItemClick handles before this method
		// is ever called.
		if (AppUtils.COMM_MODE == 1 && selectedMenuIndex == 8) {

		} else if (AppUtils.COMM_MODE == 3 && selectedMenuIndex <= 8) {
			
			

			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(HomeScreenActivity.this);
			
			String recusnm = sharedPrefs.getString(AppUtils.GTALK_RECIPIENT_PREFERENCE, AppUtils.GTALK_ID);
			
			System.out.println("rec="+recusnm);
			// Only the length is checked here; doRequest applies its own, longer limit when
			// sending.
			if (recusnm.length()<=5) {

				
				getInfoDialog("Recipient UserId is not valid.");
			} else {
				
				switch (selectedMenuIndex) {
				case 0:
					methodOperatorSelect("Mobile Recharge", selectedMenuIndex);
					break;
				case 1:
					methodOperatorSelect("DTH Recharge", selectedMenuIndex);
					break;
				case 2:
					methodOperatorSelect("Special Recharge", selectedMenuIndex);
					break;
				case 3:
					methodOperatorSelect("Postpaid Bill", selectedMenuIndex);
					break;
				case 4:
					methodOperatorSelect("DataCard", selectedMenuIndex);
					break;
				case 5:
					// Balance check needs no form: getCommandString returns BAL for position 5,
					// and its reset clears any leftover fields.
					createConfirmDialog(getCommandString("", ""));
					break;
				case 6:
					if (AppUtils.COMM_MODE == 3) {
						getDistriGTALK();
					} else {
						getDistriSMS();
					}

					break;
				case 7:
					getChildBalance();
					break;
				case 8:
					getLastTrans();
					break;
				
				default:
					break;
				}

			}
			
			
		} else {
			// Used in SMS mode for positions other than 8, and in chat mode for positions above 8.
			switch (selectedMenuIndex) {
			case 0:
				methodOperatorSelect("Mobile Recharge", selectedMenuIndex);
				break;
			case 1:
				methodOperatorSelect("DTH Recharge", selectedMenuIndex);
				break;
			case 2:
				methodOperatorSelect("Special Recharge", selectedMenuIndex);
				break;
			case 3:
				methodOperatorSelect("Postpaid Bill", selectedMenuIndex);
				break;
			case 4:
				methodOperatorSelect("DataCard", selectedMenuIndex);
				break;
			case 5:
				createConfirmDialog(getCommandString("", ""));
				break;
			case 6:
				// The mode decides which distributor submenu appears; the chat-mode one adds
				// Downline Balance.
				if (AppUtils.COMM_MODE == 3) {
					getDistriGTALK();
				} else {
					getDistriSMS();
				}

				break;
			case 7:
				getChildBalance();
				break;
			case 8:
				getLastTrans();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Full-screen operator grid for menu positions 0 to 4. The switch loads the name, short-code
	 * and icon arrays for the service, with postpaid reusing the mobile operators. Tapping an
	 * operator opens that service's form with the operator's name and code, both looked up by the
	 * same tapped position.
	 */
	private void methodOperatorSelect(String menuname,
			final int menuIndex) {
		final Dialog viewDialogr = new Dialog(HomeScreenActivity.this);
		
		viewDialogr.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialogr.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater lin1 = (LayoutInflater) HomeScreenActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogViewr = lin1.inflate(R.layout.homegridrecharge, null);

		viewDialogr.setContentView(dialogViewr);

		viewDialogr.getWindow().setLayout(FILL_PARENT, FILL_PARENT);
		viewDialogr.show();

		TextView txtmenu = (TextView) dialogViewr.findViewById(R.id.textViewtitlerecharge);
		GridView gridmenuop = (GridView) dialogViewr.findViewById(R.id.gridView1recharge);

		txtmenu.setText(menuname);

		

		switch (menuIndex) {
		case 0:
			menuItemsrech = mobileProviderArray;
			menuItemsrechoperatorshort = mobileProviderArrayShortCode;
			mThumbIdsfinalrech = mobileProviderArrayImages;

			// Names and codes are re-split the same way, so the position tapped in the grid
			// indexes both consistently.
			menuItemsrech = AppUtils.arrayToString(menuItemsrech).split(",");

			menuItemsrechoperatorshort = AppUtils
					.arrayToString(menuItemsrechoperatorshort).split(",");
			
			selectedMenuIndex = menuIndex;
			break;
		case 1:
			menuItemsrech = dthProviders;
			menuItemsrechoperatorshort = dthProvidersShortCode;
			mThumbIdsfinalrech = dthProvidersImages;

			menuItemsrech = AppUtils.arrayToString(menuItemsrech).split(",");

			menuItemsrechoperatorshort = AppUtils
					.arrayToString(menuItemsrechoperatorshort).split(",");
			
			selectedMenuIndex = menuIndex;
			break;
		case 2:
			menuItemsrech = stvProviders;
			menuItemsrechoperatorshort = stvProvidersShortCode;
			mThumbIdsfinalrech = stvProvidersImages;

			menuItemsrech = AppUtils.arrayToString(menuItemsrech).split(",");

			menuItemsrechoperatorshort = AppUtils
					.arrayToString(menuItemsrechoperatorshort).split(",");
			
			

			selectedMenuIndex = menuIndex;
			break;
		case 3:
			menuItemsrech = mobileProviderArray;
			menuItemsrechoperatorshort = mobileProviderArrayShortCode;
			mThumbIdsfinalrech = mobileProviderArrayImages;

			menuItemsrech = AppUtils.arrayToString(menuItemsrech).split(",");

			menuItemsrechoperatorshort = AppUtils
					.arrayToString(menuItemsrechoperatorshort).split(",");
			
			

			selectedMenuIndex = menuIndex;
			break;
		case 4:
			menuItemsrech = dcProviders;
			menuItemsrechoperatorshort = dcProvidersShortCode;
			mThumbIdsfinalrech = dcProvidersImages;

			menuItemsrech = AppUtils.arrayToString(menuItemsrech).split(",");

			menuItemsrechoperatorshort = AppUtils
					.arrayToString(menuItemsrechoperatorshort).split(",");
			
			

			selectedMenuIndex = menuIndex;
			break;

		default:
			break;
		}

		MenuArrayAdapterRecharge maarech = new MenuArrayAdapterRecharge(
				getApplicationContext(), menuItemsrech, mThumbIdsfinalrech, "");
		gridmenuop.setAdapter(maarech);
		maarech.notifyDataSetChanged();

		gridmenuop.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Name and code at the same position; the code becomes the command prefix.
				String selectedoperatorname = menuItemsrech[position];
				String selectedoperatorshort = menuItemsrechoperatorshort[position];
	
				// Position 3 reuses the mobile form; getCommandString adds the P suffix for it
				// because selectedMenuIndex is 3.
				switch (menuIndex) {
				case 0:
					selectedMenuIndex = menuIndex;
					getMobileDialog(selectedoperatorname,selectedoperatorshort);
					break;
				case 1:
					selectedMenuIndex = menuIndex;
					getDTHDialog(selectedoperatorname,selectedoperatorshort);
					break;
				case 2:
					selectedMenuIndex = menuIndex;
					getSTVDialog(selectedoperatorname,selectedoperatorshort);

					break;
				case 3:
					selectedMenuIndex = menuIndex;
					getMobileDialog(selectedoperatorname,selectedoperatorshort);
					break;
				case 4:
					selectedMenuIndex = menuIndex;
					getDatacardDialog(selectedoperatorname,selectedoperatorshort);
					break;

				default:
					break;
				}
			
			}
		});

	}

	/**
	 * Distributor submenu in SMS mode with two items. Picking one sets the synthetic
	 * selectedMenuIndex 20 or 21, which getMyDialog uses for the title and getCommandString for
	 * the command, then opens the matching form.
	 */
	private void getDistriSMS() {
		String[] reportmenu = new String[] { "Balance Transfer", "New Registration" };

		Integer[] reportmenuimages = new Integer[] {
				R.drawable.paymenttransfer,
				R.drawable.createuser
				};

		reportmenu = AppUtils.arrayToString(reportmenu).split(",");
		final Dialog viewDialog112 = new Dialog(HomeScreenActivity.this);
		
		viewDialog112.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater lin1 = (LayoutInflater) HomeScreenActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogView112 = lin1.inflate(R.layout.homegridsubmenu, null);

		viewDialog112.setContentView(dialogView112);

		viewDialog112.getWindow().setLayout(FILL_PARENT, WRAP_CONTENT);
		viewDialog112.show();

		GridView gvsub = (GridView) dialogView112
				.findViewById(R.id.gridView1submenu);
		MenuArrayAdapterSub maasub = new MenuArrayAdapterSub(
				getApplicationContext(), reportmenu, reportmenuimages, "");
		gvsub.setAdapter(maasub);
		maasub.notifyDataSetChanged();

		gvsub.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (position == 0) {
					// Set before the form is built, because getMyDialog reads it for the title.
					selectedMenuIndex = 20;
					viewDialog112.dismiss();
					getPaymentDialog();
				} else if (position == 1) {
					selectedMenuIndex = 21;
					viewDialog112.dismiss();
					getCreateUserDialog();
				} 
			}
		});
	}

	/**
	 * Chat-mode distributor submenu: the same two items as getDistriSMS plus Downline Balance,
	 * which sets code 22 and sends the DL command through the confirm dialog without a form.
	 */
	private void getDistriGTALK() {
		String[] reportmenu = new String[] { "Balance Transfer",
				"New Registration", "Downline Balance" };

		Integer[] reportmenuimages = new Integer[] {
				R.drawable.paymenttransfer,
				R.drawable.createuser,R.drawable.balanceinquiry };

		reportmenu = AppUtils.arrayToString(reportmenu).split(",");
		final Dialog viewDialog112 = new Dialog(HomeScreenActivity.this);
		
		viewDialog112.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		viewDialog112.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater lin1 = (LayoutInflater) HomeScreenActivity.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogView112 = lin1.inflate(R.layout.homegridsubmenu, null);

		viewDialog112.setContentView(dialogView112);

		viewDialog112.getWindow().setLayout(FILL_PARENT, WRAP_CONTENT);
		viewDialog112.show();

		GridView gvsub = (GridView) dialogView112
				.findViewById(R.id.gridView1submenu);
		MenuArrayAdapterSub maasub = new MenuArrayAdapterSub(
				getApplicationContext(), reportmenu, reportmenuimages, "");
		gvsub.setAdapter(maasub);
		maasub.notifyDataSetChanged();

		gvsub.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (position == 0) {
					selectedMenuIndex = 20;
					viewDialog112.dismiss();
					getPaymentDialog();
				} else if (position == 1) {
					selectedMenuIndex = 21;
					viewDialog112.dismiss();
					getCreateUserDialog();
				} else if (position == 2) {
					
					// Code 22 has no form; getCommandString turns it into DL.
					selectedMenuIndex = 22;
					viewDialog112.dismiss();
					
					createConfirmDialog(getCommandString("", ""));
				}
			}
		});
	}

	/**
	 * Builds the text command for the flow in selectedMenuIndex from the current form fields, then
	 * clears them. Only modes 1 and 3 produce a command; any other mode gives an empty string.
	 * Code 5 gives BAL and 22 gives DL. Code 20 gives TR.id.amount.pin and 21 gives
	 * R.name.address.+91mobile.pin. Code 7 gives REP date number and 8 gives LAST.date. Codes 0 to
	 * 4 give the operator code, number and amount separated by spaces, with P added for postpaid.
	 * For 0 to 4 and 7 the entered number is also remembered for suggestions.
	 */
	private String getCommandString(String selectedoperatorname,String selectedoperatorshort) {
		String command = "";
		String value1 = "";
		String value2 = "";
		String value3 = "";
		String value4 = "";

		// A field may be null if its form was never built; null reads as an empty value.
		if (editText1 != null) {
			value1 = editText1.getText().toString();
		}

		if (editText2 != null) {
			value2 = editText2.getText().toString();
		}
		if (editText3 != null) {
			value3 = editText3.getText().toString();
		}
		if (editText4 != null) {
			value4 = editText4.getText().toString();
		}

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(HomeScreenActivity.this);

		// Codes not listed below, such as 6, leave the command empty.
		if (AppUtils.COMM_MODE == 1 || AppUtils.COMM_MODE == 3) {
			if (selectedMenuIndex == 5) {
				command = "BAL";
			}else

			if(selectedMenuIndex==22){
				command = "DL";
			}else if (selectedMenuIndex == 20) {
				// ID A12, amount 500 and PIN p give TR.A12.500.p.
				command = "TR." + value1 + "." + value2 + "." + value3;
			} else if (selectedMenuIndex == 21) {
				// Name U1, address A, mobile 9876543210 and PIN p give R.U1.A.+919876543210.p. The
				// +91 prefix is added here, so the field holds only the 10 digits.
				command = "R." + value1 + "." + value2 + ".+91" + value3 + "."
						+ value4;
			} else if (selectedMenuIndex == 7) {
				// The date comes first: date text d and number n give REP d n.
				command = "REP " + value2 + " " + value1;

				String rechnums1 = sharedPrefs.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
						"1234567890,0987654321");
				// This is a substring test on the whole saved list, so a number that is part of a
				// saved entry, or an empty field, counts as already present and is not appended.
				if (rechnums1.contains(value1)) {
					System.out.println("already added number");

				} else {
					SharedPreferences.Editor editor = sharedPrefs.edit();
					// Appended with a comma, matching how every reader splits the preference.
					editor.putString(AppUtils.RECHARGE_NUMBER_PREFERENCE, rechnums1 + "," + value1);
					editor.commit();

				}
				// Reloaded so the suggestions in the next form include the new number.
				String rechnums = sharedPrefs.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
						"1234567890,0987654321");
				rechnumlist.clear();
				String[] rechn = rechnums.split(",");
				rechnumlist = new ArrayList<String>(Arrays.asList(rechn));
				System.out.println("rechnumlist==" + rechnumlist);
			} else if (selectedMenuIndex == 8) {
				// Date text d gives LAST.d.
				command = "LAST." + value2;
			} else if (selectedMenuIndex == 0) {
				// Code XY, number 9876543210 and amount 100 give XY 9876543210 100.
				command = selectedoperatorshort + " " + value1 + " " + value2;

				String rechnums1 = sharedPrefs.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
						"1234567890,0987654321");
				if (rechnums1.contains(value1)) {
					System.out.println("already added number");

				} else {
					SharedPreferences.Editor editor = sharedPrefs.edit();
					editor.putString(AppUtils.RECHARGE_NUMBER_PREFERENCE, rechnums1 + "," + value1);
					editor.commit();

				}
				String rechnums = sharedPrefs.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
						"1234567890,0987654321");
				rechnumlist.clear();
				String[] rechn = rechnums.split(",");
				rechnumlist = new ArrayList<String>(Arrays.asList(rechn));
				System.out.println("rechnumlist==" + rechnumlist);
			} else if (selectedMenuIndex == 1) {
				command = selectedoperatorshort + " " + value1 + " " + value2;
				String rechnums1 = sharedPrefs.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
						"1234567890,0987654321");
				if (rechnums1.contains(value1)) {
					System.out.println("already added number");

				} else {
					SharedPreferences.Editor editor = sharedPrefs.edit();
					editor.putString(AppUtils.RECHARGE_NUMBER_PREFERENCE, rechnums1 + "," + value1);
					editor.commit();

				}
				String rechnums = sharedPrefs.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
						"1234567890,0987654321");
				rechnumlist.clear();
				String[] rechn = rechnums.split(",");
				rechnumlist = new ArrayList<String>(Arrays.asList(rechn));
				System.out.println("rechnumlist==" + rechnumlist);
			} else if (selectedMenuIndex == 2) {
				command = selectedoperatorshort + " " + value1 + " " + value2;
				String rechnums1 = sharedPrefs.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
						"1234567890,0987654321");
				if (rechnums1.contains(value1)) {
					System.out.println("already added number");

				} else {
					SharedPreferences.Editor editor = sharedPrefs.edit();
					editor.putString(AppUtils.RECHARGE_NUMBER_PREFERENCE, rechnums1 + "," + value1);
					editor.commit();

				}
				String rechnums = sharedPrefs.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
						"1234567890,0987654321");
				rechnumlist.clear();
				String[] rechn = rechnums.split(",");
				rechnumlist = new ArrayList<String>(Arrays.asList(rechn));
				System.out.println("rechnumlist==" + rechnumlist);
			} else if (selectedMenuIndex == 3) {
				// Postpaid appends P to the operator code, so XY becomes XYP 9876543210 100.
				command = selectedoperatorshort + "P " + value1 + " " + value2;
				String rechnums1 = sharedPrefs.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
						"1234567890,0987654321");
				if (rechnums1.contains(value1)) {
					System.out.println("already added number");

				} else {
					SharedPreferences.Editor editor = sharedPrefs.edit();
					editor.putString(AppUtils.RECHARGE_NUMBER_PREFERENCE, rechnums1 + "," + value1);
					editor.commit();

				}
				String rechnums = sharedPrefs.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
						"1234567890,0987654321");
				rechnumlist.clear();
				String[] rechn = rechnums.split(",");
				rechnumlist = new ArrayList<String>(Arrays.asList(rechn));
				System.out.println("rechnumlist==" + rechnumlist);
			} else if (selectedMenuIndex == 4) {
				command = selectedoperatorshort + " " + value1 + " " + value2;
				String rechnums1 = sharedPrefs.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
						"1234567890,0987654321");
				if (rechnums1.contains(value1)) {
					System.out.println("already added number");

				} else {
					SharedPreferences.Editor editor = sharedPrefs.edit();
					editor.putString(AppUtils.RECHARGE_NUMBER_PREFERENCE, rechnums1 + "," + value1);
					editor.commit();

				}
				String rechnums = sharedPrefs.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE,
						"1234567890,0987654321");
				rechnumlist.clear();
				String[] rechn = rechnums.split(",");
				rechnumlist = new ArrayList<String>(Arrays.asList(rechn));
				System.out.println("rechnumlist==" + rechnumlist);
			}
		}

		// Runs on every path, so the form's fields are empty once the command is built; callers
		// get the command only from the return value.
		reset();
		return command;
	}

	/**
	 * Clears whichever of the four fields exist. The references are kept, so a later
	 * getCommandString reads them as empty.
	 */
	private void reset() {

		if (editText1 != null) {
			editText1.setText("");
		}

		if (editText2 != null) {
			editText2.setText("");
		}
		if (editText3 != null) {
			editText3.setText("");
		}
		if (editText4 != null) {
			editText4.setText("");
		}

	}

	/**
	 * Shows the built command for confirmation. OK sends it through doRequest to the current
	 * AppUtils.RECHARGE_REQUEST_MOBILENO and turns any exception into a toast; both buttons close
	 * the non-cancelable dialog.
	 */
	private void createConfirmDialog(final String message) {
		final Dialog dialog2 = new Dialog(HomeScreenActivity.this);

		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(FILL_PARENT, WRAP_CONTENT);

		TextView texttitle1 = (TextView) dialog2.findViewById(R.id.textViewtitle1);
		texttitle1.setText("Confirm Details");

		TextView textmsg1 = (TextView) dialog2.findViewById(R.id.textViewmsg1);

		textmsg1.setText(message);

		// Non-cancelable, so a request is sent or dropped only through the two buttons.
		dialog2.setCancelable(false);

		Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);

		buttonOK.setTypeface(tf);
		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Read at click time, so a gateway change made by onResume applies to the next
				// confirmation.
				String mobileNumber = AppUtils.RECHARGE_REQUEST_MOBILENO;

				try {
					// doRequest may throw; the catch shows a generic error toast, and the dialog
					// closes either way.
					doRequest(mobileNumber, message);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),
							"Error in sending request.", Toast.LENGTH_LONG)
							.show();
				}

				dialog2.dismiss();
			}
		});

		Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);

		buttonCancel.setTypeface(tf);
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});

		dialog2.show();
	}

	/**
	 * Non-cancelable message dialog using the confirm dialog's layout. Both buttons only dismiss,
	 * and the message scrolls when it is long.
	 */
	private void getInfoDialog(String message) {
		final Dialog dialog2 = new Dialog(HomeScreenActivity.this);

		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog2.setContentView(R.layout.customdialog);
		dialog2.getWindow().setLayout(FILL_PARENT, WRAP_CONTENT);

		TextView texttitle1 = (TextView) dialog2.findViewById(R.id.textViewtitle1);
		texttitle1.setText("Info");

		TextView textmsg1 = (TextView) dialog2.findViewById(R.id.textViewmsg1);

		textmsg1.setText(message);

		textmsg1.setMovementMethod(new ScrollingMovementMethod());
		
		dialog2.setCancelable(false);

		Button buttonOK = (Button) dialog2.findViewById(R.id.BTN_OK1);

		buttonOK.setTypeface(tf);
		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				dialog2.dismiss();

			}
		});

		Button buttonCancel = (Button) dialog2.findViewById(R.id.BTN_CANCEL1);

		buttonCancel.setTypeface(tf);
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog2.dismiss();
			}
		});

		dialog2.show();
	}
	
	
	/**
	 * Opens a searchable picker over every phone entry in the contacts provider, shown as
	 * "name\nnumber" and sorted by name. Picking a row writes the last 10 digits of its number
	 * into editText1. The dialog is asynchronous, so the returned value is whatever cnumber held
	 * when the method was called, not the new pick.
	 */
	public String FetchFromContact() {
		final Dialog contactDialog = new Dialog(HomeScreenActivity.this);
		
		contactDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		contactDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 
		LayoutInflater lin1 = (LayoutInflater)HomeScreenActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View contactView = lin1.inflate(R.layout.contactsearch, null);

		contactDialog.setContentView(contactView);

		contactDialog.getWindow().setLayout(FILL_PARENT, FILL_PARENT);
		contactDialog.show();
		
		final ListView listView = (ListView) contactView.findViewById(R.id.ListView01);
		
		// Both lists are rebuilt from scratch on every call.
		list.clear();
		nameList.clear();
		// Queries all phone rows with no projection or filter, so a contact with several numbers
		// appears once per number.
		Cursor cursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null, null, null, null);
		while (cursor.moveToNext()) {
			String displayName = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			String phoneNumber = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			ContactBean contact = new ContactBean();
			contact.setName(displayName);
			contact.setPhoneNo(phoneNumber);
			list.add(contact);
			nameList.add(displayName + "\n" + phoneNumber);
		}
		// Closed after reading; the data now lives in list and nameList.
		cursor.close();
		if (nameList != null && nameList.size() != 0)
			Collections.sort(nameList);
		// The adapter is built over nameList, which is sorted, so rows appear alphabetically by
		// display name.
		adapter = new ArrayAdapter<String>(this, R.layout.contactrow, nameList);
		listView.setAdapter(adapter);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				
				cnumber = ((TextView) view).getText().toString();
				
				// Keeps the text from the newline on: "name\n+91 98765-43210" becomes "\n+91
				// 98765-43210", and trim plus removeNonDigits then leave 919876543210.
				cnumber = cnumber.substring(cnumber.indexOf("\n"));
				fetchednumber = cnumber;
				fetchednumber = fetchednumber.trim();
				fetchednumber = removeNonDigits(fetchednumber);
				contactDialog.dismiss();
				// Numbers longer than 10 digits keep their last 10, so 919876543210 becomes
				// 9876543210; shorter numbers are kept whole.
				if (fetchednumber.length() > 10)
					fetchednumber = fetchednumber.substring(fetchednumber
							.length() - 10);
				// editText1 is the number field of the form that was open when the picker started.
				editText1.setText(fetchednumber, TextView.BufferType.EDITABLE);
				fetchednumber = "";
			}
		});

		final EditText  inputSearch= (EditText) contactView.findViewById(R.id.EditText01);
		
		inputSearch.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// Filters the visible rows by the typed text. The click handler reads the clicked
				// row's own text, so it finds the right number after filtering.
				adapter.getFilter().filter(s);
			}
		});

		
		// Returns at once, before the user has picked anything.
		return cnumber;
	}

	/**
	 * Deletes every character that is not a digit, so "+91 98765-43210" gives "919876543210"; an
	 * empty input gives an empty string.
	 */
	public String removeNonDigits(String text) {
		return text.replaceAll("[^\\d]", "");
	}


	/**
	 * Builds the mobile-recharge form, also used for postpaid, into the mydialog layout. Row
	 * tableRow1 holds the operator name, tableRow2 the number field and a phonebook button,
	 * tableRow33 the amount, and tableRow3 a hidden list of saved-number suggestions. OK then
	 * builds the command from these fields through getMyDialog.
	 */
	private void getMobileDialog(String selectedoperatorname,String selectedoperatorshort) {
		myDialog = getMyDialog(selectedoperatorname, selectedoperatorshort);
		
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getTextView("Operator : "));
		tableRow1.addView(getTextView(selectedoperatorname));

		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The number field's filter is given bounds 0 and 10; the amount field below gets 0 and 8.
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,10) });

		
		imgView = getImgView();
		

		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(getTextView("Mobile No "));
		tableRow2.addView(editText1);
		tableRow2.addView(imgView);
		
		imgView.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				FetchFromContact();
			}
		});

		
		
		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,8) });
		
		// The local names cross the ids: tableRow3 refers to R.id.tableRow33, the amount row, and
		// tableRow33 to R.id.tableRow3, the suggestion row.
		TableRow  tableRow3= (TableRow) myDialog.findViewById(R.id.tableRow33);
		tableRow3.addView(getTextView("Amount "));
		tableRow3.addView(editText2);
		  
		listvrech = getListView();
		
		// Hidden at first; the text watcher shows it once more than three characters are typed.
		final TableRow   tableRow33= (TableRow) myDialog.findViewById(R.id.tableRow3);
		tableRow33.addView(getTextView(" "));
		tableRow33.addView(listvrech);
		tableRow33.setVisibility(View.GONE);
		
		// arg2 indexes rechnumlistselected, which the text watcher keeps equal to the list behind
		// the current adapter.
		listvrech.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
		    public void onItemClick(AdapterView<?> arg0, View arg1,
		                                int arg2, long arg3) {
		    	editText1.setText(rechnumlistselected.get(arg2));
		    	tableRow33.setVisibility(View.GONE);
		    }
		});
		
		editText1.addTextChangedListener(new TextWatcher() 
		{
		    public void afterTextChanged(Editable s) {
		    }

		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {   
		    }

		    // Refilters on every change. Up to 3 characters hides the list; from 4 on it shows the
		    // saved numbers whose first characters equal the input, ignoring case. With 1234567890
		    // and 0987654321 saved, typing 1234 leaves only the first, and typing 123 hides the
		    // list.
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    	try {
		    		int textlength1 = editText1.getText().length();
			   	     rechnumlistselected.clear();
			    	if(textlength1<=3){
			    		tableRow33.setVisibility(View.GONE);
			    							    		
			    	} else {
			    		tableRow33.setVisibility(View.VISIBLE);
			    		
			   	         for (int i = 0; i < rechnumlist.size(); i++) {
			        		 // The length test comes first so subSequence is never asked for more
			        		 // characters than a saved number has.
			        		 if(textlength1<=rechnumlist.get(i).length()&&editText1.getText().toString().equalsIgnoreCase((String) rechnumlist.get(i).subSequence(0, textlength1))){
			        			rechnumlistselected.add(rechnumlist.get(i));
			        		 }
			             }
			         }
			   	     
			   	  // A new adapter over the refilled list is set on each change. ListAdapter here
			   	  // is the app's own class, not the Android interface, and takes the row layout.
			   	  ListAdapter adapter =
	                       new ListAdapter(HomeScreenActivity.this,
	                                        R.layout.spinner, rechnumlistselected);
	               listvrech.setAdapter(adapter);
	               adapter.notifyDataSetChanged();
			    	  
		    	} catch (Exception e1) {
					e1.printStackTrace();
					System.out.println("error in recharge list");
				}
		    }
		});  
		
		
		
		myDialog.show();
	}
	
	/**
	 * Same form as getMobileDialog, with a Number label and bounds 0 and 16 on the number field.
	 */
	private void getDatacardDialog(String selectedoperatorname, String selectedoperatorshort) {
		myDialog = getMyDialog(selectedoperatorname, selectedoperatorshort);
		
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getTextView("Operator : "));
		tableRow1.addView(getTextView(selectedoperatorname));

		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,16) });

				
		
		imgView = getImgView();
		

		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(getTextView("Number "));
		tableRow2.addView(editText1);
		tableRow2.addView(imgView);
		
		imgView.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				FetchFromContact();
			}
		});

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,8) });
		
		TableRow  tableRow3= (TableRow) myDialog.findViewById(R.id.tableRow33);

		tableRow3.addView(getTextView("Amount "));
		tableRow3.addView(editText2);
		
		listvrech = getListView();
		
		final TableRow   tableRow33= (TableRow) myDialog.findViewById(R.id.tableRow3);
		
		tableRow33.addView(getTextView(" "));
		tableRow33.addView(listvrech);
		tableRow33.setVisibility(View.GONE);
		
		listvrech.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
		    public void onItemClick(AdapterView<?> arg0, View arg1,
		                                int arg2, long arg3) {
		    	editText1.setText(rechnumlistselected.get(arg2));
		    	tableRow33.setVisibility(View.GONE);
		    }
		});
		
		editText1.addTextChangedListener(new TextWatcher() 
		{
		    public void afterTextChanged(Editable s) {
		       
		    }

		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {   
		    }

		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    	try {
		    		int textlength1 = editText1.getText().length();
			   	     rechnumlistselected.clear();
			    	if(textlength1<=3){
			    		tableRow33.setVisibility(View.GONE);
			    							    		
			    	} else {
			    		tableRow33.setVisibility(View.VISIBLE);
			    		
			   	         for (int i = 0; i < rechnumlist.size(); i++) {
			        		 if(textlength1<=rechnumlist.get(i).length()&&editText1.getText().toString().equalsIgnoreCase((String) rechnumlist.get(i).subSequence(0, textlength1))){
			        			rechnumlistselected.add(rechnumlist.get(i));
			        		 }
			             }
			         }
			   	     
			   	  ListAdapter adapter =
	                       new ListAdapter(HomeScreenActivity.this,
	                                        R.layout.spinner, rechnumlistselected);
	               listvrech.setAdapter(adapter);
	               adapter.notifyDataSetChanged();
			    	  
		    	} catch (Exception e1) {
					e1.printStackTrace();
					System.out.println("error in recharge list");
				}
		    }
		});  
		
		myDialog.show();
	}
	
	/**
	 * Same form as getMobileDialog, with a DTH number label and bounds 0 and 16 on the number
	 * field.
	 */
	private void getDTHDialog(String selectedoperatorname, String selectedoperatorshort) {
		myDialog = getMyDialog(selectedoperatorname, selectedoperatorshort);
		
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getTextView("Operator : "));
		tableRow1.addView(getTextView(selectedoperatorname));

		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,16) });

		
		imgView = getImgView();
		

		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(getTextView("DTH. No "));
		tableRow2.addView(editText1);
		tableRow2.addView(imgView);
		
		imgView.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				FetchFromContact();
			}
		});

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,8) });
		
		TableRow  tableRow3= (TableRow) myDialog.findViewById(R.id.tableRow33);

		tableRow3.addView(getTextView("Amount "));
		tableRow3.addView(editText2);
		
		listvrech = getListView();
		
		final TableRow   tableRow33= (TableRow) myDialog.findViewById(R.id.tableRow3);
		
		tableRow33.addView(getTextView(" "));
		tableRow33.addView(listvrech);
		tableRow33.setVisibility(View.GONE);
		
		listvrech.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
		    public void onItemClick(AdapterView<?> arg0, View arg1,
		                                int arg2, long arg3) {
		    	editText1.setText(rechnumlistselected.get(arg2));
		    	tableRow33.setVisibility(View.GONE);
		    }
		});
		
		editText1.addTextChangedListener(new TextWatcher() 
		{
		    public void afterTextChanged(Editable s) {
		       
		    }

		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {   
		    }

		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    	try {
		    		int textlength1 = editText1.getText().length();
			   	     rechnumlistselected.clear();
			    	if(textlength1<=3){
			    		tableRow33.setVisibility(View.GONE);
			    							    		
			    	} else {
			    		tableRow33.setVisibility(View.VISIBLE);
			    		
			   	         for (int i = 0; i < rechnumlist.size(); i++) {
			        		 if(textlength1<=rechnumlist.get(i).length()&&editText1.getText().toString().equalsIgnoreCase((String) rechnumlist.get(i).subSequence(0, textlength1))){
			        			rechnumlistselected.add(rechnumlist.get(i));
			        		 }
			             }
			         }
			   	     
			   	  ListAdapter adapter =
	                       new ListAdapter(HomeScreenActivity.this,
	                                        R.layout.spinner, rechnumlistselected);
	               listvrech.setAdapter(adapter);
	               adapter.notifyDataSetChanged();
			    	  
		    	} catch (Exception e1) {
					e1.printStackTrace();
					System.out.println("error in recharge list");
				}
		    }
		});  
		
		myDialog.show();
	}
	
	/**
	 * Same form as getMobileDialog for the special-recharge operators, with bounds 0 and 10 on the
	 * number field.
	 */
	private void getSTVDialog(String selectedoperatorname, String selectedoperatorshort) {
		myDialog = getMyDialog(selectedoperatorname,selectedoperatorshort);
		
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getTextView("Operator : "));
		tableRow1.addView(getTextView(selectedoperatorname));

		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,10) });

		
		imgView = getImgView();
		

		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(getTextView("Mobile No "));
		tableRow2.addView(editText1);
		tableRow2.addView(imgView);
		
		imgView.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				FetchFromContact();
			}
		});
		
		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,8) });
		
		TableRow  tableRow3= (TableRow) myDialog.findViewById(R.id.tableRow33);

		tableRow3.addView(getTextView("Amount "));
		tableRow3.addView(editText2);
		
		listvrech = getListView();
		
		final TableRow   tableRow33= (TableRow) myDialog.findViewById(R.id.tableRow3);
		
		tableRow33.addView(getTextView(" "));
		tableRow33.addView(listvrech);
		tableRow33.setVisibility(View.GONE);
		
		listvrech.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
		    public void onItemClick(AdapterView<?> arg0, View arg1,
		                                int arg2, long arg3) {
		    	editText1.setText(rechnumlistselected.get(arg2));
		    	tableRow33.setVisibility(View.GONE);
		    }
		});
		
		editText1.addTextChangedListener(new TextWatcher() 
		{
		    public void afterTextChanged(Editable s) {
		       
		    }

		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {   
		    }

		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    	try {
		    		int textlength1 = editText1.getText().length();
			   	     rechnumlistselected.clear();
			    	if(textlength1<=3){
			    		tableRow33.setVisibility(View.GONE);
			    							    		
			    	} else {
			    		tableRow33.setVisibility(View.VISIBLE);
			    		
			   	         for (int i = 0; i < rechnumlist.size(); i++) {
			        		 if(textlength1<=rechnumlist.get(i).length()&&editText1.getText().toString().equalsIgnoreCase((String) rechnumlist.get(i).subSequence(0, textlength1))){
			        			rechnumlistselected.add(rechnumlist.get(i));
			        		 }
			             }
			         }
			   	     
			   	  ListAdapter adapter =
	                       new ListAdapter(HomeScreenActivity.this,
	                                        R.layout.spinner, rechnumlistselected);
	               listvrech.setAdapter(adapter);
	               adapter.notifyDataSetChanged();
			    	  
		    	} catch (Exception e1) {
					e1.printStackTrace();
					System.out.println("error in recharge list");
				}
		    }
		});  
		
		myDialog.show();
	}
	
	/**
	 * Recharge-search form for position 7. It has a date field prefilled with today's date as
	 * ddMMyy and a number field with bounds 0 and 16, plus the contact and suggestion helpers.
	 * getCommandString turns the two fields into REP date number.
	 */
	private void getChildBalance() {
		myDialog = getMyDialog("", "");
		
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
		String formattedDate = df.format(c.getTime());

		editText2 = getEditText2();
		
		// The date field takes no focus or keyboard, so touching it only opens the date picker.
		editText2.setCursorVisible(false);
        editText2.setFocusable(false);
        editText2.setFocusableInTouchMode(false);
		
		editText2.setText(formattedDate);
		
		// The picker's start values come from the same Calendar as the prefilled text.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);	
		
		editText2.setOnTouchListener(new OnTouchListener() { 
			  public boolean onTouch(View v, MotionEvent event) { 
			   // showDialog(1) goes through onCreateDialog only the first time; later calls reuse
			   // the activity-managed picker. Returning false leaves the touch unconsumed.
			   showDialog(1);
			   return false; 
			  } 
			 });
		
		tableRow1.addView(getTextView("Date "));
		tableRow1.addView(editText2);

		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,16) });

		
		imgView = getImgView();
		
		
		tableRow2.addView(getTextView("Mo/DTH No "));
		tableRow2.addView(editText1);
		tableRow2.addView(imgView);
		
		imgView.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				FetchFromContact();
			}
		});
		
		listvrech = getListView();
		
		final TableRow   tableRow33= (TableRow) myDialog.findViewById(R.id.tableRow3);
		
		tableRow33.addView(getTextView(" "));
		tableRow33.addView(listvrech);
		tableRow33.setVisibility(View.GONE);
		
		listvrech.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
		    public void onItemClick(AdapterView<?> arg0, View arg1,
		                                int arg2, long arg3) {
		    	editText1.setText(rechnumlistselected.get(arg2));
		    	tableRow33.setVisibility(View.GONE);
		    }
		});
		
		editText1.addTextChangedListener(new TextWatcher() 
		{
		    public void afterTextChanged(Editable s) {
		       
		    }

		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {   
		    }

		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    	try {
		    		int textlength1 = editText1.getText().length();
			   	     rechnumlistselected.clear();
			    	if(textlength1<=3){
			    		tableRow33.setVisibility(View.GONE);
			    							    		
			    	} else {
			    		tableRow33.setVisibility(View.VISIBLE);
			    		
			   	         for (int i = 0; i < rechnumlist.size(); i++) {
			        		 if(textlength1<=rechnumlist.get(i).length()&&editText1.getText().toString().equalsIgnoreCase((String) rechnumlist.get(i).subSequence(0, textlength1))){
			        			rechnumlistselected.add(rechnumlist.get(i));
			        		 }
			             }
			         }
			   	     
			   	  ListAdapter adapter =
	                       new ListAdapter(HomeScreenActivity.this,
	                                        R.layout.spinner, rechnumlistselected);
	               listvrech.setAdapter(adapter);
	               adapter.notifyDataSetChanged();
			    	  
		    	} catch (Exception e1) {
					e1.printStackTrace();
					System.out.println("error in recharge list");
				}
		    }
		});  
		
		
		
		
		
		myDialog.show();
	}

	/**
	 * Last-transaction form for position 8 in chat mode. It has only the date field, handled as in
	 * getChildBalance, and the command becomes LAST.date.
	 */
	private void getLastTrans() {
		myDialog = getMyDialog("", "");
		
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("ddMMyy");
		String formattedDate = df.format(c.getTime());

		editText2 = getEditText2();
		
		editText2.setCursorVisible(false);
        editText2.setFocusable(false);
        editText2.setFocusableInTouchMode(false);
		
		editText2.setText(formattedDate);
		
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);	
		
		editText2.setOnTouchListener(new OnTouchListener() { 
			  public boolean onTouch(View v, MotionEvent event) { 
			   showDialog(1);
			   return false; 
			  } 
			 });
		
		tableRow1.addView(getTextView("Date "));
		tableRow1.addView(editText2);
		
		myDialog.show();
	}

	/**
	 * Supplies the activity-managed DatePickerDialog for id 1. It starts at mYear, mMonth and mDay
	 * and reports back through mDateSetListener1; any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) { 
		  Dialog dialog = null; 
		  switch(id) { 
		  case 1: 
		   dialog = new DatePickerDialog(this, mDateSetListener1, 
		     mYear, mMonth, mDay); 
		   break; 
		  } 
		  return dialog; 
		 } 

	/**
	 * Balance-transfer form for code 20: a text ID with bounds 0 and 20, an amount with 0 and 8,
	 * and a PIN with 0 and 4 in rows 1 to 3. getCommandString reads them as TR.id.amount.pin.
	 */
	private void getPaymentDialog() {
		myDialog = getMyDialog("", "");
		
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_TEXT);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,20) });
		
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getTextView("ID No "));
		tableRow1.addView(editText1);

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,8) });
		
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(getTextView("Amount "));
		tableRow2.addView(editText2);
		
		editText3 = getEditText3();
		editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText3.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,4) });
		
		TableRow  tableRow3= (TableRow) myDialog.findViewById(R.id.tableRow3);

		tableRow3.addView(getTextView("PIN "));
		tableRow3.addView(editText3);
		
		
		
		myDialog.show();
	}

	/**
	 * Registration form for code 21. It has a free-text user name and address, a mobile number
	 * with bounds 0 and 10, and a PIN with 0 and 4, in rows 1, 2, 3 and 33. These match value1 to
	 * value4 in getCommandString.
	 */
	private void getCreateUserDialog() {
		myDialog = getMyDialog("", "");
		
		editText1 = getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_TEXT);
		
		TableRow tableRow1 = (TableRow) myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getTextView("User Name "));
		tableRow1.addView(editText1);

		editText2 = getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_TEXT);
		
		TableRow tableRow2 = (TableRow) myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(getTextView("Address "));
		tableRow2.addView(editText2);
		
		editText3 = getEditText3();
		editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText3.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,10) });
		
		TableRow  tableRow3= (TableRow) myDialog.findViewById(R.id.tableRow3);

		tableRow3.addView(getTextView("Mobile Number "));
		tableRow3.addView(editText3);
		
		editText4 = getEditText4();
		editText4.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText4.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,4) });
		
		TableRow  tableRow33= (TableRow) myDialog.findViewById(R.id.tableRow33);

		tableRow33.addView(getTextView("PIN "));
		tableRow33.addView(editText4);
		
		myDialog.show();
	}

	/**
	 * Creates the non-cancelable shell shared by every form. The title comes from
	 * selectedMenuIndex: fixed text for 20 and 21, otherwise the menuItems entry at that position.
	 * OK builds the command with the captured operator name and code and opens the confirm dialog;
	 * Cancel closes. Callers add the rows and call show.
	 */
	private Dialog getMyDialog(final String selectedoperatorname,final String selectedoperatorshort) {
		

		final Dialog dialog = new Dialog(HomeScreenActivity.this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.mydialog);
		dialog.getWindow().setLayout(FILL_PARENT, WRAP_CONTENT);

		TextView text = (TextView) dialog.findViewById(R.id.textViewtitle);

		if (selectedMenuIndex == 20) {
			text.setText("Balance Transfer");
		} else if (selectedMenuIndex == 21) {
			text.setText("New Registration");
		} else {
			// selectedMenuIndex has to lie within menuItems here; main-grid positions 0 to 8
			// always do.
			text.setText(menuItems[selectedMenuIndex]);
		}

		// Non-cancelable, so the form closes only through OK or Cancel.
		dialog.setCancelable(false);

		Button buttonOK = (Button) dialog.findViewById(R.id.BTN_OK);

		buttonOK.setTypeface(tf);
		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The command is built before dismissing, while the fields still hold the input.
				// Dismissal goes through myDialog, which the caller has set to this dialog.
				createConfirmDialog(getCommandString(selectedoperatorname,selectedoperatorshort));
				myDialog.dismiss();
			}
		});

		Button buttonCancel = (Button) dialog.findViewById(R.id.BTN_CANCEL);

		buttonCancel.setTypeface(tf);
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Cancel sends nothing; the field values stay until the next command's reset.
				myDialog.dismiss();
			}
		});

		return dialog;
	}

	private EditText getEditText1() {
		this.editText1 = new EditText(this);
		editText1.setMaxLines(1);
		editText1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
		this.editText1.setTypeface(tf);
		return this.editText1;
	}

	/**
	 * Same as getEditText1 for editText2, the amount or date field in most forms.
	 */
	private EditText getEditText2() {
		this.editText2 = new EditText(this);
		editText2.setMaxLines(1);
		editText2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
		this.editText2.setTypeface(tf);
		return this.editText2;
	}

	private EditText getEditText3() {
		this.editText3 = new EditText(this);
		editText3.setMaxLines(1);
		editText3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
		this.editText3.setTypeface(tf);
		return this.editText3;
	}

	private EditText getEditText4() {
		this.editText4 = new EditText(this);
		editText4.setMaxLines(1);
		editText4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
		this.editText4.setTypeface(tf);
		return this.editText4;
	}

	/**
	 * Phonebook icon that the forms wire to FetchFromContact.
	 */
	private ImageView getImgView() {
		this.imgView = new ImageView(this);
		imgView.setImageResource(R.drawable.phbook);
		return this.imgView;
	}

	/**
	 * Black 16sp label in the app font, used for row captions.
	 */
	private TextView getTextView(String label) {
		TextView textView = new TextView(this);
		textView.setText(label);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		textView.setTextColor(Color.BLACK);
		textView.setTypeface(tf);
		return textView;
	}
	
	/**
	 * Reloads rechnumlist from preferences and returns a transparent single-choice list showing
	 * every saved number. The forms keep it hidden until four characters are typed.
	 */
	private ListView getListView() {
		
		 SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);
			
	    	String rechnums = sharedPrefs.getString(AppUtils.RECHARGE_NUMBER_PREFERENCE, "1234567890,0987654321");
	    	rechnumlist.clear();
	        String[] rechn = rechnums.split(",");
	    	rechnumlist = new ArrayList<String>(Arrays.asList(rechn));
	    	System.out.println("rechnumlist=="+rechnumlist);
		
		ListView lstView = new ListView(this);
		lstView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lstView.setBackgroundColor(Color.TRANSPARENT);
		lstView.setCacheColorHint(Color.TRANSPARENT);
		ListAdapter adapter =
                new ListAdapter(HomeScreenActivity.this,
                                 R.layout.spinner, rechnumlist);
        lstView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        
		return lstView;
	       
	}
	
	
	/**
	 * Returns a new array with every element equal to deleteMe removed, keeping the order: {a, b,
	 * a} without a gives {b}. Null elements stay, and a null deleteMe throws for non-empty input.
	 */
	public static String[] removeElements(String[] input, String deleteMe) {
	    List<String> result = new LinkedList<String>();

	    for (String item : input)
	        if (!deleteMe.equals(item))
	        	result.add(item);

	    return result.toArray(new String[result.size()]);
	}

	/**
	 * Sends the command according to the current mode. Mode 1 sends one SMS to mobileNumber. Mode
	 * 3 sends a chat message to the saved recipient, defaulting to AppUtils.GTALK_ID, over the
	 * session in connection; a recipient of 11 characters or fewer shows an info dialog instead.
	 * mobileNumber is used only in SMS mode, and any other mode sends nothing.
	 */
	private void doRequest(String mobileNumber, String message)
			throws Exception {
		if (AppUtils.COMM_MODE == 1) {
			sendSMS(mobileNumber, message);
		} else if (AppUtils.COMM_MODE == 3){
			
			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(HomeScreenActivity.this);
			
			String recusnm = sharedPrefs.getString(AppUtils.GTALK_RECIPIENT_PREFERENCE, AppUtils.GTALK_ID);
			
			// Needs more than 11 characters, a longer limit than getDialog's check of more than 5.
			if (recusnm.length()>11) {

				
				System.out.println("Sending text [" + message + "] to [" + recusnm
						+ "]");
				final org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message(
						recusnm, org.jivesoftware.smack.packet.Message.Type.chat);
				msg.setBody(message);
				// Goes out over the session stored by setConnection at the last successful login.
				connection.sendPacket(msg);
			} else {

				
				getInfoDialog("Please enter valid Recipient UserId.");
			}
			
			
		}

	}

	/**
	 * Sends through the default SmsManager with no service-centre address and no sent or delivery
	 * callbacks, so failures after hand-off are not reported here.
	 */
	private void sendSMS(String mobileNumber, String message) {
		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(mobileNumber, null, message, null, null);
	}

/**
 * List adapter over the plan rows built in getOperatorPlan. Each row shows columns 1 to 4
 * (talktime, validity, amount, description); column 0, the category, is used only for bucketing.
 * Row views are reused through a DataHolder stored in the view's tag.
 */
public class PlanAdapter extends BaseAdapter {


	private LayoutInflater inflater=null;
	private String plan3darray[][];
	private Context activity;

	public PlanAdapter(Context context, String[][] plans) {
		activity=context;
		plan3darray=plans;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return plan3darray.length;
	}

	/**
	 * Returns the position itself rather than the row.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		DataHolder holder;
		// A row is inflated only when no recycled view is offered; on reuse, the holder saves the
		// findViewById lookups.
		if(convertView==null){
			vi = inflater.inflate(R.layout.planlistrow, null);

			holder=new DataHolder();
			holder.ttalktime=(TextView)vi.findViewById(R.id.ttalktime);
			holder.tvalidity=(TextView)vi.findViewById(R.id.tvalidity);
			holder.tvalue=(TextView)vi.findViewById(R.id.tvalue);
			holder.tdiscription=(TextView)vi.findViewById(R.id.tdiscription);

			vi.setTag(holder);
		}
		else
			holder=(DataHolder)vi.getTag();

		// Concatenating with "" turns a null cell into the text null.
		holder.ttalktime.setText(""+plan3darray[position][1]);
		holder.tvalidity.setText(""+plan3darray[position][2]);
		holder.tvalue.setText(""+plan3darray[position][3]);
		holder.tdiscription.setText(""+plan3darray[position][4]);

		return vi;
	}

	/**
	 * Caches the four text views of one inflated planlistrow, so a recycled row is refilled
	 * without searching its views again.
	 */
	public class DataHolder {

		TextView ttalktime;
		TextView tvalidity;
		TextView tvalue;
		TextView tdiscription;

	}
}

}
