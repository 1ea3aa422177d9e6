/*
 * Access to a drawn element's visibility, rotation and indexed points, with read-only style and
 * path.
 */
package app.core;

public interface Shape {
    void setVisible(boolean v);
    boolean isVisible();
    void setRotation(double v);
    double getRotation();
    CopyableOperation getStyle();
    BoundsSource getPath();
    void setPoint(int i, double x, double y);
}
