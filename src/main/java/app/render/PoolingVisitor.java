/*
 * Pools attribute containers found while a document is walked. Each visit hook hands the
 * containers of rows, cells, styled boxes, text spans, and the document's styles and lists to the
 * document renderer's recordEntry. When depth4 is 0, recordEntry counts the container, stops on
 * empty, already-parented or unshareable ones, and otherwise registers it in pool, keyed by the
 * container object, with a PathContext. When depth4 is non-zero the container goes to recordExit,
 * which either re-keys a pool entry under a copy or restores values into a container from its
 * context. The counters only tally these outcomes.
 */
package app.render;

import java.util.HashMap;
import java.util.Iterator;

public final class PoolingVisitor extends NodeVisitor4 {
    public HashMap pool = new HashMap();
    public int nextId;
    public int poolSize;
    public int totalCount;
    public int emptyCount;
    public int singleCount;
    public int multiCount;
    public int reuseCount;
    public int releaseCount;
    public int restoreCount;
    public int depth4;

    public PoolingVisitor() {
        this.nextId = 1;
    }

    public final void recordEntry(AttributeContainer container) {
        if (this.depth4 == 0) {
            // hasHolder records that at least one value is a non-inherited ReleasableHolder. That
            // counts as multi but still lets the container be pooled.
            int hasHolder = 0;
            ++this.totalCount;
            if (container.attributeCount() == 0) {
                ++this.emptyCount;
                return;
            }
            if (container.getParentKind() != 0) {
                ++this.singleCount;
                return;
            }
            // A Copyable2 value that is not a ReleasableHolder, or is inherited, ends the call
            // after counting it as multi, and the container is then not pooled. Values that are
            // not Copyable2 are ignored.
            for (int i = 0; i < container.attributeCount(); ++i) {
                Object value = container.getValue(i);
                if (!(value instanceof Copyable2)) continue;
                if (!(value instanceof ReleasableHolder) || ((Copyable2)value).isInherited()) {
                    ++this.multiCount;
                    return;
                }
                hasHolder = 1;
            }
            if (hasHolder != 0) {
                ++this.multiCount;
            }
            Object key = container;
            PathContext rp = (PathContext)this.pool.get(key);
            // Each ReleasableHolder in the container gets the container as its handle, whether the
            // container is new to the pool or matched an existing entry.
            for (int i = 0; i < container.attributeCount(); ++i) {
                Class<ReleasableHolder> clazz = ReleasableHolder.class;
                Object val = container.getValue(i);
                if (!clazz.isInstance(val)) {
                    val = null;
                }
                ReleasableHolder holder = (ReleasableHolder)val;
                if (holder == null) continue;
                holder.handle = container;
            }
            // On a first sighting a PathContext is created with this container as its path. A
            // later container that finds an existing entry raises its index, loses its own
            // attributes through clearAll and refers to the shared entry instead.
            if (rp == null) {
                rp = new PathContext(this);
                rp.path = container;
                ++this.nextId;
                this.pool.put(key, rp);
                ++this.poolSize;
                this.pool.size();
                app.core.MessageFormatter.format("Pool size: {0}", this.pool.size());
            } else {
                ++rp.index;
                container.clearAll();
                ++this.reuseCount;
            }
            // Both branches link the container to its PathContext, and recordExit's kind 2 reads
            // that link.
            container.parent = rp;
            return;
        }
        this.recordExit(container);
    }

    /**
     * The container's parent kind chooses the work, and any other kind does nothing. Kind 1
     * removes the container from the pool. Kind 2 detaches a container from its context, lowers
     * the context's index and copies the context path's attributes back into it. Exceptions from
     * either path are rethrown wrapped in RuntimeException.
     */
    public final void recordExit(AttributeContainer container) {
        switch (container.getParentKind()) {
            case 1: {
                try {
                    ++this.releaseCount;
                    PathContext rp = (PathContext)this.pool.get(container);
                    container.parent = null;
                    this.pool.remove(container);
                    // An index of 0 means no other container refers to the entry, so the entry is
                    // simply dropped. Otherwise it is re-keyed under a clone, which becomes its
                    // new path, so the remaining sharers keep a live source.
                    if (rp.index == 0) {
                        break;
                    }
                    AttributeContainer copy = container.cloneAttributes();
                    rp.path = copy;
                    this.pool.put(copy, rp);
                    copy.parent = rp;
                    break;
                }
                catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
            case 2: {
                try {
                    ++this.restoreCount;
                    PathContext rc = container.parent;
                    --rc.index;
                    container.parent = null;
                    // Holder values are copied and their handle is cleared, so the restored
                    // container owns a separate holder. Inherited holders are skipped and not
                    // written back. All other values are put back as they are.
                    for (int i = 0; i < rc.path.attributeCount(); ++i) {
                        int key = rc.path.getKey(i);
                        Object value = rc.path.getValue(i);
                        if (value instanceof ReleasableHolder) {
                            Copyable2 shared = (Copyable2)value;
                            if (shared.isInherited()) continue;
                            value = shared.copy();
                            ((ReleasableHolder)value).handle = null;
                        }
                        container.putAt(key, value);
                    }
                    break;
                }
                catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        }
    }

    @Override
    public final int visitRowStart(RowNode entity) {
        entity.getDocument().renderer.recordEntry(entity.state);
        return 0;
    }

    @Override
    public final int visitCellStart(CellRef output) {
        output.getDocument().renderer.recordEntry(output.propertyStore);
        return 0;
    }

    @Override
    public final int visitStyledBoxPre(StyledBox element) {
        element.getDocument().renderer.recordEntry(element.ownAttrs);
        element.getDocument().renderer.recordEntry(element.styleAttrs);
        return 0;
    }

    @Override
    public final int visitTextSpan(TextSpan span) {
        span.getDocument().renderer.recordEntry(span.runProps);
        return 0;
    }

    @Override
    public final int visitDocumentStart(Document2 book) {
        // runProperties is submitted for every style entry. Kind 1 entries also submit attrs, and
        // kind 3 entries, cast to TableStyles, also submit tableProps.
        for (StyleNode4 style4 : book.layoutCache) {
            book.renderer.recordEntry(style4.runProperties);
            if (style4.kind == 1) {
                book.renderer.recordEntry(style4.attrs);
            }
            if (style4.kind != 3) continue;
            book.renderer.recordEntry(((TableStyles)style4).tableProps);
        }
        Iterator iterator = book.resources.lists.iterator();
        while (iterator.hasNext()) {
            // Each list entry contributes both the props and the box of its computed style.
            for (Object entry : ((StyleNode2)iterator.next()).entries) {
                ComputedStyle pair = ((CopyableState4) entry).context;
                book.renderer.recordEntry(pair.getProps());
                book.renderer.recordEntry(pair.getBox());
            }
        }
        return 0;
    }
}
