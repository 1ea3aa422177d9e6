package app.render;

import app.core.DrColor;
import app.core.Vector3;

/**
 * How a shape with a 3-D scene is drawn: its scale and rotation, the camera, two lights and the
 * ambient light, and the extrusion depth and colour. Points are packed float pairs.
 */
public final class Scene3DParams {
    public float scaleX;
    public float scaleY;
    public long center;
    public long origin;
    public float rotationX;
    public float rotationY;
    public float rotationZ;
    public float rotationAngle;
    public Vector3 cameraPosition;
    public int projectionType;
    public Vector3 lightDirection;
    public float lightIntensity;
    public boolean secondLightEnabled;
    public Vector3 secondLightDirection;
    public float secondLightIntensity;
    public float ambientIntensity;
    public float opacity;
    public float depth;
    public DrColor color;
}
