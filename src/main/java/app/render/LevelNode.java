/*
 * Node base class that stores a mutable integer level and exposes it through the LevelHolder
 * getter and setter.
 */
package app.render;

public abstract class LevelNode extends Node2
    implements LevelHolder
{
    public int level;

    public LevelNode(Document3 document, int level)
    {
        super(document);
        this.level = level;
    }

    @Override
    public int getLevel()
    {
        return level;
    }

    @Override
    public void setLevel(int newValue)
    {
        level = newValue;
    }
}
