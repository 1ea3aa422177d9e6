/*
 * Writes a document's outline tree as nested markup. It emits one outlines element carrying the
 * document's open level, then one outline element per node, recursing depth first through the
 * children of the tree that HeadingIndex builds from the same document.
 */
package app.core;

import java.util.Iterator;

public final class OutlineWriter {
   public OutlineDocument document;
   public HeadingIndex outlineBuilder;

   public OutlineWriter(OutlineDocument document) {
      this.document = document;
      this.outlineBuilder = new HeadingIndex(document);
   }

   public final void writeOutlines(MarkupWriter writer) {
      writer.startElement("outlines");
      writer.writeOptionalAttribute("expandedOutlineLevels", Integer.toString(this.document.openLevel));

      // The loop body is empty: each child is written in the update clause, after hasNext confirms
      // there is one.
      for (Iterator it = this.outlineBuilder.headNode.children.iterator(); it.hasNext(); this.writeOutlineNode(writer, (TreeNode2) it.next())) {
      }

      writer.endElement(false);
   }

   public final void writeOutlineNode(MarkupWriter writer, TreeNode2 node) {
      NameValue link = (NameValue) node.value;
      writer.startElement("outline");
      // A node whose value is null passes empty strings for both title and url.
      writer.writeOptionalAttribute("title", link != null ? link.name : "");
      writer.writeOptionalAttribute("url", link != null ? link.value : "");

      for (Iterator it = node.children.iterator(); it.hasNext(); this.writeOutlineNode(writer, (TreeNode2) it.next())) {
      }

      writer.endElement(false);
   }
}
