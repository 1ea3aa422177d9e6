/*
 * Contract for layout items exposing order, title, visibility, lock state and context attachment.
 */
package app.render;

public interface Titled {
    int getOrder();

    ElementStyle3 getTitle();

    boolean isHidden();

    void attach(LayoutContext context);

    boolean isLocked();
}
