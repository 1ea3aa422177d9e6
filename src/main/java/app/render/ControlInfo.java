package app.render;

/**
 * A form control to insert: its kind (1 to 5, the five control classes), name and value.
 */
public final class ControlInfo {
    public int type;
    public String name;
    public String value;
}
