/*
 * Common base of layout elements, exposing length, height, width and an iterator placed at an
 * index.
 */
package text.layout.tree;

public abstract class LayoutNode
{

   	public abstract int getLength ();
	public abstract int getHeight();
    public abstract int getWidth();



	public abstract NodeIterator listIterator (int index);

	@Override
	public String toString(){
		return this.getClass().getSimpleName()+": [length = "+getLength()+"]";
	}
}
