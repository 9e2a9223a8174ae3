/*
 * Start screen where the user picks SMS or the GTALK option. The choice is stored in the static
 * AppUtils.COMM_MODE, and the screen closes itself and opens HomeScreenActivity. On open it checks
 * for an active network and only warns if there is none, so the choice can still be made. Back
 * resets the mode to SMS and sends the task to the background.
 */
package com.veltaria.arihanttelesystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

public class MobileRechargeActivity extends Activity {
	
	private Context cont;

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		   View title = getWindow().findViewById(android.R.id.title);
	        View titleBar = (View)title.getParent();
	        titleBar.setBackgroundResource(R.drawable.gradient_titlebar);
	        TextView txt = (TextView)((ViewGroup)titleBar).getChildAt(0);
	        txt.setGravity(Gravity.CENTER);
	      
	        txt.setTextColor(Color.WHITE);
		// The font named by the current_font string resource is loaded once and applied to the
		// Next button and both radio buttons.
		String fontName = getResources().getString(R.string.current_font);
	    Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(),
	    		fontName);
		setContentView(R.layout.start);
		// cont must be set before checkInternet, because the warning dialog is built on it.
		cont = this;
		Button nextButton = (Button)this.findViewById(R.id.btn_next);
		nextButton.setTypeface(tf);
		final RadioButton smsRadioButton = (RadioButton)this.findViewById(R.id.radioButtonSMS);
		smsRadioButton.setTypeface(tf);
		final RadioButton gtalkRadioButton = (RadioButton)this.findViewById(R.id.radioButtonGTALK);
		gtalkRadioButton.setTypeface(tf);
		checkInternet();
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If neither radio button is checked, Next does nothing. COMM_MODE is 1 for
				// SMS and 3 for the GTALK option, and it is a static value shared with later
				// screens.
				if(smsRadioButton.isChecked())
				{
					AppUtils.COMM_MODE=1;
					finish();
					Intent homeScreenIntent = new Intent(MobileRechargeActivity.this,HomeScreenActivity.class);
			        startActivity(homeScreenIntent);
					
				}
				else if(gtalkRadioButton.isChecked())
				{
					AppUtils.COMM_MODE=3;
					finish();
					Intent homeScreenIntent = new Intent(MobileRechargeActivity.this,HomeScreenActivity.class);
			        startActivity(homeScreenIntent);
					
				}				
			}
		});
	}
	
	/**
	 * Treats a missing active network, or one that is neither connected nor connecting, as offline
	 * and shows an error dialog that can only be dismissed; nothing else changes.
	 */
	private void checkInternet() {
		// Create Object of ConnectivityManager to check for Internet Connection
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
			final AlertDialog internet = new AlertDialog.Builder(cont).create();
			internet.setTitle("Error!");
			internet.setMessage("Intenet connection is not available.");
			internet.setButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, @SuppressWarnings("unused") int which) {
					internet.dismiss();
				}
			});
			internet.show();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Resets the mode to SMS, closes this screen and then moves the task to the background.
		AppUtils.COMM_MODE=1;
		finish();
		moveTaskToBack( true ); 
	}
	
}
