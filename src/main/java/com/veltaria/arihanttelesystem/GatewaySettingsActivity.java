/*
 * Lets the user add, edit and remove server numbers, which are kept as one comma-joined string
 * under AppUtils.GATEWAY_NUMBERS_LIST_PREFERENCE in the default shared preferences. The array
 * gatewayNos mirrors that string and backs the list adapter. Every change rebuilds the string with
 * AppUtils.arrayToString, writes it with updateGatewayNumbersPreferences and reloads through
 * resetListView. A tap on a row stores its position in the static selectedItemIndex, which Update
 * and Remove require and MenuArrayAdapter also reads. On first use getAllGatewayNumbers seeds two
 * default numbers and sets a flag so they are not written again.
 */
package com.veltaria.arihanttelesystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

public class GatewaySettingsActivity extends Activity {
 	/**
 	 * Split form of the stored list; its positions match the adapter rows, so selectedItemIndex
 	 * indexes straight into it.
 	 */
 	private String[] gatewayNos = {};
	private ListView lvgatway;
	private Dialog myDialog;
	private EditText gtNumberEditText;
	private SharedPreferences gatewayPreferences;
	/**
	 * Static so MenuArrayAdapter can read it through getSelectedIndex; -1 means no row is chosen,
	 * and it is reset to -1 on create, after every reload and on Back.
	 */
	private static int selectedItemIndex=-1;
	private ArrayAdapter<String> gatwayAdapter;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Styles the window title bar: the parent of the title view gets the gradient background,
        // and its first child is cast to TextView and centred in white.
        View title = getWindow().findViewById(android.R.id.title);
        View titleBar = (View)title.getParent();
        titleBar.setBackgroundResource(R.drawable.gradient_titlebar);
        TextView txt = (TextView)((ViewGroup)titleBar).getChildAt(0);
        txt.setGravity(Gravity.CENTER);
        txt.setTextColor(Color.WHITE);

		setContentView(R.layout.gatwaysettings);
		
		lvgatway = (ListView) findViewById(R.id.lvgatway);
		Button btngsadd =(Button) findViewById(R.id.btngsadd);
		Button btngsupdate =(Button) findViewById(R.id.btngsupdate);
		Button btngsremove =(Button) findViewById(R.id.btngsremove);
		
		selectedItemIndex=-1;
		// Must be set before getAllGatewayNumbers, which reads these preferences and may write
		// them.
		gatewayPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		gatewayNos = getAllGatewayNumbers();
	    gatwayAdapter = new ArrayAdapter<String>(this,R.layout.gatwayrow, gatewayNos);
	    lvgatway.setAdapter(gatwayAdapter);
	    gatwayAdapter.notifyDataSetChanged();
	    lvgatway.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	    
	    
