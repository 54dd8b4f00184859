package ixralin.btcommlib.xml;

/**
 * Abstract class used to group all the cmd reply types (ack,nack,Wmsg ..)
 * 
 * 
 */
public abstract class Reply extends Element {

	TagName state = TagName.NONE;
	String value;

	/**
	 * @return the state
	 */
	public TagName getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(TagName state) {
		this.state = state;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
