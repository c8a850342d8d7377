/*
 * Holds a generic callback that reports a tapped item together with its view.
 */
package com.app.widget.viewflow;

import android.view.View;

public class Layout58 {
	public interface OnItemClickListener<T> {
		void onItemClick(T item, View view);
	}
}
