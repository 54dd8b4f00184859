/*
 * Collects the Params blocks of a ResultList element in arrival order. Each Params open tag at the
 * top level appends a new ParamsBlock, and all events up to its close tag, nested ones included,
 * are forwarded to that block through index. toString writes the blocks back inside a ResultList
 * wrapper.
 */
package ixralin.btcommlib.xml;

import java.util.ArrayList;
import java.util.HashMap;

public class ResultList extends Element {

	private TagName state = TagName.NONE;
	/**
	 * Position of the block receiving events; -1 until the first Params tag.
	 */
	private int index = -1;
	private ArrayList<ParamsBlock> items = null;

	public ResultList() {
		this.items = new ArrayList<ParamsBlock>();
	}
	
	/**
	 * Returns null past the end. For example, with two blocks, index 1 gives the second and index
	 * 2 gives null.
	 */
	public ParamsBlock getParamsAt( int index ) {
		return this.items.size() > index ? this.items.get(index) : null;
	}
	
	public ArrayList<ParamsBlock> getItems() {
		return this.items;
	}
	
	@Override
	public void handleToken(String theVal, int len) {

		switch (this.state) {
		case Params:
			this.items.get(index).handleToken(theVal, len);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleAttributes(String tagName, HashMap<String, String> attributes) {

		if (this.state == TagName.NONE) {
			if (tagName.equals(TagName.Params.toString())) {
				ParamsBlock p = new ParamsBlock();
				this.items.add(p);
				this.state = TagName.Params;
				this.index = this.items.indexOf(p);
			}

		}

		switch (this.state) {
		case Params:
			ParamsBlock p = this.items.get(index);
			if ( p != null)
				p.handleAttributes(tagName, attributes);
			break;
		default:
			break;
		}

	}

	@Override
	public void handleEnd(String tagName) {
		switch( this.state ) {
		case Params:
			this.items.get(index).handleEnd(tagName);
			break;
		default:
			break;
		}
		if (tagName.equals(TagName.Params.toString()))
			this.state = TagName.NONE;
	}

	@Override
	public String toString() {
		StringBuffer xml = new StringBuffer();
		
		XmlWriter.appendOpenTag(xml, TagName.ResultList);
		for( ParamsBlock paramsBlock : this.items ) {
			if( paramsBlock != null )
				XmlWriter.appendRaw(xml, paramsBlock.toString());
		}
		XmlWriter.appendCloseTag(xml, TagName.ResultList);
		
		return xml.toString();
	}
}
