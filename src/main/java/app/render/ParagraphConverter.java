package app.render;

import app.core.AttributeSet2;
import app.core.XmlReaderWrapper2;
import java.util.Iterator;
import doc.util.Strings;

public final class ParagraphConverter {

	public static final AttributeSet2 paragraphChildTags =
		new AttributeSet2("pPr", "listPr", "permStart", "permEnd", "br", "p", "tbl");

	/**
	 * Returns true when reading the paragraph properties reported true. The builder's current node
	 * ends up as the paragraph that was read.
	 */
	public static boolean convertParagraph(TreeBuilder builder) {
		StyledBox t = new StyledBox(builder.getDocument());
		builder.currentNode.appendChild(t);
		builder.currentNode = t;
		ParentNode result;
		if (StyledBox.class.isInstance(t)) {
			result = t;
		} else {
			result = null;
		}
		if (result != null) {
			// Nodes queued before this paragraph existed become its first children. Clearing the
			// queue attaches them only once.
			Iterator iterator = builder.pendingNodes.iterator();
			while (iterator.hasNext()) {
				result.appendChild((Node2) iterator.next());
			}
			builder.pendingNodes.clear();
		}
		builder.moveToContent();
		XmlReaderWrapper2 reader = builder.getReader();
		boolean foundUnknown = false;
		while (reader.readUntilEnd("p", 0)) {
			ElementReader wmlReader = builder.getReader();
			boolean isP;
			// Elements outside custom XML are always read. Custom XML elements are read only for
			// oMathPara or oMath when math is allowed. All others are skipped with a warning.
			if (!builder.isCustomXmlElement() || builder.allowsMath()
					&& ("oMathPara".equals(builder.getReader().getLocalName()) || "oMath"
							.equals(builder.getReader().getLocalName()))) {
				// Tags not in paragraphChildTags give -1 and go to the inline reader.
				switch (paragraphChildTags.indexOf(wmlReader.getLocalName())) {
					case 0 :
						isP = ParagraphPropertiesImporter.readParagraphProperties(builder,
								t.styleAttrs, t.ownAttrs);
						break;
					case 1 :
						ParagraphPropertiesImporter.readListProperties(wmlReader, t.styleAttrs);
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
						TextSpan r = new TextSpan(builder.getDocument(), "");
						// The break becomes a one-character run appended after the current last
						// child.
						r.setText(Character.toString(WordXmlReader.readBreak(
								wmlReader, r.runFormat)));
						ParentNode o = builder.currentNode;
						builder.insertNode(o, r, o.lastChild, true);
						isP = false;
						break;
					}
					case 5 :
					case 6 : {
						// Nested paragraph or table: read it into a temporary cell and keep its block.
						ParentNode pNode = builder.currentNode;
						builder.currentNode = new TableCellNode(builder.getDocument());
						switch (paragraphChildTags.indexOf(builder.getReader().getLocalName())) {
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
						// Only the first child of the temporary cell is kept. Restoring
						// currentNode sends the content that follows back into this paragraph.
						Node2 retBlocks = builder.currentNode.getFirstChild();
						Strings.addChild(builder.nestedBlocks, retBlocks);
						builder.currentNode = pNode;
						isP = false;
						break;
					}
					default :
						InlineContentReader.readInline(builder);
						isP = false;
						break;
				}
			} else {
				builder.warning(
						1,
						14,
						"Violation of i4i's patent #5,787,449. Custom xml will no longer be supported.");
				isP = false;
			}
			if (isP) {
				foundUnknown = true;
			}
		}
		// The cast requires the current node to be a paragraph again at this point.
		ChartWriter.finishParagraph((StyledBox) builder.currentNode);
		// A paragraph without its own style gets the builder's current style.
		if (builder.currentStyle != null && !t.styleAttrs.hasAttribute(1000)) {
			t.styleAttrs.putProperty(1000, builder.currentStyle.identifier);
		}
		builder.finishElement(8);
		return foundUnknown;
	}
}
