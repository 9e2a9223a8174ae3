package com.veltaria.arihanttelesystem;

import android.text.InputFilter;

/**
 * Keeps a field's text within max characters. A minimum length can't be held while the user
 * types (it would block deleting), so min is not enforced here; every caller passes 0.
 */
public class InputFilterMinMaxLength extends InputFilter.LengthFilter {

	/**
	 * min is dropped and only max reaches LengthFilter; with max 10, input stops at ten
	 * characters.
	 */
	public InputFilterMinMaxLength(int min, int max) {
		super(max);
	}
}
