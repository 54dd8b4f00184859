/*
 * Reads OWNxml messages from one input stream on its own thread and feeds each pull-parser event
 * to the inherited handler callbacks: startDocument, handleStartElement, endElement, characters
 * and endDocument. Each pass of the outer loop builds a new parser over the same stream and parses
 * until the closing OWNxml tag. At that tag the message the handler has built is dispatched to the
 * GatewayState callback and then cleared. End of document, I/O errors and parse errors all end the
 * loop and mark the callback suspended.
 */
package ixralin.btcommlib.channel;

import android.util.Xml;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ixralin.btcommlib.log.Logger;
import ixralin.btcommlib.xml.TagName;

public class FrameReaderTask extends OpenXmlHandler implements Runnable {
	
	private InputStream inputStream = null;
	
	public FrameReaderTask(GatewayState callback, InputStream is) {
		super(callback);
		inputStream = is;
	}
	
	@Override
	public void run() {
		
		Logger.debug("BTXOpenFrmReaderTask","Start frameRead Loop ...");

		
		try {
			
			while (true) {
				
				// a fresh parser on the same stream for every OWNxml message
				XmlPullParser parser = Xml.newPullParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false); 
				
				// A null encoding lets the parser detect the encoding from the stream itself. The
				// parser gets one byte per read and no available bytes, so it reads no further than
				// this message and the next parser finds the next one whole.
				parser.setInput(new FilterInputStream(this.inputStream) {
					@Override
					public int read(byte[] b, int off, int len) throws IOException {
						return super.read(b, off, Math.min(len, 1));
					}

					@Override
					public int available() {
						return 0;
					}
				}, null);
				
				// Only an END_TAG named OWNxml ends this loop, so nested tags with other names
				// stay on the same parser; the outer loop then starts a fresh parser for the next
				// message.
				do {
					parser.next();
					switch (parser.getEventType()) {
						case XmlPullParser.START_DOCUMENT:
							startDocument();
							break;
							
						case XmlPullParser.START_TAG:
							HashMap<String, String> hmAtt = new HashMap<String, String>();
							for (int i = 0; i < parser.getAttributeCount(); i++) {
								hmAtt.put(parser.getAttributeName(i).toString(), parser.getAttributeValue(i));
							}
							handleStartElement(parser.getNamespace(), parser.getName(), parser.getName(), hmAtt);
							break;
							
						case XmlPullParser.END_TAG:
							endElement(parser.getNamespace(), parser.getName(), parser.getName());
							// A closing OWNxml tag marks a whole message: it is logged, handed to
							// the callback, then set to null on the handler.
							if (parser.getName().equals(TagName.OWNxml.toString())) {
								Logger.info(getClass().getName(), getMessage().toString());
								getCallback().dispatchFrame(getMessage());
								setMessage(null);
							}
							break;
							
						case XmlPullParser.TEXT:
							// getTextCharacters writes the start offset into index 0 and the
							// length into index 1, both relative to the returned char buffer.
							int [] holderForStartAndLength = new int[2];
							characters(parser.getTextCharacters(holderForStartAndLength), holderForStartAndLength[0], holderForStartAndLength[1]);
							break;
						case XmlPullParser.END_DOCUMENT:
							endDocument();
							// End of stream is raised as an IOException so the shared catch below
							// suspends the callback and run returns.
							throw new IOException("end of stream");
					}
				} while (parser.getEventType() != XmlPullParser.END_TAG
						|| !parser.getName().equals(TagName.OWNxml.toString()));

			}
		} catch (XmlPullParserException ex) {
			// Each failure path does the same thing: it prints the stack trace, suspends the
			// callback and ends the thread, with no restart here.
			ex.printStackTrace();
			this.getCallback().setSuspended(true);
		} catch (IOException ex) {
			ex.printStackTrace();
			this.getCallback().setSuspended(true);
		} catch (Exception ex) {
			ex.printStackTrace();
			this.getCallback().setSuspended(true);
		}
	}
	
}
