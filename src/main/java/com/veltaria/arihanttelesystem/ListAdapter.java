package com.veltaria.arihanttelesystem;

import java.util.List;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The list of remembered recharge numbers: one TextView row (the given layout) a number. */
public class ListAdapter extends ArrayAdapter<String> {

	public ListAdapter(Context context, int layout, List<String> numbers) {
		// layout must itself be a TextView, because no text view id is passed to ArrayAdapter.
		super(context, layout, numbers);
	}
}
