/*
 * Gives each BaseTileProvider its tileSet by looking up the owner's depth in one StyleTable shared
 * by all instances. A static initializer fills that table once. It writes six groups of three ids
 * (1–3, 9–11, 17–19, 25–27, 33–35 and 41–43), each group starting 8 above the last. Within a
 * group, the first id uses an 85 percent fill, the second a 95 percent fill, and the third
 * ListWeights.levelIds with a 25 scale. Id 42 passes a null weight, and id 35 also carries a
 * levelIds span.
 */
package app.render;

public final class DefaultStyleFactory extends BaseTileProvider {

	/**
	 * This field is public, static and mutable. Replacing it or changing its entries affects every
	 * factory built afterwards.
	 */
	public static StyleTable defaultTable;

	public DefaultStyleFactory(LayoutContext ctx) {
		super(ctx);
		// For example, depth 10 selects the triple with a span weight of 12, a 95 percent fill and
		// RulerDef(0).
		this.tileSet = defaultTable.getStyle(ctx.owner.depth);
	}

	static {
		// Ids 1–11 and 33–35 carry a WeightedSpan and fill mode 0. Ids 17–27 and 41–43 have no
		// span, use fill mode 2 and carry a RulerDef. RulerDef is 0 for ids 9–11, 1 for ids 17–19
		// and 2 for ids 25–27 and 41–43.
		defaultTable = new StyleTable();
		defaultTable.setStyle(1, new StyleTriple(new WeightedSpan(12, null), new FillSpec(0, 0, ListWeights.newPercent(85.0)), null));
		defaultTable.setStyle(2, new StyleTriple(new WeightedSpan(12, null), new FillSpec(0, 0, ListWeights.newPercent(95.0)), null));
		defaultTable.setStyle(3, new StyleTriple(new WeightedSpan(12, null), new FillSpec(0, ListWeights.levelIds, ListWeights.newScale(25.0)), null));
		defaultTable.setStyle(9, new StyleTriple(new WeightedSpan(12, null), new FillSpec(0, 0, ListWeights.newPercent(85.0)), new RulerDef(0)));
		defaultTable.setStyle(10, new StyleTriple(new WeightedSpan(12, null), new FillSpec(0, 0, ListWeights.newPercent(95.0)), new RulerDef(0)));
		defaultTable.setStyle(11, new StyleTriple(new WeightedSpan(12, null), new FillSpec(0, ListWeights.levelIds, ListWeights.newScale(25.0)), new RulerDef(0)));
		defaultTable.setStyle(17, new StyleTriple(null, new FillSpec(2, 0, ListWeights.newPercent(85.0)), new RulerDef(1)));
		defaultTable.setStyle(18, new StyleTriple(null, new FillSpec(2, 0, ListWeights.newPercent(95.0)), new RulerDef(1)));
		defaultTable.setStyle(19, new StyleTriple(null, new FillSpec(2, ListWeights.levelIds, ListWeights.newScale(25.0)), new RulerDef(1)));
		defaultTable.setStyle(25, new StyleTriple(null, new FillSpec(2, 0, ListWeights.newPercent(85.0)), new RulerDef(2)));
		defaultTable.setStyle(26, new StyleTriple(null, new FillSpec(2, 0, ListWeights.newPercent(95.0)), new RulerDef(2)));
		defaultTable.setStyle(27, new StyleTriple(null, new FillSpec(2, ListWeights.levelIds, ListWeights.newScale(25.0)), new RulerDef(2)));
		defaultTable.setStyle(33, new StyleTriple(new WeightedSpan(0, null), new FillSpec(0, 0, ListWeights.newPercent(85.0)), null));
		defaultTable.setStyle(34, new StyleTriple(new WeightedSpan(0, null), new FillSpec(0, 0, ListWeights.newPercent(95.0)), null));
		defaultTable.setStyle(35, new StyleTriple(new WeightedSpan(ListWeights.levelIds, ListWeights.newPercent(25.0)), new FillSpec(0, ListWeights.levelIds, ListWeights.newScale(25.0)), null));
		defaultTable.setStyle(41, new StyleTriple(null, new FillSpec(2, 0, ListWeights.newPercent(85.0)), new RulerDef(2)));
		defaultTable.setStyle(42, new StyleTriple(null, new FillSpec(2, 0, null), new RulerDef(2)));
		defaultTable.setStyle(43, new StyleTriple(null, new FillSpec(2, ListWeights.levelIds, ListWeights.newScale(25.0)), new RulerDef(2)));
	}
}
