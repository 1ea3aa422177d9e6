package app.render;

/**
 * The provider of a field's \* MERGEFORMAT switch (code 54): the nodes of the current result are
 * taken when the provider is asked, so that the new result keeps the size of the old picture.
 */
public final class ObjectFactory implements SectionProvider {
    public FieldBase context;

    public ObjectFactory(FieldBase context) {
        this.context = context;
    }

    @Override
    public final Renderable2 getSection() {
        return new AnchorCopier(new ItemList7(this.context));
    }
}
