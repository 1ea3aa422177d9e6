/*
 * Lays out a radical using three fixed child boxes: degree, argument, and radicand, which carries
 * the drawn sign. addChild sends incoming boxes to degree or argument according to their math
 * object type. positionChildren first ensures all three children are laid out. It then builds the
 * stroke paths of the sign into the command list of radicand, sizes radicand, shrinks and scales
 * degree, and finally runs the base positioning.
 */
package app.render;

import app.core.ContainerNode2;
import app.core.DateParseHelper;
import app.core.PathBuilder;
import app.core.Rect2;
import app.core.ScaledFont;
import app.core.StrokeStyle2;
import app.core.ValueObject;

/**
 * Box that draws a radical sign, and positions its Argument and Degree children in the appropriate places.
 */
public final class RadicalBox extends LayoutBox3 {
    public LayoutBox3 degree;
    public LayoutBox3 argument;
    public LayoutBox3 radicand;

    public RadicalBox(MathBlock m) {
        super(m);

        degree = new LayoutBox3(m);
        argument = new LayoutBox3(m, (byte) 0);
        radicand = new LayoutBox3(m);

        //Do not make this call addChild, because the overridden addChild throws an exception
        //for anything that is not an Argument or Degree part
        super.addChild(degree);
        super.addChild(radicand);
        super.addChild(argument);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final void positionChildren() {
        // Layout must be done first, because the bounds of argument and degree are read below.
        degree.ensureLayout();
        argument.ensureLayout();
        radicand.ensureLayout();

        ScaledFont dFont = layoutContext.createLayout().createFont(getFontName(), MathSettings.fontSize(), 0);
        String radSign = Character.toString('\u221a');
        // The low 32 bits of extent hold the float width of the sign; every use below reads that
        // width back with Float.intBitsToFloat((int) extent).
        final long extent = dFont.getStringWidthScaled(radSign);
        final long specialPoint = 0;

        // The stroke width is one thirtieth of the font size. For example, size 12 gives 0.4, and
        // the heavier stroke in gg2 is 0.8.
        final float xDist = MathSettings.fontSize() / 30.0f;
        // radHalf, the height of the sign, is 1.1 times the height of the argument; an argument 20
        // high gives 22.
        final float radHalf = argument.bounds.height * 1.1f;
        // Each point is packed as x then y. Take a sign width of 10, an argument 30 wide, radHalf
        // 22 and a font height of 12. The points are then vertical (40,0), farLeft (10,0), bottom
        // (6,22), topLeft (2,16) and top (0,17.2).
        final long vertical = DateParseHelper.packFloats(Float.intBitsToFloat((int) extent) + argument.bounds.width, specialPoint);
        final long farLeft = DateParseHelper.packFloats(Float.intBitsToFloat((int) extent), specialPoint);
        final long bottom = DateParseHelper.packFloats(Float.intBitsToFloat((int) extent) * (float) 0.6, radHalf);
        final long topLeft = DateParseHelper.packFloats(Float.intBitsToFloat((int) extent) * (float) 0.2, radHalf - dFont.getHeight() / 2.0f);
        final long top = DateParseHelper.packFloats((float) 0.0, radHalf - dFont.getHeight() * (float) 0.8 / 2);

        //Create the two paths that are part of the radical sign
        ContainerNode2 gg1 = new ContainerNode2();
        gg1.properties = new StrokeStyle2(new ValueObject(getWrapType()), xDist);

        // The four segments form one connected line: along the top over the argument, down to
        // bottom, up to topLeft, then to top.
        PathBuilder bar = PathBuilder.ofSegment(vertical, farLeft);
        PathBuilder longStroke = PathBuilder.ofSegment(farLeft, bottom);
        PathBuilder risingStroke = PathBuilder.ofSegment(bottom, topLeft);
        PathBuilder tick = PathBuilder.ofSegment(topLeft, top);

        gg1.add(bar);
        gg1.add(longStroke);
        gg1.add(risingStroke);
        gg1.add(tick);

        // gg2 repeats the rising stroke at double the width, so that part of the sign is drawn
        // heavier.
        ContainerNode2 gg2 = new ContainerNode2();
        gg2.properties = new StrokeStyle2(new ValueObject(getWrapType()), xDist * (float) 2.0);
        gg2.add(risingStroke.copy());

        // Both path groups go into the command list of radicand, so the sign is drawn as that box.
        radicand.commands.add(gg1);
        radicand.commands.add(gg2);

        // radicand keeps its x and y but takes the width of the sign and radHalf as its size.
        radicand.bounds = new Rect2(radicand.bounds.x, radicand.bounds.y,
                Float.intBitsToFloat((int) extent), radHalf);

        // The degree is adjusted only when it has content, that is, a positive width. Half the
        // font size is taken off its width, so a width of 16 at size 12 becomes 10. The box is
        // then scaled to half.
        if (degree.bounds.width > (float) (0.0)) {
            float degWidth = degree.bounds.width - MathSettings.fontSize() / 2.0f;
            degree.bounds = new Rect2(degree.bounds.x, degree.bounds.y, degWidth, degree.bounds.height);
            degree.halfHeightCache = degree.bounds.height;
            degree.scale((float) 0.5, (float) 0.5);
        }

        // The argument's halfHeightCache is set to half its height, while degree stores its full
        // height; both are set before the base positioning runs.
        argument.halfHeightCache = argument.bounds.height / 2;

        super.positionChildren();
    }

    @Override
    public final void addChild(LayoutBox3 n) {
        //only the Argument and Degree parts of the radical are allowed to be added as children
        //other than that, throw an exception
        LayoutBox3 ll = null;
        // Type 7 goes to degree and type 8 to argument. Every other type is rejected, so radicand
        // never receives children through this method.
        switch (n.node.mathObject.getType()) {
            case 7:
                ll = degree;
                break;
            case 8:
                ll = argument;
                break;
            default:
                throw new IllegalArgumentException("Cannot add child of this type to the Radical element. Only Argument and Degree parts are allowed.");
        }

        // The child is added inside the chosen inner box, so degree, radicand and argument remain
        // the only direct children.
        ll.addChild(n);
    }
}
