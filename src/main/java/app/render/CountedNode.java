/*
 * A CopyableNode3 that adds a public integer count.
 */
package app.render;

public class CountedNode extends CopyableNode3 
{
    public int count;
}
