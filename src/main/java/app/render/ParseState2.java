/*
 * Holds the numbering state of one list: its id, the list it indexes into, level formats, start
 * value, count, tab, and prefix and suffix text.
 */
package app.render;

public final class ParseState2 {
    public int listId;
    public boolean restartPending;
    public StyleNode2 list;
    public ListNumberFormat levelStyle;
    public int tab;
    public int count;
    public ListNumberFormat nextLevel;
    public boolean hasLevel;
    public int startValue;
    public boolean simple;
    public String prefix;
    public String suffix;

    public ParseState2(int listId, boolean simple) {
        this.listId = listId;
        this.simple = simple;
        this.startValue = 1;
        this.restartPending = false;
        this.list = null;
        this.levelStyle = null;
        this.tab = 0;
        this.count = 0;
        this.nextLevel = null;
        this.prefix = "";
        this.suffix = "";
    }

    /**
     * list must be assigned before this is called, since the constructor leaves it null.
     */
    public final ComputedStyle getCharStyle() {
        return this.list.getItems().getItem(this.listId);
    }

    /**
     * Gives the last number reached: startValue 1 with count 3 gives 3, and count 0 gives one
     * below the start.
     */
    public final int getLastLevel() {
        return (this.startValue + this.count) - 1;
    }
}
