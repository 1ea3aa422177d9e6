package app.render;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A task that runs once for each outermost field found under the given nodes or inside a range.
 * The fields are found before the first run, so a run may change the tree; getCurrent() is the
 * field of the run in progress.
 */
public abstract class RecalcTask {
    public FieldBase current;

    public RecalcTask(FieldBase current) {
        this.current = current;
    }

    public abstract void run();

    public final FieldBase getCurrent() {
        return this.current;
    }

    public final boolean isCancelled() {
        return this.current == null || this.current.isDetached();
    }

    /**
     * Runs the task for the fields under each node, the nodes themselves included.
     */
    public final void process(Iterable nodes) {
        ArrayList starts = new ArrayList();
        int[] depth = new int[1];
        for (Object item : nodes) {
            Node2 root = (Node2) item;
            for (Node2 node = root; node != null; node = node.getNextNode(root)) {
                collectStart(node, starts, depth);
            }
        }

        runAll(starts);
    }

    /**
     * Runs the task for the fields that start inside the range.
     */
    public final void execute(ElementRange range) {
        ArrayList starts = new ArrayList();
        int[] depth = new int[1];
        Iterator it = range.iterator();
        while (it.hasNext()) {
            collectStart((Node2) it.next(), starts, depth);
        }

        runAll(starts);
    }

    // Nested fields belong to their outer field, so only starts met at depth 0 are kept.
    public static void collectStart(Node2 node, ArrayList starts, int[] depth) {
        switch (node.getNodeType()) {
            case 22:
                if (depth[0] == 0) {
                    starts.add(node);
                }
                depth[0]++;
                break;
            case 24:
                if (depth[0] > 0) {
                    depth[0]--;
                }
                break;
        }
    }

    public final void runAll(ArrayList starts) {
        for (Object start : starts) {
            // A start that an earlier run took out of the tree has no field left to run for.
            if (((Node2) start).getParentNode() == null) {
                continue;
            }

            this.current = ((CommentedRun) start).toDateTime();
            this.run();
        }

        this.current = null;
    }
}
