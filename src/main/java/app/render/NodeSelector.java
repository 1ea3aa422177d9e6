/*
 * Runs a multi-step node selection that starts from a single point. At each step, a FilterStrategy
 * is built for every current point, and its results are kept only when compatible with the step's
 * required type. Those results are sliced by start position, stride and count, then merged into a
 * de-duplicated list that seeds the next step. Per-step parameters come from the parallel arrays
 * in LayoutArrays, indexed by step, and any array shorter than starts falls back to a default.
 */
package app.render;

import java.util.ArrayList;

public final class NodeSelector {

    public ModelLookup context;

    public NodeSelector(ModelLookup ctx) {
        this.context = ctx;
    }

    public final ArrayList select(LayoutArrays arr, PresentationPoint start) {
        UniqueItemList current = new UniqueItemList();
        current.addUnique(start);

        for (int i = 0; i < arr.starts.length; i++) {
            int modelId = arr.starts[i];
            // A missing flag entry defaults to true.
            boolean orElse = (i >= arr.flags.length) || arr.flags[i];
            int requiredType = (i >= arr.ends.length) ? 0 : arr.ends[i];
            int first = (i >= arr.widths.length) ? 1 : arr.widths[i];
            int skip = (i >= arr.offsets.length) ? 1 : arr.offsets[i];
            int limit = (i >= arr.heights.length) ? 0 : arr.heights[i];

            UniqueItemList nextList = new UniqueItemList();

            for (PresentationPoint baseNode : (ArrayList<PresentationPoint>) current.items) {
                FilterStrategy finder = FilterStrategy.create(context, modelId, orElse);

                Iterable stream = finder.collect(baseNode);

                ArrayList correctNodes = new ArrayList();
                for (Object item : stream) {
                    PresentationPoint node = (PresentationPoint) item;
                    if (ModelLookup.isCompatible(requiredType, node.nodeType)) {
                        correctNodes.add(node);
                        correctNodes.size();
                    }
                }

                // A negative count is rejected for every base node, even when no nodes matched.
                if (limit < 0) {
                    throw new IllegalStateException("Invalid 'cnt' value in iterator attributes.");
                }

                // A limit of 0 means take every compatible node.
                int cnt = (limit == 0) ? correctNodes.size() : limit;
                // 1-based start position; negative values count back from the end
                int firstReal = (first == 0) ? 0 : (first < 0 && first >= -correctNodes.size())
                        ? correctNodes.size() + first : (first < -correctNodes.size())
                        ? correctNodes.size() + 1 : first - 1;
                // A stride of 0 is treated as 1, and a negative stride jumps by the whole list
                // size, so only the first chosen node is taken.
                int step = (skip == 0) ? 1 : (skip < 0) ? correctNodes.size() : skip;

                /* stream limiting */
                ArrayList nextNodes = new ArrayList();
                int taken = 0;
                // With 5 nodes, first=1, skip=2 and limit=0, indices 0, 2 and 4 are taken.
                for (int j = firstReal; j < correctNodes.size() && taken < cnt; j += step, taken++) {
                    nextNodes.add(correctNodes.get(j));
                    nextNodes.size();
                }


                for (PresentationPoint nextNode : (ArrayList<PresentationPoint>) nextNodes) {
                    nextList.addUnique(nextNode);
                }
            }

            // Each step replaces the working set, so an empty step leaves every later step empty.
            current = nextList;
        }

        return current.items;
    }
}
