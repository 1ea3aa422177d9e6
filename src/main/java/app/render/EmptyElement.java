/*
 * Index resolver whose position lookup always returns 0 and whose name lookup and field result
 * both come from TokenClassifier.
 */
package app.render;

public class EmptyElement extends FieldBase implements IndexResolver {
    @Override
    @Deprecated
    public int lookupIndex(int index) {
        return 0;
    }

    @Override
    @Deprecated
    public int indexOfName(String name) {
        return TokenClassifier.classify(name);
    }

    @Override
    public final DocumentTask createFieldResult() {
        return TokenClassifier.createFormatter(this);
    }
}
