/*
 * Reads RTF document-information groups into the document model. createChild keeps this handler
 * for the recognised group tokens and returns null for any other. onBegin writes the statistics
 * keywords in group 7 straight to documentInfo, and keeps the date-part keywords for groups 19 to
 * 21 in fields. onUpdate zeroes those fields and onFinish turns them into the created, last-saved
 * or last-printed time. onEnd stores text groups as title, author and similar properties, and
 * groups 111 and 112 as protection settings.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.CalendarSource;
import app.core.DateTimeUtils;

public final class RtfDocInfoHandler extends ChartHandler 
{
   public static final AttributeSet2 docInfoKeywords = new AttributeSet2("\\version", "\\edmins", "\\nofpages",
      "\\nofwords", "\\nofchars", "\\nofcharsws", "\\yr", "\\mo", "\\dy", "\\hr", "\\min",
      "\\sec");

   public int year;

   public int month;

   public int day;

   public int hour;

   public int minute;

   public int second;

   @Override
   public final void onBegin (TokenReader state)
   {
      // The current group token decides which set of keywords is accepted.
      switch (getCursor().value)
      {
      case 7:
         switch (docInfoKeywords.indexOf(state.getString()))
         {
         case 0:
            engine.docModel.documentInfo.setVersion(state.parseInt());
            break;

         case 1:
            engine.docModel.documentInfo.setTotalTime(state.parseInt());
            break;

         case 2:
            engine.docModel.documentInfo.setPages(state.parseInt());
            break;

         case 3:
            engine.docModel.documentInfo.setWords(state.parseInt());
            break;

         case 4:
            engine.docModel.documentInfo.setCharacters(state.parseInt());
            break;

         case 5:
            engine.docModel.documentInfo.setCharactersWithSpaces(state.parseInt());
            break;

         default:
            markDirty(state);
            break;
         }
         break;
      case 19:
      case 20:
      case 21:
         // An unrecognised keyword inside a date group is reported through warnUnsupported instead
         // of markDirty.
         switch (docInfoKeywords.indexOf(state.getString()))
         {
         case 6:
            year = state.parseInt();
            break;

         case 7:
            month = state.parseInt();
            break;

         case 8:
            day = state.parseInt();
            break;

         case 9:
            hour = state.parseInt();
            break;

         case 10:
            minute = state.parseInt();
            break;

         case 11:
            second = state.parseInt();
            break;

         default:
            engine.warnUnsupported(state.getString());
            break;
         }
         break;
      default:
         markDirty(state);
         break;
      }
   }

   @Override
   public final ChartHandler createChild (PairValue2 token)
   {
      switch (token.value)
      {
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
      case 111:
      case 112:
         return this;

      default:
         break;
      }
      return null;
   }

   public final CalendarSource createDateTime ()
   {
      // Builds the value from the six stored parts, with the fixed argument 2L. Any part that was
      // not given stays 0 from onUpdate.
      return DateTimeUtils.tryCreate(year, month, day, hour, minute, second, 2L);
   }

   @Override
   public final void onEnd (TokenReader state)
   {
      switch (getCursor().value)
      {
      case 9:
         engine.docModel.documentInfo.setTitle(state.getBuilderText());
         break;

      case 10:
         engine.docModel.documentInfo.setSubject(state.getBuilderText());
         break;

      case 11:
         engine.docModel.documentInfo.setAuthor(state.getBuilderText());
         break;

      case 12:
         engine.docModel.documentInfo.setManager(state.getBuilderText());
         break;

      case 13:
         engine.docModel.documentInfo.setCompany(state.getBuilderText());
         break;

      case 14:
         engine.docModel.documentInfo.setHyperlinkBase(state.getBuilderText());
         break;

      case 15:
         engine.docModel.documentInfo.setLastSavedBy(state.getBuilderText());
         break;

      case 16:
         engine.docModel.documentInfo.setCategory(state.getBuilderText());
         break;

      case 17:
         engine.docModel.documentInfo.setKeywords(state.getBuilderText());
         break;

      case 18:
         engine.docModel.documentInfo.setComments(state.getBuilderText());
         break;

      case 111:
      {
         // The group text is read as hex, and its first integer becomes the protection iteration
         // count.
         HexReader reader = new HexReader(state.getBuilderText());
         engine.docModel.settings.protection.iterationCount = reader.readInt();
         break;
      }

      case 112:
         ChartWriter.parseHeader(state.getBuilderText(), engine.docModel.settings.protection.cipherState);
         break;
      }
   }

   @Override
   public final void onUpdate (TokenReader state)
   {
      switch (getCursor().value)
      {
      case 19:
      case 20:
      case 21:
         // Zeroing all six parts keeps a part that this group omits from carrying over from an
         // earlier date group.
         year = month = day = hour = minute = second = 0;
         break;
      }
   }

   @Override
   public final void onFinish ()
   {
      // Each date group reuses the same six fields, so the value is stored when its own group
      // finishes.
      switch (getCursor().value)
      {
      case 19:
         engine.docModel.documentInfo.setCreatedTime(createDateTime());
         break;

      case 20:
         engine.docModel.documentInfo.setLastSavedTime(createDateTime());
         break;

      case 21:
         engine.docModel.documentInfo.setLastPrinted(createDateTime());
         break;
      }
   }

   public RtfDocInfoHandler (RtfReader engine)
   {
      super(engine);
   }
}
