/*
 * Saves a document as SVG through three calls. applyOptions builds an export session from the save
 * options and opens the output. writePage passes each page to the pending save task, and finish
 * closes the output and reports the image/svg+xml content type.
 */
package app.render;

import app.core.DocumentInfo;
import app.core.ExtendedState;
import app.core.PackedSize;
import app.core.SaveTask;

public final class SvgExporter extends DocumentSaver3 {
 public SaveTask pendingSave;

 @Override
 public final void applyOptions(WriteContext builder, DocumentInfo metadata) {
  // The format can match CodedRecord, SaveOptions, or both, and each match builds a session.
  CodedRecord codedOptions = CodedRecord.class.isInstance(builder.format) ? (CodedRecord) builder.format : null;
  ExtendedState session0 = null;
  if (codedOptions != null) {
   Document2 doc = builder.document;
   session0 = new ExtendedState(doc.createLayout());
   session0.transparent = false;
   session0.embedFonts = false;
   session0.setColorMode(codedOptions.colorMode);
   session0.hasFill = codedOptions.visible5;
   session0.setOptions(codedOptions.options);
   session0.clip = null;
   session0.mask = null;
   session0.warningCallback = new MessageForwarder(doc.dataSource);
   session0.resourceSavingCallback = new ResourceNameFilter(doc, null);
   // lineWidth codes 0 and 2 are kept as they are; any other value becomes 1.
   switch (codedOptions.lineWidth) {
    case 2:
     session0.lineWidth = 2;
     break;
    case 0:
     session0.lineWidth = 0;
     break;
    default:
     session0.lineWidth = 1;
     break;
   }
   session0.hasStroke = false;
  }
  SaveOptions options = SaveOptions.class.isInstance(builder.format) ? (SaveOptions) builder.format : null;
  // When the format is a SaveOptions, its own session replaces the one built from the CodedRecord
  // settings.
  ExtendedState session1 = session0;
  if (options != null) {
   session1 = options.createSession(builder.document.createLayout(), builder.document.dataSource);
  }
  // A format of neither type leaves no session and is rejected.
  if (session1 == null) {
   throw new IllegalArgumentException("Unexpected type of SaveOptions.");
  } else {
   session1.documentTitle = metadata.title;
   DocumentSaver3.fillFontNames(session1, builder.fileName);
   // The svg document is opened here. writePage feeds it pages, and finish writes and closes it,
   // so applyOptions must run first.
   this.pendingSave = new SaveTask(builder.stream, session1);
   this.pendingSave.output.begin();
  }
 }

 @Override
 public final void writePage(PackedSize node) {
  node.accept(this.pendingSave);
 }

 @Override
 public final ContentTypeHolder finish() {
  this.pendingSave.output.end();
  return new ContentTypeHolder("image/svg+xml");
 }
}
