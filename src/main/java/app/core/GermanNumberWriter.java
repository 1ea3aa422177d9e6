package app.core;

public final class GermanNumberWriter extends NumberFormatter
{
 @Override
 public final String getAndOrdinal()
 {
  return  "und";
 }

 @Override
 public final boolean isOrdinal()
 {
  return true;
 }



 @Override
 public final String zeroForm( boolean cardinal)
 {
  return ((cardinal == true) ?  "null" :  "nullte");
 }

 @Override
 public final boolean isCompound()
 {
  return true;
 }

 @Override
 public final String[] getTensWords()
 {
  return tens;
 }



 @Override
 public final String[] getOnesWords()
 {
  return ones;
 }


 @Override
 public final String getSuffix()
 {
  return  "";
 }



 @Override
 public final boolean        isSpaced()
 {
  return true;
 }

 @Override
 public final String getScaleWord(int scale, boolean plural, int count,
  IntList form)
 {
  return scales[scale - 1];
 }

 @Override
 public final String getAnd()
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

 @Override
 public final void appendWords(StringBuilder sb, int k, boolean followed, boolean cardinal,
  boolean spellOne, boolean leading, boolean trailing, IntList form, int position)
 {
  if ((k != 1) || spellOne)
   NumberFormatter.appendPart(sb, ones[k - 1],  false,
    getSeparator());

  NumberFormatter.appendPart(sb,  "hundert",  false, getSeparator());

  if (!followed && !cardinal)
   NumberFormatter.appendPart(sb,  "ste",  false, getSeparator());
 }

 @Override
 public final String[] getTensOrdinalWords()
 {
  return ordinalTens;
 }


 @Override
 public final String[] getOrdinalOnesWords()
 {
  return ordinalOnes;
 }



 public static String[] ones =
  {  "ein",  "zwei",  "drei",  "vier",  "fünf",  "sechs", 
     "sieben",  "acht",  "neun",  "zehn",  "elf", 
     "zwölf",  "dreizehn",  "vierzehn",  "fünfzehn",  "sechzehn", 
     "siebzehn",  "achtzehn",  "neunzehn"};

 public static String[] tens =
  {  "zwanzig",  "dreißig",  "vierzig",  "fünfzig",  "sechzig", 
     "siebzig",  "achtzig",  "neunzig"};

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
