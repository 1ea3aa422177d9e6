/*
 * Finds image nodes that meet fixed tests and rebuilds each one into a group holding an image
 * layer. collect runs a fresh collector over the drawable, and visit records each ContainerNode2
 * whose attributes have type 2, wrapMode 4, an opacity not strictly between 0 and 1, and raster
 * image data. collect then replaces each recorded node in its parent with a new group that takes
 * over the node's transform. Under that group it adds a LayerNode built from the decoded image
 * size, the image bytes and a crop.
 */
package app.core;

import doc.util.Strings;
import java.util.ArrayList;
import java.util.Iterator;

public final class LinkCollector extends AbstractRenderer
{
    public ArrayList collected;
    
    public static void collect(final Drawable drawable) {
        final LinkCollector linkCollector = new LinkCollector();
        drawable.accept(linkCollector);
        final ArrayList collected = linkCollector.collected;
        if (collected.size() == 0) {
            return;
        }
        final Iterator<ContainerNode2> iterator = collected.iterator();
        while (iterator.hasNext()) {
            final ContainerNode2 node = iterator.next();
            final Drawable parent = node.parent;
            // The group takes the node's old index, so the order of siblings in the parent is
            // kept.
            final int indexOf = parent.children.indexOf(node);
            parent.removeAt(indexOf);
            CloneableDictionary group = new CloneableDictionary();
            parent.insertAt(indexOf, group);
            group.parent = node.transform;
            node.transform = null;
            final ImageShape imageShape = (ImageShape)node.attributes;
            node.attributes = null;
            // A node whose brush is not transparent is kept as a child of the group. The image
            // then goes into a new inner group inserted before the node at index 0.
            if (node.properties != null && !node.properties.brush.isTransparent()) {
                group.add(node);
                final CloneableDictionary inner = new CloneableDictionary();
                group.insertAt(0, inner);
                group = inner;
            }
            final ContainerNode2 nextSibling = node.nextSibling;
            // A copy of the node with nextSibling cleared becomes the group's value. The original
            // next sibling, if there is one, moves into a nested group, which then receives the
            // image.
            final ContainerNode2 copyPartial = node.copyPartial();
            copyPartial.nextSibling = null;
            group.value = copyPartial;
            if (nextSibling != null) {
                final CloneableDictionary siblingGroup = new CloneableDictionary();
                siblingGroup.value = nextSibling;
                group.add(siblingGroup);
                group = siblingGroup;
            }
            final PageBox imageBytes = ImageFormats.decodeImageBytes(imageShape.imageData);
            AffineMatrix affineMatrix;
            // An empty source rect gives an all-zero crop. Otherwise the four values are the left,
            // right, top and bottom insets of the source rect, each divided by the decoded image
            // width or height.
            if (imageShape.sourceRect.isEmpty()) {
                affineMatrix = new AffineMatrix(0.0, 0.0, 0.0, 0.0);
            }
            else {
                affineMatrix = new AffineMatrix(imageShape.sourceRect.x / imageBytes.width, (imageBytes.width - imageShape.sourceRect.getRight()) / imageBytes.width, imageShape.sourceRect.y / imageBytes.height, (imageBytes.height - imageShape.sourceRect.getBottom()) / imageBytes.height);
            }
            final LayerNode path = new LayerNode(0L, Strings.packSize(imageBytes.width, imageBytes.height), imageShape.imageData, affineMatrix);
            final CloneableDictionary transformGroup = new CloneableDictionary();
            AffineTransform transform;
            if (imageShape.getTransform() != null) {
                transform = imageShape.getTransform();
            }
            else {
                transform = new AffineTransform();
            }
            transformGroup.parent = transform;
            transform.scale(12700.0F, 12700.0F);
            group.add(transformGroup);
            transformGroup.add(path);
        }
    }
    
    public LinkCollector() {
        this.collected = new ArrayList();
    }
    
    @Override
    public final void visit(final ContainerNode2 node) {
        // Type 2 is the only case for which the cast to ImageShape is made.
        if (node.attributes != null && node.attributes.type == 2) {
            final ImageShape imageShape = (ImageShape)node.attributes;
            if (imageShape.wrapMode != 4) {
                return;
            }
            // Opacity 0 and opacity 1 both pass; only values strictly between them are rejected.
            if (imageShape.opacity > 0.0f && imageShape.opacity < 1.0f) {
                return;
            }
            if (!ImageFormats.hasRasterFormat(imageShape.imageData)) {
                return;
            }
            Strings.addItem(this.collected, node);
        }
    }
}
