/*
 * Site value created by ConnectionShapeBuilder.withSite from a sequence id and an angle.
 */
package app.text.style;

import app.keygen.SequenceId;

public final class ConnectionSite {
    public ConnectionSite(SequenceId id, int angle) {

    }
}
