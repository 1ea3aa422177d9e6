/*
 * Gathers one locale's date and time vocabulary (day, month and era names, AM/PM strings and
 * format patterns) from a CultureProfile and the JDK's DateFormatSymbols, and turns it into a
 * token table for parsing. The constructor fills every field. On its first call, parseToken builds
 * entryTable through repeated addEntry calls, then probes it with the same double hash to match
 * the text at a ParseCursor. getFlags derives bits from the name lists, but parseToken and
 * adjustYear read the flags field directly, so they see those bits only after getFlags has run.
 * Static caches for English eras and the ja-JP and zh-TW instances are filled lazily and shared by
 * all instances.
 */
package app.core;

import doc.util.Strings;
import java.text.DateFormatSymbols;
import java.util.Locale;

public final class LocaleDateFormats implements Cloneable
{
    /** The formats of the invariant culture. */
    public static LocaleDateFormats invariant() {
        return Fonts.getInvariant();
    }

    public DateFormatSymbols symbols;
    public String[] weekdays;
    public String[] shortWeekdays;
    public String[] monthNames;
    public String[] shortMonthNames;
    public String[] eras;
    public CultureProfile source;
    /**
     * Set true as the last step of the profile constructor; getFlags and the pattern scan in
     * parseToken both check it.
     */
    public boolean initialized=false;
    public String yearMonthPattern;
    public String monthDayPattern;
    public String shortTimePattern;
    public static String dateSeparator;
    public static String timeSeparator;
    public String longDatePattern;
    public String fullDateTimePattern;
    public String amDesignator;
    public String pmDesignator;
    public String culturePmDesignator;
    public String sortableDatePattern;
    public String universalDatePattern;
    public String rfcDatePattern;
    public String cultureAmDesignator;
    public String shortDatePattern;
    public String longTimePattern;
    public String currencySymbol;
    public String localeTag;
    public String languageCode;
    public BaseCalendar calendarData;
    /**
     * Words scanned out of this locale's patterns while parseToken first builds the table; it
     * stays null when scanning finds none or throws.
     */
    public String[] cachedPatterns=null;
    public static String[] englishEras;
    /**
     * Zero means not yet computed: getFlags fills it, and a locale whose bits all come out zero is
     * recomputed on every getFlags call.
     */
    public int flags = 0;
    /**
     * Fallback era spellings, read by getEraName with a zero-based index.
     */
    public static String[] eraNames={"A.D.","B.C","AD","BC"};
    /**
     * The 199-slot parse table, null until parseToken first builds it, then reused by this
     * instance.
     */
    public Entry[] entryTable;
    public Locale locale;
    /**
     * Instances for ja-JP and zh-TW, created on first need in parseToken and shared across all
     * instances.
     */
    public static LocaleDateFormats jaFormats,zhTwFormats;

    /**
     * One parse-table slot: the token text, a bit mask that parseToken ANDs with the caller's
     * constraints, and the value returned on a match, such as a month number 1 to 13 or a weekday
     * 0 to 6.
     */
    public static final class Entry
	{
	    public String text;
	    public int bits;
	    public int index;
	    public Entry(String t,int b,int i) {
	    	text = t;bits = b;index = i;}
	}

