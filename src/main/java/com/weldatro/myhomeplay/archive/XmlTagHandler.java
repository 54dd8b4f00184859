/*
 * Base class for the tag handlers that the parsers drive: subclasses override onStartTag and
 * onEndTag, which do nothing by default, and reach the Context through getContext.
 */
package com.weldatro.myhomeplay.archive;

import android.content.Context;

import java.util.HashMap;

public abstract class XmlTagHandler {
	
	private Context context = null;
	
	public XmlTagHandler(Context context)	{
		
		this.context = context;
	}
	
	public void onStartTag(String tagName, HashMap<String, String> attributes)	{
		
	}
	
	public void onEndTag(String tagName)	{
		
	}
	
	public Context getContext() {
		return context;
	}

}
