package app.render;

import app.core.DrColor;
import app.core.Vector3;

/**
 * The 3-D state a shape is drawn with: its depth, the camera and rotation that place it, and the
 * light and material that shade it. Effects that mirror a shape (reflections) work on a copy.
 */
public final class ShapeState2 implements Cloneable {
    /**
     * The z of the shape's front face and the depth behind it; both 0 draw the shape flat.
     */
    public float posX;
    public float posY;
    /**
     * In a parallel projection, the angle in degrees the depth is drawn at (the scene's turn about
     * its view axis); 0 looks straight on.
     */
    public float posZ;
    /**
     * 1 for a perspective camera; any other kind projects in parallel.
     */
    public int positionType;
    /**
     * Packed float pairs (x low, y high): the point the scene is seen from (its origin) and the
     * point it is turned about (its centre).
     */
    public long timestamp;
    public long duration;
    /**
     * Where the camera stands.
     */
    public Vector3 fillStyle = new Vector3();
    /**
     * The scale applied to every path before it is projected.
     */
    public float scaleFactorX = 1.0F;
    public float scaleFactorY = 1.0F;
    /**
     * The shape's own rotation about the three axes, and its skew.
     */
    public float scaleX;
    public float scaleY;
    public float scaleZ;
    public float skewX;
    /**
     * The shift applied after projection.
     */
    public float originOffsetX;
    public float originOffsetY;
    /**
     * The ends of the light's direction.
     */
    public double startX;
    public double startY;
    public double startZ;
    public double endX;
    public double endY;
    public double endZ;
    /**
     * How faces are matched for shading, for front faces and for the outline.
     */
    public int fillMode;
    public int line;
    /**
     * The material: ambient share, shininess, light falloff, whether each face keeps its own fill
     * and whether highlights multiply the colour.
     */
    public float ambient;
    public float shininess;
    public float falloff = 1.0F;
    public boolean independentFill;
    public boolean multiplyHighlight;
    /**
     * 1 shades the sides with the extrusion colour only.
     */
    public int mode;
    /**
     * The extrusion and contour colours; transparent takes the shape's own.
     */
    public DrColor textStyle = DrColor.transparent;
    public DrColor strokeStyle = DrColor.transparent;
    /**
     * The strength of the key light (start) and of the fill light (end), whether the fill light
     * is on, and the opacity the scene is drawn with.
     */
    public float lightIntensity;
    public boolean secondLightEnabled;
    public float secondLightIntensity;
    public float opacity = 1.0F;

    /** Points the key light along direction (startX to startZ). */
    public final void setKeyLight(Vector3 direction) {
        this.startX = direction.x;
        this.startY = direction.y;
        this.startZ = direction.z;
    }

    /** Points the fill light along direction (endX to endZ). */
    public final void setFillLight(Vector3 direction) {
        this.endX = direction.x;
        this.endY = direction.y;
        this.endZ = direction.z;
    }

    /**
     * A copy with its own camera position, so that mirroring it leaves this state as it was.
     */
    public final ShapeState2 copy() {
        try {
            ShapeState2 copy = (ShapeState2) super.clone();
            copy.fillStyle = new Vector3(this.fillStyle.x, this.fillStyle.y, this.fillStyle.z);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
