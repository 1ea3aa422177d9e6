/*
 * A ValueList subtype that only passes its items to the parent constructor.
 */
package app.style;

import java.util.List;

public class ReadOnlyValueList extends ValueList {
	public ReadOnlyValueList(List items) {
		super(items);
	}
}
