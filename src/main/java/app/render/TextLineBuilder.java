/*
 * Runs one scoped action chosen from a name source, then releases paint on the host's parent.
 * run() reads the source's transform string and may let the host's validator rewrite it. It then
 * picks either an AnchorFinder for the name or a RowBorderDrawer for the source's frame. The
 * constructors take a Styled source, a FormulaValue or a plain name, wrapping the latter two in
 * WrappedSource. A null argument leaves source null, which yields an AnchorFinder with an empty
 * name.
 */
package app.render;

public final class TextLineBuilder extends DocumentTask {

    public Styled source;
    public int indent;
    public boolean checkNames;

    @Override
    public final void run() {
        ScopedAction action;
        if (source != null) {
            FormulaValue fv = source.getTransform();
            
            String name = fv.getString();
            if (name == null) {
                action = new AnchorFinder(host, "");
            } else {
                boolean checkResult = false;
                if (checkNames) {
                    // The validator may replace the name in place.
                    String[] names = {name};
                    checkResult = host.getValidator().tryFormat(fv, names);
                    name = names[0];
                }
                ElementRange nr = source.getFrame();
                boolean isNull = nr != null;
                // isNull holds nr != null, so this branch is taken when there is no frame or the
                // validator accepted the name. For example, checkNames false with a frame present
                // gives a RowBorderDrawer.
                if (!isNull || checkResult) {
                    action = new AnchorFinder(host, name, indent);
                } else {
                    action = new RowBorderDrawer(host, nr);
                }
            }
        } else {
            action = new AnchorFinder(host, "");
        }
        action.executeWithLock();
        host.parent.releasePaint();
    }

    public TextLineBuilder(FieldBase host, Styled src) {
        super(host);
        source = src;
        checkNames = true;
    }

    public TextLineBuilder(FieldBase host, FormulaValue fv) {
        super(host);
        source = fv != null 
            ? new WrappedSource(fv) 
            : null;
        checkNames = true;
    }

    public TextLineBuilder(FieldBase host, Styled ns, boolean checkName) {
        super(host);
        source = ns;
        checkNames = checkName;
    }

    public TextLineBuilder(FieldBase host, String originalName, boolean checkName) {
        super(host);
        source = originalName != null 
            ? new WrappedSource(new NamedValueRef(originalName))
            : null;
        checkNames = checkName;
    }
}
