package app.render;

import app.core.AttributeSet2;
import app.core.FormatUtils;
import app.core.MessageFormatter;

public abstract class FieldHandler extends ChartHandler {
   public NamedNode tableBuilder;
   public NamedElement listBuilder;
   public PictureShape2 fieldRun;
   public String attrValue;
   public RtfRunList parentContainer;
   public String targetPrefix;
   public String targetName;
   public String targetSuffix;
   public HandlerHolder tokenState = new HandlerHolder(this.engine);
   public static final AttributeSet2 CONTROL_TABLE;
   public SectionControlWords fieldDispatcher;
   public static char[] SEPARATORS;

   public FieldHandler(RtfReader section) {
      super(section);
      this.fieldDispatcher = new SectionControlWords(this.engine);
   }

   @Override
   public void onUpdate(TokenReader reader) {
      switch(this.getCursor().value) {
      case 0:
         this.getFrame().getHandler().close();
         break;
      case 60:
         this.tableBuilder = new NamedNode(this.engine.docModel);
         this.engine.bookmarkWriter.addInline(this.tableBuilder);
         break;
      case 61:
         this.listBuilder = new NamedElement(this.engine.docModel);
         this.engine.bookmarkWriter.addInline(this.listBuilder);
         break;
      case 122:
         this.attrValue = "";
         this.parentContainer = null;
         break;
      case 123:
         ContentBuilder writer = this.engine.bookmarkWriter;
         if (DocumentWriterHelper.isGroupNode(writer.currentElement())) {
            writer.popElement();
         }
         break;
      case 126:
         this.targetPrefix = "";
         this.targetName = "";
         this.targetSuffix = "";
      }

   }

   @Override
   public void onBegin(TokenReader reader) {
      switch(this.getCursor().value) {
      case 60:
         switch(CONTROL_TABLE.indexOfName(reader.getString())) {
         case 9:
            this.tableBuilder.setIndex(reader.parseInt());
            break;
         case 10:
            this.tableBuilder.setLevel(reader.parseInt());
         }
         break;
      case 61:
         break;
      case 122:
         switch(CONTROL_TABLE.indexOfName(reader.getString())) {
         case 0:
            String value = (String)this.engine.bookmarkMap.lookup(reader.parseInt());
            this.attrValue = value == null ? "" : value;
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
            break;
         case 6:
            throw new IllegalStateException("Don't know how to handle \\xmlattr.");
         case 7:
            this.engine.tableWriter.add(new PairValue2("", 125));
            break;
         case 8:
            this.engine.tableWriter.add(new PairValue2("\\factoidname", 124));
            break;
         default:
            this.engine.warn(16777216, reader.getString());
         }
         break;
      case 126:
         if ("\\xmlattrns".equals(reader.getString())) {
            String value = (String)this.engine.bookmarkMap.lookup(reader.parseInt());
            this.targetPrefix = value == null ? "" : value;
         }
         break;
      default:
         // The active handler gets the control word first, then each registered handler;
         // words nobody claims go to the section keywords.
         HandlerHolder holder = this.tokenState;
         FallbackMatcher current = holder.currentHandler;
         boolean handled = !(current.skipFallback && current != holder.centerHandler)
               && (holder.currentHandler.matches(reader)
                  || holder.setHandler(holder.sizeHandler, reader)
                  || holder.setHandler(holder.centerHandler, reader)
                  || holder.setHandler(holder.dataHandler, reader)
                  || holder.setHandler(holder.columnHandler, reader)
                  || holder.setHandler(holder.gridHandler, reader)
                  || holder.setHandler(holder.rowHandler, reader)
                  || holder.setHandler(holder.stageHandler, reader));
         if (!handled) {
            SectionControlWords dispatcher = this.fieldDispatcher;
            boolean recognized = true;
            switch(SectionControlWords.BLOCK_CONTROL_WORDS.indexOfName(reader.getString())) {
            case 0:
               dispatcher.context.bookmarkWriter.processLineBreak(false);
               break;
            case 1:
            case 2:
            case 3:
               dispatcher.context.bookmarkWriter.finishCurrentField();
               break;
            case 4: {
               boolean outsideTable = !dispatcher.context.isInTable();
               ContentBuilder writer = dispatcher.context.bookmarkWriter;
               if (outsideTable) {
                  if (writer.currentElement().getNodeType() == 8) {
                     StyledBox box = (StyledBox)writer.currentElement();
                     if (box.getFirstChild().getNodeType() == 7) {
                        Table previous = box.getNextSibling() != null && box.getNextSibling().getNodeType() == 5
                              ? (Table)box.getNextSibling() : null;
                        box.removeFromParent();
                        writer.popElement();
                        writer.pushContainer(previous, box);
                     }
                  } else if (writer.currentElement().getNodeType() == 5) {
                     GroupStack state = writer.context.listWriter;
                     int level = state.currentLevel();
                     if (level > 0) {
                        state.depth = level;
                     }
                  }
               }
               writer.closeTableContainers();
               break;
            }
            case 5:
               dispatcher.context.bookmarkWriter.closeTableContainers();
               break;
            case 6:
            case 7: {
               // A row whose end mark is hidden (\v, run key 130) is a hidden row (4520).
               if (dispatcher.context.tableWriter.peek().getParagraphFormat().getBorderRight() == BoolExpression.TRUE_VALUE) {
                  dispatcher.context.listWriter.current.pen.setOwn(4520, Boolean.TRUE);
               }
               RtfReader context = dispatcher.context;
               DrawState sectionState = context.listWriter.current;
               sectionState.visible = true;
               if (sectionState.dirty) {
                  context.bookmarkWriter.continueSection();
               } else {
                  context.bookmarkWriter.startNewSection();
               }
               break;
            }
            case 8: {
               String symbol = (String)dispatcher.context.symbolMap.lookup(reader.parseInt());
               RtfReader context = dispatcher.context;
               context.bookmarkWriter.appendNode(new TextSpan(context.docModel, symbol));
               break;
            }
            case 9:
               dispatcher.context.bookmarkWriter.insertField(33, "PAGE");
               break;
            case 10:
               dispatcher.context.bookmarkWriter.insertField(31, "date");
               break;
            case 11:
               dispatcher.context.bookmarkWriter.insertField(31, "");
               break;
            case 12:
               dispatcher.context.bookmarkWriter.insertField(31, "date \\@ \"ddd, MMM d, yyyy\"");
               break;
            case 13:
               dispatcher.context.bookmarkWriter.insertField(32, "time");
               break;
            default:
               recognized = false;
            }
            if (!recognized) {
               this.markDirty(reader);
            }
         }
      }

   }

