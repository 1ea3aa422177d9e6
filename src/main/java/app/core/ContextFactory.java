/*
 * Declares one factory method that produces a DateInfo context.
 */
package app.core;

public interface ContextFactory
{
	DateInfo createContext();
}
