/*
 * Marker interface with no methods that makes implementers both Serializable and Cloneable.
 */
package app.style;

import java.io.Serializable;

public interface Copyable extends Serializable, Cloneable {

}
