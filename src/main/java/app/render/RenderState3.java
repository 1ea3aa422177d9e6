package app.render;

/**
 * Reader, tree builder and toggle state for rendering, with reset, clear and apply steps for
 * defaults.
 */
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
}
