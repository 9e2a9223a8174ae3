/*
 * Lets the user pick one gateway number from a comma-separated list kept in the default shared
 * preferences, and copies the chosen number into AppUtils.RECHARGE_REQUEST_MOBILENO. onCreate
 * styles the title bar and list, loads the preference screen and fills the list's choices. The
 * activity listens for preference changes only between onResume and onPause, and each resume also
 * runs updatePreference once, so the summary and the AppUtils value match the stored choice
 * whenever the screen is shown. Back returns to HomeScreenActivity.
 */
package com.veltaria.arihanttelesystem;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

public class SettingsActivity extends PreferenceActivity implements OnSharedPreferenceChangeListener {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// This relies on the window having the standard title: its parent is restyled, and the
		// parent's first child is taken as the title TextView.
		View titleView = getWindow().findViewById(android.R.id.title);
		View titlebar = (View) titleView.getParent();
		titlebar.setBackgroundResource (R.drawable.gradient_titlebar);
	
		TextView title = (TextView) ((ViewGroup) titlebar).getChildAt(0);
		title.setGravity(Gravity.CENTER);
		title.setTextColor (Color.WHITE); 
		
		// Every findPreference lookup below depends on this hierarchy being loaded first.
		addPreferencesFromResource(R.layout.setttings);
		
		ListView v = getListView();
		// A transparent cache hint keeps the list from drawing a solid colour over the custom
		// background while scrolling.
		v.setCacheColorHint(Color.TRANSPARENT);
		v.setBackgroundResource(R.drawable.back_bg);
		v.setPadding(5, 5, 5, 5);
		v.setDividerHeight(4);

		SharedPreferences global = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
		String val=global.getString(AppUtils.GATEWAY_NUMBERS_LIST_PREFERENCE,"");
		System.out.println("val gtwy nolist pref="+val);
		
		final String[] entries;
		// An empty string (the default) gives an empty array; splitting it would give [""], one
		// blank choice. For example, "A,B" gives two choices.
		if(val!=null && ! val.equals("")){
			entries=val.split(",");
		}else{
			entries=new String[]{};
		}

		ListPreference Gp = (ListPreference)getPreferenceScreen().findPreference(AppUtils.GATEWAY_NUMBER_PREFERENCE);
		
		// The same strings serve as labels and stored values, so the saved value is the number
		// itself.
		Gp.setEntries(entries);
	    Gp.setEntryValues(entries);
	  
		// The summary shows the new value at once; returning true lets the list preference save
		// it.
		Gp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
		       @Override
		       public boolean onPreferenceChange(Preference preference, Object newValue) {
		       
		    	   preference.setSummary(String.valueOf(newValue));
		    	   preference.setDefaultValue(newValue);
		    	   
		           return true;
		       }
		   });
	    
	    // Mode 1 enables the picker and mode 3 disables it; any other value leaves it as the XML
	    // set it.
	    if(AppUtils.COMM_MODE==1){
	    	Gp.setEnabled(true);
	    }else if(AppUtils.COMM_MODE==3){
	    	Gp.setEnabled(false);
	    }

	}

	@Override
	public void onBackPressed() {
		// The home screen is started explicitly instead of returning to whatever activity is below
		// this one.
		finish();
		Intent inten=new Intent(SettingsActivity.this, HomeScreenActivity.class);
		startActivity(inten);
	}
	 
	@Override
	protected void onResume() {
	    super.onResume();
	    // Changes are heard only while visible. This direct call picks up changes made while
	    // paused.
	    getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	    
	    updatePreference(AppUtils.GATEWAY_NUMBER_PREFERENCE);
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	 
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,	String key) {
	    // Every key comes here; updatePreference ignores all but the gateway key.
	    updatePreference(key);
	}
	
	/**
	 * The list must have choices and a non-empty value must be selected before the value is shown
	 * and copied to AppUtils. If the list has no choices, or nothing (or an empty value) is
	 * selected, the fixed string of zeros is stored and "Enter Mobile No" is shown. The choice
	 * count is checked first, so a saved value is ignored while the list is empty.
	 */
	private void updatePreference(String key) {
	 
		if (key.equals(AppUtils.GATEWAY_NUMBER_PREFERENCE)) {
	        Preference preference = findPreference(key);
	        if (preference instanceof ListPreference) {
	        	ListPreference editTextPreference = (ListPreference) preference;
	            if (editTextPreference != null) {
	            	
	            	if (editTextPreference.getEntries().length > 0) {
	            		
	            		Log.i("Settings:listp:", ":"+editTextPreference.getValue());
	            		 if (editTextPreference.getValue() != null) {
	      	            	if (!TextUtils.isEmpty(editTextPreference.getValue())) {
	      	                	preference.setSummary(editTextPreference.getValue());
	      	                	editTextPreference.setSummary(editTextPreference.getValue());
	      	                	AppUtils.RECHARGE_REQUEST_MOBILENO=editTextPreference.getValue();
	      	                }else{
	      	                	AppUtils.RECHARGE_REQUEST_MOBILENO="0000000000";
	      	                	editTextPreference.setSummary("Enter Mobile No");
	                		}
	      	            }else{
	      	            	AppUtils.RECHARGE_REQUEST_MOBILENO="0000000000";
	      	            	editTextPreference.setSummary("Enter Mobile No");
	      	            }
	            		
	            	}else{
	            		AppUtils.RECHARGE_REQUEST_MOBILENO="0000000000";
	            		editTextPreference.setSummary("Enter Mobile No");
	            	}
	            }
	        }
	    }
	}
	
}
