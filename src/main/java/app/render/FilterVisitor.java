/*
 * Filters shape groups during a traversal and rebuilds the ones it keeps into a new output group.
 * fail must run first: it creates outputNode and computes two group-wide flags, telling whether
 * every top item and every stroke item passes matchesFilter. For each object, reject either drops
 * it or starts a fresh currentNode. flush appends an empty polyline to currentNode, bind adds
 * vectors to its last polyline, and accept hands currentNode to outputNode. close then sorts the
 * output children by context and reorders them through a tree.
 */
package app.render;

import doc.util.Strings;
import app.core.AbstractHandler;
import app.core.ContainerNode;
import app.core.GroupShape;
import app.core.PointComparator;
import app.core.Polyline;
import app.core.ShapeGroup;
import app.core.TreeNode3;
import app.core.TreeRestructurer;
import app.core.Vector3;
import app.core.Vector32;
import java.util.ArrayList;
import java.util.Collections;

public final class FilterVisitor extends AbstractHandler {

    public GroupShape outputNode;
    public ShapeGroup currentNode;
    public boolean attributesMatch;
    public boolean contentMatch;
    public boolean filterEnabled;
    public Vector3 matcher;
    public Vector32 context;
    public int matchMode;

    public FilterVisitor(boolean isEnabled, Vector3 matcher, Vector32 context, int matchMode)
    {
        filterEnabled = isEnabled;
        this.matcher = matcher;
        matcher.normalize();
        this.context = context;
        this.matchMode = matchMode;
    }

    @Override
    public final void fail(GroupShape obj)
    {
        outputNode = new GroupShape();

        // Both flags start true so the loops compute an AND over all items. Once a flag turns
        // false the remaining items are not tested: pass, fail, pass gives false after the second
        // item.
        attributesMatch = true;
        contentMatch = true;

        ShapeGroup[] top = obj.toArray();
        for (int i = 0; i < top.length; ++i) {
            if (attributesMatch) {
                ShapeGroup item = top[i];
                attributesMatch = matchesFilter(item);
            }
        }

        ShapeGroup[] strokes = Strings.toArray(obj.strokeItems, ShapeGroup.class);
        for (int i = 0; i < strokes.length; ++i) {
            if (contentMatch) {
                ShapeGroup item = strokes[i];
                contentMatch = matchesFilter(item);
            }
        }
    }

    @Override
    public final void accept(ShapeGroup obj)
    {
        // If we have a matching node, we propagate it to the output
        if (currentNode != null) {
            outputNode.indexOf(currentNode);
        }
    }

    @Override
    public final void reject(ShapeGroup obj)
    {
        boolean reject = false;
        // With filtering off, every object is kept.
        if (filterEnabled) {
            // If the object is empty, then remove it from output.
            if (obj.size() == 0 || obj.getChildAt(0).size() == 0)
            {
                reject = true;
            }
            else {
                // check for attributes and content rejection modes
                switch (obj.scale)
                {
                    // Scale 6 and 5 reuse the flags precomputed in fail; any other scale tests
                    // this object itself. A true result means the object is dropped.
                    case 6: reject = contentMatch; break;
                    case 5: reject = attributesMatch; break;
                    default:
                        reject = matchesFilter(obj);
                }
            }
        }

        if (reject) {
            // A null currentNode makes accept, bind and flush do nothing until the next reject.
            currentNode = null;
        }
        else {
            // Built from origin, scale, width and stroke only; its polylines are filled afterwards
            // by flush and bind.
            currentNode = new ShapeGroup(obj.origin, obj.scale, obj.width, obj.stroke);
        }
    }

    @Override
    public final void bind(Vector32 it) {
        if (currentNode != null) {
            // Takes the last polyline, so flush must have added one first; with no children the
            // index is -1.
            Polyline curBox = currentNode.getChildAt(currentNode.size() - 1);

            curBox.indexOf(it);
        }
    }

    @Override
    public final void flush()
    {
        if (currentNode != null) {
            currentNode.indexOfChild(new Polyline());
        }
    }

    @Override
    public final void close()
    {
        ContainerNode t = outputNode;

        Vector32 context = this.context;
        // An empty output is left as is.
        if (t.children.size() != 0) {
            Collections.sort(t.children, new PointComparator(context));
            TreeNode3 root = new TreeNode3();
            TreeRestructurer builder = new TreeRestructurer();
            builder.build(root, t.children);
            // points aliases t.children, so the list is cleared and then refilled in tree order.
            // The walk starts at root and climbs parent links; at each node it first collects the
            // subtree under next, then appends that node's own children.
            t.children.clear();
            ArrayList points = t.children;
            do {
                TreeNode3 cur = root.next;
                if (cur != null) {
                    builder.collect(cur, points);
                }
                points.addAll(root.children);
                root = root.parent;
            } while (root != null);
        }
    }

    public final boolean matchesFilter(ShapeGroup obj)
    {
        // Mode 1 builds a normalized vector from context and the first point of the object's first
        // polyline and tests it against origin. Every other mode tests origin against the
        // normalized matcher.
        if (matchMode == 1) {
            Polyline curBox = obj.getChildAt(0);
            Vector32 charPos = curBox.getStroke(0);
            Vector3 t = new Vector3(context, charPos);
            t.normalize();
            return t.hasPositiveDot(obj.origin);
        } else {
            return obj.origin.hasPositiveDot(matcher);
        }
    }
}
