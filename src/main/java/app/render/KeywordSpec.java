/*
 * A field whose result comes from TokenClassifier.createFormatter. As an index resolver it maps
 * names through TokenClassifier.classify and maps every index to 0.
 */
package app.render;

public class KeywordSpec extends FieldBase implements IndexResolver
{
    @Override
    public final DocumentTask createFieldResult() {
        return TokenClassifier.createFormatter(this);
    }

    @Override
    @Deprecated
    public int lookupIndex(final int index) {
        return 0;
    }

    @Override
    @Deprecated
    public int indexOfName(final String s) {
        return TokenClassifier.classify(s);
    }
}
