package app.render;

import java.util.ArrayList;

/**
 * One path of a custom DrawingML geometry (a:path): its coordinate space, fill mode, stroke and
 * extrusion flags, and its segments in drawing order.
 */
public final class PathDef {
    public int fillMode;
    public boolean hasWidth;
    public double width;
    public boolean hasHeight;
    public double height;
    public boolean stroke = true;
    public boolean extrusionOk = true;
    public ArrayList<PathPart> parts = new ArrayList<>();
}
