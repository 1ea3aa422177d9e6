/*
 * Holds the state of one RTF brace group during reading: the destination handler, the paragraph
 * and character formats, the list settings and the current font index. Each group links to its
 * enclosing group. The format getters copy the nearest ancestor's format on first use, so changes
 * inside a group do not reach the parent. A group with no keyword, or with keyword value 109 or
 * 110, shares the parent's parse state and handler instead of creating a child handler.
 */
package app.render;

public final class ShapeContext implements StyleElementHandler {
   public CssStyle cssStyle;
   public ShapeContext parent;
   public RtfReader context;
   public PairValue2 parseState;
   public KeyWriter props;
   public ChartHandler shape;
   public BorderState borderState;
   public boolean ownsState = false;
   public PageSettings pageSettings;
   public int index;
   // Set when a control word pushed this state itself; its closing brace then pops it too.
   public boolean endFlag;

   /**
    * Root constructor: starts in the "\rtf" keyword state with a header handler as the
    * destination.
    */
   public ShapeContext(RtfReader reader) {
      this.borderState = new BorderState();
      this.index = -1;
      this.context = reader;
      this.parseState = RtfKeywordTable.lookup("\\rtf");
      this.shape = new RtfHeaderHandler(reader);
   }

   public ShapeContext(RtfReader reader, ShapeContext enclosing, PairValue2 keyword) {
      this.borderState = new BorderState();
      this.index = -1;
      this.context = reader;
      this.parent = enclosing;
      // The font index comes from the enclosing group, replacing the -1 set just above.
      this.index = enclosing.index;
      boolean createsChild;
      if (keyword != null && keyword.value != 109 && keyword.value != 110) {
         createsChild = true;
      } else {
         createsChild = false;
      }

      if (createsChild) {
         this.parseState = keyword;
         this.shape = this.parent.shape.createChild(keyword);
      } else {
         this.parseState = this.parent.parseState;
         this.shape = this.parent.shape;
      }

   }

   /** The handler of this group's destination (shared with the parent group when it has none of its own). */
   public final ChartHandler getHandler() {
      return this.shape;
   }

   public final CssStyle buildLayout() {
      // Starts from a copy of the paragraph format. It then merges in, under key 50, the
      // attributes of the character style and, if that is a kind 2 style with a primary id other
      // than 10, the paragraph style.
      CssStyle result = (CssStyle)this.getParagraphFormat().cloneAttributes();
      CssStyle styleAttrs = new CssStyle();
      int styleId = this.getCharFormat().getStyleIndex();
      Document2 document = this.context.docModel;
      // A missing character style id falls back to style 0, and a missing paragraph style id falls
      // back to style 10.
      StyleNode4 style = document.layoutCache.getStyleOrFallback(styleId, 0);
      style.applyStyle(styleAttrs, 0);
      styleId = this.getParagraphFormat().getStyleId();
      style = document.layoutCache.getStyleOrFallback(styleId, 10);
      if (style.kind == 2) {
         if (style.primaryId != 10) {
            style.applyStyle(styleAttrs, 0);
         }
      } else {
         // A paragraph style of any other kind drops key 50 from the copy before the merge.
         result.remove(50);
      }

      result.merge(styleAttrs, 50);
      return result;
   }

   public final void reset() {
      // Takes the reader's current font index and applies that font's name to every font slot of
      // this group's paragraph format.
      this.index = this.context.fontIndexes.current;
      this.getParagraphFormat().setAllFonts(this.context.getFontName(this.index));
   }

   public final PageSettings getListFormat() {
      if (this.pageSettings == null) {
         // Walks up to the nearest group holding list settings; a clone of them, or new settings
         // when none exist, become this group's own.
         ShapeContext level = this;

         while(true) {
            PageSettings found = level.pageSettings;
            if (found != null || (level = level.parent) == null) {
               PageSettings copy;
               if (found != null) {
                  copy = (PageSettings)found.cloneAttributes();
               } else {
                  copy = new PageSettings();
               }

               this.pageSettings = copy;
               break;
            }
         }
      }

      return this.pageSettings;
   }

   @Override
   public final CssStyle getParagraphFormat() {
      if (this.cssStyle == null) {
         ShapeContext level = this;

         AttributeContainer found;
         while(true) {
            found = level.cssStyle;
            if (found != null || (level = level.parent) == null) {
               break;
            }
         }

         if (found != null) {
            this.cssStyle = (CssStyle)found.cloneAttributes();
            // Key 265 is removed from the inherited copy, so it does not carry over from the
            // parent group.
            this.cssStyle.remove(265);
         } else {
            this.cssStyle = new CssStyle();
            // When no group in the chain has a paragraph format, a new one starts with keys 190
            // and 350 set to 24.
            this.cssStyle.setOwn(190, 24);
            this.cssStyle.setOwn(350, 24);
         }
      }

      return this.cssStyle;
   }

   @Override
   public final KeyWriter getCharFormat() {
      if (this.props == null) {
         ShapeContext level = this;

         AttributeContainer found;
         while(true) {
            found = level.props;
            if (found != null || (level = level.parent) == null) {
               break;
            }
         }

         if (found != null) {
            this.props = (KeyWriter)found.cloneAttributes();
         } else {
            KeyWriter defaults = new KeyWriter();
            this.props = defaults;
            // When no ancestor has a character format, the new one gets the defaults from
            // RtfConstants.applyDefaults.
            RtfConstants.applyDefaults(defaults);
         }
      }

      return this.props;
   }
}
