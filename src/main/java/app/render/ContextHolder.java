/*
 * Bundles a conversion context with a run writer and a style converter, both built from that same
 * context.
 */
package app.render;

public final class ContextHolder {
	public ConvertContext context;
	public TextRunWriter stateReader;
	public StyleConverter valueWriter;

	public ContextHolder(ConvertContext context) {
		this.context = context;
		this.stateReader = new TextRunWriter(this.context);
		this.valueWriter = new StyleConverter(this.context);
	}
}
