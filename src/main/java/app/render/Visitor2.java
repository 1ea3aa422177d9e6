/*
 * A callback with one method that receives a NameBinding node.
 */
package app.render;

public interface Visitor2 {
    void accept(NameBinding node);
}
