/*
 * Exposes a span as a start and an end, both long values.
 */
package app.core;

public interface Interval {
	long getStart();
	long getEnd();
}
