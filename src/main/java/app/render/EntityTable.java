/*
 * Builds a CharTrie of HTML named character references and answers lookups against it, and turns
 * numeric references into text. The constructor splits NAMES into name:code pairs and stores each
 * code's text under the bare name and under the name followed by ';'. lookup walks the trie for
 * the characters read so far and reports the text found plus whether reading on could still reach
 * a longer name. fromCodePoint is static and does not use the trie.
 */
package app.render;

/**
 * The named character references of HTML (the 252 of HTML 4), each known with and without its
 * closing ';', and the characters of numeric references.
 */
public final class EntityTable {
    /**
     * name:code pairs, separated by commas.
     */
    public static final String NAMES =
        "quot:34,amp:38,lt:60,gt:62,nbsp:160,iexcl:161,cent:162,pound:163,curren:164,yen:165,"
        + "brvbar:166,sect:167,uml:168,copy:169,ordf:170,laquo:171,not:172,shy:173,reg:174,"
        + "macr:175,deg:176,plusmn:177,sup2:178,sup3:179,acute:180,micro:181,para:182,middot:183,"
        + "cedil:184,sup1:185,ordm:186,raquo:187,frac14:188,frac12:189,frac34:190,iquest:191,"
        + "Agrave:192,Aacute:193,Acirc:194,Atilde:195,Auml:196,Aring:197,AElig:198,Ccedil:199,"
        + "Egrave:200,Eacute:201,Ecirc:202,Euml:203,Igrave:204,Iacute:205,Icirc:206,Iuml:207,"
        + "ETH:208,Ntilde:209,Ograve:210,Oacute:211,Ocirc:212,Otilde:213,Ouml:214,times:215,"
        + "Oslash:216,Ugrave:217,Uacute:218,Ucirc:219,Uuml:220,Yacute:221,THORN:222,szlig:223,"
        + "agrave:224,aacute:225,acirc:226,atilde:227,auml:228,aring:229,aelig:230,ccedil:231,"
        + "egrave:232,eacute:233,ecirc:234,euml:235,igrave:236,iacute:237,icirc:238,iuml:239,"
        + "eth:240,ntilde:241,ograve:242,oacute:243,ocirc:244,otilde:245,ouml:246,divide:247,"
        + "oslash:248,ugrave:249,uacute:250,ucirc:251,uuml:252,yacute:253,thorn:254,yuml:255,"
        + "OElig:338,oelig:339,Scaron:352,scaron:353,Yuml:376,fnof:402,circ:710,tilde:732,"
        + "Alpha:913,Beta:914,Gamma:915,Delta:916,Epsilon:917,Zeta:918,Eta:919,Theta:920,Iota:921,"
        + "Kappa:922,Lambda:923,Mu:924,Nu:925,Xi:926,Omicron:927,Pi:928,Rho:929,Sigma:931,Tau:932,"
        + "Upsilon:933,Phi:934,Chi:935,Psi:936,Omega:937,alpha:945,beta:946,gamma:947,delta:948,"
        + "epsilon:949,zeta:950,eta:951,theta:952,iota:953,kappa:954,lambda:955,mu:956,nu:957,"
        + "xi:958,omicron:959,pi:960,rho:961,sigmaf:962,sigma:963,tau:964,upsilon:965,phi:966,"
        + "chi:967,psi:968,omega:969,thetasym:977,upsih:978,piv:982,ensp:8194,emsp:8195,"
        + "thinsp:8201,zwnj:8204,zwj:8205,lrm:8206,rlm:8207,ndash:8211,mdash:8212,lsquo:8216,"
        + "rsquo:8217,sbquo:8218,ldquo:8220,rdquo:8221,bdquo:8222,dagger:8224,Dagger:8225,"
        + "bull:8226,hellip:8230,permil:8240,prime:8242,Prime:8243,lsaquo:8249,rsaquo:8250,"
        + "oline:8254,frasl:8260,euro:8364,image:8465,weierp:8472,real:8476,trade:8482,"
        + "alefsym:8501,larr:8592,uarr:8593,rarr:8594,darr:8595,harr:8596,crarr:8629,lArr:8656,"
        + "uArr:8657,rArr:8658,dArr:8659,hArr:8660,forall:8704,part:8706,exist:8707,empty:8709,"
        + "nabla:8711,isin:8712,notin:8713,ni:8715,prod:8719,sum:8721,minus:8722,lowast:8727,"
        + "radic:8730,prop:8733,infin:8734,ang:8736,and:8743,or:8744,cap:8745,cup:8746,int:8747,"
        + "there4:8756,sim:8764,cong:8773,asymp:8776,ne:8800,equiv:8801,le:8804,ge:8805,sub:8834,"
        + "sup:8835,nsub:8836,sube:8838,supe:8839,oplus:8853,otimes:8855,perp:8869,sdot:8901,"
        + "lceil:8968,rceil:8969,lfloor:8970,rfloor:8971,lang:9001,rang:9002,loz:9674,spades:9824,"
        + "clubs:9827,hearts:9829,diams:9830";

