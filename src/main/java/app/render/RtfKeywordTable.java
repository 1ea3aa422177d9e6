/*
 * Maps RTF control words, written with their leading backslash, to integer codes. A static block
 * registers each name at class load into a shared HashMap. Each name is wrapped in a PairValue2
 * that carries both the name and the code. lookup returns that pair, or null for a name never
 * registered. Handlers compare the pair's value with these codes, as ListLevelHandler2 does with
 * 66, 67 and 68 for listlevel, leveltext and levelnumbers.
 */
package app.render;

import java.util.HashMap;

/**
 * Holds only static state. The map is filled when the class is first initialised and is not
 * cleared by anything in this class.
 */
public final class RtfKeywordTable {

    /**
     * Raw HashMap keyed by the stored name and holding PairValue2 values. It must stay declared
     * above the static block: static initialisers run in textual order, and register would
     * otherwise write into a null map.
     */
    public static HashMap keywords = new HashMap();

    /**
     * Registering a name that is already present replaces the earlier pair, because HashMap.put
     * overwrites the old value.
     */
    public static void register(String name, int value) {
        PairValue2 pair = new PairValue2(name, value);
        // The key is read back from the pair rather than from the argument, so lookup must be
        // given the name exactly as the pair stores it.
        keywords.put(pair.name, pair);
    }

    //*********************************************************************
    //*  SECTION: Grammar
    //*********************************************************************
    private static final int RTF_VERSION = 0;
    /**
     * GENERATOR is declared beside the header code but numbered 8, after INFO's 7, so codes need
     * not follow declaration order. Across the table every constant has its own value from 0 to
     * 265, with 136 and 229 skipped.
     */
    private static final int GENERATOR = 8;
    /**
     * Codes 1 to 6 cover the colour table, the font table and the font-level words \f, \falt,
     * \panose and \fontemb.
     */
    private static final int COLOR_TABLE = 1;
    private static final int FONT_TABLE = 2;
    private static final int FONT_ID = 3;
    private static final int ALT_FONT_ID = 4;
    private static final int FONT_PITCH = 5;
    private static final int FONT_EMBEDDED = 6;

    private static final int INFO = 7;
    private static final int DOC_TITLE = 9;
    private static final int DOC_SUBJECT = 10;
    private static final int DOC_AUTHOR = 11;
    private static final int DOC_MANAGER = 12;
    private static final int DOC_COMPANY = 13;
    private static final int DOC_HLINKBASE = 14;
    private static final int DOC_OPERATOR = 15;
    private static final int DOC_CATEGORY = 16;
    private static final int DOC_KEYWORDS = 17;
    private static final int DOC_COMMENTS = 18;
    /**
     * The three time entries are bound to \creatim, \revtim and \printim.
     */
    private static final int DOC_BIRTHDATE = 19;
    private static final int DOC_MODIFIED = 20;
    private static final int DOC_PRINTED = 21;
    /**
     * PROPERTY_NAME, PROPERTY_VALUE and PROPERTY_LINK are registered for \propname, \staticval and
     * \linkval.
     */
    private static final int USER_PROPERTIES = 22;
    private static final int PROPERTY_NAME = 23;
    private static final int PROPERTY_VALUE = 24;
    private static final int PROPERTY_LINK = 25;
    private static final int EXTENDED_INFO = 26;
    private static final int EXTENDED_INFO2 = 27;
    private static final int DOC_VARIABLE = 28;

    /**
     * Codes 29 to 32: the \stylesheet group and the paragraph, character and table style words \s,
     * \cs and \ts.
     */
    private static final int STILES_TABLE = 29;
    private static final int STYLE_ID = 30;
    private static final int CHAR_STYLE_ID = 31;
    private static final int TABLE_STYLE_ID = 32;

    /**
     * Codes 33 to 40: eight header and footer variants, where the plain, right, left and
     * first-page forms each get their own code.
     */
    private static final int HEADER = 33;
    private static final int RIGHT_HEADER = 34;
    private static final int FOOTER = 35;
    private static final int RIGHT_FOOTER = 36;
    private static final int LEFT_HEADER = 37;
    private static final int FIRST_PAGE_HEADER = 38;
    private static final int LEFT_FOOTER = 39;
    private static final int FIRST_PAGE_FOOTER = 40;

