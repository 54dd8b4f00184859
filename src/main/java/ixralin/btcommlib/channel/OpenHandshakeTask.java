/*
 * Reads XML from an input stream on a worker thread and passes each parser event to the inherited
 * OpenXmlHandler, which builds one OpenXmlElement per OWNxml root element. When the closing OWNxml
 * tag arrives, the parsed message is stored in the shared OpenResponse. It is then compared with
 * the expected gateway name and session id to set the error flag. Reaching the end of the stream,
 * or a parse error, ends run with the error flag set to false.
 */
package ixralin.btcommlib.channel;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ixralin.btcommlib.xml.TagName;
import ixralin.btcommlib.log.Logger;

public class OpenHandshakeTask extends OpenXmlHandler implements Runnable {

	private OpenResponse result = null;
	private InputStream input = null;

	public OpenHandshakeTask(GatewayState s, InputStream input, OpenResponse result) {
		super(s);
		this.result = result;
		this.input = input;
	}

	@Override
	public void run() {

		// Cleared at the closing OWNxml tag, so the outer loop handles a single message and then
		// stops.
		boolean block = true;

		try {

			Logger.info(this.getClass().getName(), "Start BTXOpenhandshakeTask run");


			while (block) {

				// A new parser is bound to the same stream on each outer pass, with namespace
				// processing off.
				XmlPullParser parser = Xml.newPullParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
				parser.setInput(input, null);
				int eventType;



				do {
					eventType = parser.next();
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							startDocument();
							break;
						// End of stream first makes endDocument discard any partial message, then
						// leaves run through the IOException handler.
						case XmlPullParser.END_DOCUMENT:
							endDocument();
							throw new IOException("end of stream");
						case XmlPullParser.START_TAG:
							// Attributes are copied into a name-to-value map because the handler
							// takes a map rather than the parser.
							HashMap<String, String> attrs = new HashMap<String, String>();

							for (int i = 0; i < parser.getAttributeCount(); i++)
								attrs.put(parser.getAttributeName(i).toString(),
										parser.getAttributeValue(i));
							// The plain tag name serves as both local and qualified name, since
							// namespaces are not processed.
							handleStartElement(parser.getNamespace(), parser.getName(),
									parser.getName(), attrs);
							break;
						case XmlPullParser.END_TAG:
							endElement(parser.getNamespace(), parser.getName(),
									parser.getName());
							if(parser.getName().equals(TagName.OWNxml.toString()))
								block = false;
							break;
						case XmlPullParser.TEXT:
							// The holder receives the start offset and length inside the returned
							// buffer: for example, {4, 6} means six characters from index 4.
							int[] holderForStartAndLength = new int[2];
							char[] ch = parser.getTextCharacters(holderForStartAndLength);
							characters(ch, holderForStartAndLength[0], holderForStartAndLength[1]);
							break;
					}
				}
				while (eventType != XmlPullParser.END_TAG || !parser.getName().equals(TagName.OWNxml.toString()));
				result.setMessage(getMessage());
				// the reply must match the gateway type and, when one is expected, the session id
				if (result.getGatewayName().equals(getMessage().getType().toString())) {
					if(result.getSessionId() == null){
						result.setError(true);
					}
					else if (result.getSessionId().equals(getMessage().getHeader().getMsgId().getSid())) {
						result.setError(true);
					}
					else {
						result.setError(false);
					}
					
				}
				else {
					result.setError(false);
				}

				Logger.info(this.getClass().getName(), "End BTXOpenhandshakeTask run");
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result.setError(false);
		} catch (IOException e) {
			e.printStackTrace();
			result.setError(false);
		}
	}


}
