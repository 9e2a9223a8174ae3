/*
 * Shows a grid of eleven tiles, pairing each label in codename with the image at the same index in
 * codeimage. Tapping one of the first ten tiles opens a popup showing a layout of its own; the
 * popup dims the screen, has no title and spans the full width. The last tile and the back key
 * both finish this activity and start HomeScreenActivity. The label and image arrays sit in static
 * fields that onCreate reassigns before building the adapter, so codeimage, codename and the
 * switch cases must stay in the same order.
 */
package com.veltaria.arihanttelesystem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

public class checkcodeActivity extends Activity {

	  /**
	   * The eleven entries here, the eleven in codename and cases 0 to 10 below are matched by
	   * index. Adding a tile means adding to both arrays and adding a case.
	   */
	  static final Integer[] codeimage = {R.drawable.aircel_rgh,R.drawable.airtel_rgh,R.drawable.bsnl_rgh,R.drawable.idea_logo,R.drawable.reliance_rgh, R.drawable.tatadocomo_rgh, R.drawable.tataindicom_logo,R.drawable.vodafon_rgh,R.drawable.uninor,R.drawable.dth,R.drawable.exit};
	    /**
	     * Starts empty and is replaced in onCreate. Being static, the value is shared by every
	     * instance of this class.
	     */
	    static String[] codeItems = new String[]{};
	    static Integer[] codefinal = new Integer[]{};
	    static final String[] codename={"AIRCEL","AIRTEL","BSNL","IDEA","RELIANCE", "TATA DOCOMO","TATA INDICOM","VODAFONE","UNINOR","ALL DTH","EXIT"};
	
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homegrid);
        
        // This styles the title the same way SettingsActivity does, and it also assumes the window
        // has the standard title.
        View titleView = getWindow().findViewById(android.R.id.title);
        View titlebar = (View) titleView.getParent();
		titlebar.setBackgroundResource (R.drawable.gradient_titlebar);
	
		TextView title = (TextView) ((ViewGroup) titlebar).getChildAt(0);
		title.setGravity(Gravity.CENTER);
		title.setTextColor (Color.WHITE); 
		
		  GridView gv=(GridView)findViewById(R.id.gridView1);
		  
		    // codeItems first refers to codename and is then replaced by splitting the string from
		    // AppUtils.arrayToString at each comma. The tile labels therefore come from that
		    // string, and their count can differ from codename if the string holds more or fewer
		    // commas.
		    codeItems=codename;
	   	    // codefinal refers to the same array object as codeimage; nothing here copies it.
	   	    codefinal=codeimage;
		    codeItems = AppUtils.arrayToString(codeItems).split(",");
		    MenuArrayAdapter maa = new MenuArrayAdapter(
				getApplicationContext(), codeItems,
				codefinal,"");        
			
	           // The adapter receives the labels and images in the same index order, so the tile
	           // at a given position matches the switch case of that number.
	           gv.setAdapter(maa);
			maa.notifyDataSetChanged();
	        
	        gv.setOnItemClickListener(new OnItemClickListener() {
	        	
	        	@Override
	        	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					
					// position is the zero-based tile index. Cases 0 to 9 each build a fresh
					// Dialog on every tap, case 10 leaves, and any other position does nothing.
					switch(position){
					case 0:
						final Dialog viewDialog1 = new Dialog(checkcodeActivity.this);
						// FLAG_DIM_BEHIND darkens the activity behind the popup.
						// requestWindowFeature must come before setContentView, because Android
						// throws if a window feature is requested after content is added.
						viewDialog1.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND , WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
						viewDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater lin1 = (LayoutInflater)checkcodeActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
						 // Inflating with a null parent drops the root layout params from the XML.
						 // Size is set afterwards through setLayout instead: full width and
						 // wrapped height.
						 View dialogView1 = lin1.inflate(R.layout.codeaircel, null);
						viewDialog1.setContentView(dialogView1);
						// setLayout comes after setContentView, so this size applies to the window
						// that is shown.
						viewDialog1.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						viewDialog1.show();
						
						break;

					case 1:
						// The steps are the same as in case 0; only the layout resource changes.
						final Dialog viewDialog2 = new Dialog(checkcodeActivity.this);
						viewDialog2.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND , WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
						viewDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater lin2 = (LayoutInflater)checkcodeActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
						 View dialogView2 = lin2.inflate(R.layout.codeairtel, null);
						viewDialog2.setContentView(dialogView2);
						viewDialog2.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						viewDialog2.show();
						
						break;
						
					case 2:
						// The steps are the same as in case 0; only the layout resource changes.
						final Dialog viewDialog3 = new Dialog(checkcodeActivity.this);
						viewDialog3.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND , WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
						viewDialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater lin3 = (LayoutInflater)checkcodeActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
						 View dialogView3 = lin3.inflate(R.layout.codebsnl, null);
						viewDialog3.setContentView(dialogView3);
						viewDialog3.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						viewDialog3.show();
						
						break;
						
					case 3:
						final Dialog viewDialog4 = new Dialog(checkcodeActivity.this);
						viewDialog4.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND , WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
						viewDialog4.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater lin4 = (LayoutInflater)checkcodeActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
						 View dialogView4 = lin4.inflate(R.layout.codeidea, null);
						viewDialog4.setContentView(dialogView4);
						viewDialog4.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						viewDialog4.show();
						
						
						break;
						
					case 4:
						// The steps are the same as in case 0; only the layout resource changes.
						final Dialog viewDialog5 = new Dialog(checkcodeActivity.this);
						viewDialog5.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND , WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
						viewDialog5.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater lin5 = (LayoutInflater)checkcodeActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
						 View dialogView5 = lin5.inflate(R.layout.codereliance, null);
						viewDialog5.setContentView(dialogView5);
						viewDialog5.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						viewDialog5.show();
						
						
						break;
					case 5:
						final Dialog viewDialog6 = new Dialog(checkcodeActivity.this);
						viewDialog6.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND , WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
						viewDialog6.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater lin6 = (LayoutInflater)checkcodeActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
						 View dialogView6 = lin6.inflate(R.layout.codedocomo, null);
						viewDialog6.setContentView(dialogView6);
						viewDialog6.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						viewDialog6.show();
						
						
						break;
					case 6:
						final Dialog viewDialog7 = new Dialog(checkcodeActivity.this);
						viewDialog7.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND , WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
						viewDialog7.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater lin7 = (LayoutInflater)checkcodeActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
						 View dialogView7 = lin7.inflate(R.layout.codeindicom, null);
						viewDialog7.setContentView(dialogView7);
						viewDialog7.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						viewDialog7.show();
						
						
						break;
					case 7:
						// The steps are the same as in case 0; only the layout resource changes.
						final Dialog viewDialog8 = new Dialog(checkcodeActivity.this);
						viewDialog8.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND , WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
						viewDialog8.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater lin8 = (LayoutInflater)checkcodeActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
						 View dialogView8 = lin8.inflate(R.layout.codevodafone, null);
						viewDialog8.setContentView(dialogView8);
						viewDialog8.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						viewDialog8.show();
						
						
						break;
						
					case 8:
						final Dialog viewDialog9 = new Dialog(checkcodeActivity.this);
						viewDialog9.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND , WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
						viewDialog9.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater lin9 = (LayoutInflater)checkcodeActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
						 View dialogView9 = lin9.inflate(R.layout.codeuninor, null);
						viewDialog9.setContentView(dialogView9);
						viewDialog9.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						viewDialog9.show();
						
						break;
					case 9:
						// The last popup case is index 9, the tenth tile, which pairs with the
						// tenth label and image.
						final Dialog viewDialog10 = new Dialog(checkcodeActivity.this);
						viewDialog10.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND , WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
						viewDialog10.requestWindowFeature(Window.FEATURE_NO_TITLE);
						LayoutInflater lin10 = (LayoutInflater)checkcodeActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
						 View dialogView10 = lin10.inflate(R.layout.codealldth, null);
						viewDialog10.setContentView(dialogView10);
						viewDialog10.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						viewDialog10.show();
						
						
						break;			

					// Index 10 is the final tile in both arrays. Finishing before starting the
					// home screen keeps this activity off the back stack.
					case 10:
						finish();
						Intent inten1=new Intent(checkcodeActivity.this,HomeScreenActivity.class);
						startActivity(inten1);
						break;
						
					}
				}
	        });
	}
	    /**
	     * The back key does the same as the final tile, so both exits lead to the same screen.
	     */
	    @Override
	    public void onBackPressed() {
			finish();
			Intent inten=new Intent(checkcodeActivity.this,HomeScreenActivity.class);
			startActivity(inten);
		}
	}
