/*
 * Declares a single no-argument callback whose run method returns nothing.
 */
package app.core;

public interface Callback
{
	void run();
}
