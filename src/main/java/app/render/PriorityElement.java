/*
 * A DefaultProperties3 whose final getType reports 5 for this class and every subclass.
 */
package app.render;

public class PriorityElement extends DefaultProperties3 {
    @Override
    public final int getType() {
        return 5;
    }
}
