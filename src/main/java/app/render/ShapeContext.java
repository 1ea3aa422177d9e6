package app.render;

/**
 * Formatting state for one nesting level. Paragraph, character and list formats are cloned from
 * the nearest ancestor that has one, so changes here never reach the parent.
 */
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

   public ShapeContext(RtfReader var1) {
      this.borderState = new BorderState();
      this.index = -1;
      this.context = var1;
      this.parseState = RtfKeywordTable.lookup("\\rtf");
      this.shape = new RtfHeaderHandler(var1);
   }

   public ShapeContext(RtfReader var1, ShapeContext var2, PairValue2 var3) {
      this.borderState = new BorderState();
      this.index = -1;
      this.context = var1;
      this.parent = var2;
      // Overrides the -1 set above with the parent's index.
      this.index = var2.index;
      boolean var4;
      // A null state, or codes 109 and 110, reuses the parent's shape and parse state; any other
      // state creates a child shape.
      if (var3 != null && var3.value != 109 && var3.value != 110) {
         var4 = true;
      } else {
         var4 = false;
      }

      if (var4) {
         this.parseState = var3;
         this.shape = this.parent.shape.createChild(var3);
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
      CssStyle var1 = (CssStyle)this.getParagraphFormat().cloneAttributes();
      CssStyle var3 = new CssStyle();
      int var2 = this.getCharFormat().getStyleIndex();
      Document2 var4 = this.context.docModel;
      StyleNode4 var5 = var4.layoutCache.getStyleOrFallback(var2, 0);
      var5.applyStyle(var3, 0);
      var2 = this.getParagraphFormat().getStyleId();
      var5 = var4.layoutCache.getStyleOrFallback(var2, 10);
      // Paragraph style attributes are merged only for kind 2, and not when primaryId is 10. Other
      // kinds drop attribute 50 from the result.
      if (var5.kind == 2) {
         if (var5.primaryId != 10) {
            var5.applyStyle(var3, 0);
         }
      } else {
         var1.remove(50);
      }

      var1.merge(var3, 50);
      return var1;
   }

   public final void reset() {
      this.index = this.context.fontIndexes.current;
      this.getParagraphFormat().setAllFonts(this.context.getFontName(this.index));
   }

   /**
    * Walks up the parents to the first list format, and clones it so this level can change it on
    * its own.
    */
   public final PageSettings getListFormat() {
      if (this.pageSettings == null) {
         ShapeContext var1 = this;

         while(true) {
            PageSettings var2 = var1.pageSettings;
            if (var2 != null || (var1 = var1.parent) == null) {
               PageSettings var3;
               if (var2 != null) {
                  var3 = (PageSettings)var2.cloneAttributes();
               } else {
                  var3 = new PageSettings();
               }

               this.pageSettings = var3;
               break;
            }
         }
      }

      return this.pageSettings;
   }

   @Override
   public final CssStyle getParagraphFormat() {
      if (this.cssStyle == null) {
         ShapeContext var1 = this;

         AttributeContainer var2;
         while(true) {
            var2 = var1.cssStyle;
            if (var2 != null || (var1 = var1.parent) == null) {
               break;
            }
         }

         if (var2 != null) {
            this.cssStyle = (CssStyle)var2.cloneAttributes();
            // Attribute 265 is not inherited from the ancestor.
            this.cssStyle.remove(265);
         } else {
            // Defaults used when no ancestor has a paragraph format.
            this.cssStyle = new CssStyle();
            this.cssStyle.setOwn(190, 24);
            this.cssStyle.setOwn(350, 24);
         }
      }

      return this.cssStyle;
   }

   @Override
   public final KeyWriter getCharFormat() {
      if (this.props == null) {
         ShapeContext var1 = this;

         AttributeContainer var2;
         while(true) {
            var2 = var1.props;
            if (var2 != null || (var1 = var1.parent) == null) {
               break;
            }
         }

         if (var2 != null) {
            this.props = (KeyWriter)var2.cloneAttributes();
         } else {
            KeyWriter var3 = new KeyWriter();
            this.props = var3;
            RtfConstants.applyDefaults(var3);
         }
      }

      return this.props;
   }
}
