/*
 * Chart fill value made of two FillStyle parts and an int depth; each part is created as a
 * ColorValue on first access, so the accessors never return null. The second part alone gives the
 * plain color, while createDefaultStyle combines both resolved colors into a HatchBrush.
 */
package app.render;

import app.core.Brush;
import app.core.DrColor;
import app.core.HatchBrush;
import doc.util.Strings;

public final class PairValue extends ChartData {

    public FillStyle first, second;

    public int depth;

    @Override // app.render.ChartData
    public final void onPointsChanged(FillStyle ge) {
        // Point changes go to both parts, second before first.
        second().onCopied(ge);
        first().onCopied(ge);
    }

    @Override // app.render.ChartData
    public final DrColor computeColor(ShapeState g) {
        return second().resolve(g.getLayout(), g.borderStyle);
    }

    @Override // app.render.ChartData
    public final Brush createDefaultStyle(ShapeState g) {
        // The second part's color goes before the first part's in the HatchBrush arguments, after
        // depth.
        DrColor cb = second().resolve(g.getLayout(), g.borderStyle);
        DrColor fb = first().resolve(g.getLayout(), g.borderStyle);
        return new HatchBrush(depth, cb, fb);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!super.equals(obj)) return false;
        PairValue v = (PairValue) obj;
        return v.depth == depth
                && Strings.areEqual(v.first(), first())
                && Strings.areEqual(v.second(), second());
    }

    @Override // app.render.ChartData
    public final ChartData copy() {
        PairValue pv = new PairValue();
        pv.depth = depth;
        // Each part is copied by its own copy method; reading through first() and second() means
        // the copy never holds a null part.
        pv.first = first().copy();
        pv.second = second().copy();
        return pv;
    }

    @Override // app.render.ChartData
    public final int getType() {
        return 4;
    }

    /** Secondary brush style, auto-initialized on first access. */
    public final FillStyle second() {
        if (second == null) {
            second = new ColorValue();
        }
        return second;
    }

    /** Primary brush style, auto-initialized on first access. */
    public final FillStyle first() {
        if (first == null) {
            first = new ColorValue();
        }
        return first;
    }

    @Override
    public final int hashCode() {
        // XOR of the type code 4, depth and both parts' hashes; missing parts are created here
        // too.
        return getType() ^ depth ^ first().hashCode() ^ second().hashCode();
    }
}
