package app.render;

/**
 * A decoded OLE control that carries the name of its class.
 */
public abstract class ClassIdEntry extends NamedValue5 {
    public String className;
}
