/*
 * Supplies German words and flags to the NumberFormatter base, which assembles spelled-out numbers
 * from them. The tables give cardinal and ordinal words for 1 to 19 and for the tens. Words are
 * joined with an empty separator, "und" is the joining word, and "ste" is the ordinal suffix.
 */
package app.core;

public final class GermanNumberWriter extends NumberFormatter
{
 @Override
 public final String getAndWord()
 {
  return  "und";
 }

 @Override
 public final boolean isSuffixed()
 {
  return true;
 }



 @Override
 public final String zeroWord( boolean cardinal)
 {
  return ((cardinal == true) ?  "null" :  "nullte");
 }

 @Override
 public final boolean unitsBeforeTens()
 {
  return true;
 }

 @Override
 public final String[] getTensWords()
 {
  return tens;
 }



 @Override
 public final String[] getUnitWords()
 {
  return ones;
 }


 @Override
 public final String getSuffix()
 {
  return  "";
 }



 @Override
 public final boolean        omitsOneThousand()
 {
  return true;
 }

 @Override
 public final String getScaleWord(int scale, boolean plural, int count,
  IntList form)
 {
  // scale must be 1 to 3: 1 gives tausend, 2 million, 3 milliarde.
  return scales[scale - 1];
 }

 @Override
 public final String getWithWord()
 {
  return  "und";
 }

 @Override
 public final String getOrdinalSuffix()
 {
  return  "ste";
 }

 @Override
 public final String getSeparator()
 {
  return  "";
 }

 @Override
 public final boolean        hasGender()
 {
  return true;
 }

 /**
  * Writes digit k (1 to 9) and hundert, e.g. k 3 gives drei and hundert; for k 1, ein is left out
  * unless spellOne. An ordinal with nothing following also gets ste.
  */
 @Override
 public final void appendHundreds(StringBuilder sb, int k, boolean followed, boolean cardinal,
  boolean spellOne, boolean leading, boolean trailing, IntList form, int position)
 {
  if ((k != 1) || spellOne)
   NumberFormatter.appendWord(sb, ones[k - 1],  false,
    getSeparator());

  NumberFormatter.appendWord(sb,  "hundert",  false, getSeparator());

  if (!followed && !cardinal)
   NumberFormatter.appendWord(sb,  "ste",  false, getSeparator());
 }

 @Override
 public final String[] getOrdinalTensWords()
 {
  return ordinalTens;
 }


 @Override
 public final String[] getOrdinalUnitWords()
 {
  return ordinalOnes;
 }



 /**
  * Index n - 1 holds the word for n, from 1 to 19.
  */
 public static String[] ones =
  {  "ein",  "zwei",  "drei",  "vier",  "fünf",  "sechs", 
     "sieben",  "acht",  "neun",  "zehn",  "elf", 
     "zwölf",  "dreizehn",  "vierzehn",  "fünfzehn",  "sechzehn", 
     "siebzehn",  "achtzehn",  "neunzehn"};

 /**
  * Twenty to ninety in steps of ten.
  */
 public static String[] tens =
  {  "zwanzig",  "dreißig",  "vierzig",  "fünfzig",  "sechzig", 
     "siebzig",  "achtzig",  "neunzig"};

 /**
  * Ordinal words for 1 to 19 at index n - 1.
  */
 public static String[] ordinalOnes =
  {  "erste",  "zweite",  "dritte",  "vierte",  "fünfte", 
     "sechste",  "siebente",  "achte",  "neunte", 
     "zehnte",  "elfte",  "zwölfte",  "dreizehnte", 
     "vierzehnte",  "fünfzehnte",  "sechzehnte",  "siebzehnte", 
     "achtzehnte",  "neunzehnte"};

 public static String[] ordinalTens =
  {  "zwanzigste",  "dreißigste",  "vierzigste",  "fünfzigste", 
     "sechzigste",  "siebzigste",  "achtzigste",  "neunzigste"};

 public static String[] scales =
  {  "tausend",  "million",  "milliarde"};
}
