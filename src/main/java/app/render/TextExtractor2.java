package app.render;

import app.core.BufferReader;
import app.core.ByteBuffer2;

/**
 * Renders one node as HTML into an in-memory buffer and returns the text.
 */
public final class TextExtractor2 implements LabelProvider {
   public SaveOptions3 layoutOptions = new SaveOptions3(50);

   public TextExtractor2() {
      SaveOptions3 var1 = this.layoutOptions;
      var1.layoutOptions.enabled = true;
      var1.pageRange = 0;
      var1.exportBookmarks = false;
      var1.exportFonts = false;
   }

   @Override
   public final String labelOf(Node2 var1) {
      var1.getDocument();
      // Type 29 nodes, and nodes inside a type 29 document, are rejected.
      if (var1.getNodeType() == 29) {
         throw new IllegalStateException("GlossaryDocument isn't supported!");
      } else if (var1.getDocument().getNodeType() == 29) {
         throw new IllegalStateException("Children nodes of GlossaryDocument aren't supported!");
      } else {
         ByteBuffer2 var2 = new ByteBuffer2(0);
         String var3;

         try {
            var1.getDocument();
            Document2 var4 = (Document2)var1.getDocument();
            ElementHandler var5 = var4.dataSource;
            if (var4.dataSource == null && this.layoutOptions == null) {
               throw new NullPointerException();
            }

            WriteContext var6 = new WriteContext(var4, var2, null, this.layoutOptions);
            DocumentSaver2 var7 = new DocumentSaver2();
            var7.saveDocument(var6);
            // Use the node that the saver put in place of the given one, if any
            if (var7.markupWriter.replacements.containsKey(var1)) {
               var1 = (Node2)var7.markupWriter.replacements.get(var1);
            } else if (var7.relationships.convertedShapes.containsKey(var1)) {
               var1 = (Node2)var7.relationships.convertedShapes.get(var1);
            }

            new HtmlDocumentWriter(var4, var2, null, this.layoutOptions, var6, null, null).visitNode(var1);
            var7.flushPendingState();
            // Restores the document's element handler after saving.
            var4.dataSource = var5;
            // Rewinds the buffer so reading starts from the beginning.
            var2.seek(0L);
            BufferReader var8 = new BufferReader(var2);

            try {
               var3 = var8.readToEnd();
            } finally {
               var8.close();
            }
         } finally {
            var2.close();
         }

         return var3;
      }
   }
}
