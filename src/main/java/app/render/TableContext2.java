/*
 * Table state for one document: a state bitfield, visibility, start and end marker names, a
 * collapsed flag and an observer list. The constructor seeds that list with its own change
 * notifier.
 */
package app.render;

import doc.util.Strings;

public class TableContext2
{
    public int state = 0;
    public boolean visible = true;
    public ListenerList2 observers = new ListenerList2();
    public EmptyChangeListener changeNotifier = new EmptyChangeListener();

    public String startMarker = "TableStart";
    public String endMarker = "TableEnd";
    public boolean collapsed = true;

    public Document2 owner;

//--------------------------------------------------------------------------------------------------

    public TableContext2(Document2 owner)
    {
        this.owner = owner;
        Strings.add(observers.listeners, this.changeNotifier);
    }

    public final boolean hasBorder()
    {
        // Tests bit 0 of state, so state 3 gives true and state 2 gives false.
        return (this.state & 0b1) == 1;
    }
}
