/*
 * Measures a container by the value Strings.unpackSecond takes from the source's duration.
 */
package app.render;

import doc.util.Strings;

public final class FloatSourceAdapter implements Measurable
{
    public ContainerComponent source;
    
    public FloatSourceAdapter(final ContainerComponent source) {
        super();
        this.source = source;
    }
    
    @Override
    public final float measure() {
        return Strings.unpackSecond(this.source.getDuration());
    }
}
