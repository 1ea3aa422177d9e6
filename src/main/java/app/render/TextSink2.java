/*
 * Abstract output target with separate callbacks for text and for names.
 */
package app.render;

public abstract class TextSink2 {

	public abstract void writeText(String text);

	public abstract void writeName(String name);

}
