/*
 * Builds a fresh CssStyle filled by ChartWriter.writeRunEffects from the owner's context start
 * marker.
 */
package app.render;

public final class ProcessorListProvider implements AttributeProvider {
    public FieldBase owner;

    public ProcessorListProvider(final FieldBase owner) {
        this.owner = owner;
    }

    @Override
    public final CssStyle build() {
        final CssStyle css = new CssStyle();
        ChartWriter.writeRunEffects(this.owner.context.startMarker, css, 1);
        return css;
    }
}
