/*
 * Gives 1 for text matching firstKeyword, 2 for secondKeyword and 0 otherwise; firstKeyword is
 * checked first.
 */
package app.render;

public final class KeywordMatcher extends StringMatcher {
   public String firstKeyword;
   public String secondKeyword;

   @Override
   public final int indexOf(String text) {
      return StringMatcher.sameNonEmpty(text, this.firstKeyword)?1:(StringMatcher.sameNonEmpty(text, this.secondKeyword)?2:0);
   }
}
