/*
 * Emits a path either unchanged or, when the inherited split flag is set, broken up by a
 * ContourFiller visitor. The constructor copies dashStyle, lineCap and dashPattern from the path's
 * stroke properties. emitShape hands these to the filler as cornerType, pathType and widths,
 * together with the path's style and the output list.
 */
package app.render;

import app.core.DrColor;
import app.core.ContainerNode2;
import app.core.StrokeStyle2;
import java.util.ArrayList;

public final class ArcSegmentBuilder extends PathSplitter
{
    public int startIndex;
    public int endIndex;
    public float[] values;

    /**
     * The two ints are copied here, while the float array is shared by reference with the
     * properties object.
     */
    public ArcSegmentBuilder(final ContainerNode2 path2, final CellSpacingState cellSpacingState) {
        super(path2, cellSpacingState);
        final StrokeStyle2 properties2 = path2.properties;
        this.startIndex = properties2.dashStyle;
        this.endIndex = properties2.lineCap;
        this.values = properties2.dashPattern;
    }

    @Override
    public final void emitShape(final ArrayList output, final ContainerNode2 path2) {
        if (super.split) {
            final int startIndex = this.startIndex;
            final int endIndex = this.endIndex;
            final float[] values = this.values;
            final ContourFiller contourFiller = new ContourFiller();
            contourFiller.cornerType = startIndex;
            contourFiller.pathType = endIndex;
            contourFiller.widths = values;
            final StrokeStyle2 properties = path2.properties;
            StrokeStyle2 properties2;
            // A path with no properties gets an opaque default style built with 1.0f.
            if (properties == null) {
                properties2 = new StrokeStyle2(DrColor.opaque, 1.0f);
            }
            else {
                properties2 = properties;
            }
            contourFiller.style = properties2;
            contourFiller.output = output;
            path2.accept(contourFiller);
        }
        else {
            output.add(path2);
            output.size();
        }
    }

    @Override
    public final ArrayList merge(final ArrayList list, final ArrayList list2) {
        // The second list is ignored, and merge returns the first unchanged.
        return list;
    }
}
