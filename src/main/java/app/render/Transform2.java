/*
 * Holds an affine matrix with separate x and y scales and an angle; the no-argument form starts
 * with a new matrix, unit scales and zero angle.
 */
package app.render;

import app.core.AffineTransform;

public final class Transform2 {
	
	public AffineTransform matrix;
	public float scaleX;
	public float scaleY;
	public float angle;

	public Transform2() {
		this.matrix = new AffineTransform();
		this.scaleX = 1.0f;
		this.scaleY = 1.0f;
		this.angle = 0.0f;
	}

	public Transform2(AffineTransform matrix, float scaleX, float scaleY, float angle) {
		this.matrix = matrix;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.angle = angle;
	}
}
