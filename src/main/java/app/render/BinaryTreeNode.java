/*
 * Declares a binary tree node with settable left and right children, an emptiness check, stored
 * height and size, and reset.
 */
package app.render;

public interface BinaryTreeNode {
    boolean isEmpty();

    int getHeight();

    void reset();

    int getCount();

    BinaryTreeNode getRight();

    void setRight(BinaryTreeNode r);

    BinaryTreeNode getLeft();

    void setLeft(BinaryTreeNode l);

    void setSize(int size);

    void setHeight(int h);
}
