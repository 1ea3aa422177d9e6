/*
 * Maps font names to one of five CSS generic families: serif, sans-serif, monospace, cursive or
 * fantasy. The static initializer fills a table keyed by lowercase font name and compiles a
 * pattern of twenty short name fragments. Both run once, when the class is initialized.
 * lookupFamily normalizes its input and tries an exact key. Only on a miss does it run the pattern
 * and use the matched fragment as a second key. It returns null when neither step finds an entry,
 * so callers must handle a missing family.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.RegexMatch;
import app.core.RegexPattern;
import java.util.HashMap;

/**
 * All members are static and there are no instance fields, so every caller shares the one table
 * and pattern built below.
 */
public final class FontFamilies {
    /**
     * Fallback matcher over name fragments. lookupFamily reads it only after the exact map lookup
     * has returned null.
     */
    public static RegexPattern fontNameMatcher;
    /**
     * Raw HashMap from lowercase font name to generic family string. lookupFamily casts whatever
     * it gets back to String, so any entry added to it must keep a String value.
     */
    public static HashMap fontFamilyByName;

    static {
        // Alternation of twenty fragments, each of which is also a key of fontFamilyByName. That
        // is what lets a matched fragment be looked up again in lookupFamily. A fragment added
        // here without a matching map key would make names matched by it resolve to null.
        String ex = "arial|book|cambria|century gothic|copperplate gothic|courier|franklin gothic|garamond|gill sans|helv|microsoft sans serif|myriad|nimbus sans|palatino|script|tahoma|times|trebuchet|verdana|wingdings";
        // The pattern and the map do not depend on each other, so the order in which they are
        // built here has no effect.
        FontFamilies.fontNameMatcher = new RegexPattern(ex, 0);
        // Keys are lowercase with their spaces kept, and some hold digits or punctuation, such as
        // "modern no. 20" or "univers (w1)". HashMap.get needs the normalized input to equal a key
        // character for character.
        FontFamilies.fontFamilyByName = new HashMap();
        // Every value put below is one of serif, sans-serif, monospace, cursive or fantasy. A
        // repeated key would replace the earlier value, because HashMap.put overwrites.
        FontFamilies.fontFamilyByName.put("adobe caslon pro", "serif");
        FontFamilies.fontFamilyByName.put("adobe minion cyrillic", "serif");
        FontFamilies.fontFamilyByName.put("adobe poetica", "cursive");
        FontFamilies.fontFamilyByName.put("adobecorpid minionpkg", "monospace");
        FontFamilies.fontFamilyByName.put("akzidenz grotesk", "sans-serif");
        FontFamilies.fontFamilyByName.put("akzidenzgroteskbq-ligcnd", "monospace");
        FontFamilies.fontFamilyByName.put("akzidenzgroteskbq-reg", "monospace");
        FontFamilies.fontFamilyByName.put("albany", "sans-serif");
        FontFamilies.fontFamilyByName.put("albany amt", "sans-serif");
        FontFamilies.fontFamilyByName.put("albertus", "sans-serif");
        FontFamilies.fontFamilyByName.put("albertus medium", "sans-serif");
        FontFamilies.fontFamilyByName.put("algerian", "fantasy");
        FontFamilies.fontFamilyByName.put("alpha geometrique", "fantasy");
        FontFamilies.fontFamilyByName.put("arial", "sans-serif");
        FontFamilies.fontFamilyByName.put("attika", "sans-serif");
        FontFamilies.fontFamilyByName.put("avantgarde", "sans-serif");
        FontFamilies.fontFamilyByName.put("avenir 45", "sans-serif");
        FontFamilies.fontFamilyByName.put("avenir 55", "sans-serif");
        FontFamilies.fontFamilyByName.put("bastion", "sans-serif");
        FontFamilies.fontFamilyByName.put("batang", "serif");
        FontFamilies.fontFamilyByName.put("batangche", "monospace");
        FontFamilies.fontFamilyByName.put("bauhaus 93", "fantasy");
        FontFamilies.fontFamilyByName.put("bauhaus light", "sans-serif");
        FontFamilies.fontFamilyByName.put("berlin sans fb", "sans-serif");
        FontFamilies.fontFamilyByName.put("bernhardmod bt", "serif");
        FontFamilies.fontFamilyByName.put("bitstream charter", "serif");
        FontFamilies.fontFamilyByName.put("bitstream cyberbit", "serif");
        FontFamilies.fontFamilyByName.put("bitstream vera sans", "sans-serif");
        FontFamilies.fontFamilyByName.put("bitstream vera sans mono", "monospace");
        FontFamilies.fontFamilyByName.put("bitstream vera sans oblique", "sans-serif");
        FontFamilies.fontFamilyByName.put("bitstream vera serif", "serif");
        FontFamilies.fontFamilyByName.put("blackadder itc", "fantasy");
        FontFamilies.fontFamilyByName.put("blackoak std", "monospace");
        FontFamilies.fontFamilyByName.put("bmo nesbitt burns pi", "sans-serif");
        FontFamilies.fontFamilyByName.put("bodoni", "serif");
        FontFamilies.fontFamilyByName.put("book", "serif");
        FontFamilies.fontFamilyByName.put("broadway", "fantasy");
        FontFamilies.fontFamilyByName.put("calibri", "sans-serif");
        FontFamilies.fontFamilyByName.put("calisto mt", "serif");
        FontFamilies.fontFamilyByName.put("cambria", "serif");
        FontFamilies.fontFamilyByName.put("castellar", "serif");
        FontFamilies.fontFamilyByName.put("century", "serif");
        FontFamilies.fontFamilyByName.put("century gothic", "sans-serif");
        FontFamilies.fontFamilyByName.put("cg omega", "sans-serif");
        FontFamilies.fontFamilyByName.put("charlesworth", "fantasy");
        FontFamilies.fontFamilyByName.put("charter bt", "serif");
        FontFamilies.fontFamilyByName.put("chicago", "serif");
        FontFamilies.fontFamilyByName.put("comic sans ms", "cursive");
        FontFamilies.fontFamilyByName.put("consolas", "monospace");
        FontFamilies.fontFamilyByName.put("cooper black", "serif");
        FontFamilies.fontFamilyByName.put("copperplate gothic", "sans-serif");
        FontFamilies.fontFamilyByName.put("corsiva", "cursive");
        FontFamilies.fontFamilyByName.put("cottonwood", "fantasy");
        FontFamilies.fontFamilyByName.put("courier", "monospace");
        FontFamilies.fontFamilyByName.put("courier new", "monospace");
        FontFamilies.fontFamilyByName.put("critter", "fantasy");
        FontFamilies.fontFamilyByName.put("cumberland", "monospace");
        FontFamilies.fontFamilyByName.put("cumberland amt", "monospace");
        FontFamilies.fontFamilyByName.put("dauphin", "serif");
        FontFamilies.fontFamilyByName.put("dejavu sans mono", "monospace");
        FontFamilies.fontFamilyByName.put("din-light", "sans-serif");
        FontFamilies.fontFamilyByName.put("din-medium", "sans-serif");
        FontFamilies.fontFamilyByName.put("dinmittelschrift", "sans-serif");
        FontFamilies.fontFamilyByName.put("din-regular", "sans-serif");
        FontFamilies.fontFamilyByName.put("dotumche", "monospace");
        FontFamilies.fontFamilyByName.put("er bukinst", "serif");
        FontFamilies.fontFamilyByName.put("er kurier", "monospace");
        FontFamilies.fontFamilyByName.put("er univers", "sans-serif");
        FontFamilies.fontFamilyByName.put("eras demi itc", "sans-serif");
        FontFamilies.fontFamilyByName.put("estrangelo edessa", "cursive");
        FontFamilies.fontFamilyByName.put("everson mono", "monospace");
        FontFamilies.fontFamilyByName.put("ex ponto", "cursive");
        FontFamilies.fontFamilyByName.put("excelcior cyrillic upright", "serif");
        FontFamilies.fontFamilyByName.put("fb reactor", "fantasy");
        FontFamilies.fontFamilyByName.put("felix titling", "fantasy");
        FontFamilies.fontFamilyByName.put("footlight mt light", "serif");
        FontFamilies.fontFamilyByName.put("franklin gothic", "sans-serif");
        FontFamilies.fontFamilyByName.put("freesans", "sans-serif");
        FontFamilies.fontFamilyByName.put("friz quadrata", "serif");
        FontFamilies.fontFamilyByName.put("frutiger 55 roman", "sans-serif");
        FontFamilies.fontFamilyByName.put("futura", "serif");
        FontFamilies.fontFamilyByName.put("galliard", "serif");
        FontFamilies.fontFamilyByName.put("garamond", "serif");
        FontFamilies.fontFamilyByName.put("ge inspira", "sans-serif");
        FontFamilies.fontFamilyByName.put("geneva", "sans-serif");
        FontFamilies.fontFamilyByName.put("georgia", "serif");
        FontFamilies.fontFamilyByName.put("gill sans", "sans-serif");
        FontFamilies.fontFamilyByName.put("goudy old style", "serif");
        FontFamilies.fontFamilyByName.put("gulim", "sans-serif");
        FontFamilies.fontFamilyByName.put("gulimche", "monospace");
        FontFamilies.fontFamilyByName.put("haettenschweiler", "sans-serif");
        FontFamilies.fontFamilyByName.put("helv", "sans-serif");
        FontFamilies.fontFamilyByName.put("helvetica", "sans-serif");
        FontFamilies.fontFamilyByName.put("impact", "sans-serif");
        FontFamilies.fontFamilyByName.put("imprint mt shadow", "fantasy");
        // Keys may contain non-ASCII characters written as Unicode escapes. Normalized input has
        // to carry exactly the same code points to hit them.
        FontFamilies.fontFamilyByName.put("ipa p\u30b4\u30b7\u30c3\u30af1", "monospace");
        FontFamilies.fontFamilyByName.put("iso-font", "serif");
        FontFamilies.fontFamilyByName.put("itc avant garde gothic", "sans-serif");
        FontFamilies.fontFamilyByName.put("itc stone sans", "sans-serif");
        FontFamilies.fontFamilyByName.put("itc stone serif", "serif");
        FontFamilies.fontFamilyByName.put("kix barcode", "sans-serif");
        FontFamilies.fontFamilyByName.put("letter gothic", "monospace");
        FontFamilies.fontFamilyByName.put("letter gothic mt", "monospace");
        FontFamilies.fontFamilyByName.put("lucida bright", "serif");
        FontFamilies.fontFamilyByName.put("lucida calligraphy", "cursive");
        FontFamilies.fontFamilyByName.put("lucida console", "monospace");
        FontFamilies.fontFamilyByName.put("lucida sans typewriter", "monospace");
        FontFamilies.fontFamilyByName.put("lucida sans unicode", "sans-serif");
        FontFamilies.fontFamilyByName.put("maiola-bolditalic", "monospace");
        FontFamilies.fontFamilyByName.put("map symbols", "serif");
        FontFamilies.fontFamilyByName.put("microsoft sans serif", "sans-serif");
        FontFamilies.fontFamilyByName.put("microsoftlogo95", "serif");
        FontFamilies.fontFamilyByName.put("minion web", "serif");
        FontFamilies.fontFamilyByName.put("modern no. 20", "serif");
        FontFamilies.fontFamilyByName.put("monaco", "monospace");
        FontFamilies.fontFamilyByName.put("monotype albion 70", "serif");
        FontFamilies.fontFamilyByName.put("monotype corsiva", "cursive");
        FontFamilies.fontFamilyByName.put("ms georgia", "serif");
        FontFamilies.fontFamilyByName.put("ms gothic", "monospace");
        FontFamilies.fontFamilyByName.put("ms mincho", "serif");
        FontFamilies.fontFamilyByName.put("ms pgothic", "sans-serif");
        FontFamilies.fontFamilyByName.put("ms shell dlg", "sans-serif");
        FontFamilies.fontFamilyByName.put("myriad", "sans-serif");
        FontFamilies.fontFamilyByName.put("new york", "serif");
        FontFamilies.fontFamilyByName.put("nimbus mono l", "monospace");
        FontFamilies.fontFamilyByName.put("nimbus sans", "sans-serif");
        FontFamilies.fontFamilyByName.put("old english text mt", "cursive");
        FontFamilies.fontFamilyByName.put("optima", "sans-serif");
        FontFamilies.fontFamilyByName.put("palatino", "serif");
        FontFamilies.fontFamilyByName.put("playbill", "fantasy");
        FontFamilies.fontFamilyByName.put("pmingliu", "serif");
        FontFamilies.fontFamilyByName.put("prestige", "monospace");
        FontFamilies.fontFamilyByName.put("rockwell", "serif");
        FontFamilies.fontFamilyByName.put("roman", "serif");
        FontFamilies.fontFamilyByName.put("sabon mt", "serif");
        FontFamilies.fontFamilyByName.put("sanvito", "cursive");
        FontFamilies.fontFamilyByName.put("sapdings", "monospace");
        FontFamilies.fontFamilyByName.put("scalasans-regular", "sans-serif");
        FontFamilies.fontFamilyByName.put("script", "cursive");
        FontFamilies.fontFamilyByName.put("signet roundhand", "cursive");
        FontFamilies.fontFamilyByName.put("signs", "sans-serif");
        FontFamilies.fontFamilyByName.put("simsun", "serif");
        FontFamilies.fontFamilyByName.put("snell roundhand", "cursive");
        FontFamilies.fontFamilyByName.put("studz", "fantasy");
        FontFamilies.fontFamilyByName.put("swis721 lt bt", "sans-serif");
        FontFamilies.fontFamilyByName.put("swiss", "sans-serif");
        FontFamilies.fontFamilyByName.put("sylfaen", "serif");
        FontFamilies.fontFamilyByName.put("symbol", "serif");
        FontFamilies.fontFamilyByName.put("tahoma", "sans-serif");
        FontFamilies.fontFamilyByName.put("thorndale", "serif");
        FontFamilies.fontFamilyByName.put("thorndale amt", "serif");
        FontFamilies.fontFamilyByName.put("times", "serif");
        FontFamilies.fontFamilyByName.put("times new roman", "serif");
        FontFamilies.fontFamilyByName.put("tktypebold", "sans-serif");
        FontFamilies.fontFamilyByName.put("tms rmn", "serif");
        FontFamilies.fontFamilyByName.put("tpg kpn pensioen", "sans-serif");
        FontFamilies.fontFamilyByName.put("tradegothic", "sans-serif");
        FontFamilies.fontFamilyByName.put("trebuchet", "sans-serif");
        FontFamilies.fontFamilyByName.put("tw cen mt", "sans-serif");
        FontFamilies.fontFamilyByName.put("tw cen mt condensed", "sans-serif");
        FontFamilies.fontFamilyByName.put("typiko new era", "sans-serif");
        FontFamilies.fontFamilyByName.put("univers", "sans-serif");
        FontFamilies.fontFamilyByName.put("univers (w1)", "sans-serif");
        FontFamilies.fontFamilyByName.put("univers ce", "sans-serif");
        FontFamilies.fontFamilyByName.put("universalmath1 bt", "serif");
        FontFamilies.fontFamilyByName.put("utopia", "serif");
        FontFamilies.fontFamilyByName.put("verdana", "sans-serif");
        FontFamilies.fontFamilyByName.put("wachovia celeste", "serif");
        FontFamilies.fontFamilyByName.put("water on the oil", "sans-serif");
        FontFamilies.fontFamilyByName.put("webdings", "serif");
        FontFamilies.fontFamilyByName.put("wingdings", "serif");
        FontFamilies.fontFamilyByName.put("zapf-chancery", "cursive");
        FontFamilies.fontFamilyByName.put("zapfdingbats", "fantasy");
        FontFamilies.fontFamilyByName.put("zapfhumnst bt", "sans-serif");
        // These keys consist mostly of non-ASCII characters, while every fragment in the pattern
        // is plain ASCII. Names of this kind therefore resolve only through an exact key, unless
        // they also contain one of those fragments.
        FontFamilies.fontFamilyByName.put("\u30d2\u30e9\u30ae\u30ce\u89d2\u30b4 pro w3", "serif");
        FontFamilies.fontFamilyByName.put("\u30d2\u30e9\u30ae\u30ce\u89d2\u30b4 pro w6", "serif");
        FontFamilies.fontFamilyByName.put("\u65b0\u7d30\u660e\u9ad4", "serif");
    }

    /**
     * Returns the generic family for a font name, or null. Example: "times new roman" hits its own
     * key and gives serif. A name that is not a key, but in which the pattern matches "courier",
     * is looked up again as "courier" and gives monospace.
     */
    public static String lookupFamily(String name) {
        // Normalizing first means the exact lookup and the pattern both see the same text. Since
        // all keys are lowercase, an exact hit needs this call to yield that lowercase form.
        name = MessageFormatter.normalize(name);
        Object obj = FontFamilies.fontFamilyByName.get(name);
        // Every value stored in the static block is non-null, so a null here always means the key
        // is absent, never a stored null.
        if(obj == null) {
            // The text the pattern matched becomes the second key, not the whole input name.
            RegexMatch family = FontFamilies.fontNameMatcher.match(name);
            // Without a match obj stays null, and the method returns null.
            if(family.success) {
                // Because each fragment is itself a key, this get finds a family whenever the
                // matched text equals one fragment exactly.
                obj = FontFamilies.fontFamilyByName.get(family.text());
            }
        }
        // The cast holds for every value put in the static block, and a null obj simply casts to
        // null.
        return (String)obj;
    }
}
