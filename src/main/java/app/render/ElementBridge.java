package app.render;

public class ElementBridge extends FieldBase implements IndexResolver {

    @Deprecated
    @Override
    public int indexOfName(String name) {
        // Names map through the escape kind lookup.
        return BarCodeFormatter.escapeKind(name);
    }

    @Deprecated
    @Override
    public int lookupIndex(int index) {
        // Always returns 0, whatever the index.
        return 0;
    }

    @Override
    public final DocumentTask createFieldResult() {
        return BarCodeFormatter.createBarCodeGenerator(this);
    }

}
