package app.core;

/**
 * Supplies the extent of something along the x, y and z axes.
 */
public interface BoundsSource {
	double getX();

	double getY();

	double getZ();
}
