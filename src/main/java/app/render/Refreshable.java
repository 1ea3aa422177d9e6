/*
 * Contract for objects that can be reset.
 */
package app.render;

public interface Refreshable{
    
    void reset();
}
