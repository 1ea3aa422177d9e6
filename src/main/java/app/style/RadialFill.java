/*
 * PairValue with a color enum and four Info edges, filled in by RadialFillBuilder.
 */
package app.style;

public class RadialFill extends PairValue {

    public EnumValue color;

    public Info top;
    public Info right2;
    public Info bottom;
    public Info left2;
}
