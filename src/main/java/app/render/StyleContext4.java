/*
 * Holds the shared state for parsing one document's styles: caches of loaded styles, name and
 * object maps, and two parallel stacks of shapes and style contexts. A reference in url(...) form
 * is reduced to its inner text and looked up in fontMap. On first use it is parsed into a
 * ContainerNode2, which is then cached. pushState and popState must be called in pairs. The
 * constructor pushes one empty shape, so peekShape and peekContext return a value from the start.
 */
package app.render;

import app.core.Brush;
import app.core.CloneableDictionary;
import app.core.ContainerNode2;
import app.core.PathUtil;
import app.core.RegexPattern;
import app.core.RegexMatch;
import app.core.ReverseStack;
import app.core.StringUtil;
import app.util.Helpers;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Pattern;

public final class StyleContext4 {
   public Document2 document;
   public app.render.ResourceLoader resources;
   public String baseUrl;
   public ElementHandler loader;
   public HashMap fontCache = new HashMap();
   public HashMap urlCache = new HashMap();
   public ValueParser fontResolver;
   public HashMap fontMap;
   public HashMap objectMap;
   // Element texts being parsed; a use inside one that names it again is not expanded.
   public HashSet parsing = new HashSet();
   public ReverseStack shapeStack = new ReverseStack();
   public ReverseStack contextStack = new ReverseStack();

   /**
    * Errors are dropped when there is no loader.
    */
   public final void reportError(int code, String message) {
      if (this.loader != null) {
         Helpers.enqueueRequest(code, 0, message, this.loader);
      }

   }

   /**
    * fontMap must be set for any reference with text; an empty or null reference returns null
    * without touching it.
    */
   public final String lookupName(String reference) {
      if (!StringUtil.hasText(reference)) {
         return null;
      } else {
         reference = escapeUrlPattern(reference);
         reference = PathUtil.getFragment(reference);
         String name = (String)this.fontMap.get(reference);
         return name;
      }
   }

   public final ContainerNode2 loadStyle(String reference) {
      reference = escapeUrlPattern(reference);
      // Entries are keyed by the extracted reference, so "url(#a)" and "#a" share one cache entry.
      ContainerNode2 style = (ContainerNode2)this.fontCache.get(reference);
      if (style == null) {
         String name = this.lookupName(reference);
         // Nothing is cached when no name is found, so an unknown reference is looked up again on
         // every call and returns null.
         if (StringUtil.hasText(name)) {
            SvgDocument source = new SvgDocument(name, this);
            style = SvgShapeParser.parseClipPath(source);
            this.fontCache.put(reference, style);
         }
      }

      return (ContainerNode2)this.fontCache.get(reference);
   }

   // Extracts the reference from a url(...) value.
   public static String escapeUrlPattern(String value) {
      // Only values starting with "url" are rewritten; anything else is returned unchanged.
      if (value.startsWith("url")) {
         // The capacity is 17 plus 100 for each backslash among the pattern's first 17 characters;
         // it only sizes the buffer.
         int capacity = 17;

         for(int i = 0; i < 17; ++i) {
            if ("url\\(([^\\(\\)]+)\\)".charAt(i) == '\\') {
               capacity += 100;
            }
         }

         StringBuffer buffer = new StringBuffer(capacity);
         boolean escaped = false;

         // Rewrites the pattern's escapes: a doubled backslash stays doubled, \w becomes a class
         // of Unicode letters, marks, digits and connectors, and any other escaped character goes
         // with a backslash to Helpers.appendCodePoint.
         for(int i = 0; i < "url\\(([^\\(\\)]+)\\)".length(); ++i) {
            int codePoint = "url\\(([^\\(\\)]+)\\)".codePointAt(i);
            // A supplementary code point spans two chars, so the index skips its low surrogate.
            if ("url\\(([^\\(\\)]+)\\)".codePointAt(i) > '\uffff') {
               ++i;
            }

            if (!escaped) {
               if (codePoint == '\\') {
                  escaped = true;
               } else {
                  buffer.append(Character.toChars(codePoint));
               }
            } else {
               String replacement;
               if (codePoint == '\\') {
                  replacement = "\\\\";
                  buffer.append(replacement);
               } else if (codePoint == 'w') {
                  replacement = "[\\pL\\pM\\p{Nd}\\p{Nl}\\p{Pc}[\\p{InEnclosedAlphanumerics}&&\\p{So}]]";
                  buffer.append(replacement);
               } else {
                  Helpers.appendCodePoint(buffer, '\\', codePoint);
               }

               escaped = false;
            }
         }

         // A trailing lone backslash is kept.
         if (escaped) {
            buffer.append('\\');
         }

         Pattern pattern = RegexPattern.compile(buffer.toString(), '\u0020' | 32);
         // Group 1 is the text between the parentheses, for example "url(#clip1)" gives "#clip1".
         String match = (new RegexMatch(pattern, value)).group(1).value;
         value = match;
      }

      return value;
   }

   public final void register(Brush brush, String id) {
      // Objects with an empty or null id are not registered.
      if (StringUtil.hasText(id)) {
         this.objectMap.put(id, brush);
      }
   }

   public final CloneableDictionary peekShape() {
      return this.shapeStack.size() > 0 ? (CloneableDictionary)this.shapeStack.peek() : null;
   }

   public final void pushState(CloneableDictionary shape) {
      this.shapeStack.push(shape);
      // Each new context copies the current one, so settings are inherited down the stack; the
      // first one gets fresh StyleAttributes.
      StyleAttributes context = this.peekContext() == null ? new StyleAttributes(this) : this.peekContext().copy();
      this.contextStack.push(context);
   }

   /**
    * Pops both stacks together so each shape stays paired with its context.
    */
   public final void popState() {
      this.shapeStack.pop();
      this.contextStack.pop();
   }

   public final StyleAttributes peekContext() {
      return this.contextStack.size() > 0 ? (StyleAttributes)this.contextStack.peek() : null;
   }

   public StyleContext4(Document2 document, String baseUrl, app.render.ResourceLoader resources, ElementHandler loader, HashMap fontMap, HashMap objectMap) {
      if (document == null) {
         throw new IllegalArgumentException("Document cannot be null.");
      } else {
         this.document = document;
         this.baseUrl = baseUrl;
         // A null loader falls back to a new ResourceLoader, so resources is never null after
         // construction.
         this.resources = resources == null ? new app.render.ResourceLoader() : resources;
         this.loader = loader;
         this.fontMap = fontMap;
         this.objectMap = objectMap;
         this.pushState(new CloneableDictionary());
      }
   }
}