    /**
     * Codes 41 to 43: the \field group and its instruction and result subgroups.
     */
    private static final int FIELD = 41;
    private static final int FIELD_INST = 42;
    private static final int FIELD_RESULT = 43;

    /**
     * Codes 44 to 52: \formfield and its name, help text, status text, entry and exit macro,
     * default text, format and list entry words.
     */
    private static final int FORMFIELD = 44;
    private static final int FF_NAME = 45;
    private static final int FF_HELP = 46;
    private static final int FF_STATUS = 47;
    private static final int FF_ENTRY = 48;
    private static final int FF_EXIT = 49;
    private static final int FF_TEXT = 50;
    private static final int FF_FORMAT = 51;
    private static final int FF_FLIST1 = 52;

    /**
     * Codes 53 to 55: the protection user table and the \protstart and \protend markers.
     */
    private static final int PROTECTION_USER = 53;
    private static final int PROTECTION_START = 54;
    private static final int PROTECTION_END = 55;
    /**
     * Codes 56 to 59 are bound to \mvtof, \mvtol, \mvfmf and \mvfml. The registrations below list
     * them in a different order, which has no effect on the map.
     */
    private static final int TO_DATE_SET_FM = 56;
    private static final int TO_DATE_SET_LM = 57;
    private static final int FROM_DATE_SET_FM = 58;
    private static final int FROM_DATE_SET_LM = 59;

    /**
     * Codes 60 and 61: bookmark start and end.
     */
    private static final int BOOKMARK_START = 60;
    private static final int BOOKMARK_END = 61;

    /**
     * Codes 62 to 68: list table, list, list name, list style name, list level, level text and
     * level numbers.
     */
    private static final int LIST_TABLE = 62;
    private static final int LIST_FORMAT = 63;
    private static final int LIST_NAME = 64;
    private static final int LIST_STYLE = 65;
    /**
     * LIST_LEVEL, LIST_TEXT and LIST_NUMS are the literal 66, 67 and 68 that ListLevelHandler2
     * switches on. Renumbering them here makes that handler stop matching its groups, with no
     * error raised.
     */
    private static final int LIST_LEVEL = 66;
    private static final int LIST_TEXT = 67;
    private static final int LIST_NUMS = 68;

    /**
     * Codes 69 to 72: list override table, list override, override level (\lfolevel) and list
     * picture.
     */
    private static final int LIST_OVERRIDE_TABLE = 69;
    private static final int LIST_OVERRIDE = 70;
    private static final int LIST_OVERRIDE_LEVEL = 71;
    private static final int LIST_PICTURE = 72;

    /**
     * Codes 73 to 79: \annotation with its id, author, reference, date, and range start and end
     * words.
     */
    private static final int COMMENT = 73;
    private static final int COMMENT_AUTHOR_INITIALS = 74;
    private static final int COMMENT_AUTHOR = 75;
    private static final int COMMENT_REFERENCE = 76;
    private static final int COMMENT_DATE = 77;
    private static final int COMMENT_RANGE_START = 78;
    private static final int COMMENT_RANGE_END = 79;

    /**
     * Codes 80 to 86: \footnote, then \ftnsep, \ftnsepc and \ftncn, then their \aftn counterparts.
     */
    private static final int FOOTNOTE = 80;
    private static final int FOOTNOTE_SEP = 81;
    private static final int FOOTNOTE_SEPC = 82;
    private static final int FOOTNOTE_REF = 83;
    private static final int ENDNOTE_SEP = 84;
    private static final int ENDNOTE_SEPC = 85;
    private static final int ENDNOTE_REF = 86;

    /**
     * Codes 87 and 88: nested table properties and the revision table.
     */
    private static final int NESTED_TABLE = 87;
    private static final int REVISION_TABLE = 88;

