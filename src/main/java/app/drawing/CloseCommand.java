package app.drawing;

/** Closes the current path. */
public final class CloseCommand extends PathCommand {
   @Override
   public final String toString() {
      // There are no fields, so every instance prints the same text.
      return "CloseCommand []";
   }

}
