/*
 * Routes drawing callbacks to whichever strategy is active, and every strategy it creates shares
 * one IdCounter. Based on the element kind, handleMessage opens a nested footnote, endnote or
 * annotation container under pathTarget, starts a row builder, or stays on the default walker.
 * reset and close reset a temporary strategy and return to the default walker. schedule writes the
 * offset and transform into the shared counter, so all strategies read the same values. getState
 * exposes pathTarget, which holds the default output plus nested containers in the order they were
 * opened.
 */
package app.render;

import app.core.AnnotationWriter;
import app.core.ContentElement;
import app.core.EndnoteWriter;
import app.core.FootnoteWrapper;
import app.core.IdReference;
import app.core.PartWriter;
import app.core.TreeNode4;

/**
 * Forwards drawing calls to the active strategy. The default one writes into pathTarget, and
 * handleMessage may switch to a footnote, endnote, annotation or row strategy.
 */
public final class PathRenderingDelegate implements DrawingSink {

    /**
     * Receives all forwarded calls; it is either defaultStrategy or the strategy most recently
     * chosen by handleMessage.
     */
    public ShapeVisitor activeStrategy;
    public NodeWalker defaultStrategy;

    public ContentElement pathTarget;
    public IdCounter state = new IdCounter();

    /**
     * pathTarget is created as a PartWriter so the default walker writes straight into it; the
     * cast is needed because the field is typed as ContentElement.
     */
    public PathRenderingDelegate() {
        this.pathTarget = new PartWriter();
        this.defaultStrategy = new NodeWalker(this.state, (PartWriter)this.pathTarget);
        this.activeStrategy = this.defaultStrategy;
    }

    @Override
    public final void reset() {
        // Only a temporary strategy is reset; the default walker keeps its state.
        if(this.activeStrategy != this.defaultStrategy) {
            this.activeStrategy.reset();
            this.activeStrategy = this.defaultStrategy;
        }
    }

    @Override
    public final void dispose() {
        // Calls begin on the active strategy; nothing is released here.
        activeStrategy.begin();
    }

    @Override
    public final void schedule(long seconds, TransformStack seriesTransform) {
        this.state.offset = seconds;
        this.state.source = seriesTransform;
    }

    @Override
    public final void setState(IdReference schemeStyle) {
        this.activeStrategy.visitStyle(schemeStyle);
    }

    @Override
    public final TaskSource createRequest(ShapeLayoutHandler fillStyle) {
        return this.activeStrategy.createPaint(fillStyle);
    }

    @Override
    public final TaskSource createResponse(TextSegment strokeStyle) {
        return this.activeStrategy.createShape(strokeStyle);
    }

    @Override
    public final void handleError(CellBorderNode clipRectangle) {
        this.activeStrategy.visitClip(clipRectangle);
    }

    @Override
    public final void handleInput(LineLayout2 clippingRegion) {
        this.activeStrategy.visitMask(clippingRegion);
    }

    @Override
    public final void handleSignal(GlyphRun image) {
        this.activeStrategy.visitSymbol(image);
    }

    @Override
    public final TaskSource getResult() {
        return this.activeStrategy.createGroup();
    }

    @Override
    public final void applyPatch(BranchLayout toq) {
        this.activeStrategy.visitGroup(toq);
    }

    @Override
    public final void applyUpdate(BranchLayout toq) {
        this.activeStrategy.visitImage(toq);
    }

    @Override
    public final void handleRecord(GlyphRun textWriter) {
        this.activeStrategy.visitUse(textWriter);
    }

    @Override
    public final void handleEvent(CellBorderNode event) {
        this.activeStrategy.visitMarker(event);
    }

    @Override
    public final boolean isReady() {
        // Always reports not ready.
        return false;
    }

    @Override
    public final void handleToken(ElementBox node3) {
        // Tokens are handled exactly like messages.
        this.handleMessage(node3);
    }

    @Override
    public final TreeNode4 getState() {
        return this.pathTarget;
    }

    @Override
    public final void handleMessage(LayoutItem incomingItem) {
        ShapeVisitor nextStrategy;
        // Kinds 2, 3 and 4 append a new container to pathTarget right away and walk into it. Kinds
        // 6 through 15 build a row from the item itself. Any other kind, including 5, selects the
        // default walker.
        switch(incomingItem.element.getLocalResult().getElementKind()) {
            case 2:
                FootnoteWrapper footnote = new FootnoteWrapper();
                this.pathTarget.add(footnote);
                nextStrategy = new NodeWalker(this.state, footnote);
                break;
            case 3:
                EndnoteWriter endnote = new EndnoteWriter();
                this.pathTarget.add(endnote);
                nextStrategy = new NodeWalker(this.state, endnote);
                break;
            case 4:
                AnnotationWriter annotation = new AnnotationWriter();
                this.pathTarget.add(annotation);
                nextStrategy = new NodeWalker(this.state, annotation);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                nextStrategy = new RowBuilder(this.state, incomingItem);
                break;
            default:
                nextStrategy = this.defaultStrategy;
        }
        // A newly created strategy has finish called before it becomes active; selecting the
        // default leaves whatever strategy is active in place.
        if(nextStrategy != this.defaultStrategy) {
            nextStrategy.finish();
            this.activeStrategy = nextStrategy;
        }
    }

    @Override
    public final void flush() {
        this.activeStrategy.end();
    }

    @Override
    public final void close() {
        // Behaves the same as reset.
        if(this.activeStrategy != this.defaultStrategy) {
            this.activeStrategy.reset();
            this.activeStrategy = this.defaultStrategy;
        }

    }
}
