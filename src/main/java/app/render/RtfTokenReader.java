package app.render;

import app.core.AttributeSet2;
import app.core.CodePageEncoding;
import app.core.OutputSink;

public final class RtfTokenReader extends RtfTokenizer {
   public static final AttributeSet2 CONTROL_WORDS;
   public int state;
   public TokenReader currentToken;
   public TokenReader pendingToken;
   public CodePageEncoding codePage;
   public int codePageId;
   public TokenReader textBuffer;

   public RtfTokenReader(OutputSink sink) {
      super(sink);
      if (1252 != this.codePageId) {
         this.codePage = CodePageEncoding.getEncodingByCodePage(1252);
         this.codePageId = 1252;
      }

      this.textBuffer = new TokenReader();
   }

   public final void processGroup() {
      int currentState = this.state;
      if (currentState != 0 && currentState != 1) {
         if (currentState != 2) {
            throw new IllegalStateException("Unknown state.");
         }

         // hand out the token that ended the collected text
         this.currentToken = this.pendingToken;
         this.pendingToken = null;
         this.state = 0;
         return;
      }

      TokenReader token;
      while(true) {
         this.readControl();
         if (this.tokenBuffer.mode == 1) {
            switch(UNICODE_ESCAPE_MAP.lookup(this.tokenBuffer.getString())) {
            case 0:
               this.stackLevel = this.tokenBuffer.parseInt();
               break;
            case 1:
               // skip the number of following tokens given by stackLevel
               if (this.stackLevel > 0) {
                  TokenReader saved = this.tokenBuffer;
                  this.tokenBuffer = this.commandBuffer;
                  this.depth = this.stackLevel;
                  this.skipping = true;

                  while(this.depth > 0) {
                     this.readControl();
                  }

                  this.resetState();
                  this.tokenBuffer = saved;
               }
            }
         }

         TokenReader current = this.tokenBuffer;
         int mode = current.mode;
         if (mode != 1) {
            if (mode == 4) {
               String decoded = this.codePage.decodeToString(current.buffer.toByteArray());
               current.builder.setLength(0);
               StringBuilder builder = current.builder;
               if (decoded != null) {
                  builder.append(decoded);
               }
            }
         } else {
            switch(CONTROL_WORDS.lookup(current.getString())) {
            case 0:
               char code = (char)this.tokenBuffer.parseInt();
               this.emitChar(code);
               break;
            case 1:
            case 30:
               this.emitChar('\f');
               break;
            case 2:
               this.emitChar('\u000e');
               break;
            case 3:
               this.emitChar('\u000b');
               break;
            case 4:
               this.emitChar('\t');
               break;
            case 5:
               this.emitChar('\u2014');
               break;
            case 6:
               this.emitChar('\u2013');
               break;
            case 7:
               this.emitChar('\u2003');
               break;
            case 8:
               this.emitChar('\u2002');
               break;
            case 9:
               this.emitChar('\u2005');
               break;
            case 10:
               this.emitChar('\u2022');
               break;
            case 11:
               this.emitChar('\u2018');
               break;
            case 12:
               this.emitChar('\u2019');
               break;
            case 13:
               this.emitChar('\u201c');
               break;
            case 14:
               this.emitChar('\u201d');
               break;
            case 16:
               this.emitChar('\u00a0');
               break;
            case 17:
               this.emitChar('\u001f');
               break;
            case 18:
               this.emitChar('\u001e');
               break;
            case 19:
            case 29:
               this.emitChar('\\');
               break;
            case 20:
               this.emitChar('{');
               break;
            case 21:
               this.emitChar('}');
               break;
            case 22:
               this.emitChar('\\');
               this.tokenBuffer.builder.append(":");
               break;
            case 23:
               this.emitChar('\u200e');
               break;
            case 24:
               this.emitChar('\u200f');
               break;
            case 25:
               this.emitChar('\u200b');
               break;
            case 26:
               this.emitChar('\ufeff');
               break;
            case 27:
               this.emitChar('\u200d');
               break;
            case 28:
               this.emitChar('\u200c');
               break;
            case 31:
               this.emitChar('\u0002');
               break;
            case 32:
               this.emitChar('\u0005');
               break;
            case 33:
               this.emitChar('\u0003');
               break;
            case 34:
               this.emitChar('\u0004');
            }
         }

         token = this.tokenBuffer;
         this.currentToken = token;
         if (token.mode != 4) {
            break;
         }

         // collect consecutive text tokens into textBuffer
         int textState = this.state;
         if (textState != 0) {
            if (textState != 1) {
               throw new IllegalStateException("Unexpected state.");
            }

            this.textBuffer.append(token.getBuilderText());
            continue;
         }

         this.textBuffer.reset(4);
         this.textBuffer.append(this.currentToken.getBuilderText());
         this.state = 1;
      }

      int finalState = this.state;
      if (finalState != 0) {
         if (finalState != 1) {
            throw new IllegalStateException("Unexpected state.");
         }

         this.pendingToken = token;
         this.currentToken = this.textBuffer;
         this.state = 2;
      }
   }

   public final void emitChar(char value) {
      TokenReader token = this.tokenBuffer;
      token.reset(4);
      token.builder.setLength(0);
      token.builder.append(value);
   }

   static {
      CONTROL_WORDS = new AttributeSet2(new String[]{"\\u", "\\page", "\\column", "\\line", "\\tab", "\\emdash", "\\endash", "\\emspace", "\\enspace", "\\qmspace", "\\bullet", "\\lquote", "\\rquote", "\\ldblquote", "\\rdblquote", "\\'", "\\~", "\\-", "\\_", "\\\\", "\\{", "\\}", "\\:", "\\ltrmark", "\\rtlmark", "\\zwbo", "\\zwnbo", "\\zwj", "\\zwnj", "\\|", "\\sectnum", "\\chftn", "\\chatn", "\\chftnsep", "\\chftnsepc"});
   }
}
