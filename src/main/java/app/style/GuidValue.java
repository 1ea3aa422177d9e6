/*
 * Property value holding a UUID; sameAs uses UUID.equals, so id must be non-null on the receiver.
 */
package app.style;

import java.util.UUID;

public class GuidValue implements PropertyValue{

    public UUID id;

    public GuidValue(UUID uuid) {
        this.id = uuid;
    }

    @Override
    public final boolean sameAs(PropertyValue lib) {
        return GuidValue.class.isInstance(lib) && ((GuidValue)lib).id.equals(this.id);
    }
}
