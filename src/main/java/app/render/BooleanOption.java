/*
 * Document node with a fixed child count of five and an enabled flag that starts true.
 */
package app.render;

public final class BooleanOption extends DocumentNode{
    
    @Override
    public final int countChildren(){ return 5; };
    public boolean enabled = true;
    
}