    /**
     * Codes 89 to 101: shapes, shape groups and instances, shape property name and value pairs,
     * the \hl words, shape text, shape picture and \do.
     */
    private static final int SHAPE = 89;
    private static final int SHAPE_GROUP = 90;
    private static final int SHAPE_INST = 91;
    private static final int SHAPE_PROPERTY = 92;
    private static final int SHAPE_PROPERTY_NAME = 93;
    private static final int SHAPE_PROPERTY_VALUE = 94;
    private static final int HYPERLINK = 95;
    private static final int HYPERLINK_LOC = 96;
    private static final int HYPERLINK_SRC = 97;
    private static final int HYPERLINK_FRAME = 98;
    private static final int SHAPE_TEXT = 99;
    private static final int SHAPE_PICT = 100;
    private static final int DRAWING_OBJECT = 101;

    /**
     * Codes 102 to 104: \pict, \picprop and \background.
     */
    private static final int PICTURE = 102;
    private static final int PICTURE_PROPS = 103;
    private static final int BACKGROUND = 104;

    /**
     * Codes 105 to 108: \object with its class, data and result subgroups.
     */
    private static final int OBJECT = 105;
    private static final int OBJECT_CLASS = 106;
    private static final int OBJECT_DATA = 107;
    private static final int OBJECT_RESULT = 108;

    private static final int UNICODE_PICT = 109;
    private static final int UNICODE_PICT_FALLBACK = 110;

    /**
     * Codes 111 to 113: \password, \passwordhash and \writereservhash.
     */
    private static final int PROTECTION = 111;
    private static final int PROTECTION_HASH = 112;
    private static final int PROTECTION_WRITERES = 113;

    /**
     * Codes 114 to 116: \wgrffmtfilter, \latentstyles and \lsdlockedexcept.
     */
    private static final int CHART_FORMATTING_INFORMATION = 114;
    private static final int LATENT_STYLE_TABLE = 115;
    private static final int LSD_EXCEPTION = 116;

    /**
     * Codes 117 to 119: \pn paragraph numbering with its \pntxtb and \pntxta text groups.
     */
    private static final int PARAGRAPH_NUMBERING = 117;
    private static final int PN_TEXT_BEFORE = 118;
    private static final int PN_TEXT_AFTER = 119;

    /**
     * Codes 120 to 128: XML namespace table and prefix, open and close element names, factoid
     * name, element name and attribute words.
     */
    private static final int XML_NAMESPACE_TABLE = 120;
    private static final int XML_NAMESPACE_PREFIX = 121;
    private static final int XML_OPEN_ELEMENT_NAME = 122;
    private static final int XML_CLOSE_ELEMENT_NAME = 123;
    private static final int FACTOID_NAME = 124;
    private static final int XML_ELEMENT_NAME = 125;
    private static final int XML_ATTRIBUTE_GROUP = 126;
    private static final int XML_ATTRIBUTE_NAME = 127;
    private static final int XML_ATTRIBUTE_VALUE = 128;

    /**
     * Codes 129 and 130: \tc and \tcn.
     */
    private static final int TC_X = 129;
    private static final int TC_Y = 130;

    /**
     * Codes 131 to 133: \xe, \txe and \rxe.
     */
    private static final int XE = 131;
    private static final int TXE = 132;
    private static final int RXE = 133;

    /**
     * Codes 134 and 135: file table and file. The next code, 136, is not assigned.
     */
    private static final int FILE_TABLE = 134;
    private static final int FILE = 135;

