/*
 * Spells an int as words through a locale-specific NumberFormatter picked from the platform name.
 * convertToWords splits the number into three-digit groups, writes each non-zero higher group
 * through appendHundreds followed by its scale word, then the lowest group, and finally adds the
 * formatter's ordinal prefix and suffix and any capitalization. The formatter makes every
 * locale-specific choice, such as whether a leading one is spelled or which word stands for zero.
 */
package app.core;

import doc.util.Strings;

public final class NumberToWordsConverter {

   public static final AttributeSet2 supportedLocales;
   public NumberFormatter converter;


   public static StringBuilder convertToWords(int number, boolean alternateForm, boolean capitalize) {
      // A new formatter is chosen on every call, so the current platform name applies each time.
      NumberToWordsConverter words = new NumberToWordsConverter(createConverter());
      StringBuilder builder;
      if(number == 0) {
         builder = new StringBuilder(words.converter.zeroWord(alternateForm));
      } else {
         builder = new StringBuilder();
         // groups of three digits, lowest group at index 0
         IntList groups = Strings.splitDigitGroups(number, 3);

         // The loop stops above index 0; the lowest group is written after it with different
         // flags.
         for(int index = groups.size() - 1; index > 0; --index) {
            int group = groups.get(index);
            if(group != 0) {
               // A group of 1 is spelled only if the formatter wants a leading one, and for
               // exactly 1000 not at all when omitsOneThousand holds; e.g. 1000 gives groups [0,
               // 1], so at most the scale word for index 1 is written.
               if(group != 1 || words.converter.spellsLeadingOne()) {
                  boolean hasHigher = index < groups.size() - 1;
                  if(!words.converter.omitsOneThousand() || number != 1000) {
                     words.appendHundreds(builder, group, true, hasHigher, true, alternateForm, groups, index);
                  }
               }

               NumberFormatter formatter = words.converter;
               NumberFormatter.appendWord(builder, formatter.getScaleWord(index, alternateForm, group, groups), words.converter.needsJoiner(alternateForm, group, groups, index), formatter.getSeparator());
            }
         }

         // An empty lowest group, as for 1000, lets the formatter finish the text unless
         // alternateForm is set.
         if(groups.get(0) == 0) {
            if(!alternateForm) {
               words.converter.finishWithoutUnits(builder);
            }
         } else {
            words.appendHundreds(builder, groups.get(0), alternateForm, groups.size() > 1, false, alternateForm, groups, 0);
         }
      }

      builder.insert(0, words.converter.ordinalPrefix(number, alternateForm));
      String suffix = words.converter.ordinalSuffix(number, alternateForm);
      if(suffix != null) {
         builder.append(suffix);
      }

      if(words.converter.capitalizes() || capitalize) {
         builder.setCharAt(0, Character.toUpperCase(builder.charAt(0)));
      }

      return builder;
   }

   public NumberToWordsConverter(NumberFormatter converter) {
      this.converter = converter;
   }

   public static NumberFormatter createConverter() {
      NumberFormatter formatter;
      // Case ranges match positions in the static locale list, so inserting or reordering entries
      // there shifts which formatter each name gets; any index outside 0 to 44 falls to
      // DefaultNumberWords.
      switch(supportedLocales.indexOf(FontLoader.getPlatformName())) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
         formatter = new FrenchTextualNumber();
         break;
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
         formatter = new GermanNumberWriter();
         break;
      case 14:
      case 15:
      case 16:
         formatter = new PortugueseNumberWords();
         break;
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 35:
      case 36:
      case 37:
         formatter = new SpanishNumerals();
         break;
      case 38:
      case 39:
      case 40:
         formatter = new DutchNumberWords();
         break;
      case 41:
         formatter = new CzechNumbers();
         break;
      case 42:
         formatter = new CroatianNumberWords();
         break;
      case 43:
         formatter = new PolishNumberWords();
         break;
      case 44:
         formatter = new RomanianNumberWriter();
         break;
      default:
         formatter = new DefaultNumberWords();
      }

      return formatter;
   }

   public final void appendHundreds(StringBuilder builder, int group, boolean fullForm, boolean hasHigher, boolean isScaleGroup, boolean alternateForm, IntList groups, int index) {
      // Splits a group such as 305 into hundreds 3 and rest 5; for 42 the hundreds are 0, so only
      // writeTens runs, told whether anything precedes it.
      int hundreds = group / 100;
      int rest = group - hundreds * 100;
      if(hundreds != 0) {
         this.converter.appendHundreds(builder, hundreds, fullForm, rest != 0, hasHigher, isScaleGroup, alternateForm, groups, index);
      }

      this.converter.writeTens(builder, rest, hundreds, fullForm, hundreds != 0 || hasHigher, isScaleGroup, alternateForm, groups, index);
   }

   static {
      String[] locales = new String[]{"fr", "fr-BE", "fr-CA", "fr-FR", "fr-LU", "fr-MC", "fr-CH", "fy-NL", "de", "de-AT", "de-DE", "de-LI", "de-LU", "de-CH", "pt", "pt-BR", "pt-PT", "es", "es-AR", "es-BO", "es-CL", "es-CO", "es-CR", "es-DO", "es-EC", "es-SV", "es-GT", "es-HN", "es-MX", "es-NI", "es-PA", "es-PY", "es-PE", "es-PR", "es-ES", "es-US", "es-UY", "es-VE", "nl", "nl-NL", "nl-BE", "cs-CZ", "hr-HR", "pl-PL", "ro-RO"};
      supportedLocales = new AttributeSet2(locales);
   }
}
