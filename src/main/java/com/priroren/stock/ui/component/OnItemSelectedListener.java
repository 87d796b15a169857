/*
 * Callback interface that reports the index of a selected item.
 */
package com.priroren.stock.ui.component;

public interface OnItemSelectedListener{
		void onItemSelected(final int position);
	}
