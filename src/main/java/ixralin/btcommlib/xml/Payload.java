/*
 * Represents a Payload element that routes streamed parse events to at most one child element at a
 * time: Service, SeqID, Address, Action, Response, Event, ParamList or ResultList. An open tag
 * seen while state is NONE creates that child and sets state to its tag. After that, every open
 * tag, text and close tag goes to that child until the matching close tag returns state to NONE.
 * toString writes the Payload wrapper around each child that is set, in a fixed order.
 */
package ixralin.btcommlib.xml;

import java.util.HashMap;

public class Payload extends Element {

	/**
	 * Names the child currently receiving events; NONE means events are at the payload's own
	 * level, and text there is dropped.
	 */
	private TagName state = TagName.NONE;
	private ServiceElement service = null;
	private SeqIdElement seqId = null;
	private AddressElement address = null;
	private ActionElement action = null;
	private ParamListBuilder paramList = null;
	private ResponseElement response = null;
	private EventElement event = null;
	private ResultList resultList = null;

	public Payload() {
		
	}

	public ResultList getResultList() {
		return this.resultList;
	}
	
	public void setSeqId(SeqIdElement seqId) {
		this.seqId = seqId;
	}

	public void setService(ServiceElement service) {
		this.service = service;
	}

	public void setAction(ActionElement action) {
		this.action = action;
	}

	public void setAddress(AddressElement address) {
		this.address = address;
	}

	public void setParamList(ParamListBuilder paramList) {
		this.paramList = paramList;
	}

	@Override
	public void handleToken(String theVal, int len) {

		switch (this.state) {
		case Service:
			this.service.handleToken(theVal, len);
			break;
		case SeqID:
			this.seqId.handleToken(theVal, len);
			break;
		case Address:
			this.address.handleToken(theVal, len);
			break;
		case Action:
			this.action.handleToken(theVal, len);
			break;
		case Response:
			this.response.handleToken(theVal, len);
			break;
		case Event:
			this.event.handleToken(theVal, len);
			break;
		case ParamList:
			this.paramList.handleToken(theVal, len);
			break;
		case ResultList:
			this.resultList.handleToken(theVal, len);
			break;
		default:
			break;
		}

	}

	@Override
	public void handleAttributes(String tagName,
			HashMap<String, String> attributes) {

		// Children are chosen only at the top level, so a nested tag with a known name inside a
		// child does not switch receivers. A second open tag of the same kind replaces the earlier
		// child object.
		if (this.state == TagName.NONE) {

			if (tagName.equals(TagName.Service.toString())) {
				this.service = new ServiceElement();
				this.state = TagName.Service;
			} else if (tagName.equals(TagName.SeqID.toString())) {
				this.seqId = new SeqIdElement();
				this.state = TagName.SeqID;
			} else if (tagName.equals(TagName.Address.toString())) {
				this.address = new AddressElement();
				this.state = TagName.Address;
			} else if (tagName.equals(TagName.Action.toString())) {
				this.action = new ActionElement();
				this.state = TagName.Action;
			} else if (tagName.equals(TagName.Response.toString())) {
				this.response = new ResponseElement();
				this.state = TagName.Response;
			} else if (tagName.equals(TagName.Event.toString())) {
				this.event= new EventElement();
				this.state = TagName.Event;
			} else if (tagName.equals(TagName.ResultList.toString())) {
				this.resultList= new ResultList();
				this.state = TagName.ResultList;
			} else if (tagName.equals(TagName.ParamList.toString())) {
				this.paramList= new ParamListBuilder();
				this.state = TagName.ParamList;
			}

		}

		// Runs after the selection above so the child also sees its own open tag and can read its
		// attributes, as ServiceElement and SeqIdElement do.
		switch (this.state) {
		case Service:
			this.service.handleAttributes(tagName, attributes);
			break;
		case SeqID:
			this.seqId.handleAttributes(tagName, attributes);
			break;
		case Address:
			this.address.handleAttributes(tagName, attributes);
			break;
		case Action:
			this.action.handleAttributes(tagName, attributes);
			break;
		case Response:
			this.response.handleAttributes(tagName, attributes);
			break;
		case Event:
			this.event.handleAttributes(tagName, attributes);
			break;
		case ParamList:
			this.paramList.handleAttributes(tagName, attributes);
			break;
		case ResultList:
			this.resultList.handleAttributes(tagName, attributes);
			break;
		default:
			break;
		}

	}

	public ResponseElement getResponse() {
		return this.response;
	}
	
	@Override
	public void handleEnd(String tagName) {

		// Delegates before resetting state so the child also receives its own close tag.
		switch (this.state) {
		case Service:
			this.service.handleEnd(tagName);
			break;
		case SeqID:
			this.seqId.handleEnd(tagName);
			break;
		case Address:
			this.address.handleEnd(tagName);
			break;
		case Action:
			this.action.handleEnd(tagName);
			break;
		case Response:
			this.response.handleEnd(tagName);
			break;
		case Event:
			this.event.handleEnd(tagName);
			break;
		case ParamList:
			this.paramList.handleEnd(tagName);
			break;
		case ResultList:
			this.resultList.handleEnd(tagName);
			break;
		default:
			break;
		}

		// Any close tag with one of these eight names ends routing. For example, the SeqID close
		// tag sets state back to NONE, so a following Action open tag creates the action child.
		if (tagName.equals(TagName.Service.toString())
				|| tagName.equals(TagName.SeqID.toString())
				|| tagName.equals(TagName.Address.toString())
				|| tagName.equals(TagName.Action.toString())
				|| tagName.equals(TagName.Response.toString())
				|| tagName.equals(TagName.Event.toString())
				|| tagName.equals(TagName.ResultList.toString())
				|| tagName.equals(TagName.ParamList.toString()))
			this.state = TagName.NONE;

	}

	public SeqIdElement getSeqId() {
		return this.seqId;
	}

	@Override
	public String toString() {
		StringBuffer temp = new StringBuffer();
		
		// Children are written in the order Service, SeqID, Address, Action, Response, Event,
		// ParamList, ResultList, regardless of input order, and missing ones are left out. With
		// none set, the result is an empty Payload element.
		XmlWriter.appendOpenTag(temp, TagName.Payload);
		if( service != null )
			XmlWriter.appendRaw(temp, service.toString());
		
		if( seqId != null )
			XmlWriter.appendRaw(temp, seqId.toString());
		
		if( address != null )
			XmlWriter.appendRaw(temp, address.toString());
		
		if( action != null )
			XmlWriter.appendRaw(temp, action.toString());
		
		if( response != null )
			XmlWriter.appendRaw(temp, response.toString());
		
		if( event != null )
			XmlWriter.appendRaw(temp, event.toString());
		
		if( paramList != null )
			XmlWriter.appendRaw(temp, paramList.toString());
		
		if( resultList != null )
			XmlWriter.appendRaw(temp, resultList.toString());
		
		XmlWriter.appendCloseTag(temp, TagName.Payload);
		
		return temp.toString();
		
	}
}