    /**
     * Codes 137 to 228 are all math words. They are declared roughly by topic, so the numbers
     * jump: MBOXPR is 199 while MDPR, declared a few lines later, is 150.
     */
    private static final int MATH_PARAGRAPH = 137;
    private static final int MATH = 138;
    private static final int MACCPR = 139;
    private static final int MBARPR = 140;
    private static final int MBORDERBOXPR = 141;
    private static final int MHIDEBOT = 142;
    private static final int MHIDELEFT = 143;
    private static final int MHIDERIGHT = 144;
    private static final int MHIDETOP = 145;
    private static final int MSTRIKEBLTR = 146;
    private static final int MSTRIKEH = 147;
    private static final int MSTRIKETLBR = 148;
    private static final int MSTRIKEV = 149;
    private static final int MBOXPR = 199;
    private static final int MDIFF = 200;
    private static final int MNOBREAK = 201;
    private static final int MOPEMU = 202;
    private static final int MBRK = 203;
    private static final int MLIT = 204;
    private static final int MARGSZ = 205;
    private static final int MDPR = 150;
    private static final int MBEGCHR = 151;
    private static final int MENDCHR = 152;
    private static final int MSEPCHR = 153;
    private static final int MSHP = 154;
    private static final int MEQARRPR = 155;
    private static final int MBASEJC = 160;
    private static final int MMAXDIST = 156;
    private static final int MOBJDIST = 157;
    private static final int MRSP = 158;
    private static final int MRSPRULE = 159;
    private static final int MFPR = 161;
    private static final int MFUNCPR = 163;
    private static final int MGROUPCHRPR = 164;
    private static final int MPOS = 165;
    private static final int MVERTJC = 166;
    private static final int MLIMLOWPR = 167;
    private static final int MLIMUPPPR = 168;
    private static final int MMPR = 169;
    private static final int MPLCHIDE = 170;
    private static final int MCGP = 171;
    private static final int MCGPRULE = 172;
    private static final int MCSP = 173;
    private static final int MNARYPR = 174;
    private static final int MLIMLOC = 175;
    private static final int MSUBHIDE = 176;
    private static final int MSUPHIDE = 177;
    private static final int MGROW = 179;
    private static final int MCHR = 178;
    private static final int MPHANTPR = 216;
    private static final int MSHOW = 217;
    private static final int MTRANSP = 218;
    private static final int MZEROASC = 219;
    private static final int MZERODESC = 220;
    private static final int MZEROWID = 221;
    private static final int MRADPR = 180;
    private static final int MDEGHIDE = 181;
    private static final int MSPREPR = 182;
    private static final int MSSUBPR = 183;
    private static final int MSSUBSUPPR = 184;
    private static final int MALNSCR = 185;
    private static final int MSSUPPR = 186;
    private static final int MCTRLPR = 187;
    private static final int MR = 194;
    private static final int MMCS = 192;
    private static final int MMC = 193;
    private static final int MMCPR = 189;
    private static final int MCOUNT = 190;
    private static final int MMCJC = 191;
    private static final int MACC = 195;
    private static final int MBAR = 196;
    private static final int MBORDERBOX = 197;
    private static final int MBOX = 198;
    private static final int MD = 206;
    private static final int MEQARR = 207;
    private static final int MF = 208;
    /**
     * MTYPE is declared among the 200s but holds 162, between MFPR (161) and MFUNCPR (163).
     */
    private static final int MTYPE = 162;
    private static final int MFUNC = 209;
    private static final int MGROUPCHR = 210;
    private static final int MLIMLOW = 211;
    private static final int MLIMUPP = 212;
    private static final int MM = 213;
    private static final int MMR = 227;
    private static final int MNARY = 214;
    private static final int MPHANT = 215;
    private static final int MRAD = 222;
    private static final int MSPRE = 223;
    private static final int MSSUB = 224;
    private static final int MSSUBSUP = 225;
    private static final int MSSUP = 226;
    private static final int MOMATHPARAPR = 228;
    /**
     * MARGPR closes the math block with 188, between MCTRLPR (187) and MMCPR (189).
     */
    private static final int MARGPR = 188;

    /**
     * SVB takes 230, and 229 is not assigned.
     */
    private static final int SVB = 230;

    /**
     * Codes 231 to 234: \oldcprops, \oldsprops, \oldpprops and \oldtprops.
     */
    private static final int OLD_CELL_PROPS = 231;
    private static final int OLD_ROW_PROPS = 232;
    private static final int OLD_PARA_PROPS = 233;
    private static final int OLD_TABLE_PROPS = 234;