   @Override
   public void onEnd(TokenReader reader) {
      switch(this.getCursor().value) {
      case 60:
         this.tableBuilder.setName(reader.getBuilderText());
         break;
      case 61:
         this.listBuilder.setName(reader.getBuilderText());
         break;
      case 74:
         this.engine.headerText = reader.getBuilderText();
         break;
      case 75:
         this.engine.footerText = reader.getBuilderText();
         break;
      case 78: {
         int value = FormatUtils.tryParseInt(reader.getBuilderText());
         if (value != Integer.MIN_VALUE) {
            RtfReader context = this.engine;
            context.bookmarkWriter.appendNode(new StyleIntNode(context.docModel, value));
         }

         return;
      }
      case 79: {
         int value = FormatUtils.tryParseInt(reader.getBuilderText());
         if (value != Integer.MIN_VALUE) {
            RtfReader context = this.engine;
            ContentBuilder writer = context.bookmarkWriter;
            TextMetrics metrics = new TextMetrics(context.docModel, value);
            if (writer.isLastCellInRow()) {
               RowNode sprite = (RowNode)writer.currentElement();
               StyledBox box = (StyledBox)DocumentWriterHelper.findFirstLeaf(sprite.getContentCell().getFirstChild());
               box.appendChild(metrics);
            } else {
               writer.appendNode(metrics);
            }
         }

         return;
      }
      case 124:
         if (this.getFrame().parent.parseState.value == 122) {
            NamespacedElement element = new NamespacedElement(this.engine.docModel);
            element.setElement(reader.getBuilderText());
            element.setUri(this.attrValue);
            this.parentContainer = element.attributes;
            this.engine.bookmarkWriter.appendNode(element);
         }
         break;
      case 125:
         if (this.getFrame().parent.parseState.value == 122) {
            this.engine.warn(1, "Violation of i4i's patent #5,787,449. Custom xml will no longer be supported.");
         }
         break;
      case 127:
         this.targetName = reader.getBuilderText();
         return;
      case 128:
         this.targetSuffix = reader.getBuilderText();
         return;
      default:
         String text = reader.getBuilderText();
         String[] parts = MessageFormatter.splitByChars(text, SEPARATORS);
         int count = 0;

         for (String part : parts) {
            if (!"".equals(part)) {
               this.engine.bookmarkWriter.appendText(part);
               count += part.length();
            }

            if (text.length() > count) {
               char ch = text.charAt(count++);
               if (ch != 5 || this.getCursor().value == 73) {
                  ContentBuilder writer = this.engine.bookmarkWriter;
                  writer.appendNode(new CharacterSymbol(writer.context.docModel, ch, writer.getSession().buildLayout()));
               }
            }
         }
      }
   }

