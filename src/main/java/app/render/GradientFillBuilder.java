package app.render;

import app.core.ContainerNode2;
import app.core.DrColor;
import app.core.ImageProcessor;
import app.core.RgbPair;
import app.core.ValueObject;

/**
 * The colour change effect of a picture (a:clrChange): pixels of the from colour take the to
 * colour. Alpha counts in the match only when the effect uses it (useA).
 */
public final class GradientFillBuilder extends PaintTransformer {
    public RangeSpan change;

    public GradientFillBuilder(RangeSpan change, Tagged3 context) {
        super(change, context);
        this.change = change;
    }

    @Override
    public final int getOrder() {
        return 2;
    }

    public final boolean matches(DrColor color, DrColor from) {
        return color.red() == from.red() && color.green() == from.green() && color.blue() == from.blue()
                && (!this.change.inverted || color.alpha() == from.alpha());
    }

    @Override
    public final ValueObject transformPaint(ValueObject paint, BorderStyle levels) {
        DrColor from = this.change.start.resolveColor(this.context);
        if (!matches(paint.value, from)) {
            return paint;
        }
        return new ValueObject(this.change.end.resolveColor(this.context));
    }

    @Override
    public final void visitPaint(ImageProcessor visitor, int level, BorderStyle levels) {
        // The default transformer records the base paint; the remap is added to the same record.
        ChartWriter.wrapElement(new SpecialCanvas(), this.context).visitPaint(visitor, level, levels);
        app.core.ImageEffect record = visitor.getPendingRecord();
        RgbPair pair = new RgbPair(this.change.start.resolveColor(this.context),
                this.change.end.resolveColor(this.context));
        RgbPair[] old = record.colorRemaps;
        RgbPair[] remaps = new RgbPair[old == null ? 1 : old.length + 1];
        if (old != null) {
            System.arraycopy(old, 0, remaps, 0, old.length);
        }
        remaps[remaps.length - 1] = pair;
        record.colorRemaps = remaps;
    }

    @Override
    public final void applyPaint(ContainerNode2 group, BorderStyle levels) {
        ChartWriter.wrapElement(new SpecialCanvas(), this.context).applyPaint(group, levels);
        super.applyPaint(group, levels);
    }
}
