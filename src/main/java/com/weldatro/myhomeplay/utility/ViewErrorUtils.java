package com.weldatro.myhomeplay.utility;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatro.myhomeplay.R;

public class ViewErrorUtils {

	public static final void markError(View a_et) {
		markErrors(new View[] { a_et });
	}

	public static final void markErrors(View[] a_viewArray) {
		for (final View et : a_viewArray) {
			((View) et.getParent()).setBackgroundResource(R.color.error_edit_field);
			et.setBackgroundResource(R.color.error_bkg_field);
		}
	}  

	
	public static final boolean validateField(View a_field, TextView a_errorTextView, String a_errorMsg) {
		return validateFields(new View[] {a_field}, a_errorTextView, a_errorMsg);
	}
	

	/**
	 * Validates fields within a view and checks for required fields within the text field that contains a value
	 * for the required values that were specified 
	 * If one of the fields fail to validate this method will take the required field,
	 * mark the field with error indication and set the output view with an error message 
	 * @return true on success 
	 */
	public static final boolean validateFields(View[] a_fields,TextView a_errorTextView, String a_errorMsg) {
		if ( (a_fields == null ) || (a_errorTextView == null ) || (a_errorMsg == null)) {
			return true;
		}
		
		a_errorTextView.setText("") ;
		for( View field : a_fields) {
			
			if(field == null) return true;
			
			if(Validators.isValidText( ((EditText) field).getText().toString())==false) {
				a_errorTextView.setText(a_errorMsg) ;	
				markError(field);
                return false;
            }
		}
	
		return true;
	}
	
	
	
	public static final void clearError(View a_et) {
		clearErrors(new View[] { a_et });
	}
	
	public static final void markEmptyErrors(View[] a_viewArray) {
		for (View et : a_viewArray) {

			String str =((EditText)et).getText().toString() ;
			if(str.isEmpty()) {
				((View) et.getParent()).setBackgroundResource(R.color.error_edit_field);
				et.setBackgroundResource(R.color.error_bkg_field);
			}
		}
	}
		
	
	public static final void clearErrors(View[] a_viewArray) {
		for (View et : a_viewArray) {
			((View) et.getParent()).setBackgroundResource(R.color.std_edit_field);			
			et.setBackgroundResource(R.color.std_bkg_field);			
		}
	}  

	
	public static final void clearFields(View []a_views ) {
		
		for ( View view : a_views) {
			((EditText) view).setText("");
			clearError(view);
		}
	}
	}
