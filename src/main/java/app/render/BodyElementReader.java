/*
 * Reads one body-level element of a Word document at the reader's position and hands it to a
 * handler chosen by the element's index in elementNames. The reader and the node being filled both
 * come from the same TreeBuilder, and new nodes go after the current node's last child. Two paths
 * recurse back into readElement: readChildren for elements no handler claims, and the dir/bdo case
 * for its nested content. Between those calls the reader must stay on the element being handled.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.PathUtil;
import app.core.XmlReaderWrapper2;

// BodyElementReader — dispatches Word body-level elements (r, del, ins, move*, sdt, hyperlink,
// smartTag, ...) to their reader-engine handlers.
public final class BodyElementReader
{
	/**
	 * The order of this list fixes the case numbers in readElement, so an entry must not be
	 * inserted or moved without renumbering the switch to match.
	 */
	public static final AttributeSet2 elementNames = new AttributeSet2("bookmarkStart", "bookmarkEnd", "commentRangeStart", "commentRangeEnd", "permStart", "permEnd", "subDoc", "r", "hyperlink", "smartTag", "del", "ins", "moveFromRangeStart", "moveFromRangeEnd", "moveToRangeStart", "moveToRangeEnd", "moveFrom", "moveTo", "sdt", "customXml", "oMath", "oMathPara", "altChunk", "numPr", "fldData", "bdo", "dir");

	/**
	 * Handles the element the reader is on; any index not listed below, including a name missing
	 * from elementNames, reaches the default case.
	 */
	public static void readElement(TreeBuilder treeBuilder)
	{
		XmlReaderWrapper2 reader = treeBuilder.getFontTable();

		switch (elementNames.indexOf(reader.getName()))
		{
			case 0:
				ChartWriter.addBookmarkStart(treeBuilder);
				break;

			case 1:
				ChartWriter.applyPendingValue(treeBuilder);
				return;

			case 2:
				CommentImporter.readEndId(treeBuilder);
				return;

			case 3:
				CommentImporter.readStartId(treeBuilder);
				return;


			case 4:
				ChartWriter.applyFrameFlags(treeBuilder);
				return;


			case 5:
				ChartWriter.ensureRelationship(treeBuilder);
				return;


			case 6:
			{
				// subDoc: the id attribute is resolved through treeBuilder.resolveName, unescaped,
				// and joined to the parent directory of the owning Document2 to give the
				// FileReference's path.
				String val = treeBuilder.getFontTable().findAttribute("id", "");
				String dir = ((Document2)treeBuilder.getStyleSheet()).parentDirectory;
				String path = PathUtil.unescape(treeBuilder.resolveName(val));
				FileReference wd_ = new FileReference(treeBuilder.getStyleSheet(), PathUtil.combineRelative(dir, path));
				ParentNode e_ = treeBuilder.currentNode;
				// The subDoc reference is placed after the current node's last child, like the
				// bidi control spans below.
				treeBuilder.insertNode(e_, wd_, e_.lastChild, true);
				return;
			}

			case 7:
				WordXmlReader.processSpacing(treeBuilder, null);
				return;


			case 8:
				HyperlinkReader.read(treeBuilder);
				return;


			case 9:
				SmartTagParser.parseSmartTag(treeBuilder);
				return;

			case 10:
				RevisionHandler.processRunProps(treeBuilder);
				return;


			case 11:
				RevisionHandler.processParagraphProps(treeBuilder);
				return;


			case 12:
				RevisionHandler.setFramePosition(treeBuilder, true);
				return;


			case 13:
				RevisionHandler.setTextWrapping(treeBuilder, true);
				return;


			case 14:
				RevisionHandler.setFramePosition(treeBuilder, false);
				return;


			case 15:
				RevisionHandler.setTextWrapping(treeBuilder, false);
				return;

			case 16:
				RevisionHandler.processBorderProps(treeBuilder, false);
				return;


			case 17:
				RevisionHandler.processBorderProps(treeBuilder, true);
				return;

			case 18:
				new SdtReader(1).readSdt(treeBuilder);
				return;

			case 19:
				new CustomXmlReader(1).readMarkup(treeBuilder);
				return;


			case 20:
				OmmlParser.readOMath(new RunContainerHandler(treeBuilder));
				return;


			case 21:
				OmmlParser.readMathParagraph(new RunContainerHandler(treeBuilder));
				return;


			case 22:
				AltChunkReader.readAltChunk(treeBuilder);
				return;


			case 23:
				// numPr is imported only when the current node has type 8, using that StyledBox's
				// style attributes; under any other node type it is dropped without reading its
				// children.
				if (treeBuilder.currentNode.getNodeType() == 8)
				{
					ParagraphPropertiesImporter.importListPropertiesWithStyle(treeBuilder, ((StyledBox)treeBuilder.currentNode).styleAttrs);
					return;
				}
				break;


			case 24:
				FieldParser.applyFieldData(treeBuilder);
				return;


			case 25:
			case 26:
			{
				XmlReaderWrapper2 reader2 = treeBuilder.getFontTable();
				String name = reader2.getName();
				// A missing val counts as ltr, so a dir element without val opens with LRE and a
				// bdo element without val opens with LRO.
				String val = reader2.findAttribute("val", "ltr");
				boolean isDir = "dir".equals(name);
				boolean isLtr = "ltr".equals(val);

				// Embedding (dir) or override (bdo) controls LRE/RLE/LRO/RLO open the run; PDF closes it.
				int startControl = isDir ? (isLtr ? '\u202a' : '\u202b') : (isLtr ? '\u202d' : '\u202e');
				TextSpan c = new TextSpan(treeBuilder.getStyleSheet(), Character.toString((char)startControl), new CssStyle());
				ParentNode e_ = treeBuilder.currentNode;
				treeBuilder.insertNode(e_, c, e_.lastChild, true);
				// Moves off the element's attributes so the loop below reads its children.
				reader2.advance();

				// Read nested content recursively.
				while (reader2.seekElement(name))
				{
					readElement(treeBuilder);
				}

				TextSpan c_ = new TextSpan(treeBuilder.getStyleSheet(), Character.toString('\u202c'), new CssStyle());
				e_ = treeBuilder.currentNode;
				treeBuilder.insertNode(e_, c_, e_.lastChild, true);
				return;
			}

			default:
				// When WordXmlReader.processElement does not handle an unlisted element, its
				// children are still read one by one, so nested content is kept.
				if (!WordXmlReader.processElement(treeBuilder, new CssStyle()))
					readChildren(treeBuilder);

				break;
		}
	}

	/**
	 * Steps from the element's attributes to the element, takes its name, and calls readElement
	 * once for each child until that element ends.
	 */
	public static void readChildren(TreeBuilder treeBuilder)
	{
		XmlReaderWrapper2 reader2 = treeBuilder.getFontTable();
		reader2.advance();
		String name_ = reader2.getName();

		while (reader2.seekElement(name_))
			readElement(treeBuilder);
	}

}
