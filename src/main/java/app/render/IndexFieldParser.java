/*
 * Converts an index element such as a table of contents or alphabetical index into document nodes.
 * parseIndexStart is the entry point: it builds a DocumentSummary on the shared FieldContext that
 * holds the element name, derived child element names, a field code and a node value. It then
 * reads the element's attributes and calls parseIndexBody, which reads the source settings and
 * body content. Each of the two methods appends a FlaggedNode to the last StyledBox of its
 * container. When the index has a style name, a section style node is pushed on fontTable before
 * the body is read and popped afterwards.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import app.core.StringUtil;
import app.core.XmlReaderWrapper2;

public final class IndexFieldParser
{
  /**
   * Index field types and attributes.
   */
  public static final AttributeSet2 INDEX_ATTRIBUTES = new AttributeSet2(
    "table-of-content",
    "alphabetical-index",
    "illustration-index",
    "table-index",
    "object-index",
    "user-index",
    "bibliography",
    "style-name",
    "name",
    "protected",
    "protection-key",
    "display",
    "condition",
    "protection-key-digest-algorithm",
    "id",
    "outline-level",
    "use-outline-level",
    "use-index-marks",
    "use-index-source-styles",
    "index-scope",
    "relative-tab-stop-position");

  /**
   * Reads index field body.
   *
   * @param reader reader.
   * @param node   target node.
   */
  public static void parseIndexBody(FieldContext reader, ParentNode node)
  {
    XmlReaderWrapper2 xmlReader = reader.xmlReader;
    String type = reader.packageParts.title;
    // The loop ends when the reader leaves the element named by title, so title must be set by
    // parseIndexStart first.
    while (xmlReader.seekElement(type))
    {
      // template holds the "<title>-source" name, for example "table-of-content-source".
      if (MessageFormatter.isSame(xmlReader.getName(), reader.packageParts.template))
      {
        if ("alphabetical-index".equals(type))
          reader.warnUnsupportedAttr(256, true, type);

        XmlReaderWrapper2 attributes = reader.xmlReader;
        while (attributes.skipXmlns())
          switch (INDEX_ATTRIBUTES.indexOf(attributes.getName()))
          {
            case 15:
              // Appends the outline range to the field code, so "TOC" with outline-level 3 becomes
              // TOC \o "1-3".
              reader.packageParts.company = MessageFormatter.format("{0} \\o \"1-{1}\"", reader.packageParts.company, attributes.getValue());
              break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
              reader.warnUnsupportedAttr(256, false, reader.packageParts.template);
              break;
            // Any other attribute, including the index type names at indexes 0 to 6, is reported
            // as unexpected.
            default:
              reader.warnUnexpectedTag(reader.packageParts.template, attributes.getName());
          }
        XmlReaderWrapper2 children = reader.xmlReader;
        while (children.seekElement(reader.packageParts.template))
        {
          String name = children.getName();
          // lastAuthor holds the "<title>-entry-template" name derived in parseIndexStart.
          if ("index-title-template".equals(name) || MessageFormatter.isSame(name, reader.packageParts.lastAuthor) || "index-source-styles".equals(name))
            reader.warnUnsupportedAttr(256, true, reader.packageParts.template);
          else
            children.skipElement();
        }
      } else if ("index-body".equals(xmlReader.getName()))
      {
        OdfElementImporter.importChildren(reader, "index-body", node, null);
      } else
      {
        xmlReader.skipElement();
      }
    }
    // Without a style-name attribute the style falls back to "Standard".
    reader.styleName = FieldUtils.unescapeIdentifier(reader.xmlReader.findAttribute("style-name", "Standard"));
    ParentNode container = OdfElementImporter.importElement(reader, OdfElementImporter.resolveStyle(reader), node);
    // pageCount is 13 for a table of contents and 8 for an alphabetical index, as set in
    // parseIndexStart.
    FlaggedNode fieldNode = new FlaggedNode(reader.document, new CssStyle(), reader.packageParts.pageCount, true);
    Node2 last = container.lastChild;
    // Ensures the field node goes into a StyledBox, creating an empty one at the end of the
    // container if the last child is of another type.
    if (!(last instanceof StyledBox))
    {
      last = new StyledBox(reader.document);
      container.insertChild(last, container.lastChild, true);
    }
    ParentNode block = (StyledBox) last;
    block.insertChild(fieldNode, block.lastChild, true);
  }

  /**
   * Parses an index field.
   *
   * @param reader  reader.
   * @param target  target.
   * @param context import context.
   * @param id      name reported for unsupported index types.
   * @return <code>true</code> if the field was implemented; otherwise<code>false</code>.
   */
  public static boolean parseIndexStart(FieldContext reader, ParentNode target, ParagraphInfo context, String id)
  {
    boolean supported = false;

    DocumentSummary summary = new DocumentSummary();
    // Replaces any summary left by an earlier index, so the derived names never mix between
    // fields.
    reader.packageParts = summary;
    reader.packageParts.title = reader.xmlReader.getName();
    reader.packageParts.template = MessageFormatter.format("{0}-source", reader.packageParts.title);
    reader.packageParts.lastAuthor = MessageFormatter.format("{0}-entry-template", reader.packageParts.title);

    switch (INDEX_ATTRIBUTES.indexOf(reader.packageParts.title))
    {
      case 0:
        supported = true;
        reader.packageParts.pageCount = 13;
        reader.packageParts.company = "TOC";
        break;
      case 1:
        supported = true;
        reader.packageParts.pageCount = 8;
        reader.packageParts.company = "INDEX";
        break;
      // These index types are read through parseIndexBody for their content, but since supported
      // stays false the method returns false after them.
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
        reader.packageParts.readOnly = true;
        reader.warnUnsupportedAttr(1, true, id);
        parseIndexBody(reader, target);
    }
    // Unknown element names and indexes 2 to 6 end here with no FlaggedNode added by this method.
    if (!supported)
      return false;

    reader.packageParts.subject = FieldUtils.unescapeIdentifier(reader.xmlReader.findAttribute("style-name", null));
    // wrap the index in a section with the given style
    if (StringUtil.hasText(reader.packageParts.subject))
    {
      // The section node gets a row count of 0 and one TableCellNode, and takes a copy of the
      // named section style's format when the registry holds one.
      StyleNode node = context.font.createStyleNode();
      node.properties.setRowCount(0);
      node.insertChild(new TableCellNode(reader.document), node.lastChild, true);
      StyleHolder2 styleHolder = (StyleHolder2) reader.styleRegistry.lookup(reader.packageParts.subject, "section", reader.inHeaderFooter);
      if (styleHolder != null && styleHolder.format != null)
        ((PageSettings) node.properties.cloneAttributes()).copyTo(node.properties = (PageSettings) styleHolder.format.cloneAttributes(), null);
      reader.fontTable.push(node);
      reader.isTableCell = true;
    }
    XmlReaderWrapper2 xmlReader = reader.xmlReader;
    while (xmlReader.skipXmlns())
      switch (INDEX_ATTRIBUTES.indexOf(xmlReader.getName()))
      {
        // A style-name attribute replaces the unescaped value with the raw one; the later pop
        // depends on this final value.
        case 7:
          reader.packageParts.subject = xmlReader.getValue();
          break;
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
          reader.warnUnsupportedAttr(256, false, reader.packageParts.title);
          break;
        default:
          reader.warnUnexpectedTag(reader.packageParts.title, xmlReader.getName());
      }
    parseIndexBody(reader, target);
    // With no target, the field goes into the table of the document's last section.
    if (target == null)
      target = reader.document.getLastSection().getTable();

    NodeCollection2 collection = new NodeCollection2<>(target, 8, false);
    // Reuses the last child of node type 8 when there is one, otherwise creates and appends a new
    // StyledBox.
    ParentNode lastChild = (collection.getCount() == 0) ? new StyledBox(reader.document) : (StyledBox) collection.get(collection.getCount() - 1);
    if (collection.getCount() == 0)
      target.insertChild(lastChild, target.lastChild, true);
    lastChild.insertChild(new FlaggedNode(reader.document, new CssStyle(), summary.pageCount, true), lastChild.lastChild, true);
    // Pops the section node pushed above and flags an anchor when a style name is set.
    if (StringUtil.hasText(summary.subject))
    {
      reader.hasAnchor = true;
      reader.fontTable.pop();
    }
    return true;
  }
}
