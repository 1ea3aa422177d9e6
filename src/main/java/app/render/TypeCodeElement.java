/*
 * A `DefaultProperties3` variant whose type code is fixed at 22.
 */
package app.render;

public final class TypeCodeElement extends DefaultProperties3
{
    @Override
    public final int getType(){
        return 22;
    }
}
