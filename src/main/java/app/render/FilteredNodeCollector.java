package app.render;

import app.core.WrappedKeySet;
import doc.util.Strings;
import java.util.ArrayList;

// Обходит документ и собирает узлы разрешённых типов, для которых `accepts()` возвращает true.
public class FilteredNodeCollector extends LayoutCursor {
    // Возвращает копию списка узлов, собранных во время обхода.
    public final ArrayList collectMatching() {
        // The list is reset on every call so results never carry over, and the returned clone is
        // not changed by later calls.
        this.collected.clear();
        this.currentRange = null;
        while (hasMore()) {
            // The node type is checked before accepts(), so overrides only see nodes of allowed
            // types.
            if (this.allowedIds.contains(currentMatch().getNodeType())
                    && accepts()) {
                Strings.addItem(this.collected, currentMatch());
            }
        }
        return (ArrayList) this.collected.clone();

    }

    // The field recalculation calls collectMatching by this name.
    public final ArrayList collectNodes() {
        return collectMatching();
    }

    public ArrayList collected;

    public FilteredNodeCollector(ElementRange root, int[] ids) {
        super(root);
        this.allowedIds = new WrappedKeySet(ids.length);
        for (int v : ids) {
            this.allowedIds.add(v);
        }
        this.collected = new ArrayList<>();
    }

    public WrappedKeySet allowedIds;

    // Условие принятия подходящего узла; переопределяется в наследниках.

    public boolean accepts() {
        return true;
    }
}