    /**
     * A shared table built once when the class loads; each new EntityTable parses the whole NAMES
     * list again.
     */
    public static final EntityTable ENTITIES = new EntityTable();

    /**
     * What the table knows of a name: value is its text ("" when the name is no reference), and
     * isPrefix is true when no longer reference starts with the name, so reading more characters
     * can't find one.
     */
    public static final class Entry {
        public boolean isPrefix;
        public String value;

        public Entry(boolean isPrefix, String value) {
            this.isPrefix = isPrefix;
            this.value = value;
        }
    }

    /**
     * Holds both forms of every name; its nodes' flag and value feed lookup's Entry.
     */
    public CharTrie trie = new CharTrie();

    public EntityTable() {
        // Each comma-separated piece is one pair, so no name or code may contain ',' or ':'.
        for (String pair : NAMES.split(",")) {
            int colon = pair.indexOf(':');
            String name = pair.substring(0, colon);
            // The code is decimal: "amp:38" gives the name "amp" and the text of code point 38, a
            // one-character string.
            String value = new String(Character.toChars(Integer.parseInt(pair.substring(colon + 1))));
            trie.put(name, value);
            // Both keys share one text, so "amp" and "amp;" give the same result; the ';' key also
            // runs through the bare name's node.
            trie.put(name + ";", value);
        }
    }

    /**
     * How the trie treats a name with no path is up to CharTrie.find; the node it returns supplies
     * both parts of the Entry.
     */
    public final Entry lookup(String name) {
        EMPTY_NODE node = trie.find(name);
        // A node that ends no key has a null value, reported as "" so callers never get null text.
        return new Entry(node.flag, node.value != null ? node.value : "");
    }

    /**
     * Code points 128 to 159 that name the characters of Windows-1252 in a numeric reference.
     */
    public static final int[] WINDOWS_1252 = {
        0x20AC, 0x81, 0x201A, 0x0192, 0x201E, 0x2026, 0x2020, 0x2021, 0x02C6, 0x2030, 0x0160, 0x2039, 0x0152, 0x8D, 0x017D, 0x8F,
        0x90, 0x2018, 0x2019, 0x201C, 0x201D, 0x2022, 0x2013, 0x2014, 0x02DC, 0x2122, 0x0161, 0x203A, 0x0153, 0x9D, 0x017E, 0x0178};

    /**
     * The text of a numeric reference: 128 to 159 are read as Windows-1252, and 0, surrogates
     * and values past U+10FFFF give "".
     */
    public static String fromCodePoint(int value) {
        // Zero, negatives, the surrogate range and values past U+10FFFF cannot stand alone in a
        // string, so each gives "". For example, 0xD800 returns "".
        if (value <= 0 || value > 0x10FFFF || (value >= 0xD800 && value <= 0xDFFF)) {
            return "";
        }
        // The C1 range is replaced from the table at value - 0x80, so 0x85 reads entry 5 and 0x9F
        // reads entry 31.
        if (value >= 0x80 && value <= 0x9F) {
            value = WINDOWS_1252[value - 0x80];
        }
        // Values above 0xFFFF come back as a surrogate pair, a string of length two.
        return new String(Character.toChars(value));
    }
}
