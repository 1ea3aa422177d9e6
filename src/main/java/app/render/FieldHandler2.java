package app.render;

public final class FieldHandler2 extends DocumentTask {
    @Override
    public final void run() {
        // A result text the field's switches format is written back as the result (AnchorFinder).
        // Otherwise the section of the switches, if there is one, renders range 1. The parent is
        // updated in both cases.
        NamedValueRef nameRef = new NamedValueRef(host.formatText());
        String[] found = {null};
        boolean resolved = host.getValidator().tryFormat(nameRef, found);
        String bookmarkName = found[0];
        if (resolved) {
            new AnchorFinder(host, bookmarkName).executeWithLock();
        } else {
            Renderable2 section = ((CompositeSource) host.getValidator().createFilters()).getSection();
            if (section != null) {
                ElementRange range = host.getPart(1);
                section.render(range);
            }
        }
        host.parent.releasePaint();
    }

    public FieldHandler2(FieldBase target) {
        super(target);
    }
}
