/*
 * Keeps the clip region and transforms of the page being drawn. The constructor creates one
 * ManagedResourceHolder sized to the document bounds and hands that same holder to the
 * PageBuilder, so clip changes made here are seen by the target. applyClip maps a new clip through
 * the current transform and merges it into that holder. createSnapshot copies the clip and both
 * transforms into a SaveState, and restoreSnapshot puts a copy of that clip and the saved
 * transforms back.
 */
package app.core;

import android.graphics.Matrix;
import android.graphics.Region;

public final class ClipStack {
    public ElementStack graphicsState = new ElementStack();
    public DocumentContext context;
    public TransformStack clipper;
    public ManagedResourceHolder currentState;
    public PageBuilder target;

    public ClipStack(DocumentContext context) {
        this.context = context;
        clipper = new TransformStack(context);
        ManagedResourceHolder state = currentState = new ManagedResourceHolder(context.document.bounds);
        target = new PageBuilder(context.document.bounds, state, clipper);
    }

    public final SaveState createSnapshot(int mode) {
        ManagedResourceHolder state = currentState;
        // The clip is copied so later applyClip calls cannot change the snapshot; a null clip
        // stays null.
        FontEntry entry = new FontEntry(state.resource != null ? state.resource.copy() : null, state.cachedPath);
        TransformStack transforms = clipper;
        EndpointPair pair = new EndpointPair(transforms.worldTransform.copy(), transforms.pageTransform.copy());
        return new SaveState(entry, pair, mode);
    }

    public final void applyClip(ClipRegion clip, int combineMode) {
        Matrix matrix = MatrixUtil.toMatrix(clipper.getTransform());
        // The caller's ClipRegion is transformed in place into page space before it is combined.
        clip.transform(matrix);
        // Every mode except 0 combines with the existing clip, so an empty ClipRegion is created
        // when there is none yet.
        if (currentState.resource == null && combineMode != 0) {
            currentState.resource = new ClipRegion();
        }
        switch (combineMode) {
            case 0:
                currentState.release();
                currentState.resource = clip.copy();
                break;
            case 1:
                currentState.resource.intersect(clip);
                break;
            case 2:
                currentState.resource.region.op(clip.region, Region.Op.UNION);
                break;
            case 3:
                currentState.resource.region.op(clip.region, Region.Op.XOR);
                break;
            case 4:
                currentState.resource.region.op(clip.region, Region.Op.DIFFERENCE);
                break;
            case 5:
                currentState.resource.region.op(clip.region, Region.Op.REVERSE_DIFFERENCE);
                break;
            default:
                throw new IllegalArgumentException("Parameter name: mode");
        }
        // The clip has changed, so the cached path and the holder's cache are both dropped.
        currentState.cachedPath = null;
        currentState.clearCache();
    }

    public final void restoreSnapshot(SaveState state) {
        ManagedResourceHolder holder = currentState;
        FontEntry entry = state.entry;
        holder.release();
        ClipRegion region = entry.font;
        // Copying again keeps the SaveState usable for a later restore.
        holder.resource = region != null ? region.copy() : null;
        holder.cachedPath = entry.encoding;
        holder.clearCache();
        TransformStack transforms = clipper;
        EndpointPair clipState = state.pair;
        transforms.worldTransform = clipState.first;
        transforms.pageTransform = clipState.second;
        transforms.combined = null;
        transforms.update();
    }
}
