/*
 * Appends text at the end marker of the owner's field range, formatted like a nearby run. execute
 * scans the start marker's later siblings for the first StyledRun2 that
 * DocumentWriterHelper.isNonTextContent accepts and that isFlagged rates like the start marker,
 * copies its runProps onto the builder, then hands the text to TextInserter.appendRuns.
 */
package app.render;

public final class AnchorFinder extends ScopedAction {
   public String text;
   /**
    * Copied onto the builder in execute; only the constructor taking an int sets it, otherwise it
    * stays 0.
    */
   public int newlineMode;

   public AnchorFinder(FieldBase owner, String text) {
      super(owner, true);
      this.text = text;
   }

   /**
    * Attached owners (being updated) count a run unless it is a tracked deletion; otherwise a run counts when it has content.
    */
   public final boolean isFlagged(StyledRun2 run) {
      if (this.owner.isAttached()) {
         return !run.isDeleted();
      }

      return run.hasContent();
   }

   @Override
   public final void execute() {
      Document2 document = this.owner.context.startMarker.requireMainDocument();
      DocumentBuilder3 builder = new DocumentBuilder3(document);
      builder.newlineMode = this.newlineMode;
      FieldRange range = this.owner.context;
      FlaggedNode end = range.endMarker;
      FormFieldNode start = range.startMarker;
      Node2 node = start;
      builder.moveTo(end);
      boolean startFlag = this.isFlagged(start);

      StyledRun2 run;
      // Stops at the first matching run or when siblings run out; then run is null and no
      // attributes are copied.
      do {
         Class<StyledRun2> runClass = StyledRun2.class;
         node = node.getNextSibling();
         run = (StyledRun2)(runClass.isInstance(node) ? node : null);
      } while((run == null || !DocumentWriterHelper.isNonTextContent(run) || this.isFlagged(run) != startFlag) && node != null);

      if (run != null) {
         builder.setAttributes(run.runProps, true);
      }

      TextInserter.appendRuns(this.owner, builder, this.text);
   }

   public AnchorFinder(FieldBase owner, String text, int newlineMode) {
      super(owner, true);
      this.text = text;
      this.newlineMode = newlineMode;
   }

   public AnchorFinder(FieldBase owner, String text, boolean enabled) {
      super(owner, enabled);
      this.text = text;
   }
}
