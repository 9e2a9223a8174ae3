/*
 * Builds menu grid rows like the other menu adapters but keeps the default typeface: each call
 * inflates gridview_row, sets the label from values and chooses icon or text-only styling by gate.
 */
package com.veltaria.arihanttelesystem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuArrayAdapterSub extends ArrayAdapter<String> {
	  private final Context context;
	  private final String[] values;
	  private final Integer[] valuesimages;
	  private final String gate;	

	  public MenuArrayAdapterSub(Context context, String[] values,Integer[] mThumbIdsfinal,String gate) {
	    super(context, R.layout.gridview_row, values);
	    this.context = context;
	    this.values = values;
	    this.valuesimages = mThumbIdsfinal;
	    this.gate= gate;
	   
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
	    
	    
	    View rowView = inflater.inflate(R.layout.gridview_row, parent, false);
	    TextView textView = (TextView) rowView.findViewById(R.id.textViewgrid);
	    ImageView imageview=(ImageView) rowView.findViewById(R.id.imageViewrecharge);
	    
	    textView.setText(values[position]);
	    
	    // Empty gate: the icon comes from valuesimages at this position, so that array must cover
	    // every position of values. Any other gate: the icon is removed from the layout with GONE
	    // and the label is enlarged to 18.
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