    /**
     * Codes 235 to 254: the \mailmerge group with its connection, query, data source, subject and
     * \mmodso words.
     */
    private static final int MAIL_MERGE = 235;
    private static final int ODSO_CONNECT_STR_DATA = 236;
    private static final int ODSO_CONNECT_STR = 237;
    private static final int ODSO_QUERY = 238;
    private static final int ODSO_DATA_SOURCE = 239;
    private static final int ODSO_HEADER_SOURCE = 240;
    private static final int ODSO_ADDRESS_FIELD_NAME = 241;
    private static final int ODSO_MAIL_SUBJECT = 242;
    private static final int ODSO = 243;
    private static final int ODSO_UDL = 244;
    private static final int ODSO_UDL_DATA = 245;
    private static final int ODSO_TABLE = 246;
    private static final int ODSO_SOURCE_PATH = 247;
    private static final int ODSO_FILTER_SPEC = 248;
    private static final int ODSO_SORT_SPEC = 249;
    private static final int ODSO_FIELD_MAP_DATA = 250;
    private static final int ODSO_FIELD_MAP_NAME = 251;
    private static final int ODSO_MAPPED_NAME = 252;
    private static final int ODSO_RECIP_DATA = 253;
    private static final int ODSO_UNIQUE_TAG = 254;

    /**
     * Codes 255 to 257: \themedata, \colorschememapping and \datastore.
     */
    private static final int THEME_DATA = 255;
    private static final int COLOR_SCHEME_MAPPING = 256;
    private static final int DATA_STORE = 257;

    /**
     * Codes 258 to 260: \atnparent, \atnicn and \hsv.
     */
    private static final int ATN_PARENT = 258;
    private static final int ATN_ICN = 259;
    private static final int HSV = 260;

    /**
     * Codes 261 to 263: \objtime, \objalias and \objsect.
     */
    private static final int OBJTIME = 261;
    private static final int OBJALIAS = 262;
    private static final int OBJSECT = 263;

    /**
     * Codes 264 and 265, the highest: \pgptbl and \pgp.
     */
    private static final int PGPTBL = 264;
    private static final int PGP = 265;