   @Override
   public ChartHandler createChild(PairValue2 type) {
      switch(type.value) {
      case 0:
         return new RtfHeaderHandler(this.engine);
      case 41:
         return new FieldInstrHandler(this.engine);
      case 44:
         return new FieldInstructionReader(this.engine);
      case 53:
      case 54:
      case 55:
         return new EditableRangeReader(this.engine);
      case 56:
      case 57:
      case 58:
      case 59:
         return new ColorTagParser(this.engine);
      case 60:
      case 61:
      case 74:
      case 75:
      case 78:
      case 79:
      case 122:
      case 123:
      case 124:
      case 125:
      case 126:
      case 127:
      case 128:
         return this;
      case 73:
         this.matchChar('\u0005');
         return new BookmarkTokenHandler(this.engine);
      case 80:
         return new FootnoteRunBuilder(this.engine, this.matchChar('\u0002'));
      case 87:
         return this;
      case 89:
         this.fieldRun = new PictureShape2(this.engine.docModel);
         if (this.getCursor().value == 104) {
            this.engine.docModel.background = this.fieldRun;
            return new ShapeDestination(this.engine, this.fieldRun, true);
         }

         return this.attachNode(this.fieldRun);
      case 90:
         return this.attachNode(new Anchor2(this.engine.docModel));
      case 100:
         return this;
      case 101:
         this.fieldRun = new PictureShape2(this.engine.docModel);
         this.engine.bookmarkWriter.addRun(this.fieldRun);
         return new ShapeRecord2(this.engine, this.fieldRun);
      case 102:
         if (this.getCursor().value != 89 && this.getCursor().value != 90) {
            this.fieldRun = new PictureShape2(this.engine.docModel);
            this.fieldRun.setLevel(75);
            this.fieldRun.setWidthValue2(0);
            this.engine.bookmarkWriter.addRun(this.fieldRun);
         }

         return new PictureDestination(this.engine, this.fieldRun, true);
      case 105:
         return new OleLinkHandler(this.engine);
      case 117:
         return new ListDestination(this.engine);
      case 129:
         return new TabStopElement(this.engine, false);
      case 130:
         return new TabStopElement(this.engine, true);
      case 131:
         return new IndexEntryHandler(this.engine);
      case 137:
      case 138:
         return new MathConverter(this.engine);
      case 231:
      case 232:
      case 233:
      case 234:
         return new DocumentKindHandler(this.engine);
      case 235:
         return new MailMergeHandler2(this.engine);
      case 255:
      case 256:
      case 257:
         return new UnsupportedControlHandler(this.engine);
      default:
         return null;
      }
   }

   @Override
   public void onFinish() {
      switch(this.getCursor().value) {
      case 104:
         if (this.engine.docModel.background.getWrapType() == 0) {
            this.engine.docModel.background.setWidthValue2(3);
         }
         break;
      case 126:
         if (!"placeholder".equals(this.targetName) && this.parentContainer != null) {
            Attribute a = new Attribute(this.targetName, this.targetPrefix, this.targetSuffix);
            this.parentContainer.runs.put(a.name, a);
         }
      }

   }

   public final ChartHandler attachNode(DrawingElement shape) {
      this.engine.bookmarkWriter.addRun(shape);
      if (shape.isTopLevel()) {
         shape.properties.setOwn(912, 0);
         shape.properties.setOwn(914, 0);
      }

      return new ShapeDestination(this.engine, shape, true);
   }

   public final boolean matchChar(char ch) {
      Node2 node = this.engine.bookmarkWriter.currentElement().lastChild;
      if (node != null && node.getNodeType() == 26 && node.getText().charAt(0) == ch) {
         node.removeFromParent();
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final boolean isComplete() {
      return true;
   }

   static {
      CONTROL_TABLE = new AttributeSet2("", "\\xmlsdttregular", "", "", "", "", "\\xmlattr", "", "\\factoidname", "", "");
      SEPARATORS = new char[]{};
   }
}
