package app.core;

import java.util.Iterator;

/**
 * A set of names: add returns false when the name is there already.
 */
public interface InputHandle extends Iterable {
	boolean add(Object e);

	boolean contains(Object e);

	@Override
	Iterator iterator();
}
