package common;

import app.core.Vector32;

/**
 * One light of a 3D scene: the direction it shines from, its intensity and whether it is harsh
 * (specular), which gives highlights as well as diffuse light.
 */
public class Light
{
    public Vector32 vector;
    public float intensity;
    public boolean specular;
}
