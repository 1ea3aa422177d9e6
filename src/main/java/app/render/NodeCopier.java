/*
 * Copies a ContainerNode2 by having it apply this visitor to itself. Each visitContainer call
 * starts a new PathBuilder with the same closed flag and adds it to tempNode; visitRun and
 * visitBreak add copied runs and point lists to the group most recently started, so a container
 * must be visited before its runs and breaks. Properties and attributes are not copied: the new
 * node refers to the same objects or gets null.
 */
package app.render;

import app.core.AbstractRenderer;
import app.core.ContainerNode2;
import app.core.PackedVector4;
import app.core.PathBuilder;
import app.core.PathShape;

public final class NodeCopier extends AbstractRenderer {
    public ContainerNode2 tempNode;
    public PathBuilder currentGroup;

    public final ContainerNode2 copyNode(final ContainerNode2 node, final boolean copyProperties, final boolean copyAttributes) {
        try {
            tempNode = new ContainerNode2();
            node.applyTo(this);
            tempNode.properties = copyProperties ? node.properties : null;
            tempNode.attributes = copyAttributes ? node.attributes : null;
            return this.tempNode;
        } catch (Exception exc) {
            throw new RuntimeException(exc);
        }
    }

    @Override
    public final void visitRun(final PackedVector4 run) {
        currentGroup.add(new PackedVector4(run.comp0, run.comp1, run.comp2, run.comp3));
    }

    @Override
    public final void visitContainer(final PathBuilder g) {
        currentGroup = new PathBuilder();
        currentGroup.closed = g.closed;
        tempNode.add(currentGroup);
    }

    @Override
    public final void visitBreak(final PathShape lineBreak) {
        final PathShape toAppend = new PathShape();
        toAppend.points.addAll(lineBreak.points);
        currentGroup.add(toAppend);
    }

}
