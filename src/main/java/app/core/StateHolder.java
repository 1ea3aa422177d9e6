/*
 * Holds a ValueRecord, created fresh for each StateHolder instance.
 */
package app.core;

public final class StateHolder {

   public ValueRecord state = new ValueRecord();
}
