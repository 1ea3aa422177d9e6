/*
 * Produces the HTML text for a single node. labelOf saves the node's whole document into an
 * in-memory buffer through DocumentSaver2, then writes only that node with an HtmlDocumentWriter
 * and reads the buffer back as a string. Glossary documents and their children (node type 29) are
 * rejected with IllegalStateException.
 */
package app.render;

import app.core.BufferReader;
import app.core.ByteBuffer2;

public final class TextExtractor2 implements LabelProvider {
   /**
    * The constructor fixes these options: layout enabled, page range 0, and no export of bookmarks
    * or fonts.
    */
   public SaveOptions3 layoutOptions = new SaveOptions3(50);

   public TextExtractor2() {
      SaveOptions3 options = this.layoutOptions;
      options.layoutOptions.enabled = true;
      options.pageRange = 0;
      options.exportBookmarks = false;
      options.exportFonts = false;
   }

   @Override
   public final String labelOf(Node2 node) {
      node.getDocument();
      if (node.getNodeType() == 29) {
         throw new IllegalStateException("GlossaryDocument isn't supported!");
      } else if (node.getDocument().getNodeType() == 29) {
         throw new IllegalStateException("Children nodes of GlossaryDocument aren't supported!");
      } else {
         ByteBuffer2 buffer = new ByteBuffer2(0);
         String html;

         try {
            node.getDocument();
            Document2 document = (Document2)node.getDocument();
            ElementHandler savedHandler = document.dataSource;
            if (document.dataSource == null && this.layoutOptions == null) {
               throw new NullPointerException();
            }

            WriteContext context = new WriteContext(document, buffer, null, this.layoutOptions);
            DocumentSaver2 saver = new DocumentSaver2();
            // The full save must run first because it fills the replacement maps that the lookups
            // below consult.
            saver.saveDocument(context);
            // Use the node that the saver put in place of the given one, if any
            if (saver.markupWriter.replacements.containsKey(node)) {
               node = (Node2)saver.markupWriter.replacements.get(node);
            } else if (saver.relationships.convertedShapes.containsKey(node)) {
               node = (Node2)saver.relationships.convertedShapes.get(node);
            }

            new HtmlDocumentWriter(document, buffer, null, this.layoutOptions, context, null, null).visitNode(node);
            saver.flushPendingState();
            // The dataSource read before saving is put back once writing is done.
            document.dataSource = savedHandler;
            // The buffer is rewound so reading starts at its beginning; the finally blocks close
            // the reader and then the buffer even when writing throws.
            buffer.seek(0L);
            BufferReader reader = new BufferReader(buffer);

            try {
               html = reader.readToEnd();
            } finally {
               reader.close();
            }
         } finally {
            buffer.close();
         }

         return html;
      }
   }
}