    // Open-addressing hash table of 199 slots (prime), keyed on the lower-cased first character.
    public static void addEntry(Entry[] table, String text, int bits, int index)
    { 
	// Null or empty text is ignored, and text with whitespace at either end is trimmed first, so "
	// / " is stored as "/".
	if (text==null||text.length()==0) return;
	if (Strings.isWhitespace(text.charAt(0))||
			Strings.isWhitespace(text.charAt(text.length()-1))) { text = text.trim();
				if (text.length()==0) return;}
	// The start slot and the probe step both come from the lower-cased first character: ',' (44)
	// starts at slot 44 and steps by 45, wrapping modulo 199. Because 199 is prime and the step
	// lies between 1 and 197, the probe reaches every slot within 199 tries.
	char c = Character.toLowerCase(text.charAt(0));
	int position = c % 199;
	int increment = c % 197 + 1;// != 0
	int count = 0;
	do  	{ Entry current = table[position];
		if (current ==null)
	    	{ table[position]=new Entry(text,bits,index);return;}
		// Only a stored entry that compareRegion finds at the start of the new text stops the
		// probe; any other occupied slot sends it on to the next position.
		if (text.length()>=current.text.length())
	    	{if (StringUtil.compareRegion(text,0,current.text,
				current.text.length(),true)==0)
	    		{if (text.length()>current.text.length())
		 	   {Entry t1,t2;
			    t1 = table[position]; // puts the longer string first.
			    table[position] = new Entry(text,bits,index);
			    while ((++count)<199)
				{	position = (position+increment)%199;
					t2 = table[position];
					if (t2!=null&&
						Character.toLowerCase(t2.text.charAt(0))!=c) continue;
				    	table[position] = t1;
				     	if (t2 ==null) break;
				     	t1=t2;
			    	}
				return;} else
			{ if (((bits&0xff00)!=(current.bits&0xff00))) {
				current.bits =current.bits|bits;
			    if (index!=0) current.index = index;}
			    return;}
			}
	    	}
	    count++;
	    position = (position+increment)%199;}
    	while (count<199);
	}
    public LocaleDateFormats()
	{this(CultureRegistry.current());}
    /**
     * Computes the bits from the month and weekday name lists on the first call after construction
     * and keeps them in flags.
     */
    public final int getFlags()
    {if (flags == 0&&initialized)
	{
	    flags = 0;
	    String[] months = getMonthNames();
	    // 1: month names differ from the short month names.
	    flags |= ((FormatScanner.arraysEqual(months,shortMonthNames) && 
	    	FormatScanner.arraysEqual(
	    		getShortMonthNames(),shortMonthNames))?0:1);
		// 32: month names start with a digit.
		if (FormatScanner.hasDigitPrefix(months)||
				FormatScanner.hasDigitPrefix(shortMonthNames)||
				FormatScanner.hasDigitPrefix(getShortMonthNames())||
				FormatScanner.hasDigitPrefix(shortMonthNames)) flags |= 32;
		// 4: month names contain spaces.
		if (FormatScanner.hasSpaces(months)||
				FormatScanner.hasSpaces(shortMonthNames)||
				FormatScanner.hasSpaces(getShortMonthNames())||
				FormatScanner.hasSpaces(shortMonthNames)) flags |= 4;
	    
	    // 16: weekday names contain spaces.
	    flags |= ((FormatScanner.hasSpaces(weekdays)||
	    	FormatScanner.hasSpaces(shortWeekdays)))?16:0;
	    // he-IL adds 10, that is bits 2 and 8; bit 8 is the one adjustYear tests before shifting
	    // years.
	    flags |= "he-IL".equals(localeTag)?10:0;
	    }
    	return flags;}
    /**
     * Returns a fresh 13-slot array: DateFormatSymbols gives 12 or 13 names, and slot 12 is preset
     * to empty so a 12-name result still fills every index getShortMonthName can ask for.
     */
    public final String[] getShortMonthNames()
    {String[] _shortMonthNames = symbols.getShortMonths();
        String[] names = new String[13];
        names[12] = StringUtil.EMPTY;
        System.arraycopy(_shortMonthNames, 0, names, 0, _shortMonthNames.length);
        return names;}
    /**
     * Same 13-slot layout as getShortMonthNames, filled with the full month names.
     */
    public final String[] getMonthNames()
    {String[] _monthNames = symbols.getMonths();
        String[] names = new String[13];
        names[12] = StringUtil.EMPTY;
        System.arraycopy(_monthNames, 0, names, 0, _monthNames.length);
        return names;}
    /**
     * Object.clone makes a shallow copy, so the name arrays and other references stay shared with
     * the original; calendarData is the one field replaced by its own copy.
     */
    public final Object copy()
    { Object o;
    	try { o = clone();} catch (CloneNotSupportedException e) 
    	{throw new IllegalStateException(e);}
	LocaleDateFormats r=(LocaleDateFormats)o;
    	r.calendarData =
    	calendarData.copy();
    	return r;}

