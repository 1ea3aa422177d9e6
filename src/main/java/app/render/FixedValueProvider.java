/*
 * A LengthProvider whose length is 3, whatever source holds.
 */
package app.render;

public final class FixedValueProvider implements LengthProvider
{
    public PositionRange source;

    @Override
    public final int length() {return 3;}
}
