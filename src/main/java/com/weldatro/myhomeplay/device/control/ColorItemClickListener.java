/*
 * Handles taps in the edit screen's colour grid by passing the tapped position to a
 * ColorSelectRunnable.
 */
package com.weldatro.myhomeplay.device.control;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.ArrayList;

class ColorItemClickListener implements OnItemClickListener {

	final EditItemFragment      fragment;
	/**
	 * This is the same list the colour adapter was built on, so a grid position indexes the
	 * matching colour name.
	 */
	final ArrayList<String>     colors;

	ColorItemClickListener(EditItemFragment fragment, ArrayList<String> colors) {
		this.fragment = fragment;
		this.colors = colors;
	}

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
      // Item clicks already arrive on the UI thread, so runOnUiThread runs the task at once.
      this.fragment.getActivity().runOnUiThread(new ColorSelectRunnable(this, pos));
   }
}