    /**
     * A profile with no calendar gets one made from its calendarType, and that calendar is stored
     * back into the profile, so later instances from the same profile reuse it.
     */
    public LocaleDateFormats(CultureProfile s){
	localeTag = s.languageTag;
	languageCode = s.locale.getLanguage();
	if (s.calendar ==null)
	    s.calendar = CultureProfile.forType(
	    		s.calendarType);
	calendarData = s.calendar;
	symbols = new DateFormatSymbols(s.locale);
	// DateFormatSymbols weekday arrays start at index 1 (Calendar.SUNDAY) with an empty slot 0, so
	// dropping that slot puts Sunday at 0 through Saturday at 6, the range getWeekday checks.
	shortWeekdays = dropFirst(symbols.getShortWeekdays());
	dropFirst(symbols.getShortWeekdays());
	weekdays = dropFirst(symbols.getWeekdays());
	shortMonthNames = getShortMonthNames();
	monthNames = getMonthNames();
	eras = symbols.getEras();
	// The JDK AM/PM strings are kept apart from the profile's designators, and only the profile's
	// designators go into the parse table.
	amDesignator = symbols.getAmPmStrings()[0];
	pmDesignator = symbols.getAmPmStrings()[1];
	source = s;
	// timeSeparator and dateSeparator are static, so each new instance overwrites them for all
	// instances.
	timeSeparator = s.timeSeparator;
	dateSeparator = s.dateSeparator;
	monthDayPattern = s.monthDayPattern;
	yearMonthPattern = s.yearMonthPattern;
	cultureAmDesignator = s.amDesignator;
	culturePmDesignator = s.pmDesignator;
	shortDatePattern = s.shortDatePattern;
	longDatePattern = s.longDatePattern;
	shortTimePattern = s.shortTimePattern;
	longTimePattern = s.longTimePattern;
	// The full pattern is the long date followed by the long time.
	fullDateTimePattern = longDatePattern + " " + longTimePattern;
	rfcDatePattern = s.rfcDatePattern;
	sortableDatePattern = s.sortableDatePattern;
	universalDatePattern = s.universalDatePattern;
	currencySymbol = s.currencySymbol;
	locale = s.locale;
	entryTable = null;
	cachedPatterns = null;
	initialized = true;
	}

    static {"".intern();}

    /**
     * Returns a copy without element 0; an empty input gives a negative array size and throws
     * NegativeArraySizeException.
     */
    public static String[] dropFirst(final String[] w1) {
    	String[] w2 = new String[w1.length - 1];
    	System.arraycopy(w1,1,w2,0,w2.length);
    	return w2;}

    public static LocaleDateFormats getInvariantFormats()
    	{return Fonts.getInvariant();}
    /**
     * English era names, computed once and cached in a static field shared by every instance.
     */
    public static String[] getEnglishEras()
    	{if (englishEras==null)
		englishEras = 
		new DateFormatSymbols(Locale.ENGLISH)
			.getEras();
		return englishEras;}
    public static LocaleDateFormats createDefault()
	{return new LocaleDateFormats(CultureRegistry.current());}
    /**
     * Zero-based into eraNames; parseToken calls it with an era number minus one.
     */
    public static String getEraName(int index)
    	{if (index<0||
    	index>eraNames.length)
	throw new IllegalArgumentException("Out of range "+index);
    	return eraNames[index];}
    /**
     * Forms every pairing of p1 and p2 joined by datetime, grouped by p1 entry: {'a','b'} with
     * {'x','y'} and ' ' gives 'a x', 'a y', 'b x', 'b y'.
     */
    public static String[] joinPatterns(
    		final String[] p1, final String[] p2,
		final String datetime)
    	{final String[] p3 = new String[
    	 p1.length*p2.length];
    	 for (int i = 0;i<p1.length;i++)
    	 for (int j = 0;j<p2.length;j++)
    	 p3[i*p2.length+j]=p1[i]+datetime+p2[j];
    	 return p3;}
	public final String[] getLongDatePatterns() {
    	return new String[]{longDatePattern};}
    public final String[] getShortTimePatterns() {
    	return new String[]{shortTimePattern};}
    public final String[] getLongTimePatterns() {
    	return new String[]{longTimePattern};}
    public final String[] getShortDatePatterns() {
    	return new String[]{shortDatePattern};}
    public final boolean hasCalendarFlag()
    	{int j = calendarData.getCalendarType();
    	return j==3||
    	j==4;}
    public final String getWeekday(int index)
    	{if (index<0||index>weekdays.length-1)
	throw new IllegalArgumentException(
	"Out of range "+index);
    	return weekdays[index];}
	public final String getShortWeekday(int index)
    	{if (index<0||index>weekdays.length-1)
	throw new IllegalArgumentException(
	"Out of range "+index);
	return shortWeekdays[index];}
    public final String getEra(int index) {
    	// 1 to the eras.length.
    	if (index<0||
    		index>eras.length)
	throw new IllegalArgumentException("Out of range "+index);
    	return eras[index-1];}
    
