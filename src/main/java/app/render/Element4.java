/*
 * Models a markup element with a tag name, base URI, attribute set and owned child list. Two
 * caches are rebuilt only when a version counter moves: the child-element array
 * (childNodes.modCount) and the class-name list (attributes3.version). appendTo writes the element
 * and its subtree, pushing a namespace scope for the element and popping it afterwards. setFlag
 * recomputes six layout flags bottom-up, and the interface getters then read them back.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.OrderedCollection;
import app.core.StringUtil;
import java.util.Iterator;
import java.util.Map;

public class Element4 extends MathNode implements Typeface2 {
   /**
    * A shared empty array that getAltNames returns for an empty class attribute, so that case
    * allocates nothing.
    */
   public static String[] NO_CLASSES = new String[0];
   public String tagName;
   public String baseUri;
   public ElementList2 childNodes;
   public AttributeSet2 attributes3;
   /**
    * These six flags are rewritten by setFlag: isItalic reads startsWithText, isKeepWithNext
    * endsWithText, isBold hasBlockChild, isBlock and isScalable containsText, isEmpty
    * isBlockElement, and isEmbedded isTopLevel.
    */
   public boolean startsWithText;
   public boolean endsWithText;
   public boolean hasBlockChild;
   public boolean containsText;
   public boolean isBlockElement;
   public boolean isTopLevel;
   public boolean isVoidElement;
   /**
    * classNameCache is valid only while classNameCacheVersion equals attributes3.version.
    */
   public String[] classNameCache;
   public long classNameCacheVersion;
   /**
    * childElements is valid only while childElementsVersion equals childNodes.modCount.
    */
   public long childElementsVersion;
   public Typeface2[] childElements;

   /**
    * Uses an empty base URI and a fresh attribute set.
    */
   public Element4(String tagName) {
      this(tagName, "", new AttributeSet2());
   }

   public Element4(String tagName, String baseUri, AttributeSet2 attributes) {
      StringUtil.checkNotNull(tagName);
      this.tagName = tagName;
      this.baseUri = baseUri;
      this.childNodes = new ElementList2(this);
      this.attributes3 = attributes;
   }

   @Override
   public final boolean isEmbedded() {
      return this.isTopLevel;
   }

   @Override
   public final Typeface2 getBaseTypeface() {
      // Returns the inherited attributes field, not the attribute set in attributes3; getPanose
      // walks up through this same link.
      return this.attributes;
   }

   @Override
   public final boolean isKeepWithNext() {
      return this.endsWithText;
   }

   public final String getTagNameRaw() {
      return this.tagName;
   }

   /** The tag name without its prefix, so "v:shape" gives "shape". */
   public final String getLocalTagName() {
      return this.tagName.substring(this.tagName.lastIndexOf(':') + 1);
   }

   public final AttributeSet2 getAttributes2() {
      return this.attributes3;
   }

   @Override
   public final String getAlias(String attrName) {
      return this.attributes3.getValue(attrName, null);
   }

   @Override
   public final String getPanose() {
      Element4 current = this;

      // Checks this element's lang attribute, then each element reached through the attributes
      // link, until one has it. For example, if only the grandparent has lang="fr", the result is
      // "fr". If none has it, the result is "".
      do {
         Attribute attr = current.attributes3.getAttribute("lang");
         if (attr != null) {
            return attr.second;
         }

         current = current.attributes;
      } while(current != null);

      return "";
   }

   @Override
   public final Typeface2[] getVariants() {
      // The cache is returned unchanged while the child list has not been modified since the last
      // rebuild.
      if (this.childElementsVersion == this.childNodes.modCount) {
         return this.childElements;
      } else {
         // The first pass counts the Typeface2 children so the array is sized exactly, and the
         // second pass fills it in list order. For example, children [element, text, element] give
         // an array of 2.
         int index = 0;
         int count = 0;
         Iterator countIt = this.childNodes.iterator();

         while(countIt.hasNext()) {
            MathNode child = (MathNode)countIt.next();
            if (child instanceof Typeface2) {
               ++count;
            }
         }

         this.childElements = new Typeface2[count];
         Iterator fillIt = this.childNodes.iterator();

         while(fillIt.hasNext()) {
            MathNode child = (MathNode)fillIt.next();
            if (child instanceof Typeface2) {
               this.childElements[index] = (Typeface2)child;
               ++index;
            }
         }

         // The version is stored only after filling, so the next call with no edits hits the
         // cache.
         this.childElementsVersion = this.childNodes.modCount;
         return this.childElements;
      }
   }

   @Override
   public final Typeface2 getParent() {
      // Returns the first child in list order that implements Typeface2, or null if none does.
      for(int i = 0; i < this.childNodes.getCount(); ++i) {
         if (this.childNodes.get(i) instanceof Typeface2) {
            return (Typeface2)this.childNodes.get(i);
         }
      }

      return null;
   }

   @Override
   public final Typeface2 getFallback() {
      // Walks backwards through previousNode to the nearest earlier sibling that implements
      // Typeface2; getDerived below does the same forwards through nextNode.
      for(MathNode current = this.previousNode; current != null; current = current.previousNode) {
         if (current instanceof Typeface2) {
            return (Typeface2)current;
         }
      }

      return null;
   }

   @Override
   public final Typeface2 getDerived() {
      for(MathNode current = this.nextNode; current != null; current = current.nextNode) {
         if (current instanceof Typeface2) {
            return (Typeface2)current;
         }
      }

      return null;
   }

   @Override
   public final String getStyleName() {
      // Returns the text of the first EscapedText child. It gives "" both when there is no such
      // child and when that child's text is empty.
      for(int i = 0; i < this.childNodes.getCount(); ++i) {
         if (this.childNodes.get(i) instanceof EscapedText) {
            return ((EscapedText)this.childNodes.get(i)).text;
         }
      }

      return "";
   }

   @Override
   public final boolean isBlock() {
      return this.containsText;
   }

   @Override
   public final boolean isItalic() {
      return this.startsWithText;
   }

   @Override
   public final boolean isBold() {
      return this.hasBlockChild;
   }

   @Override
   public final boolean isEmpty() {
      return this.isBlockElement;
   }

   // True when the only content is exactly one child element and no text.
   @Override
   public final boolean isSymbol() {
      boolean found = false;
      Iterator it = this.childNodes.iterator();

      while(it.hasNext()) {
         MathNode child = (MathNode)it.next();
         if (child instanceof Element4) {
            if (found) {
               return false;
            }

            found = true;
            continue;
         }

         // A non-element child disqualifies only if its isBlock flag is set, so the answer depends
         // on setFlag having run.
         if (child.isBlock()) {
            return false;
         }
      }

      return found;
   }

   @Override
   public final String resolveName(String type, String name) {
      return this.attributes3.getValue(type, name);
   }

   @Override
   public final String[] getAltNames() {
      // The class attribute is re-split only when the attribute set's version has changed since
      // the last split.
      if (this.classNameCacheVersion != this.attributes3.version) {
         String v = this.attributes3.getValue("class", "");
         this.classNameCache = MessageFormatter.isSame(v, "") ? NO_CLASSES : CssValues.splitWords(v);
         this.classNameCacheVersion = this.attributes3.version;
      }

      return this.classNameCache;
   }

   public final ElementList2 getChildNodes() {
      return this.childNodes;
   }

   @Override
   public final String getFamily() {
      return this.baseUri;
   }

   @Override
   public final boolean isScalable() {
      return this.containsText;
   }

   @Override
   public final String getName() {
      return this.tagName;
   }

   @Override
   public final boolean isSerif() {
      return this.isVoidElement;
   }

   @Override
   public final void appendTo(StringBuilder output, NamespaceScope scopeTracker) {
      OrderedCollection newScope = new OrderedCollection(false);
      // The outermost element starts from the root namespaces when the stack is empty; otherwise
      // it inherits the innermost pushed scope.
      OrderedCollection currentScope = scopeTracker.stack.size() != 0 ? (OrderedCollection)scopeTracker.stack.peek() : scopeTracker.namespaces;
      Iterator scopeIt = currentScope.iterator();

      // Entries are copied into a new collection, so declarations added for this element stay out
      // of the parent's scope.
      while(scopeIt.hasNext()) {
         Map.Entry entry = (Map.Entry)scopeIt.next();
         newScope.put(entry.getKey(), entry.getValue());
      }

      // This element's own declarations are added before the prefix check, so an element can
      // declare the prefix it uses.
      NamespaceScope.addNamespaces(newScope, this.attributes3, true);
      scopeTracker.stack.push(newScope);
      // If the tag's prefix is undeclared, nothing is written for this element or its subtree, but
      // the pop at the end still runs.
      if (scopeTracker.isPrefixDeclared(this.tagName)) {
         output.append('<');
         if (this.tagName != null) {
            output.append(this.tagName);
         }

         AttributeSet2 attributes = this.attributes3;
         StringBuilder sb = new StringBuilder();
         // Despite its name, first becomes true once an attribute is written, so a space goes
         // before every later attribute.
         boolean first = false;
         Iterator attrIt = attributes.attributes.values().iterator();

         while(attrIt.hasNext()) {
            Attribute attr = (Attribute)attrIt.next();
            String key = attr.first;
            // Attributes whose prefix is not declared in the current scope are left out.
            if (scopeTracker.isPrefixDeclared(key)) {
               if (first) {
                  sb.append(' ');
               } else {
                  first = true;
               }

               if (key != null) {
                  sb.append(key);
               }

               sb.append("=\"");

               for(int i = 0; i < attr.second.length(); ++i) {
                  char c = attr.second.charAt(i);
                  // The value is enclosed in double quotes, so an embedded quote is written as
                  // &quot; to keep it from ending the value.
                  if (c == '"') {
                     sb.append("&quot;");
                  } else if (c == '&') {
                     sb.append("");
                  } else if (c == '\u00a0') {
                     sb.append("");
                  } else {
                     sb.append(c);
                  }
               }

               sb.append('"');
            }
         }

         String html = sb.toString();
         // The separating space is written only when at least one attribute was kept.
         if (!MessageFormatter.isSame(html, "")) {
            output.append(' ');
            if (html != null) {
               output.append(html);
            }
         }

         // An element with no children is written self-closed, as in <br />.
         if (this.childNodes.getCount() == 0) {
            output.append(" />");
         } else {
            output.append('>');
            // HTML parsing drops a single newline straight after an opening textarea or listing
            // tag. An extra newline is written so that text which really starts with a newline
            // keeps it.
            if ("".equals(this.baseUri) && ("".equals(this.tagName) || "textarea".equals(this.tagName) || "listing".equals(this.tagName)) && this.childNodes.getCount() > 0 && this.childNodes.get(0) instanceof EscapedText && ((EscapedText)this.childNodes.get(0)).text.length() > 0 && ((EscapedText)this.childNodes.get(0)).text.charAt(0) == '\n') {
               output.append('\n');
            }

            Iterator childIt = this.childNodes.iterator();

            // Children use the same tracker, so they resolve prefixes against the scope pushed
            // above.
            while(childIt.hasNext()) {
               MathNode child = (MathNode)childIt.next();
               child.appendTo(output, scopeTracker);
            }

            output.append("</");
            if (this.tagName != null) {
               output.append(this.tagName);
            }

            output.append('>');
         }
      }

      // The pop matches the push on every path, including a skipped element.
      scopeTracker.stack.pop();
   }

   @Override
   public final void setFlag(boolean isXml) {
      // All six flags are cleared first, so the values from a previous run never survive.
      this.startsWithText = false;
      this.endsWithText = false;
      this.hasBlockChild = false;
      this.containsText = false;
      this.isBlockElement = false;
      this.isTopLevel = false;
      // For script and style, every flag stays false and the children are not visited or updated.
      if (!"script".equals(this.tagName) && !"style".equals(this.tagName)) {
         // img and svg count as containing text even with no children.
         if ("img".equals(this.tagName) || "svg".equals(this.tagName) || "".equals(this.tagName)) {
            this.containsText = true;
         }

         // Once isXml is forced true here, every descendant receives it.
         if ("".equals(this.tagName) || "".equals(this.tagName) || "listing".equals(this.tagName) || "plaintext".equals(this.tagName)) {
            isXml = true;
         }

         Element4 lastEmptyChild = null;
         boolean first = true;

         for(Iterator it = this.childNodes.iterator(); it.hasNext(); ) {
            MathNode child = (MathNode)it.next();
            // Each child is updated before its flags are read, so the tree is computed bottom-up.
            child.setFlag(isXml);
            // startsWithText comes from the first child whose isBlock is set, and endsWithText
            // from the last. For example, with [A: isEmpty false, B: isEmpty true], startsWithText
            // is true and endsWithText is false.
            if (child.isBlock()) {
               if (first) {
                  this.startsWithText = !child.isEmpty();
                  first = false;
               }

               this.containsText = true;
               this.endsWithText = !child.isEmpty();
            }

            // hasBlockChild becomes true if any child's isEmpty is set, and lastEmptyChild tracks
            // the last such child that is an Element4.
            if (child.isEmpty()) {
               this.hasBlockChild = true;
               if (child instanceof Element4) {
                  lastEmptyChild = (Element4)child;
               }
            }
         }

         // Because && binds tighter than ||, this reads (block tag and containsText) or
         // hasBlockChild. So any parent of an isEmpty child is itself isBlockElement, and the flag
         // spreads upward.
         this.isBlockElement = BlockElements.isBlockTag(this.tagName) && this.containsText || this.hasBlockChild;
         // This runs after that child's own setFlag has reset its isTopLevel, so the mark lasts
         // until the child is recomputed.
         if (lastEmptyChild != null) {
            lastEmptyChild.isTopLevel = true;
         }

         // An element whose attributes link is null is always marked isTopLevel.
         if (this.attributes == null) {
            this.isTopLevel = true;
         }

      }
   }
}
