/*
 * Plain mutable holder for a width, a height and a name.
 */
package app.render;

public class Dimensions {
    public double width;
    public double height;
    public String name;
}