    public final String getMonthName(int index) {
    	// 1 to the 12 corresponds to jan.-dec. or equivalent,
    	// 13 is for leap month.
    	if (index<0||
    		index>monthNames.length)
	throw new IllegalArgumentException("Out of month range"+index);
    	return monthNames[index-1];}

    /**
     * Adds each full month name 1 to 13, with special appended when given, and each short name,
     * all with bits 5 and the month number as index. An empty full name is skipped here, and an
     * empty short name is dropped inside addEntry.
     */
    public final void addMonthEntries(Entry[] entryTable,
    		String special) {
    	for (int n = 1;n<=13;n++)
            {String name = getMonthName(n);
    	    	if (name.length()>0) {
    	    		if (special != null) name += special;
    	    addEntry(entryTable,name,5,n);}
    	    	addEntry(entryTable,getShortMonthName(n),5,n);}
        }
	/**
	 * Tries to read one token at the cursor that fits constraints. result starts as type 11 and
	 * value 0. A match sets type to the bits the entry shares with constraints and value to the
	 * entry index, then advances the cursor past the token; with no match the method returns
	 * false.
	 */
	public final boolean parseToken(
	final int constraints, ParseCursor.ParseToken result,ParseCursor cursor){
    	result.type=11;result.value=0;
    	char c=cursor.ch;
    	boolean letter = Character.isLetter(c);
    	if (letter)
    	{c = Character.toLowerCase(c);
    	// With constraints exactly 255 and a letter in the Hebrew block, the method first tries to
    	// read a Hebrew numeral. value becomes -1 here and stays -1 if the table lookup below also
    	// fails.
    	if (c>=0x0590&&c<=0x05ff&&constraints==255)
    	{result.value=-1;
    		int index=cursor.pos;
    		boolean matched=false;
    		if (HebrewNumber.isDigit(cursor.text.charAt(index)))
    		 {int score = 0;
    	    	int state = 0;
    	    	while (true)
    	{ int next = index+1;
    	  int letter2=cursor.text.charAt(index);
    	  // 0: invalid sequence, 1: not a numeral character, 2: numeral complete, 3: keep reading
    	  int step;
    	  int charType = -1;
    	  // Each character maps to a token class: 8 for an apostrophe, 9 for a double quote, or
    	  // the digit table's token found by the offset from 1488, whose value is added to the
    	  // score. Any other character ends the numeral.
    	  if (letter2=='\'') charType =8;
    	  else if (letter2=='\"') charType =9;
    	  else {int offset = letter2-1488;
    	  if (offset>=0&&offset<HebrewNumber.digits.length&&
    	  HebrewNumber.digits[offset].token!=-1)
    	  {charType =HebrewNumber.digits[offset].token;
          score += HebrewNumber.digits[offset].value;}}
    	  if (charType==-1) step = 1;
    	  else
    	  {state =HebrewNumber.transitions[state][charType];
    	  if (state==-1) step = 0;
    	  else if (state==100) step = 2;
    	  else step = 3;}
    	  if (step==0||step==1) break;
    	  // Reading stops without a match if the text ends before a complete state. On completion
    	  // the cursor moves past the numeral and its summed value is returned as type 12.
    	  if (next<cursor.text.length()&&step!=2)
    	  {index = next;continue;}
    	  if (step!=2) break;
    	  cursor.advance(next-cursor.pos);
    	  result.value=score;
    	  matched=true;
    	  break;
       	}}
    		if (matched)
    			{result.type =12;return true;}}}
    	    // Same slot and step formulas as addEntry, so the lookup walks the probe chain along
    	    // which tokens with this first character were stored.
    	    int h = c%199;
    	    int g = (1+c%197);
    	// h from 0 to <199, g >=1 && <199
    	    int count = 0;
    	    // Characters left before cursor.end; entries longer than this are skipped.
    	    int tail = cursor.end-cursor.pos;
    	    Entry[] table = 
    	    entryTable;
    	    // Entries are added in a fixed order. addEntry keeps the first entry for a given text
    	    // and only merges later ones into it, so repeated texts further down mostly add bits.
    	    if (table==null)
	{
	    // Prime fewer than 200.
	    table = new Entry[199];
	    addEntry(table,",",15,0);
	    addEntry(table,".",15,0);
	    addEntry(table,source.dateSeparator,1792,0);
	    addEntry(table,cultureAmDesignator,1027,0);
	    addEntry(table,culturePmDesignator,1284,1);
	    // For sq-AL, and below for eu-ES, a variant with a leading '.' is added as well.
	    if ("sq-AL".equals(localeTag)) {
	    	addEntry(table,"."+cultureAmDesignator,1027,0);
	    	addEntry(table,"."+culturePmDesignator,1284,1);}
	    addEntry(table,"\u5e74",2048,0);
	    addEntry(table,"\ub144",2048,0);
	    addEntry(table,"\u6708",2304,0);
	    addEntry(table,"\uc6d4",2304,0);
	    addEntry(table,"\u65e5",2560,0);
	    addEntry(table,"\uc77c",2560,0);
	   	addEntry(table,"\u6642",2816,0);
	   	addEntry(table,"\u65f6",2816,0);
	   	addEntry(table,"\u5206",3072,0);
	   	addEntry(table,"\u79d2",3328,0);
	   	// Korean gets three extra single-character suffixes with the same bit values as the three
	   	// entries just above.
	   	if ("ko".equals(languageCode)) {
	   	addEntry(table,"\uc2dc",2816,0);
	   	addEntry(table,"\ubd84",3072,0);
	   	addEntry(table,"\ucd08",3328,0);}
	    // '-' gets bits 15, like ',' and '.', for ky-KG, and 3840 elsewhere.
	    addEntry(table,"-","ky-KG".equals(localeTag)?
			    15:3840,0);
	    // When cachedPatterns is still null, scanDateWords collects words into the static
	    // FormatScanner.dateWords list across the D, d, y, month-day, T and t patterns, and the
	    // list is then copied into an array. Any exception leaves no words.
	    if (cachedPatterns==null)
		if (initialized)
		{
		    Object previousWords = FormatScanner.dateWords;
		    String[] words;
		    try {
	    String[] type = getPatternsFor('D');
	    int i;
	    for (i = 0;i<type.length;i++){FormatScanner.scanDateWords(
	    type[i]);} type = getPatternsFor('d');
	    for (i = 0;i<type.length;i++){
	    FormatScanner.scanDateWords(type[i]);} type = 
	    getPatternsFor('y');
	    for (i = 0;i<type.length;i++){
	    FormatScanner.scanDateWords(type[i]);} FormatScanner.scanDateWords(monthDayPattern); type = getPatternsFor('T');
	    for (i = 0;i<type.length;i++){FormatScanner.scanDateWords(
	    type[i]);}type = getPatternsFor('t');
	    for (i = 0;i<type.length;i++){FormatScanner.scanDateWords(
	    type[i]);}if (FormatScanner.dateWords!=null&&
	    FormatScanner.dateWords.size()>0) {
		words = new String[FormatScanner.dateWords.size()];
	    for (i = 0;i<FormatScanner.dateWords.size();i++)
	    words[i]=FormatScanner.dateWords.get(i);}
	    else words = null;
	    }catch (Exception e){words = null;}
		    cachedPatterns = words;
		}else cachedPatterns = getLongDatePatterns();
	    int n;boolean b=false;
	    if (cachedPatterns!=null)
	    	for (n = 0;n<cachedPatterns.length;n++)
	    		switch (cachedPatterns[n].charAt(0))
	    {case '\ue000':
	    	addMonthEntries(table,cachedPatterns[n].substring(1));break;
	    case '\ue001':
	    	{String chars = cachedPatterns[n].substring(1);
	    	addEntry(table,chars,15,0);
	    	// A separator equal to the trimmed time separator keeps the time separator from being
	    	// added below with bits 1536.
	    	if (source.timeSeparator.trim().equals(chars)) b = true;
	    	break;}
	    default:addEntry(table,cachedPatterns[n],10,0);
	    if ("eu-ES".equals(localeTag)) { 
	    	addEntry(table,"."+cachedPatterns[n],10,0);}
	    break;}
	    if (!b) addEntry(table,source.timeSeparator,1536,0);
        addMonthEntries(table,null);
	for (n = 1;n<=13;n++){
		addEntry(table,getShortMonthName(n),
		5,n);}if ("gl-ES".equals(localeTag)) 
		for (n = 1;n<=13;n++)
        {String name = getMonthName(n);
	    if (name.length()>0)
 		addEntry(table,name+"de",5,n);}
	    if ((flags&1)!=0) for (n = 1;n<=13;n++)
		addEntry(table,getMonthName(n),5,n);
	    if ((flags&2)!=0) for (n = 1;n<=13;n++)
		addEntry(table,getMonthName(n),5,n);
	    // Weekdays use index 0 to 6 with bits 7. Eras use 1-based numbers with bits 9, and each is
	    // paired with the eraNames spelling at one less.
	    for (n = 0;n<7;n++){addEntry(table,getWeekday(n),
	    7,n);
	    addEntry(table,
	    getShortWeekday(n),7,n);}
	    int[] eraDates = calendarData.getEras();
	    for (n = 1;n<=eraDates.length;n++)
	    {addEntry(table,getEra(n),9,n);
	    	addEntry(table,getEraName(n-1),9,n);
	    	}
	    // Japanese text may carry short weekdays in parentheses. With a non-Japanese calendar, the
	    // eras of the shared ja-JP instance are added with bits 13, along with the eraNames and
	    // English spellings at the same number.
	    if ("ja".equals(languageCode))
		{
	    for (n = 0;n<7;n++)
		addEntry(table,
		"("+getShortWeekday(n)+")",7,n);
	    if (!(calendarData instanceof JapaneseCalendar))
		{
		    if (jaFormats == null)
		{jaFormats = new LocaleDateFormats(
			CultureProfile.forTag("ja-JP"));}
		    LocaleDateFormats ja =
			    jaFormats;
		    n = 1;
		    while (n<=ja.calendarData.getEras().length)
			{addEntry(table,ja.getEra(n),
				13,n);
				    addEntry(table,getEraName(n-1),
				    	13,n);
				    addEntry(table,getEnglishEras()[n-1],
				    	13,n);
			     n++;}}
		} else if ("zh-TW".equals(localeTag))
	    {
		    // zh-TW adds the non-empty eras of the shared zh-TW instance with bits 14.
		    if (zhTwFormats ==null) zhTwFormats = 
		    new LocaleDateFormats(CultureProfile.forTag(
		    "zh-TW"));
		    LocaleDateFormats r = zhTwFormats;
		    int era = 1;
		    while (era<=r.calendarData.getEras().length)
		    {	if (r.getEra(era).length()>0)
			    addEntry(table,r.getEra(era),
			       14,era);
			era++;}}
	    // The AM/PM entries and both separators are added again near the end; for texts already
	    // present this only merges bits whose high byte differs.
	    addEntry(table,cultureAmDesignator,1027,0);
	    addEntry(table,culturePmDesignator,1284,1);
		for (n = 1;n<=12;n++)
	    {
			addEntry(table,Fonts.getInvariant().getMonthName(n),5,n);
	        addEntry(table,Fonts.getInvariant().getShortMonthName(n),5,n);
			}
		for (n = 0;n<7;n++){
			addEntry(table,Fonts.getInvariant().getWeekday(n),7,n);
	        addEntry(table,Fonts.getInvariant().getShortWeekday(n),7,n);
		}
		for (n = 0;n<getEnglishEras().length;n++){
			addEntry(table,getEnglishEras()[n],9,n+1);}
		addEntry(table,"T",3584,0);
		addEntry(table,"GMT",8,0);
		addEntry(table,"Z",8,0);
	    addEntry(table,source.timeSeparator,1536,0);
		addEntry(table,source.dateSeparator,1792,0);
	    entryTable = table;}
    	    // Probing stops at an empty slot, which ends the chain, or after 199 tries. An entry
    	    // matches when its bits share any bit with constraints, it fits within tail, and its
    	    // text is found at the cursor.
    	    do { 
    	    	Entry f = table[h];
    	  if (f==null) return false;
    	  if ((f.bits&constraints)>0&&
    	  f.text.length()<=tail)
    	    	if (StringUtil.compareRegion(cursor.text,
 	    	cursor.pos,f.text,f.text.length(),true)==0)
                {if (letter)
	        {
	        	int q = cursor.pos+f.text.length();
	        	if (q<cursor.end&&
	        			Character.isLetter(cursor.text.charAt(q))) return false;}	
            {result.type =constraints&f.bits;
            result.value = f.index;
    	    cursor.advance(f.text.length());
    	    return true;}}count++;h=(h+g)%199;}
    	while (count<199);
    	return false;}
    public final String getShortMonthName(int index)
    	{if (index<0||index>monthNames.length)
	    throw new IllegalArgumentException("Out of month range"+index);
        return shortMonthNames[index-1];}
    /**
     * Acts only when flag bit 8 is set; otherwise it returns true and leaves the array untouched.
     * A year under 1000 gains 5000, so 784 becomes 5784, and a year outside the calendar's
     * supported range gives false. With b set and a non-leap year, a second element of 8 or more
     * is lowered by one, 7 gives false, and anything else passes.
     */
    public final boolean adjustYear(int[] year,boolean b)
    	{if ((flags&8)!=0)
    	{if (year[0]<1000) year[0]+=5000;
    	if (year[0]>=calendarData.getYear(calendarData.getMinSupportedDate())
	    	&& year[0]<=calendarData.
	    	getYear(calendarData.getMaxSupportedDate()))
    		{if (!b||calendarData.isLeapYear(
            year[0],0)) return true;
            if (year[1]>=8) {--year[1];return true;}
            if (year[1]!=7) return true;}
    	return false;}return true;}
    
