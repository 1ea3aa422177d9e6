/*
 * Builds a table node from its properties, grid and rows; tblPr and tblGrid fill single fields
 * while every tr child appends a new TableRow.
 */
package app.drawingml.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import app.pptx.xml.parse.XmlNode;
import app.util.Helpers;

public final class Table extends XmlNode {

	public TableProperties tableProperties;
	public TableGridParser tableGrid;
	/**
	 * Rows stay in document order, so index 0 is the first tr; a table with no tr children leaves
	 * the list empty.
	 */
	public List rows = new ArrayList();


	@Override
	public final XmlNode createChild(String name) {
		if ("tblPr".equals(name)) {
			this.tableProperties = new TableProperties();
			return this.tableProperties;
		}

		if ("tblGrid".equals(name)) {
			this.tableGrid = new TableGridParser();
			return this.tableGrid;
		}

		if ("tr".equals(name)) {
			final TableRow _row = new TableRow();
			this.rows.add(_row);
			return _row;
		}

		throw new RuntimeException(Helpers.concatThreeStrings("Element 'CT_Table' sholdn't have child element '", name, "'!"));
	}


	@Override
	public final void readAttributes(Attributes attr) {
	}
}
