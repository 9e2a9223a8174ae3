/*
 * Builds each grid row from gridview_row, setting its label in the font named by the current_font
 * string resource and showing either an icon or a plain, larger label. The row whose position
 * equals GatewaySettingsActivity's static selected index gets a magenta background, which ties
 * this adapter to that screen's selection.
 */
package com.veltaria.arihanttelesystem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuArrayAdapter extends ArrayAdapter<String> {
	  private final Context context;
	  private final String[] values;
	  private final Integer[] valuesimages;
	  private final String gate;	

	  public MenuArrayAdapter(Context context, String[] values,Integer[] mThumbIdsfinal,String gate) {
	    super(context, R.layout.gridview_row, values);
	    this.context = context;
	    this.values = values;
	    this.valuesimages = mThumbIdsfinal;
	    this.gate= gate;
	   
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	    String fontName = context.getResources().getString(R.string.current_font);
		Typeface tf = Typeface.createFromAsset(context.getAssets(), fontName);
	    
	    View rowView = inflater.inflate(R.layout.gridview_row, parent, false);
	    TextView textView = (TextView) rowView.findViewById(R.id.textViewgrid);
	    ImageView imageview=(ImageView) rowView.findViewById(R.id.imageViewrecharge);
	    textView.setTypeface(tf);
	    textView.setText(values[position]);
	    
	    // With an empty gate the icon comes from valuesimages at the same position, so that array
	    // needs at least as many entries as values; any other gate hides the icon and sets the
	    // text size to 18.
	    if(gate.equalsIgnoreCase(""))
	    {
	    	imageview.setImageResource(valuesimages[position]);
	    }
	    else
	    {
	    	imageview.setVisibility(View.GONE);
	    	textView.setTextSize(18);
	    }
	    	if (position == GatewaySettingsActivity.getSelectedIndex())
	    	{
	    		System.out.println("select gatway");
	    		rowView.setBackgroundColor(Color.MAGENTA); 
	    	} 
	    	
	    return rowView;
	  }
	}
