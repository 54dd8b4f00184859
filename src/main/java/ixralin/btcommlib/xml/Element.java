/*
 * Base for the parse handlers; each callback does nothing unless a subclass overrides it.
 */
package ixralin.btcommlib.xml;

import java.util.HashMap;

public abstract class Element {

	public void handleToken(String text, int handlerState) {
	}

	public void handleAttributes(String tag, HashMap<String, String> attributes) {
	}

	public void handleEnd(String tag) {

	}
}
