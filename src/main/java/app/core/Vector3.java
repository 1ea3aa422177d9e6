/*
 * A mutable 3D vector with cross product, cosine, dot-sign test and normalization. Its length is
 * cached in lengthCache, where a negative value means not yet computed, and normalize resets that
 * cache after it changes the coordinates.
 */
package app.core;

public final class Vector3 {
	/**
	 * Nothing resets the cache when x, y or z are assigned directly, so set lengthCache negative
	 * after doing that.
	 */
	public double lengthCache = -1.0D;
	public double x;
	public double y;
	public double z;
	
	public Vector3() {
	}
	
	/**
	 * Holds the difference to minus from.
	 */
	public Vector3(Vector32 from, Vector32 to) {
		this.x = to.x - from.x;
		this.y = to.y - from.y;
		this.z = to.z - from.z;
	}
	
	public Vector3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public final Vector3 cross(Vector3 other) {
		double crossX = this.y * other.z - this.z * other.y;
		double crossY = this.z * other.x - other.z * this.x;
		double crossZ = this.x * other.y - this.y * other.x;
		return new Vector3(crossX, crossY, crossZ);
	}
	
	public final float cosineTo(Vector3 other) {
		double dot = other.z * this.z + (other.y * this.y + other.x * this.x);
		double otherLength = other.length();
		// A zero-length vector makes this 0/0, so the result is NaN.
		return (float) (dot / (length() * otherLength));
	}
	
	public final boolean hasPositiveDot(Vector3 other) {
		double dot = other.z * this.z + (other.y * this.y + other.x * this.x);
		int n = (int) Math.signum(dot);
		return n > 0;
	}
	
	public final double length() {
		// A negative cache value means the length has to be recomputed
		if (this.lengthCache < 0.0D) {
			this.lengthCache = Math.sqrt(this.z * this.z + (this.y * this.y + this.x * this.x));
		}
		return this.lengthCache;
	}
	
	public final void normalize() {
		double length = length();
		// Example: (3, 4, 0) has length 5 and becomes (0.6, 0.8, 0). A zero vector stays at zero.
		if (length == 1.0D) {
			return;
		}
		if (length == 0.0D) {
			this.z = 0.0;
			this.y = 0.0;
			this.x = 0.0;
		} else {
			this.x /= length;
			this.y /= length;
			this.z /= length;
		}
		// The cache is cleared so that the next length() call measures the new coordinates.
		this.lengthCache = -1.0;
	}
}
