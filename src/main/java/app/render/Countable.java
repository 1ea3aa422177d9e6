/*
 * Contract for objects that report their length as an int.
 */
package app.render;

public interface Countable{

    public abstract int getLength();
    
}
