/*
 * Holds a node's type, DOM attribute, enabled flag and description; name stays null until set
 * afterwards, and clone returns a shallow field copy.
 */
package app.core;

import org.w3c.dom.Attr;

public final class NodeInfo implements Cloneable {
	
	public String name = null;
	public String type;
	public boolean enabled = false;
	public Attr attribute;
	public String description;
	
	public NodeInfo(final String argType, final Attr argAttr,
			final boolean argEnabled, final String desc) {
		this.type = argType;
		this.enabled = argEnabled;
		this.attribute = argAttr;
		this.description = desc;
	}

	@Override
	public final Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}
}
