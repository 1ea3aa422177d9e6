package app.render;

import app.core.Rect2;

/**
 * The bevel pass of a shape's 3-D text: the frame, pushed back by the bevel depth, is turned by
 * the camera rotation and projected, and the scene is then scaled so that the projection fits the
 * frame again.
 */
public final class Scene3DBuilder {
    private Scene3DBuilder() {
    }

    /**
     * Projects the eight corners of the frame box (half size in pixels, depth from the front face)
     * and keeps their bounds in bevel.bounds. A disabled bevel keeps the flat frame.
     */
    public static BevelParams build(BevelParams bevel) {
        float hw = bevel.halfWidth;
        float hh = bevel.halfHeight;
        if (!bevel.enabled) {
            bevel.bounds = new Rect2(-hw, -hh, 2.0F * hw, 2.0F * hh);
            return bevel;
        }
        double ax = Math.toRadians(bevel.rotationX);
        double ay = Math.toRadians(bevel.rotationY);
        double az = Math.toRadians(bevel.rotationZ);
        float depth = bevel.depth + bevel.offset;
        float left = Float.MAX_VALUE;
        float top = Float.MAX_VALUE;
        float right = -Float.MAX_VALUE;
        float bottom = -Float.MAX_VALUE;
        for (int corner = 0; corner < 8; corner++) {
            double x = (corner & 1) == 0 ? -hw : hw;
            double y = (corner & 2) == 0 ? -hh : hh;
            double z = (corner & 4) == 0 ? 0.0 : -depth;
            // Turn about x, then y, then z.
            double y1 = y * Math.cos(ax) - z * Math.sin(ax);
            double z1 = y * Math.sin(ax) + z * Math.cos(ax);
            double x2 = x * Math.cos(ay) + z1 * Math.sin(ay);
            double z2 = -x * Math.sin(ay) + z1 * Math.cos(ay);
            double x3 = x2 * Math.cos(az) - y1 * Math.sin(az);
            double y3 = x2 * Math.sin(az) + y1 * Math.cos(az);
            // A camera looking straight on projects in parallel; any other one in perspective from
            // its distance.
            double scale = bevel.frontal || bevel.distance <= 0.0F ? 1.0 : bevel.distance / (bevel.distance - z2);
            float px = (float) (x3 * scale);
            float py = (float) (y3 * scale);
            left = Math.min(left, px);
            right = Math.max(right, px);
            top = Math.min(top, py);
            bottom = Math.max(bottom, py);
        }
        bevel.bounds = Rect2.of(left, top, right, bottom);
        return bevel;
    }

    /**
     * Scales the scene so that the projected frame fits the frame. An axis sized relative to the
     * page (a non-zero relative width or height) keeps its scale.
     */
    public static void apply(BevelParams bevel, Object relativeWidth, Object relativeHeight, ShapeState2 params) {
        Rect2 bounds = bevel.bounds;
        if (bounds == null) {
            return;
        }
        if (!isSet(relativeWidth) && bounds.width > 0.0F) {
            params.scaleFactorX = 2.0F * bevel.halfWidth / bounds.width;
        }
        if (!isSet(relativeHeight) && bounds.height > 0.0F) {
            params.scaleFactorY = 2.0F * bevel.halfHeight / bounds.height;
        }
    }

    private static boolean isSet(Object relative) {
        return relative instanceof Number && ((Number) relative).intValue() != 0;
    }
}
