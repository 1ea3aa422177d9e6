/*
 * Converts an RTF token stream into the document model. convert checks the opening group and the
 * \rtf word, then loops over tokens while keeping a stack of shape frames in context.tableWriter.
 * Opening braces mark a pending destination, control words and text go to the top frame's shape,
 * and closing braces pop frames through finishText. Unwanted groups are consumed by skipGroup, and
 * the code page is derived again from the current font before each token. After the stream ends,
 * empty tables are removed, table cell indices are normalized and styles are resolved.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.CharsetTable;
import app.core.CodePageEncoding;
import app.core.OutputSink;

public final class RtfParser {
   /**
    * Set by each opening brace, and cleared when closeGroup, handleControlWord or skipGroup
    * handles the start of the group.
    */
   public boolean inDestination;
   public RtfTokenReader tokens;
   public RtfReader context;
   /**
    * Holds the two-byte \* token, which is built in the static initializer and replayed by
    * closeGroup for starred groups.
    */
   public static TokenReader specialChars;
   /**
    * Set by a \* word right after an opening brace, and reset by the next opening brace.
    */
   public boolean starred;
   /**
    * While this is set, most shape callbacks are skipped; keywords 109 and 110 in
    * handleControlWord set and clear it.
    */
   public boolean inMath;
   /**
    * Collects text tokens until flushText hands them to the current shape.
    */
   public TokenReader textBuffer;
   public static final AttributeSet2 ignoredDestinations = new AttributeSet2(
      "\\pntext", "\\listtext", "\\nonshppict", "\\nonesttables", "\\shprslt", "\\comment", "\\mmathPict"
   );

   public RtfParser(OutputSink output, Document2 document, StyleState2 reporter) {
      RtfTokenReader reader = new RtfTokenReader(output);
      // Mode 4 is the text token kind used throughout convert.
      this.textBuffer = new TokenReader(4);
      this.tokens = reader;
      this.context = new RtfReader(document, reporter);
   }

   /**
    * The style pane sort method of an RTF \stylesortmethod, the reverse of
    * Formatter.toStyleSortMethod: 0 name, 1 default, 2 font, 3 basedOn, 4 type. An unknown value
    * gives the default (2).
    */
   public static int mapSortMethod(int rtfValue) {
      // An input of 1 and any unlisted value both fall to 2; for example, 4 maps to 5.
      switch (rtfValue) {
         case 0: return 0;
         case 2: return 3;
         case 3: return 4;
         case 4: return 5;
         default: return 2;
      }
   }

   /**
    * Walks composite nodes depth-first and normalizes the cell indices of each type-5 node (Table)
    * it reaches before visiting that node's filtered children.
    */
   public static void processTree(Node2 node) {
      if (node.isComposite()) {
         if (node.getNodeType() == 5) {
            ContentBuilder.normalizeCellIndices((Table)node);
         }

         NodeIterator iterator = new NodeIterator<>(((ParentNode)node).newFilteredIterator());

         while (iterator.hasNext()) {
            processTree(iterator.next());
         }
      }
   }

   public final void skipGroup(int depth) {
      StyleState2 reporter = this.context.reporter;
      // Without an active reporter, braces are counted from tokens: mode 2 opens, mode 3 closes,
      // control words and text are ignored, and any other kind throws.
      if (reporter == null || !reporter.isActive()) {
         while (depth > 0) {
            this.tokens.processGroup();
            switch (this.tokens.currentToken.mode) {
               case 1:
               case 4:
                  break;
               case 2:
                  depth++;
                  break;
               case 3:
                  depth--;
                  break;
               default:
                  throw new IllegalStateException("Unexpected RTF token type.");
            }
         }

         this.inDestination = false;
      } else {
         RtfTokenizer tokenizer = this.tokens;
         if (tokenizer == null) {
            throw null;
         }

         boolean running = true;
         int readCount = 0;

         // Scans raw characters until the group's closing brace, honouring backslash escapes.
         outer:
         while (true) {
            boolean escaped = false;

            while (running) {
               // With an active reporter, characters are read directly from the tokenizer's
               // reader, bypassing token handling. Codes 92, 123 and 125 are backslash, '{' and
               // '}'; an escaped brace leaves depth unchanged, and any other character clears the
               // escape flag.
               int ch = tokenizer.reader.read();
               readCount++;
               if (ch != -1) {
                  if (ch != 92) {
                     if (ch != 123) {
                        if (ch != 125) {
                           continue outer;
                        }

                        if (!escaped) {
                           depth--;
                        }

                        escaped = false;

                        // Reaching depth 0 lets the tokenizer close the group and ends the scan.
                        if (depth == 0) {
                           tokenizer.closeGroup();
                           running = false;
                        }

                        continue;
                     }

                     if (!escaped) {
                        depth++;
                     }

                     escaped = false;

                     continue;
                  }

                  escaped = !escaped;
                  continue;
               }

               // At end of input, the tokenizer's buffer is reset with mode 5, the kind that
               // convert treats as end of stream.
               tokenizer.tokenBuffer.reset(5);
               running = false;
               if (readCount > 0) {
                  continue outer;
               }
            }

            this.inDestination = false;
            return;
         }
      }
   }

   public final boolean handleControlWord(TokenReader word) {
      // Returns false for unknown words and for words whose frame has no shape; in both cases the
      // caller then sends the word to a shape itself.
      PairValue2 state = RtfKeywordTable.lookup(word.getString());
      StyleState2 reporter = this.context.reporter;
      // With an active reporter, this fixed set of keyword ids is dropped along with the rest of
      // its group.
      if (reporter != null && reporter.isActive() && state != null) {
         switch (state.value) {
            case 1:
            case 19:
            case 29:
            case 53:
            case 54:
            case 55:
            case 60:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 89:
            case 90:
            case 91:
            case 92:
            case 95:
            case 99:
            case 100:
            case 101:
            case 102:
            case 104:
            case 115:
            case 230:
            case 255:
            case 256:
            case 257:
               this.skipGroup(1);
               return true;
            default:
               break;
         }
      }

      if (state == null) {
         return false;
      }

      // Each recognized keyword pushes its own frame, which is popped right away when it has no
      // shape.
      this.context.tableWriter.push(state);
      if (this.context.tableWriter.current().shape == null) {
         this.context.tableWriter.pop();
         return false;
      } else {
         boolean mathToggle;
         switch (state.value) {
            case 109:
               this.inMath = true;
               mathToggle = true;
               break;
            case 110:
               this.inMath = false;
               mathToggle = true;
               break;
            default:
               mathToggle = false;
         }

         // Math on/off words, and any word inside math, are not passed to the shape.
         if (!(mathToggle | this.inMath)) {
            this.context.tableWriter.current().shape.onUpdate(word);
         }

         this.inDestination = false;
         return true;
      }
   }

   public final void convert() {
      // Fixed document settings and flags are applied before any content is read.
      LayoutConfig document = this.context.docModel.settings;
      document.baseLanguageActive = true;
      document.autoBackupEnabled = true;
      document.flag55 = true;
      document.compatFlag = true;
      document.flag72 = false;
      document.pageSettings.setOwn(2500, 0);
      document.renderDpi = 1;
      DocFlags flags = document.flags;
      flags.setEnabled0(true);
      flags.setEnabled1(true);
      flags.setEnabled2(true);
      flags.setEnabled4(true);
      flags.setEnabled8(true);
      flags.setEnabled27(true);
      flags.setEnabled28(true);
      flags.setEnabled17(true);
      flags.setEnabled31(true);
      flags.setEnabled10(true);
      flags.setEnabled30(true);
      flags.setEnabled21(true);
      flags.setEnabled14(true);
      flags.setEnabled19(true);
      flags.setEnabled43(true);
      flags.setEnabled44(true);
      flags.setEnabled15(true);
      flags.setEnabled16(true);
      flags.setEnabled18(true);
      flags.setEnabled22(true);
      flags.setEnabled29(true);
      flags.setEnabled41(true);
      flags.setEnabled40(true);
      flags.setEnabled45(true);
      flags.setEnabled13(true);
      flags.setEnabled51(true);
      flags.setEnabled52(true);
      this.tokens.processGroup();
      RtfTokenReader reader = this.tokens;
      // The stream must open with a group whose first word is \rtf; anything else throws.
      if (reader.currentToken.mode != 2) {
         throw new IllegalStateException("The input is not a valid RTF document.");
      } else {
         reader.processGroup();
         TokenReader header = this.tokens.currentToken;
         if (header.mode == 1 && "\\rtf".equals(header.getString())) {
            ContentBuilder.reset();
            boolean done = false;

            // Loops until the frame stack is empty or the end-of-stream token arrives.
            while (this.context.tableWriter.depth() > 0 && !done) {
               RtfTokenReader tokenReader = this.tokens;
               RtfReader readerContext = this.context;
               // Index -1 takes the default code page; otherwise the font's charset selects it.
               int fontIndex = readerContext.tableWriter.current().index;
               int codePage;
               if (fontIndex == -1) {
                  codePage = readerContext.fontIndexes.defaultCodePage;
               } else {
                  Object charsetValue = readerContext.fontTable.charsets.get(fontIndex);
                  // A font with no charset entry passes Integer.MIN_VALUE to the lookup, along
                  // with the default code page.
                  int charset = charsetValue == null ? Integer.MIN_VALUE : (Integer)charsetValue;
                  // A specific paragraph-format condition forces charset 177.
                  if (readerContext.tableWriter.current().getParagraphFormat().getBorderTop().booleanValue()
                     && readerContext.tableWriter.current().getParagraphFormat().getRightMargin() == 1037) {
                     charset = 177;
                  }

                  codePage = CharsetTable.codePage(charset, readerContext.fontIndexes.defaultCodePage);
               }

               // Code page 0 is replaced by 1252, and the encoding is fetched again only when the
               // id changes.
               if (codePage == 0) {
                  codePage = 1252;
               }

               if (codePage != tokenReader.codePageId) {
                  tokenReader.codePage = CodePageEncoding.getEncodingByCodePage(codePage);
                  tokenReader.codePageId = codePage;
               }

               this.tokens.processGroup();
               TokenReader token = this.tokens.currentToken;
               switch (token.mode) {
                  case 1:
                     // The first word after an opening brace decides how the group is treated.
                     if (this.inDestination) {
                        // A \stylesheet word is accepted only when the frame's parse state is 0;
                        // otherwise the whole group is skipped below.
                        if (!"\\stylesheet".equals(token.getString()) || this.context.tableWriter.current().parseState.value == 0) {
                           // The first \* sets starred; a second \* closes the pending group and
                           // passes the token on.
                           if ("\\*".equals(token.getString())) {
                              if (this.starred) {
                                 this.closeGroup();
                                 if (!this.inMath) {
                                    this.context.tableWriter.current().shape.onBegin(token);
                                 }
                              } else {
                                 this.starred = true;
                              }

                              continue;
                           }

                           String word = token.getString();
                           boolean ignored;
                           // All seven listed destinations are skipped together with their whole
                           // group.
                           switch (ignoredDestinations.indexOf(word)) {
                              case 0:
                              case 1:
                              case 2:
                              case 3:
                              case 4:
                              case 5:
                              case 6:
                                 ignored = true;
                                 break;
                              default:
                                 ignored = false;
                           }

                           if (!ignored) {
                              // Known keywords flush buffered text first; if handleControlWord
                              // declines the word, it opens a plain group below.
                              if (RtfKeywordTable.lookup(token.getString()) != null) {
                                 this.flushText();
                                 if (this.handleControlWord(token)) {
                                    continue;
                                 }
                              }

                              this.closeGroup();
                              if (!this.inMath) {
                                 this.context.tableWriter.current().shape.onBegin(token);
                              }

                              // When the token is marked closed inside a starred group, the rest
                              // of the group is skipped and its frame is finished.
                              if (token.closed && this.starred) {
                                 this.skipGroup(1);
                                 this.finishText();
                              }

                              continue;
                           }
                        }

                        this.skipGroup(1);
                        continue;
                     }

                     // A \f word flushes text first, so buffered text reaches the shape before the
                     // font changes.
                     if ("\\f".equals(token.getString())) {
                        this.flushText();
                     }

                     if (!this.inMath) {
                        if (this.handleControlWord(token)) {
                           // Flags the current frame; the closing-brace loop keeps popping frames
                           // while each popped frame carries this flag.
                           this.context.tableWriter.current().endFlag = true;
                           continue;
                        }

                        this.context.tableWriter.current().shape.onBegin(token);
                        // A \bin inside parse state 102 whose handler rejects binary pops frames
                        // from the top while their state is 72, 100 or 102. It then skips that
                        // many groups of raw data and warns.
                        if ("\\bin".equals(token.getString())
                           && this.context.tableWriter.current().parseState.value == 102
                           && !((BinaryAwareHandler)this.context.tableWriter.current().shape).acceptsBinary) {
                           boolean skipping = true;
                           int skippedGroups = 0;

                           while (skipping) {
                              int groupValue = this.context.tableWriter.current().parseState.value;
                              if (groupValue != 72 && groupValue != 100 && groupValue != 102) {
                                 skipping = false;
                                 continue;
                              }

                              skippedGroups++;
                              this.context.tableWriter.pop();
                           }

                           this.skipGroup(skippedGroups);
                           this.context.warn(251658240, "Unrecognized binary data.");
                        }
                     }
                     continue;
                  case 2:
                     // An opening brace right after another one closes the first as a plain group
                     // before a new destination starts.
                     if (this.inDestination) {
                        this.closeGroup();
                     }

                     this.inDestination = true;
                     this.starred = false;
                     continue;
                  case 3:
                     boolean ended;
                     // Pops frames until one without endFlag has been finished, so keyword frames
                     // leave together with their group. Example: one flagged frame above the group
                     // frame gives two pops.
                     do {
                        ended = this.context.tableWriter.current().endFlag;
                        this.finishText();
                     } while (ended);
                     continue;
                  case 4:
                     if (this.inDestination) {
                        this.closeGroup();
                     }

                     if (!this.inMath) {
                        // A complete shape gets each text token directly; otherwise text
                        // accumulates and is flushed at each token that ends with ';'.
                        if (this.context.tableWriter.current().shape.isComplete()) {
                           this.context.tableWriter.current().shape.onEnd(token);
                           continue;
                        }

                        this.textBuffer.append(token.getBuilderText());
                        if (token.builder.toString().endsWith(";")) {
                           this.flushText();
                        }
                     }
                     continue;
                  case 5:
                     // Mode 5 marks the end of input.
                     done = true;
                     continue;
                  default:
                     throw new IllegalStateException("Unknown token type.");
               }
            }

            ContentBuilder builder = this.context.bookmarkWriter;
            if (builder.currentElement().getNodeType() == 8 && builder.context.listWriter == null) {
               throw null;
            } else {
               builder.processLineBreak(true);
               Document2 model = this.context.docModel;
               if (model == null) {
                  throw null;
               } else {
                  NodeIterator tables = new NodeIterator<>(
                     new NodeIterable<>(model, 5, true)
                  );

                  while (tables.hasNext()) {
                     Table table = (Table)tables.next();
                     // Tables with no first row, or whose first row has no state, are removed.
                     if (table.getFirstRowNode() == null || table.getFirstRowNode().state == null) {
                        table.removeFromParent();
                     }
                  }

                  // After the tables are cleaned, cell indices are normalized and styles are
                  // resolved in index order.
                  processTree(this.context.docModel);
                  StyleCollection styles = this.context.docModel.layoutCache;
                  styles.clearDanglingLinks();
                  PropertyRemapper.remapAll(this.context.docModel.layoutCache);
                  NodeResolver resolver = new NodeResolver(styles);

                  for (int index = 0; index < resolver.source.stylesByIndex.size; index++) {
                     resolver.resolveNode(resolver.source.getStyleAt(index));
                  }
               }
            }
         } else {
            throw new IllegalStateException("The input is not a valid RTF document.");
         }
      }
   }

   public final void flushText() {
      // Empty buffers are never sent; after sending, the buffer is reset to text mode 4.
      if (this.textBuffer.builder.length() > 0) {
         this.context.tableWriter.current().shape.onEnd(this.textBuffer);
         this.textBuffer.reset(4);
      }
   }

   /**
    * Releases the current shape and pushes a new frame via push(null); in a starred group, the new
    * frame's shape first receives the \* token.
    */
   public final void closeGroup() {
      if (!this.inMath) {
         this.context.tableWriter.current().shape.onRelease();
      }

      this.context.tableWriter.push(null);
      if (this.starred && !this.inMath) {
         this.context.tableWriter.current().shape.onBegin(specialChars);
      }

      this.inDestination = false;
   }

   public final void finishText() {
      if (this.inDestination) {
         this.closeGroup();
      }

      ShapeContext state = this.context.tableWriter.current();
      ShapeContext parent = state.parent;
      // The frame counts as changed when it has no parent, or when its parse state or shape
      // differs from the parent's.
      boolean changed = parent == null || state.parseState != parent.parseState || state.shape != parent.shape;

      // A changed frame flushes pending text unless its shape is complete, then finishes. An
      // unchanged frame instead hands control back through onReset on the parent's shape after the
      // pop.
      if (changed && !this.inMath) {
         if (!this.context.tableWriter.current().shape.isComplete()) {
            this.flushText();
         }

         this.context.tableWriter.current().shape.onFinish();
      }

      this.context.tableWriter.pop();
      if (!changed && !this.inMath) {
         this.context.tableWriter.current().shape.onReset();
      }
   }

   static {
      try {
         specialChars = new TokenReader(1);
         // Bytes 92 and 42 spell \*.
         specialChars.writeByte(92);
         specialChars.writeByte(42);
      } catch (Exception exception) {
         throw new RuntimeException(exception);
      }
   }
}
