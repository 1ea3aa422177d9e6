/*
 * Takes the low 32 bits of the component's duration as a float bit pattern and returns that float
 * as the measure.
 */
package app.render;

public final class FloatSource implements Measurable
{
    public ContainerComponent component;

    public FloatSource(ContainerComponent component)
    {
        this.component = component;
    }

    @Override
    public final float measure()
    {
        return Float.intBitsToFloat((int) component.getDuration());
    }
}