	    lvgatway.setOnItemClickListener(new OnItemClickListener() {


			
			 @Override
			public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
				 // Only records the position; Update and Remove act on it later.
				 selectedItemIndex=position;					
	            }
		  });
	    
	    btngsadd.setOnClickListener(new OnClickListener() {

		
			@Override
			public void onClick(View v) {
				
				
				// A new field and dialog are built on every press and kept in fields, which the OK
				// and Cancel handlers read.
				gtNumberEditText = new EditText(GatewaySettingsActivity.this);
				gtNumberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
				gtNumberEditText.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 10)});
				myDialog = new Dialog(GatewaySettingsActivity.this);
				myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
				myDialog.setContentView(R.layout.mydialog);
				myDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// Not cancelable, so the dialog closes only through OK with a non-blank number or
				// through Cancel.
				myDialog.setCancelable(false);
				
				
				
				TextView textView = (TextView) myDialog.findViewById(R.id.textViewtitle);
				textView.setText("Add Server Number");
		
				LayoutParams fieldparams = new TableRow.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1.0f);
				gtNumberEditText.setLayoutParams(fieldparams);
				TableRow tableRow = (TableRow) myDialog.findViewById(R.id.tableRow1);
				tableRow.addView(gtNumberEditText);
				
				
	            Button buttonOK = (Button) myDialog.findViewById(R.id.BTN_OK);
	            buttonOK.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						String newNumber=gtNumberEditText.getText().toString();
						
						// A blank entry shows a message and leaves the dialog open for another
						// try.
						if (newNumber.equals("")) {

							createDialog("Number field is blank.");
						
						 } else {
							 
							 // Rebuilds the stored string from the array and appends the new
							 // number, e.g. {"9000000001"} plus "9000000003" gives
							 // "9000000001,9000000003"; on an empty list the number stands alone,
							 // so no leading comma appears.
							 String gtNumbers= AppUtils.arrayToString(gatewayNos);
								if (gtNumbers.equals(""))
								{
									gtNumbers=newNumber;
								}
								else
								{
									gtNumbers=gtNumbers+","+newNumber;
								}
								
								updateGatewayNumbersPreferences(gtNumbers);
								resetListView();
								myDialog.dismiss();
								
								Toast.makeText(getApplicationContext(), "Record added.", Toast.LENGTH_LONG).show();
								
						}
						
					
						
						
					}
				});
	            
	            Button buttonCancel = (Button) myDialog.findViewById(R.id.BTN_CANCEL);
	            buttonCancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						
					}});
	            
		myDialog.show();
		}
	});
	    
	    btngsupdate.setOnClickListener(new OnClickListener() {

		
		@Override
		public void onClick(View v) {
			
			// Needs a row tapped since the last reload; otherwise only a message is shown.
			if (selectedItemIndex<0)
			{
				createDialog("Please select item.");
			}
			else
			{
				gtNumberEditText = new EditText(GatewaySettingsActivity.this);
				// The current number pre-fills the field and is kept so that a blank entry can
				// restore it.
				final String gtNumberText = gatwayAdapter.getItem(selectedItemIndex);
				gtNumberEditText.setText(gtNumberText);
				gtNumberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
				gtNumberEditText.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 10)});
				myDialog = new Dialog(GatewaySettingsActivity.this);
				myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
				myDialog.setContentView(R.layout.mydialog);
				myDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				myDialog.setCancelable(false);
				
				
				
				TextView textView = (TextView) myDialog.findViewById(R.id.textViewtitle);
				textView.setText("Update Server Number");
		
				LayoutParams fieldparams = new TableRow.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1.0f);
				gtNumberEditText.setLayoutParams(fieldparams);
				TableRow tableRow = (TableRow) myDialog.findViewById(R.id.tableRow1);
				tableRow.addView(gtNumberEditText);
				
				
	            Button buttonOK = (Button) myDialog.findViewById(R.id.BTN_OK);
	            buttonOK.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						String newNumber=gtNumberEditText.getText().toString();
						
						if (newNumber.equals("")) {

							createDialog("Number field is blank.");
							gtNumberEditText.setText(gtNumberText);
						 } else {
							 
							 // Overwrites only the selected slot and saves the whole array, so the
							 // other numbers keep their positions.
							 gatewayNos[selectedItemIndex] = newNumber;
							 String gtNumbers= AppUtils.arrayToString(gatewayNos);
								updateGatewayNumbersPreferences(gtNumbers);
								resetListView();
								myDialog.dismiss();
								
								Toast.makeText(getApplicationContext(), "Record updated.", Toast.LENGTH_LONG).show();
								
						}
						
					
						
						
					}
				});
	            
	            Button buttonCancel = (Button) myDialog.findViewById(R.id.BTN_CANCEL);
	            buttonCancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						
					}});
	            
		myDialog.show();
			}
		}
	});
	    btngsremove.setOnClickListener(new OnClickListener() {

		
		@Override
		public void onClick(View v) {
			
			if (selectedItemIndex<0)
			{
				createDialog("Please select item.");
			}
			else
			{
				// The removal itself happens only in the Yes handler of the confirmation dialog.
				createConfirmDialog();
					
					
			}
		}
	});
	    
	    
	}
	/**
	 * Asks before removing the selected number: Yes saves the list without it and reloads the
	 * view, No just closes the dialog.
	 */
	private void createConfirmDialog()
	 {
	 
	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
	  builder.setMessage("Are you sure?")
	   .setCancelable(false)
	   .setTitle("Confirm Delete...")
	   .setIcon(android.R.drawable.ic_delete)
	   .setPositiveButton("Yes",
	     new DialogInterface.OnClickListener()
	     {
	      public void onClick(DialogInterface dialog,
	                 int id) {
	      	// Blanking the slot removes the number because arrayToString skips empty entries, the
	      	// first slot included.
	      	gatewayNos[selectedItemIndex]="";
	      	String gtNumbers= AppUtils.arrayToString(gatewayNos);
	      	updateGatewayNumbersPreferences(gtNumbers);
	      	
	      	resetListView();
	       dialog.dismiss();
	       Toast.makeText(getApplicationContext(), "Record deleted.", Toast.LENGTH_LONG).show();
	       
	      }


	     })
	   .setNegativeButton("No",
	     new DialogInterface.OnClickListener()
	     {
	      public void onClick(DialogInterface dialog,
	                 int id)
	      {
	       dialog.dismiss();
	      }
	     });
	  AlertDialog ad = builder.create();
	  ad.setIcon(android.R.drawable.ic_dialog_alert);
	  ad.show();  
	 }
	@Override
	public void onBackPressed() {
		
		
		// Clears the shared selection so MenuArrayAdapter highlights no row, then closes this
		// screen and opens HomeScreenActivity.
		selectedItemIndex=-1;
		
		finish();
		Intent homeScreenIntent = new Intent(this,HomeScreenActivity.class);
		startActivity(homeScreenIntent);
	}
	public static int getSelectedIndex() {
		return selectedItemIndex;
	}
	/**
	 * One-button message dialog, used for blank input and for a missing selection.
	 */
	private void createDialog(String message) {
		AlertDialog ad = new AlertDialog.Builder(this).create();  
		ad.setCancelable(false); // This blocks the 'BACK' button  
		ad.setMessage(message);  
		ad.setButton("OK", new DialogInterface.OnClickListener() {  
		    @Override  
		    public void onClick(DialogInterface dialog, int which) {  
		        dialog.dismiss();                      
		    }  
		});  
		ad.show();
	}
	
	/**
	 * Reloads from preferences instead of reusing gatewayNos, so a blanked slot disappears and the
	 * array matches what is stored again. The selection is cleared because old positions may no
	 * longer point at the same number.
	 */
	private void resetListView() {
		gatewayNos = getAllGatewayNumbers();
	    gatwayAdapter = new ArrayAdapter<String>(this,
	      R.layout.gatwayrow, gatewayNos);
	    lvgatway.setAdapter(gatwayAdapter);
	    gatwayAdapter.notifyDataSetChanged();
	    selectedItemIndex=-1;
	}
	
	/**
	 * Returns the stored list split on commas, or an empty array when nothing is stored. Once the
	 * status flag is true, the list stays empty after every number is removed, because the
	 * defaults are used only while the flag is false.
	 */
	private String[] getAllGatewayNumbers(){
		
		boolean  gatst =  gatewayPreferences.getBoolean(AppUtils.GATEWAY_Status_PREFERENCE, false);		
		if(gatst){
			String  val=gatewayPreferences.getString(AppUtils.GATEWAY_NUMBERS_LIST_PREFERENCE,"");
			if(val!=null && !val.equals(""))
			{
				return val.split(",");
			}
		}
		else
		{
			// First run: store the default server numbers and mark them as initialised
			String  val=gatewayPreferences.getString(AppUtils.GATEWAY_NUMBERS_LIST_PREFERENCE,"9000000001,9000000002");
			if(val!=null && !val.equals(""))
			{
				
				updateGatewayNumbersPreferences(val);
				Editor editor = gatewayPreferences.edit(); 
				editor.putBoolean(AppUtils.GATEWAY_Status_PREFERENCE,true);
				editor.commit();
				
			   return val.split(",");
			}
		}
		
		return new String[0];
		
	}
	
/**
 * Replaces the whole stored list; commit writes before returning, and callers reload through
 * resetListView straight after. The value is also printed to standard output.
 */
private void updateGatewayNumbersPreferences(String data) {
		
		Editor editor = gatewayPreferences.edit(); 
		editor.putString(AppUtils.GATEWAY_NUMBERS_LIST_PREFERENCE,data);
		editor.commit();
		System.out.println("update list pref="+data);
	}
}
