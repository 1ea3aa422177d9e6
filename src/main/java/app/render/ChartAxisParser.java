/*
 * Reads the body of a chart axis element and rotates axis titles. readAxisBody walks the child
 * elements of the reader's current context up to the closing tag, collecting shape properties into
 * a new Border and skipping every other child. applyTitleRotation, which works without a reader,
 * gives each title frame an outer property carrier built from one shared LineStyle table.
 */
package app.render;

import app.core.AttributeSet2;

public final class ChartAxisParser extends TagMapper {

	public WordBodyParser reader;

	public static void applyTitleRotation(ChartAxis axis) {
		var lineStyle = new LineStyle();

		// Only axes on a vertical edge get property 8; for other axes the carrier still replaces
		// the outer table, but with an empty LineStyle.
		if (axis.isVerticalEdge()) lineStyle.setProperty(8, Duration.ofMinutes(-90.0));

		if (axis.titleModel != null) axis.titleModel.getBorder().getFrameOrDefault().propertyTable.outer = new PropertyCarrier(lineStyle.propertyTable);
		// The title reached through the line format gets the same property table as the axis's own
		// title model.
		if (axis.getLineFormat() != null && axis.getLineFormat().title != null) axis.getLineFormat().title.getBorder().getFrameOrDefault().propertyTable.outer = new PropertyCarrier(lineStyle.propertyTable);
	}

	public Border readAxisBody(String closer) {
		var mStyle = new Border();

		// Each pass moves to the next child before the closer. Index 11 of AXIS_KEYWORDS is
		// "spPr", so only that child is read; unknown children are reported and skipped so the
		// loop keeps advancing.
		while (this.reader.currentContext.searchElement(closer, 0))
			switch (AXIS_KEYWORDS.indexOf(this.reader.currentContext.getName())) {
				case 11:
					ChartValueReaders.readShapeProperties(this.reader, mStyle);
					break;
				default:
					TagMapper.reportUnexpectedTag(this.reader.currentContext);
					this.reader.currentContext.skipElement();
			}

		return mStyle;
	}

	/**
	 * readAxisBody matches children by their position in this list, so inserting or reordering
	 * names shifts the case numbers.
	 */
	public static final AttributeSet2 AXIS_KEYWORDS = new AttributeSet2("axId", "scaling", "delete", "axPos", "majorGridlines",
			"minorGridlines", "title", "numFmt", "majorTickMark", "minorTickMark", "tickLblPos", "spPr", "txPr",
			"crossAx", "crosses", "crossesAt", "crossBetween", "majorUnit", "minorUnit", "dispUnits", "auto", "lblAlgn",
			"lblOffset", "tickLblSkip", "tickMarkSkip", "noMultiLvlLbl", "baseTimeUnit", "majorTimeUnit", "minorTimeUnit",
			"extLst", "catAx", "dateAx", "serAx", "valAx");

	public ChartAxisParser(WordBodyParser reader) {
		this.reader = reader;
	}
}
