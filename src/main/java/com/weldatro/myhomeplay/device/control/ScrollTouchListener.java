/*
 * Touch listener for a list inside a scrolling parent: while a finger is down, it stops the parent
 * from intercepting touches, and it lets the parent intercept again on lift.
 */
package com.weldatro.myhomeplay.device.control;

import android.view.MotionEvent;
import android.view.View;

// Disable the ScrollView from scrolling on touch down when inside the ListView
class ScrollTouchListener implements View.OnTouchListener{
	
	final private SmartActionFragment fragment;
	
	ScrollTouchListener(SmartActionFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
	    switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            v.getParent().requestDisallowInterceptTouchEvent(true);
	            break;
	        case MotionEvent.ACTION_UP:
	            v.getParent().requestDisallowInterceptTouchEvent(false);
	            break;
	        }
	    // The event still goes to the view's own handler, so the list keeps scrolling and taps
	    // still work; returning true marks the event as consumed.
	    v.onTouchEvent(ev);
	    return true;
	}
	
}
