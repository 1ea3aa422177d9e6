/*
 * Reads one paragraph element into a new StyledBox appended under the builder's current node,
 * first adopting any nodes queued in pendingNodes. It then walks the paragraph's child elements
 * and dispatches on tag name through paragraphChildTags: properties, list properties, permission
 * markers, breaks, nested paragraphs or tables, and any other inline content. Nested blocks are
 * read into a temporary table cell, and the resulting block is queued on pendingFrames instead of
 * being placed inside the paragraph. Finally it sets a default style id if none was set and closes
 * the node.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;
import java.util.Iterator;
import doc.util.Strings;

public final class ParagraphConverter {

	/**
	 * The order of these names fixes the switch cases below: index 0 is pPr through index 6 for
	 * tbl, and any other name takes the default branch as inline content.
	 */
	public static final AttributeSet2 paragraphChildTags =
		new AttributeSet2("pPr", "listPr", "permStart", "permEnd", "br", "p", "tbl");

	public static boolean convertParagraph(TreeBuilder builder) {
		StyledBox t = new StyledBox(builder.getStyleSheet());
		builder.currentNode.appendChild(t);
		builder.currentNode = t;
		ParentNode result;
		if (StyledBox.class.isInstance(t)) {
			result = t;
		} else {
			result = null;
		}
		if (result != null) {
			Iterator iterator = builder.pendingNodes.iterator();
			while (iterator.hasNext()) {
				result.appendChild((Node2) iterator.next());
			}
			// Cleared after adoption so the queued nodes are not appended to a later paragraph as
			// well.
			builder.pendingNodes.clear();
		}
		builder.getFontTable().advance();
		XmlReaderWrapper2 reader = builder.getFontTable();
		boolean foundUnknown = false;
		while (reader.searchElement("p", 0)) {
			ElementReader wmlReader = builder.getFontTable();
			boolean isP;
			// This groups as: not read-only, or streaming while the current element is oMathPara
			// or oMath. Every other element is reported as an error and skipped.
			if (!builder.isReadOnly() || builder.isStreaming()
					&& ("oMathPara".equals(builder.getFontTable().getLocalName()) || "oMath"
							.equals(builder.getFontTable().getLocalName()))) {
				switch (paragraphChildTags.indexOf(wmlReader.getLocalName())) {
					case 0 :
						isP = ParagraphPropertiesImporter.importParagraphProperties(builder,
								t.styleAttrs, t.ownAttrs);
						break;
					case 1 :
						ParagraphPropertiesImporter.importListProperties(wmlReader, t.styleAttrs);
						isP = false;
						break;
					case 2 :
						ChartWriter.applyFrameFlags(builder);
						isP = false;
						break;
					case 3 :
						ChartWriter.ensureRelationship(builder);
						isP = false;
						break;
					case 4 : {
						TextSpan r = new TextSpan(builder.getStyleSheet(), "");
						r.setText(Character.toString(WordXmlReader.readBreakChar(
								wmlReader, r.runProps)));
						ParentNode o = builder.currentNode;
						builder.insertNode(o, r, o.lastChild, true);
						isP = false;
						break;
					}
					case 5 :
					case 6 : {
						// Nested paragraph or table: read it into a temporary cell and keep its block.
						ParentNode pNode = builder.currentNode;
						// A temporary cell receives the recursive read so its block is not
						// appended to this paragraph. currentNode is restored once the first block
						// has been taken.
						builder.currentNode = new TableCellNode(builder.getStyleSheet());
						switch (paragraphChildTags.indexOf(builder.getFontTable().getLocalName())) {
							case 5 :
								convertParagraph(builder);
								break;
							case 6 :
								TableReader.readTable(builder);
								break;
							default :
								throw new IllegalStateException(
										"Unexpected tagName.");
						}
						// Only the first child of the temporary cell is queued.
						Node2 retBlocks = builder.currentNode.getFirstChild();
						Strings.addChild(builder.pendingFrames, retBlocks);
						builder.currentNode = pNode;
						isP = false;
						break;
					}
					default :
						InlineContentReader.parseInlineElement(builder);
						isP = false;
						break;
				}
			} else {
				builder.reportError(
						1,
						14,
						"Violation of i4i's patent #5,787,449. Custom xml will no longer be supported.");
				isP = false;
			}
			// foundUnknown ends true if any pPr import returned true.
			if (isP) {
				foundUnknown = true;
			}
		}
		ChartWriter.swapAxisIds((StyledBox) builder.currentNode);
		// Attribute 1000 is set to the stylesheet's primaryId only when there is a stylesheet and
		// no value was already set.
		if (builder.stylesheet != null && !t.styleAttrs.hasAttribute(1000)) {
			t.styleAttrs.setOwn(1000, builder.stylesheet.primaryId);
		}
		builder.closeNode(8);
		return foundUnknown;
	}
}
