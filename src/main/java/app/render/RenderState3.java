/*
 * Defines the hooks a tree reader calls while building: applying an element's properties or
 * defaults, resetting or clearing, and getting or setting the current Toggleable. Each default
 * method only forwards to one abstract method, so implementers write only the abstract ones.
 */
package app.render;

public interface RenderState3
{
	ElementReader getReader();
	void reset();
	TreeBuilder getTreeBuilder();
	void apply(DefaultProperties3 properties3, Toggleable toggleable);
	void clear();
	void setState(Toggleable toggleable);
	Toggleable getState();

	void applyDefaults(DefaultProperties3 properties3);

	/** The math reader's names for the steps above: an element opens, nests what follows and closes. */
	default void pushElement(DefaultProperties3 properties3, Toggleable toggleable) { apply(properties3, toggleable); }
	default void pushContainer(DefaultProperties3 properties3) { applyDefaults(properties3); }
	default void popElement() { reset(); }
	default Toggleable createProperties() { return getState(); }
	default void readControlProperties(Toggleable toggleable) { setState(toggleable); }
	default TreeBuilder getContext() { return getTreeBuilder(); }
	default void readOtherContent() { clear(); }
}
