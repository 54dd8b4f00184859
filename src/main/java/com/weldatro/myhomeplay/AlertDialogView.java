/*
 * Custom title-less dialog built from the alert_diagram layout. Its parts are a title, a message,
 * an error log, a key input, a remember checkbox, a progress area and left, right and center
 * buttons. The constructor inflates the layout and caches each view, and starts the dialog as
 * non-cancelable. Callers then use the show methods to set text and make parts visible, and use
 * the getters to attach click listeners or read input. setProgressVisible switches between the
 * progress area and the content and ties cancelability to it.
 */
package com.weldatro.myhomeplay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AlertDialogView extends Dialog {
	
	private TextView					titleView		= null;
	private TextView					messageView		= null;
	private TextView					errorLogView	= null;
	private ImageButton					leftButton		= null;
	private ImageButton					rightButton		= null;
	private ImageButton					centerButton	= null;
	private CheckBox					rememberCheckBox= null;
	private EditText					keyEditText		= null;
	private LinearLayout				progressLayout	= null;
	private RelativeLayout				progressContainer = null;
	private TextView					okText			= null;
	private TextView					cancelText 		= null;
	private TextView					centerText 		= null;

	private RelativeLayout				rightContainer 	= null;
	private RelativeLayout				leftContainer 	= null;
	private RelativeLayout				centerContainer = null;

	
	public AlertDialogView(Context context) 
	{
		super(context);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_diagram);

		// Every cast assumes the layout declares these ids with these widget types; a mismatch
		// fails here with a ClassCastException, and a missing id gives null.
		titleView		 = (TextView)findViewById(R.id.alert_title);
		messageView		 = (TextView)findViewById(R.id.alert_message);
		errorLogView	 = (TextView)findViewById(R.id.error_log);
		leftButton		 = (ImageButton)findViewById(R.id.btn_left);
		rightButton		 = (ImageButton)findViewById(R.id.btn_right);
		centerButton	 = (ImageButton)findViewById(R.id.btn_center);
		rememberCheckBox = (CheckBox)findViewById(R.id.remember);
		keyEditText		 = (EditText)findViewById(R.id.key);
		progressLayout	 = (LinearLayout)findViewById(R.id.LinearLayoutProgBar);
		progressContainer= (RelativeLayout)findViewById(R.id.RelativeLayout1);
		okText			 = (TextView)findViewById(R.id.ok);
		cancelText 		 = (TextView) findViewById(R.id.cancel);
		centerText 		 = (TextView) findViewById(R.id.center);
		rightContainer 	 = (RelativeLayout)findViewById(R.id.btn_right_container);
		leftContainer 	 = (RelativeLayout)findViewById(R.id.btn_left_container);
		centerContainer  = (RelativeLayout)findViewById(R.id.btn_center_container);

		// The dialog stays non-cancelable until setProgressVisible(false) is called, which is the
		// only place it becomes cancelable.
		this.setCancelable(false);
	}
	
	public TextView getErrorLogView() {
		return errorLogView;
	}
	
	public void showKeyInput(String keyValue)
	{
		keyEditText.setText(keyValue);
		// The view made visible is the one with id container, looked up on each call rather than
		// the cached EditText itself.
		findViewById(R.id.container).setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE keeps the hidden view's space in the layout, so the dialog does not resize when it
	 * switches. While progress shows, back and outside taps cannot cancel the dialog.
	 */
	public void setProgressVisible(boolean visible){
		if(visible){
			progressLayout.setVisibility(View.VISIBLE);
			progressContainer.setVisibility(View.INVISIBLE);
			AlertDialogView.this.setCancelable(false);
		}
		else{
			progressLayout.setVisibility(View.INVISIBLE);
			progressContainer.setVisibility(View.VISIBLE);				
			AlertDialogView.this.setCancelable(true);
		}
	}

	public EditText getKeyEditText() {
		return keyEditText;
	}

	public void showTitle(String title)
	{
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}
	
	public ImageButton getLeftButton() {
		return leftButton;
	}
	/**
	 * Only the label text and the left container are changed; click handling is attached by
	 * callers through getLeftButton.
	 */
	public void showCancelButton(String text) 
	{
		cancelText.setText(text);
		leftContainer.setVisibility(View.VISIBLE);
	}
	public ImageButton getRightButton() {
		return rightButton;
	}
	public void showOkButton(String text) {
		okText.setText(text);
		rightContainer.setVisibility(View.VISIBLE);
	}
	public CheckBox getRememberCheckBox() {
		return rememberCheckBox;
	}

	/**
	 * Shows the center button and hides both side buttons. A later showOkButton or
	 * showCancelButton call makes that side visible again, so the order of calls decides which
	 * buttons appear.
	 */
	public void showCenterButton(String text) 
	{
		centerText.setText(text);
		centerContainer.setVisibility(View.VISIBLE);
		rightContainer.setVisibility(View.GONE);
		leftContainer.setVisibility(View.GONE);
	}
	
	
	public void showMessage(String message)
	{
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
	}
	public void showRememberOption(String s)
	{
		rememberCheckBox.setText(s);
		rememberCheckBox.setVisibility(View.VISIBLE);
	}

}
