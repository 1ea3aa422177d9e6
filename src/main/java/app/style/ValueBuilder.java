/*
 * Abstract builder holding an items list, an extras list of codes and a handler enum; addCode
 * returns this so calls can be chained.
 */
package app.style;

import java.util.ArrayList;
import java.util.List;

public abstract class ValueBuilder {
	public List items;
	public List extras;
	public EnumValue handler;

	public ValueBuilder() {
		this.items = new ArrayList<>();
		this.extras = new ArrayList<>();
	}

	public final ValueBuilder addCode(int code) {
		extras.add(code);
		return this;
	}
}
