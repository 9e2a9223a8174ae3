/*
 * Supplies menu grid rows: each call inflates gridview_row, sets the label from values in the font
 * named by the current_font string resource, and shows either an icon or a larger text-only label
 * depending on gate. No row is highlighted.
 */
package com.veltaria.arihanttelesystem;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuArrayAdapterRecharge extends ArrayAdapter<String> {
	  private final Context context;
	  private final String[] values;
	  private final Integer[] valuesimages;
	  private final String gate;	

	  public MenuArrayAdapterRecharge(Context context, String[] values,Integer[] mThumbIdsfinal,String gate) {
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
	    
	    // An empty gate shows the icon at the same position in valuesimages, which must be at
	    // least as long as values; otherwise the icon is hidden and the text size is set to 18.
	    if(gate.equalsIgnoreCase(""))
	    {
	    	imageview.setImageResource(valuesimages[position]);
	    }
	    else
	    {
	    	imageview.setVisibility(View.GONE);
	    	textView.setTextSize(18);
	    }
	    
	    
	    return rowView;
	  }
	}
