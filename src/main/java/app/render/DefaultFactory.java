/*
 * Field type whose shared factory returns a value holding the document's page count; the lookup
 * argument is not read.
 */
package app.render;

public class DefaultFactory extends FieldBase {

	public static LayoutFactory2 FACTORY = new DefaultFactory.Factory();

	private static final class Factory implements LayoutFactory2 {
		@Override
		public final FormulaValue create(final Document2 doc, final StringLookup lookup) {
			return new TextRunValue(doc.getPageCount());
		}
	}
}
