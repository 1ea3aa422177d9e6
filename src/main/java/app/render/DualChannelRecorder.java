/*
 * Records item events and shape changes into two PathBuilder buffers, each added to the default
 * panel at construction. Each record call advances eventCount. For each channel, a primary filter
 * containing the current count appends a duplicate; otherwise a secondary filter containing it has
 * an executed duplicate replace child 0. The constructor leaves both filter arrays with null
 * entries, so the primary filters must be assigned before the first event.
 */
package app.render;

import app.core.ExecutableTask;
import app.core.IntList;
import app.core.PackedVector4;
import app.core.PathBuilder;
import app.core.PathShape;

public abstract class DualChannelRecorder extends PanelSet {
    public PathBuilder[] buffers = new PathBuilder[2];
    public int eventCount;
    public IntList[] primaryFilters;
    public IntList[] secondaryFilters;

    @Override
    public final void onItemEvent(int index, PackedVector4 value, int tag) {
        record(value);
    }

    @Override
    public final void onItemChange(int index, PathShape shape) {
        record(shape);
    }

    public final void record(ExecutableTask pair) {
        for (int i = 0; i < 2; i++) {
            IntList primaryList = this.primaryFilters[i];
            // The primary list is used without a null check, whereas a null secondary list simply
            // disables that branch.
            if (primaryList.contains(this.eventCount)) {
                this.buffers[i].add(pair.duplicate());
            } else {
                IntList secondaryList = this.secondaryFilters[i];
                if (secondaryList != null && secondaryList.contains(this.eventCount)) {
                    ExecutableTask clone = (ExecutableTask) pair.duplicate();
                    clone.execute();
                    this.buffers[i].setChild(0, clone);
                }
            }
        }
        // Every call advances the counter, matched or not, so the filters hold zero-based event
        // positions: the first event is number 0.
        this.eventCount++;
    }

    public DualChannelRecorder() {
        int i = 0;
        while (true) {
            PathBuilder[] pathBuilderArr = this.buffers;
            if (i < pathBuilderArr.length) {
                pathBuilderArr[i] = new PathBuilder();
                getDefaultPanel().add(this.buffers[i]);
                i++;
            } else {
                this.primaryFilters = new IntList[2];
                this.secondaryFilters = new IntList[2];
                return;
            }
        }
    }
}
