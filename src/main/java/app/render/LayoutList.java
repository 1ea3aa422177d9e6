package app.render;

/**
 * The list a layout cursor belongs to (LayoutCursor.getList). A cursor over a range belongs to
 * none, and no caller asks more of the list than its type.
 */
public class LayoutList {
}
