/*
 * Interface exposing a page style container and a page-tree transform.
 */
package app.core;

public interface PageLayoutSource {
    public ContainerNode2 getPageStyle();

    public AffineTransform getPageTree();
}