    static {
        // Runs once during class initialisation, after the keywords initialiser above. Each call
        // allocates a PairValue2 and stores it in the map.
        register("\\generator", GENERATOR);
        // The order of these calls matters only when a name repeats, because a later put replaces
        // an earlier one.
        register("\\rtf", RTF_VERSION);
        register("\\colortbl", COLOR_TABLE);
        register("\\fonttbl", FONT_TABLE);
        register("\\f", FONT_ID);
        register("\\falt", ALT_FONT_ID);
        register("\\panose", FONT_PITCH);
        register("\\fontemb", FONT_EMBEDDED);
        register("\\info", INFO);
        register("\\title", DOC_TITLE);
        register("\\subject", DOC_SUBJECT);
        register("\\author", DOC_AUTHOR);
        register("\\manager", DOC_MANAGER);
        register("\\company", DOC_COMPANY);
        register("\\hlinkbase", DOC_HLINKBASE);
        register("\\operator", DOC_OPERATOR);
        register("\\category", DOC_CATEGORY);
        register("\\keywords", DOC_KEYWORDS);
        register("\\doccomm", DOC_COMMENTS);
        register("\\creatim", DOC_BIRTHDATE);
        register("\\revtim", DOC_MODIFIED);
        register("\\printim", DOC_PRINTED);
        register("\\userprops", USER_PROPERTIES);
        register("\\propname", PROPERTY_NAME);
        register("\\staticval", PROPERTY_VALUE);
        register("\\linkval", PROPERTY_LINK);
        register("\\template", EXTENDED_INFO);
        register("\\xform", EXTENDED_INFO2);
        register("\\docvar", DOC_VARIABLE);
        register("\\stylesheet", STILES_TABLE);
        register("\\s", STYLE_ID);
        register("\\cs", CHAR_STYLE_ID);
        register("\\ts", TABLE_STYLE_ID);
        register("\\header", HEADER);
        register("\\headerr", RIGHT_HEADER);
        register("\\footer", FOOTER);
        register("\\footerr", RIGHT_FOOTER);
        register("\\headerl", LEFT_HEADER);
        register("\\headerf", FIRST_PAGE_HEADER);
        register("\\footerl", LEFT_FOOTER);
        register("\\footerf", FIRST_PAGE_FOOTER);
        register("\\field", FIELD);
        register("\\fldinst", FIELD_INST);
        register("\\fldrslt", FIELD_RESULT);
        register("\\formfield", FORMFIELD);
        register("\\ffname", FF_NAME);
        register("\\ffhelptext", FF_HELP);
        register("\\ffstattext", FF_STATUS);
        register("\\ffentrymcr", FF_ENTRY);
        register("\\ffexitmcr", FF_EXIT);
        register("\\ffdeftext", FF_TEXT);
        register("\\ffformat", FF_FORMAT);
        register("\\ffl", FF_FLIST1);
        register("\\protusertbl", PROTECTION_USER);
        register("\\protstart", PROTECTION_START);
        register("\\protend", PROTECTION_END);
        register("\\mvfmf", FROM_DATE_SET_FM);
        register("\\mvtof", TO_DATE_SET_FM);
        register("\\mvfml", FROM_DATE_SET_LM);
        register("\\mvtol", TO_DATE_SET_LM);
        register("\\bkmkstart", BOOKMARK_START);
        register("\\bkmkend", BOOKMARK_END);
        register("\\listtable", LIST_TABLE);
        register("\\list", LIST_FORMAT);
        register("\\listname", LIST_NAME);
        register("\\liststylename", LIST_STYLE);
        // These three registrations supply the codes ListLevelHandler2 compares its cursor and
        // child keys against.
        register("\\listlevel", LIST_LEVEL);
        register("\\leveltext", LIST_TEXT);
        register("\\levelnumbers", LIST_NUMS);
        register("\\listoverridetable", LIST_OVERRIDE_TABLE);
        register("\\listoverride", LIST_OVERRIDE);
        register("\\listpicture", LIST_PICTURE);
        // \lfolevel is registered after \listpicture although its code 71 is lower; HashMap keeps
        // no order.
        register("\\lfolevel", LIST_OVERRIDE_LEVEL);
        register("\\annotation", COMMENT);
        register("\\atnid", COMMENT_AUTHOR_INITIALS);
        register("\\atnauthor", COMMENT_AUTHOR);
        register("\\atnref", COMMENT_REFERENCE);
        register("\\atndate", COMMENT_DATE);
        register("\\atrfstart", COMMENT_RANGE_START);
        register("\\atrfend", COMMENT_RANGE_END);
        register("\\footnote", FOOTNOTE);
        register("\\ftnsep", FOOTNOTE_SEP);
        register("\\ftnsepc", FOOTNOTE_SEPC);
        register("\\ftncn", FOOTNOTE_REF);
        register("\\aftnsep", ENDNOTE_SEP);
        register("\\aftnsepc", ENDNOTE_SEPC);
        register("\\aftncn", ENDNOTE_REF);
        register("\\nesttableprops", NESTED_TABLE);
        register("\\revtbl", REVISION_TABLE);
        register("\\shp", SHAPE);
        register("\\shpgrp", SHAPE_GROUP);
        register("\\shpinst", SHAPE_INST);
        register("\\sp", SHAPE_PROPERTY);
        register("\\sn", SHAPE_PROPERTY_NAME);
        register("\\sv", SHAPE_PROPERTY_VALUE);
        register("\\hl", HYPERLINK);
        register("\\hlloc", HYPERLINK_LOC);
        register("\\hlsrc", HYPERLINK_SRC);
        register("\\hlfr", HYPERLINK_FRAME);
        register("\\shptxt", SHAPE_TEXT);
        register("\\shppict", SHAPE_PICT);
        register("\\do", DRAWING_OBJECT);
        register("\\pict", PICTURE);
        register("\\picprop", PICTURE_PROPS);
        register("\\background", BACKGROUND);
        register("\\object", OBJECT);
        register("\\objclass", OBJECT_CLASS);
        register("\\objdata", OBJECT_DATA);
        register("\\result", OBJECT_RESULT);
        register("\\upr", UNICODE_PICT);
        register("\\ud", UNICODE_PICT_FALLBACK);
        register("\\password", PROTECTION);
        register("\\passwordhash", PROTECTION_HASH);
        register("\\writereservhash", PROTECTION_WRITERES);
        register("\\wgrffmtfilter", CHART_FORMATTING_INFORMATION);
        register("\\latentstyles", LATENT_STYLE_TABLE);
        register("\\lsdlockedexcept", LSD_EXCEPTION);
        register("\\pn", PARAGRAPH_NUMBERING);
        register("\\pntxtb", PN_TEXT_BEFORE);
        register("\\pntxta", PN_TEXT_AFTER);
        register("\\xmlnstbl", XML_NAMESPACE_TABLE);
        register("\\xmlns", XML_NAMESPACE_PREFIX);
        register("\\xmlopen", XML_OPEN_ELEMENT_NAME);
        register("\\xmlclose", XML_CLOSE_ELEMENT_NAME);
        register("\\factoidname", FACTOID_NAME);
        register("\\xmlname", XML_ELEMENT_NAME);
        register("\\xmlattr", XML_ATTRIBUTE_GROUP);
        register("\\xmlattrname", XML_ATTRIBUTE_NAME);
        register("\\xmlattrvalue", XML_ATTRIBUTE_VALUE);
        register("\\tc", TC_X);
        register("\\tcn", TC_Y);
        register("\\xe", XE);
        register("\\txe", TXE);
        register("\\rxe", RXE);
        register("\\filetbl", FILE_TABLE);
        register("\\file", FILE);
        // Math words keep their mixed case. Under String equality, a lookup for \momath would not
        // find \moMath.
        register("\\moMathPara", MATH_PARAGRAPH);
        register("\\moMath", MATH);
        register("\\maccPr", MACCPR);
        register("\\mbarPr", MBARPR);
        register("\\mborderBoxPr", MBORDERBOXPR);
        register("\\mhideBot", MHIDEBOT);
        register("\\mhideLeft", MHIDELEFT);
        register("\\mhideRight", MHIDERIGHT);
        register("\\mhideTop", MHIDETOP);
        register("\\mstrikeBLTR", MSTRIKEBLTR);
        register("\\mstrikeH", MSTRIKEH);
        register("\\mstrikeTLBR", MSTRIKETLBR);
        register("\\mstrikeV", MSTRIKEV);
        register("\\mboxPr", MBOXPR);
        register("\\mdiff", MDIFF);
        register("\\mnoBreak", MNOBREAK);
        register("\\mopEmu", MOPEMU);
        register("\\mbrk", MBRK);
        register("\\mlit", MLIT);
        register("\\margSz", MARGSZ);
        register("\\mdPr", MDPR);
        register("\\mbegChr", MBEGCHR);
        register("\\mendChr", MENDCHR);
        register("\\msepChr", MSEPCHR);
        register("\\mshp", MSHP);
        register("\\meqArrPr", MEQARRPR);
        register("\\mbaseJc", MBASEJC);
        register("\\mmaxDist", MMAXDIST);
        register("\\mobjDist", MOBJDIST);
        register("\\mrSp", MRSP);
        register("\\mrSpRule", MRSPRULE);
        register("\\mfPr", MFPR);
        register("\\mfuncPr", MFUNCPR);
        register("\\mgroupChrPr", MGROUPCHRPR);
        register("\\mpos", MPOS);
        register("\\mvertJc", MVERTJC);
        register("\\mlimLowPr", MLIMLOWPR);
        register("\\mlimUppPr", MLIMUPPPR);
        register("\\mmPr", MMPR);
        register("\\mplcHide", MPLCHIDE);
        register("\\mcGp", MCGP);
        register("\\mcGpRule", MCGPRULE);
        register("\\mcSp", MCSP);
        register("\\mnaryPr", MNARYPR);
        register("\\mlimLoc", MLIMLOC);
        register("\\msubHide", MSUBHIDE);
        register("\\msupHide", MSUPHIDE);
        register("\\mgrow", MGROW);
        register("\\mchr", MCHR);
        register("\\mphantPr", MPHANTPR);
        register("\\mshow", MSHOW);
        register("\\mtransp", MTRANSP);
        register("\\mzeroAsc", MZEROASC);
        register("\\mzeroDesc", MZERODESC);
        register("\\mzeroWid", MZEROWID);
        register("\\mradPr", MRADPR);
        register("\\mdegHide", MDEGHIDE);
        register("\\msPrePr", MSPREPR);
        register("\\msSubPr", MSSUBPR);
        register("\\msSubSupPr", MSSUBSUPPR);
        register("\\malnScr", MALNSCR);
        register("\\msSupPr", MSSUPPR);
        register("\\mctrlPr", MCTRLPR);
        // Short names such as \mr, \mm and \md are whole keys. They do not clash with longer names
        // sharing a prefix, such as \mrSp or \mmr.
        register("\\mr", MR);
        register("\\mmcs", MMCS);
        register("\\mmc", MMC);
        register("\\mmcPr", MMCPR);
        register("\\mcount", MCOUNT);
        register("\\mmcJc", MMCJC);
        register("\\macc", MACC);
        register("\\mbar", MBAR);
        register("\\mborderBox", MBORDERBOX);
        register("\\mbox", MBOX);
        register("\\md", MD);
        register("\\meqArr", MEQARR);
        register("\\mf", MF);
        register("\\mtype", MTYPE);
        register("\\mfunc", MFUNC);
        register("\\mgroupChr", MGROUPCHR);
        register("\\mlimLow", MLIMLOW);
        register("\\mlimUpp", MLIMUPP);
        register("\\mm", MM);
        register("\\mmr", MMR);
        register("\\mnary", MNARY);
        register("\\mphant", MPHANT);
        register("\\mrad", MRAD);
        register("\\msPre", MSPRE);
        register("\\msSub", MSSUB);
        register("\\msSubSup", MSSUBSUP);
        register("\\msSup", MSSUP);
        register("\\moMathParaPr", MOMATHPARAPR);
        register("\\margPr", MARGPR);
        // Registration resumes with the non-math words from code 230 upward.
        register("\\svb", SVB);
        register("\\oldcprops", OLD_CELL_PROPS);
        register("\\oldsprops", OLD_ROW_PROPS);
        register("\\oldpprops", OLD_PARA_PROPS);
        register("\\oldtprops", OLD_TABLE_PROPS);
        register("\\mailmerge", MAIL_MERGE);
        register("\\mmconnectstrdata", ODSO_CONNECT_STR_DATA);
        register("\\mmconnectstr", ODSO_CONNECT_STR);
        register("\\mmquery", ODSO_QUERY);
        register("\\mmdatasource", ODSO_DATA_SOURCE);
        register("\\mmheadersource", ODSO_HEADER_SOURCE);
        register("\\mmaddfieldname", ODSO_ADDRESS_FIELD_NAME);
        register("\\mmmailsubject", ODSO_MAIL_SUBJECT);
        register("\\mmodso", ODSO);
        register("\\mmodsoudl", ODSO_UDL);
        register("\\mmodsoudldata", ODSO_UDL_DATA);
        register("\\mmodsotable", ODSO_TABLE);
        register("\\mmodsosrc", ODSO_SOURCE_PATH);
        register("\\mmodsofilter", ODSO_FILTER_SPEC);
        register("\\mmodsosort", ODSO_SORT_SPEC);
        register("\\mmodsofldmpdata", ODSO_FIELD_MAP_DATA);
        register("\\mmodsoname", ODSO_FIELD_MAP_NAME);
        register("\\mmodsomappedname", ODSO_MAPPED_NAME);
        register("\\mmodsorecipdata", ODSO_RECIP_DATA);
        register("\\mmodsouniquetag", ODSO_UNIQUE_TAG);
        register("\\themedata", THEME_DATA);
        register("\\colorschememapping", COLOR_SCHEME_MAPPING);
        register("\\datastore", DATA_STORE);
        register("\\atnparent", ATN_PARENT);
        register("\\atnicn", ATN_ICN);
        register("\\hsv", HSV);
        register("\\objtime", OBJTIME);
        register("\\objalias", OBJALIAS);
        register("\\objsect", OBJSECT);
        register("\\pgptbl", PGPTBL);
        register("\\pgp", PGP);
    }

    /**
     * Returns the pair stored under this exact name, including its leading backslash, or null when
     * none was registered.
     */
    public static PairValue2 lookup(String name) {
        return (PairValue2) keywords.get(name);
    }

}
