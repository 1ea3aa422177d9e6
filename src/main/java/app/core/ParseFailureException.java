/*
 * An exception that carries the NameSpec that failed. create picks the constructor that takes a
 * location only when the spec has a fontRef. When a location is set, getMessage reports the spec's
 * name, a line separator, and then " at " and the location, instead of the stored message.
 */
package app.core;

public final class ParseFailureException extends XmlStreamException {
   public NameSpec nameSpec;

   public ParseFailureException(NameSpec nameSpec, String message) {
      super(message);
      this.nameSpec = nameSpec;
   }

   public static ParseFailureException create(NameSpec nameSpec) {
      return nameSpec.fontRef == null ? new ParseFailureException(nameSpec, nameSpec.name)
              : new ParseFailureException(nameSpec, nameSpec.name, nameSpec.fontRef);
   }

   @Override
   public final String getMessage() {
      // With no location, or a location whose string is null, the message given to the constructor
      // is returned.
      String where = this.location == null ? null : this.location.toString();
      if (where == null) {
         return super.getMessage();
      } else {
         String str = this.nameSpec.name;
         StringBuilder bld = new StringBuilder(str.length() + where.length() + 20);
         bld.append(str);
         TextUtil.appendLineSeparator(bld);
         bld.append(" at ").append(where);
         return bld.toString();
      }
   }

   public ParseFailureException(NameSpec nameSpec, String message, DateInfo location) {
      super(message, location);
      this.nameSpec = nameSpec;
   }

   @Override
   public final String toString() {
      return ParseFailureException.class.getName() + ": " + this.getMessage();
   }
}
