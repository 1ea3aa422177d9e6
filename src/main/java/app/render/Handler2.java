/*
 * Callbacks that open field spans, select by index and insert nodes.
 */
package app.render;

public interface Handler2
{
	Span2 open(FieldBase field, boolean flag);
	void select(int index);
	void insert(StyleNode3 node, int index);
}
