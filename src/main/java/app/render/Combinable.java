/*
 * Contract for copyable values that can be merged into a new value or absorbed in place.
 */
package app.render;

public interface Combinable extends Copyable2 {

	Combinable merge(Combinable vmOther);

	void absorb(Combinable vmOther);

}