    /**
     * Maps a one-letter format specifier to its pattern list. Combined specifiers such as 'F' and
     * 'g' join a date pattern and a time pattern with a space, and an unknown letter throws.
     */
    public final String[] getPatternsFor(char format) throws Exception
	{
	    switch (format)
	    {
	    case 'd':return getShortDatePatterns();
	    case 't':return getShortTimePatterns();
	    case 'M':
	    case 'm':return new String[]{monthDayPattern};
	    case 'D':return getLongDatePatterns();
            case 'y':
            case 'Y':return new String[]{yearMonthPattern};
            case 's':return new String[]{sortableDatePattern};
            case 'F': return joinPatterns(getLongDatePatterns(),
            	getLongTimePatterns(),
                                  " ");
	    case 'g':return joinPatterns(
	    	getShortDatePatterns(),
	    	getShortTimePatterns(),
	    	" ");
            case 'f': return joinPatterns(getLongDatePatterns(),
            	getShortTimePatterns(),
            			" ");
            case 'G':
                    return joinPatterns(getShortDatePatterns(), getLongTimePatterns(),
                    		" ");
	    case 'U': return joinPatterns(getLongDatePatterns(),
    		getLongTimePatterns(),
    			" ");
            case 'R':
            case 'r': return new String[]{rfcDatePattern};
	    case 'T': return getLongTimePatterns();
	    // 'o' and 'O' use a fixed pattern that no locale setting changes.
	    case 'o': case 'O': return new String[]{"yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK"};
            case 'u': return new String[]{universalDatePattern};
            default: throw new Exception(
            		"Argument_BadFormatSpecifier");}}}
