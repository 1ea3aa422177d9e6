/*
 * Contract for objects that render against a NameSpec and report a DateInfo.
 */
package app.core;

public interface Renderable
{
    public abstract void render(NameSpec namespec);

    public abstract DateInfo getInfo();
}
