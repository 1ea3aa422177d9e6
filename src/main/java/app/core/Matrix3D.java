package app.core;

/**
 * A transform of 3D points in homogeneous coordinates: a 4x4 matrix by rows that maps the column
 * (x, y, z, 1), the result divided by its last coordinate. Each translate, scale or concat applies
 * after what the matrix already does.
 */
public final class Matrix3D {
    public final double[][] e = { { 1, 0, 0, 0 }, { 0, 1, 0, 0 }, { 0, 0, 1, 0 }, { 0, 0, 0, 1 } };

    public Matrix3D() {
    }

    /**
     * The projection that divides each point by px x + py y + pz z + 1.
     */
    public Matrix3D(double px, double py, double pz) {
        this.e[3][0] = px;
        this.e[3][1] = py;
        this.e[3][2] = pz;
    }

    /**
     * The rotation by angle degrees about the z axis.
     */
    public static Matrix3D rotationZ(double angle) {
        Matrix3D r = new Matrix3D();
        double a = Math.toRadians(angle);
        r.e[0][0] = Math.cos(a);
        r.e[0][1] = -Math.sin(a);
        r.e[1][0] = Math.sin(a);
        r.e[1][1] = Math.cos(a);
        return r;
    }

    public final void translate(double dx, double dy, double dz) {
        Matrix3D t = new Matrix3D();
        t.e[0][3] = dx;
        t.e[1][3] = dy;
        t.e[2][3] = dz;
        this.concat(t);
    }

    public final void scale(double sx, double sy, double sz) {
        Matrix3D s = new Matrix3D();
        s.e[0][0] = sx;
        s.e[1][1] = sy;
        s.e[2][2] = sz;
        this.concat(s);
    }

    /**
     * Makes this the transform that applies this one, then other.
     */
    public final void concat(Matrix3D other) {
        double[][] r = new double[4][4];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                double sum = 0;
                for (int k = 0; k < 4; k++) {
                    sum += other.e[i][k] * this.e[k][j];
                }
                r[i][j] = sum;
            }
        }
        for (int i = 0; i < 4; i++) {
            System.arraycopy(r[i], 0, this.e[i], 0, 4);
        }
    }

    /**
     * The point mapped; a point that the projection sends to infinity keeps its undivided value.
     */
    public final Vector32 transform(Vector32 p) {
        double[] q = new double[4];
        for (int i = 0; i < 4; i++) {
            q[i] = this.e[i][0] * p.x + this.e[i][1] * p.y + this.e[i][2] * p.z + this.e[i][3];
        }
        double w = q[3] == 0 ? 1 : q[3];
        return new Vector32(q[0] / w, q[1] / w, q[2] / w);
    }
}
