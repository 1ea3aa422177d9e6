/*
 * Resolver built over a TypeRegistry that sets the inherited parent to null after construction.
 */
package app.style;

import d.f.b.e.o.tableprops.StylePropertiesResolver;

public final class TypeRef extends StylePropertiesResolver {
	public TypeRef(TypeRegistry t) {
		super(t);
		parent = null;
	}
}
