/*
 * Clears the EditText given to the constructor whenever the view this listener is attached to is
 * clicked.
 */
package com.weldatro.myhomeplay.utility;

import android.view.View;
import android.widget.EditText;

public class ClearTextClickListener implements View.OnClickListener {
	
	EditText editText = null ;
	public ClearTextClickListener(EditText a_editText) {
		editText = a_editText ;
	}
	@Override
	public void onClick(View view) {
	editText.setText("");		
	}
}
