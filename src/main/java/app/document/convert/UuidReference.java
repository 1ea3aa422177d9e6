/*
 * Resolves a stored UUID to the value registry a document keeps for it. It looks the UUID up in
 * the document's elementsByUuid table and wraps the result in an ObjectValue.
 */
package app.document.convert;

import app.slides.io.Document2;
import app.style.ObjectValue;
import app.style.PropertyValue;
import app.style.ValueFactory;
import app.style.ValueRegistry;

import java.util.UUID;

public final class UuidReference extends ValueFactory {
    public final UUID key;
    
    public UuidReference(ConversionJob context, UUID key) {
        super();
        this.key = key;
    }
    
    @Override
    public final PropertyValue resolve(Document2 host) {
        ValueRegistry textProps;
        UUID lookupKey = key;
        // The lookup is made while holding the document's lock, so it is ordered with any other
        // access made under that lock. The result is wrapped just as returned.
        synchronized(host.lock) {
            textProps = (ValueRegistry)host.elementsByUuid.get(lookupKey);
        }
        return new ObjectValue(textProps);
    }
}
