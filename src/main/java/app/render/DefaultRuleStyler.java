/*
 * Builds one shared StyleTable of style triples for keys 1, 33 and 41 in a static initializer, and
 * each instance picks its tileSet from that table using the depth of the painter's owner.
 */
package app.render;

public final class DefaultRuleStyler extends BaseTileProvider {

	public static StyleTable defaultRules;

	static {
		defaultRules = new StyleTable();
        defaultRules.setStyle(1, new StyleTriple(
        		new WeightedSpan(0xc, ListWeights.fromValue(75.0), (byte)0),
        		new FillSpec(0, 14, null), null));
        defaultRules.setStyle(33, new StyleTriple(
        		new WeightedSpan(0, ListWeights.fromValue(75.0), (byte)0),
        		new FillSpec(0, 1, null), null));
        defaultRules.setStyle(41, new StyleTriple(
        		null,
        		new FillSpec(0, 0, null), null));
	}

	public DefaultRuleStyler(LayoutContext painter) {
		super(painter);
		// The entry is looked up once at construction, so depth changes after this have no effect
		// on tileSet.
		tileSet = defaultRules.getStyle(painter.owner.depth);
	}
}
