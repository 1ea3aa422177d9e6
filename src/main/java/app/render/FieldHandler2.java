package app.render;

public final class FieldHandler2 extends DocumentTask {
    @Override
    public final void run() {
        // A name that resolves jumps to that anchor. Otherwise range 1 is selected in the section,
        // if there is one. The parent is updated in both cases.
        NamedValueRef nameRef = new NamedValueRef(host.formatText());
        String[] found = {null};
        boolean resolved = host.getValidator().tryResolve(nameRef, found);
        String bookmarkName = found[0];
        if (resolved) {
            new AnchorFinder(host, bookmarkName).executeWithLock();
        } else {
            Renderable2 section = ((CompositeSource) host.getValidator().getSource()).getSection();
            if (section != null) {
                ElementRange range = host.getPart(1);
                section.render(range);
            }
        }
        host.parent.update();
    }

    public FieldHandler2(FieldBase target) {
        super(target);
    }
}
