/*
 * Turns an HTML string into tokens with a character-level state machine and hands out one token
 * per call to read. Each pass of read's loop advances a CharCursor by one character and dispatches
 * on the state field to a consume method. That method appends to the shared buffers, switches
 * state or sets currentToken, and stepping the cursor back makes the next pass handle the same
 * character again. Text gathers in dataBuffer across states and is returned as a LabelNode ahead
 * of the token that ended it. Tags are built through createTag, the name and attribute buffers,
 * commitAttribute and emitTag, while comments, DOCTYPEs, CDATA and raw or script text are scanned
 * by methods that loop over the cursor themselves; character references go through EntityTable and
 * conditional comment conditions through FilterParser.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.StringCursor;
import app.core.StringUtil;

/**
 * A streaming HTML tokenizer.
 *
 * <p>Reads characters one at a time from a {@link CharCursor}, maintains an
 * internal finite-state machine, and produces {@link IndexedRecord} objects on demand.
 * Pending character data is returned before the token that follows it.
 */
public final class HtmlTokenizer
{

	/**
	 * Sentinel compared with reader.current and reader.next to detect the end of input; the states
	 * below meet it by switching to DATA, most after stepping back so the next pass sees it again
	 * in DATA, where the end token is set.
	 */
	private static final char EOF = '\uffff';

	// ── State ─────────────────────────────────────────────────────────────────
	private static final int STATE_AFTER_ATTR_VALUE_QUOTED = 0;
	/**
	 * Values of the state field; read switches on them, so each constant needs a distinct value
	 * and a matching case there.
	 */
	private static final int STATE_AFTER_ATTR_NAME = 1;
	private static final int STATE_ATTR_NAME = 2;
	private static final int STATE_ATTR_VALUE_DOUBLE = 3;
	private static final int STATE_ATTR_VALUE_UNQUOTED = 4;
	private static final int STATE_ATTR_VALUE_SINGLE = 5;
	private static final int STATE_BEFORE_ATTR_NAME = 6;
	private static final int STATE_BEFORE_ATTR_VALUE = 7;
	private static final int STATE_COMMENT = 8;
	private static final int STATE_BOGUS_COMMENT = 9;
	private static final int STATE_CONDITIONAL_COMMENT = 10;
	private static final int STATE_CDATA_SECTION = 11;
	private static final int STATE_DATA = 12;
	private static final int STATE_DOCTYPE = 13;
	private static final int STATE_END_TAG_OPEN = 14;
	private static final int STATE_MARKUP_DECLARATION_OPEN = 15;
	private static final int STATE_TAG_NAME = 16;
	private static final int STATE_TAG_OPEN = 17;
	private static final int STATE_RCDATA = 18;
	private static final int STATE_RAWTEXT = 19;
	private static final int STATE_PLAINTEXT = 20;
	private static final int STATE_SCRIPT_DATA = 21;
	private static final int STATE_SELF_CLOSING_START_TAG = 22;

	/**
	 * Shared by all consume methods: reader.current is the character being handled, and
	 * reader.back() makes the next pass in read handle that same character again.
	 */
	public CharCursor reader;
	/**
	 * Public, so a caller can assign it; RCDATA, RAWTEXT, SCRIPT_DATA and PLAINTEXT are tested in
	 * read but never assigned by the methods here.
	 */
	public int state;
	/**
	 * Describe the tag under construction; createTag resets both and emitTag copies them into the
	 * token.
	 */
	public boolean isStartTag;
	public boolean selfClosing;
	public RuleList errors;
	/**
	 * Text gathered across states and passes; read empties it into one LabelNode before returning
	 * any other token, so adjacent text, decoded references and CDATA content come out joined.
	 */
	public StringBuilder dataBuffer = new StringBuilder();
	public StringBuilder tagNameBuffer = new StringBuilder();
	/**
	 * Name and value of the attribute being read; they stay filled until commitAttribute adds them
	 * to attributes, when the next attribute starts or the tag is emitted.
	 */
	public StringBuilder attrNameBuffer = new StringBuilder();
	public StringBuilder attrValueBuffer = new StringBuilder();
	/**
	 * A new set per tag from createTag; emitTag passes this same object into the token.
	 */
	public AttributeSet2 attributes;

	/**
	 * While this is non-null read skips scanning, so a token found together with pending text is
	 * handed out on the following call.
	 */
	public IndexedRecord currentToken;
	/**
	 * Set by read from each non-text token it returns; the raw text and script scanners stop only
	 * at an end tag whose name matches it.
	 */
	public String lastStartTagName = "";

	/**
	 * Starts in DATA; errors is used only when evaluating conditional comment conditions.
	 */
	public HtmlTokenizer(final String source, final RuleList errors)
	{
		this.reader = new CharCursor(source);
		this.state = STATE_DATA;
		this.errors = errors;
	}

	/**
	 * Returns pending text as a LabelNode or else currentToken. ignoreCdata reaches only the
	 * markup-declaration step; when it is true "<![CDATA[" is not recognized there. Scanning runs
	 * only while no token is pending and stops once one appears or the cursor rests on EOF.
	 */
	public final IndexedRecord read(final boolean ignoreCdata)
	{
		if (currentToken == null)
		{
			do
			{
				// Advancing before dispatch means each consume method finds its character in
				// reader.current; a method that steps back receives that same character on the
				// next pass.
				reader.advance(1);
				switch (state)
				{
					case STATE_AFTER_ATTR_VALUE_QUOTED:
						consumeAfterAttrValueQuoted();
						break;
					case STATE_AFTER_ATTR_NAME:
						consumeAfterAttrName();
						break;
					case STATE_ATTR_NAME:
						consumeAttrName();
						break;
					case STATE_ATTR_VALUE_DOUBLE:
						consumeAttrValueDouble();
						break;
					case STATE_ATTR_VALUE_UNQUOTED:
						consumeAttrValueUnquoted();
						break;
					case STATE_ATTR_VALUE_SINGLE:
						consumeAttrValueSingle();
						break;
					case STATE_BEFORE_ATTR_NAME:
						consumeBeforeAttrName();
						break;
					case STATE_BEFORE_ATTR_VALUE:
						consumeBeforeAttrValue();
						break;
					case STATE_COMMENT:
						consumeComment();
						break;
					case STATE_BOGUS_COMMENT:
						consumeBogusComment();
						break;
					case STATE_CONDITIONAL_COMMENT:
						consumeConditionalComment();
						break;
					case STATE_CDATA_SECTION:
						consumeCdataSection();
						break;
					case STATE_DATA:
						consumeData();
						break;
					case STATE_DOCTYPE:
						consumeDoctype();
						break;
					case STATE_END_TAG_OPEN:
						consumeEndTagOpen();
						break;
					case STATE_MARKUP_DECLARATION_OPEN:
						consumeMarkupDeclarationOpen(ignoreCdata);
						break;
					case STATE_TAG_NAME:
						consumeTagName();
						break;
					case STATE_TAG_OPEN:
						consumeTagOpen();
						break;
					case STATE_RCDATA:
						// The raw text scanner leaves the cursor just before the '<' of the
						// closing tag, or before EOF, so DATA then reads that tag the normal way.
						readRawText(true);
						state = STATE_DATA;
						break;
					case STATE_RAWTEXT:
						readRawText(false);
						state = STATE_DATA;
						break;
					case STATE_PLAINTEXT:
						consumePlainText();
						break;
					case STATE_SCRIPT_DATA:
						readScriptData();
						state = STATE_DATA;
						break;
					case STATE_SELF_CLOSING_START_TAG:
						consumeSelfClosingStartTag();
						break;
				}
			}
			// Stop once a token is ready or the input is exhausted
			while (currentToken == null && reader.current != EOF);
		}

		// Pending character data is returned before the token
		if (dataBuffer.length() > 0)
		{
			// currentToken and lastStartTagName are left alone here, so a token found in the same
			// run comes from the next call: for "ab<p>" the first call yields "ab" and the second
			// the p tag.
			String data = dataBuffer.toString();
			dataBuffer.setLength(0);

			return new LabelNode(data);
		}

		// Track last start tag name for appropriate end tag detection
		KeyedOption stt = currentToken instanceof KeyedOption s ? s : null;
		// Takes the key of a KeyedOption whose required flag is set; comments, DOCTYPEs and the
		// end token set it to empty.
		lastStartTagName = stt != null && stt.required ? stt.key : "";

		var token = currentToken;
		// Tokens of type 4 stay current and are returned again on the next call
		if (token.code != 4)
		{
			currentToken = null;
		}

		return token;
	}

	/**
	 * Carriage return is not included, so '\r' is handled like any other character by the states
	 * that call this.
	 */
	public static boolean isWhitespace(final char c)
	{
		return c == ' ' || c == '\t' || c == '\n' || c == '\f';
	}

	// ── State: Tag Open ──────────────────────────────────────────────────────

	private void consumeTagOpen()
	{
		// Entered after '<'. A letter opens a start tag with its lowercased first character.
		// Otherwise the character is stepped back over so the next state reads it: for "a < b" the
		// '<' becomes text and the space is read again in DATA.
		char ch = reader.current;
		if (ch == '!')
		{
			state = STATE_MARKUP_DECLARATION_OPEN;
		}
		else if (ch == '/')
		{
			state = STATE_END_TAG_OPEN;
		}
		else if (StringUtil.isAsciiLetter(ch))
		{
			createTag(true);
			tagNameBuffer.append(toLowerCase(ch));
			state = STATE_TAG_NAME;
		}
		else if (ch == '?')
		{
			state = STATE_BOGUS_COMMENT;
			// The '?' is read again, so it becomes the first character of the bogus comment.
			reader.back();
		}
		else
		{
			state = STATE_DATA;
			dataBuffer.append('<');
			reader.back();
		}
	}

	// ── State: End Tag Open ──────────────────────────────────────────────────

	private void consumeEndTagOpen()
	{
		char ch = reader.current;
		if (StringUtil.isAsciiLetter(ch))
		{
			createTag(false);
			tagNameBuffer.append(toLowerCase(ch));
			state = STATE_TAG_NAME;
		}
		else if (ch == '>')
		{
			// Missing end tag name: "</>" is dropped
			state = STATE_DATA;
		}
		else if (ch == EOF)
		{
			// The "</" already read is kept as text and EOF is read again in DATA.
			state = STATE_DATA;
			dataBuffer.append("</");
			reader.back();
		}
		else
		{
			// Invalid first character of tag name → bogus comment
			state = STATE_BOGUS_COMMENT;
			reader.back();
		}
	}

	// ── State: Tag Name ──────────────────────────────────────────────────────

	private void consumeTagName()
	{
		// Names are lowercased ASCII and NUL becomes U+FFFD. At EOF the unfinished tag is dropped
		// without a token, so "<div" at the end of input yields no tag.
		char ch = toLowerCase(reader.current);
		if (isWhitespace(ch))
		{
			state = STATE_BEFORE_ATTR_NAME;
		}
		else if (ch == '/')
		{
			state = STATE_SELF_CLOSING_START_TAG;
		}
		else if (ch == '>')
		{
			state = STATE_DATA;
			emitTag();
		}
		else if (ch == EOF)
		{
			state = STATE_DATA;
			reader.back();
		}
		else
		{
			tagNameBuffer.append(ch == 0 ? '\ufffd' : ch);
		}
	}

	// ── State: Before Attribute Name ─────────────────────────────────────────

	private void consumeBeforeAttrName()
	{
		// Attribute names are lowercased here and in the name states, while values keep their
		// case.
		char ch = toLowerCase(reader.current);
		if (isWhitespace(ch))
		{}
		else if (ch == '/')
		{
			state = STATE_SELF_CLOSING_START_TAG;
		}
		else if (ch == '>')
		{
			state = STATE_DATA;
			emitTag();
		}
		else if (ch == EOF)
		{
			state = STATE_DATA;
			reader.back();
		}
		else
		{
			// New attribute — push current if any, start fresh
			commitAttribute();
			attrNameBuffer.setLength(0);
			attrValueBuffer.setLength(0);
			attrNameBuffer.append(ch == 0 ? '\ufffd' : ch);
			state = STATE_ATTR_NAME;
		}
	}

	// ── State: Attribute Name ────────────────────────────────────────────────

	private void consumeAttrName()
	{
		char ch = toLowerCase(reader.current);
		if (isWhitespace(ch))
		{
			// A space does not end the attribute: AFTER_ATTR_NAME still accepts '=', so "a = b"
			// gives attribute a with value b.
			state = STATE_AFTER_ATTR_NAME;
		}
		else if (ch == '/')
		{
			state = STATE_SELF_CLOSING_START_TAG;
		}
		else if (ch == '=')
		{
			state = STATE_BEFORE_ATTR_VALUE;
		}
		else if (ch == '>')
		{
			state = STATE_DATA;
			emitTag();
		}
		else if (ch == EOF)
		{
			state = STATE_DATA;
			reader.back();
		}
		else
		{
			attrNameBuffer.append(ch == 0 ? '\ufffd' : ch);
		}
	}

	// ── State: After Attribute Name ──────────────────────────────────────────

	private void consumeAfterAttrName()
	{
		char ch = toLowerCase(reader.current);
		if (isWhitespace(ch))
		{}
		else if (ch == '/')
		{
			state = STATE_SELF_CLOSING_START_TAG;
		}
		else if (ch == '=')
		{
			state = STATE_BEFORE_ATTR_VALUE;
		}
		else if (ch == '>')
		{
			state = STATE_DATA;
			emitTag();
		}
		else if (ch == EOF)
		{
			state = STATE_DATA;
			reader.back();
		}
		else
		{
			// A second name with no '=' before it commits the first with an empty value; in
			// "<input disabled checked>" disabled is committed when 'c' arrives.
			commitAttribute();
			attrNameBuffer.setLength(0);
			attrValueBuffer.setLength(0);
			attrNameBuffer.append(ch == 0 ? '\ufffd' : ch);
			state = STATE_ATTR_NAME;
		}
	}

	// ── State: Before Attribute Value ────────────────────────────────────────

	private void consumeBeforeAttrValue()
	{
		// A '>' here emits the tag with the current attribute and an empty value, as in "<a
		// href=>".
		char ch = reader.current;
		if (isWhitespace(ch))
		{
			return;
		}
		else if (ch == '"')
		{
			state = STATE_ATTR_VALUE_DOUBLE;
		}
		else if (ch == '\'')
		{
			state = STATE_ATTR_VALUE_SINGLE;
		}
		else if (ch == '>')
		{
			state = STATE_DATA;
			emitTag();
		}
		else if (ch == EOF)
		{
			state = STATE_DATA;
			reader.back();
		}
		else if (ch == '&')
		{
			state = STATE_ATTR_VALUE_UNQUOTED;
			// Stepping back lets the unquoted state see the '&' and decode the reference.
			reader.back();
		}
		else
		{
			attrValueBuffer.append(ch == 0 ? '\ufffd' : ch);
			state = STATE_ATTR_VALUE_UNQUOTED;
		}
	}

	// ── State: Attribute Value (double-quoted) ───────────────────────────────

	private void consumeAttrValueDouble()
	{
		char ch = reader.current;
		if (ch == '"')
		{
			state = STATE_AFTER_ATTR_VALUE_QUOTED;
		}
		else if (ch == '&')
		{
			// Decoded in attribute mode, so a named reference without ';' followed by a letter,
			// digit or '=' stays literal.
			attrValueBuffer.append(consumeCharacterReference(true));
		}
		else if (ch == EOF)
		{
			state = STATE_DATA;
			reader.back();
		}
		else
		{
			attrValueBuffer.append(ch == 0 ? '\ufffd' : ch);
		}
	}

	// ── State: Attribute Value (single-quoted) ───────────────────────────────

	private void consumeAttrValueSingle()
	{
		char ch = reader.current;
		if (ch == '\'')
		{
			state = STATE_AFTER_ATTR_VALUE_QUOTED;
		}
		else if (ch == '&')
		{
			attrValueBuffer.append(consumeCharacterReference(true));
		}
		else if (ch == EOF)
		{
			state = STATE_DATA;
			reader.back();
		}
		else
		{
			attrValueBuffer.append(ch == 0 ? '\ufffd' : ch);
		}
	}

	// ── State: Attribute Value (unquoted) ────────────────────────────────────

	private void consumeAttrValueUnquoted()
	{
		// Quotes, '=' and '<' are taken into the value as ordinary characters.
		char ch = reader.current;
		if (isWhitespace(ch))
		{
			state = STATE_BEFORE_ATTR_NAME;
		}
		else if (ch == '&')
		{
			// Consume entity reference in unquoted attribute value
			attrValueBuffer.append(consumeCharacterReference(true));
		}
		else if (ch == '>')
		{
			state = STATE_DATA;
			emitTag();
		}
		else if (ch == EOF)
		{
			state = STATE_DATA;
			reader.back();
		}
		else
		{
			attrValueBuffer.append(ch == 0 ? '\ufffd' : ch);
		}
	}

	// ── State: Self-closing Start Tag ────────────────────────────────────────

	private void consumeSelfClosingStartTag()
	{
		// Only "/>" marks the tag self-closing. After any other character the '/' is ignored and
		// that character is read again in BEFORE_ATTR_NAME, so in "<a /b>" b becomes an attribute.
		char ch = reader.current;
		if (ch == '>')
		{
			state = STATE_DATA;
			selfClosing = true;
			emitTag();
		}
		else if (ch == EOF)
		{
			state = STATE_DATA;
			reader.back();
		}
		else
		{
			state = STATE_BEFORE_ATTR_NAME;
			reader.back();
		}
	}

	// ── State: After Attribute Value (quoted) ────────────────────────────────

	private void consumeAfterAttrValueQuoted()
	{
		char ch = reader.current;
		if (isWhitespace(ch))
		{
			state = STATE_BEFORE_ATTR_NAME;
		}
		else if (ch == '/')
		{
			state = STATE_SELF_CLOSING_START_TAG;
		}
		else if (ch == '>')
		{

			state = STATE_DATA;
			emitTag();
		}
		else if (ch == EOF)
		{
			state = STATE_DATA;
			reader.back();
		}
		else
		{
			// Missing whitespace between attributes → reconsume
			state = STATE_BEFORE_ATTR_NAME;
			reader.back();
		}
	}

	// ── State: Data ──────────────────────────────────────────────────────────

	private void consumeData()
	{
		// A reference may consume several characters before returning its text; EOF sets the end
		// token, which read hands out after any pending text.
		char ch = reader.current;
		switch (ch)
		{
			case '&' -> dataBuffer.append(consumeCharacterReference(false));
			case '<' -> state = STATE_TAG_OPEN;
			case EOF -> currentToken = new RtfDefaultFormat();
			default -> dataBuffer.append(ch);
		}
	}

	// ── State: PLAINTEXT ─────────────────────────────────────────────────

	private void consumePlainText()
	{
		// Loops over the rest of the input in one pass, turning NUL into U+FFFD; read then returns
		// that text before the end token.
		while (reader.current != EOF)
		{
			char ch = reader.current;
			dataBuffer.append(ch == 0 ? '\ufffd' : ch);
			reader.advance(1);
		}
		currentToken = new RtfDefaultFormat();
	}

	// ── State: Comment ───────────────────────────────────────────────────

	private void consumeComment()
	{
		// Starts on the first character after "<!--" and ends with the cursor on the closing '>',
		// which the next pass moves past. Dashes are held in the sub-state and written only when a
		// non-closing character follows: "a-b-->" passes through sub-states 2, 4, 2, 4, 3 and
		// yields "a-b", and "<!---->" yields an empty comment.
		StringBuilder data = new StringBuilder();
		// 0 start, 1 start dash, 2 text, 3 end ("--"), 4 end dash, 5 end bang ("--!")
		int subState = 0;

		while (true)
		{
			char ch = reader.current;
			if (ch == EOF)
				break;
			char text = ch == 0 ? '\ufffd' : ch;

			switch (subState)
			{
				case 0:
					if (ch == '-')
					{
						subState = 1;
					}
					else if (ch == '>')
					{
						currentToken = new TypedValue2(data.toString());
						state = STATE_DATA;
						return;
					}
					else
					{
						data.append(text);
						subState = 2;
					}
					break;
				case 1:
					if (ch == '-')
					{
						subState = 3;
					}
					else if (ch == '>')
					{
						currentToken = new TypedValue2(data.toString());
						state = STATE_DATA;
						return;
					}
					else
					{
						data.append('-');
						data.append(text);
						subState = 2;
					}
					break;
				case 2:
					if (ch == '-')
					{
						subState = 4;
					}
					else
					{
						data.append(text);
					}
					break;
				case 3:
					if (ch == '!')
					{
						subState = 5;
					}
					else if (ch == '-')
					{
						// Each extra dash before '>' is kept: "a--->" yields "a-".
						data.append('-');
					}
					else if (ch == '>')
					{
						currentToken = new TypedValue2(data.toString());
						state = STATE_DATA;
						return;
					}
					else
					{
						data.append("--");
						data.append(text);
						subState = 2;
					}
					break;
				case 4:
					if (ch == '-')
					{
						subState = 3;
					}
					else
					{
						data.append('-');
						data.append(text);
						subState = 2;
					}
					break;
				case 5:
					if (ch == '-')
					{
						data.append("--!");
						subState = 4;
					}
					else if (ch == '>')
					{
						currentToken = new TypedValue2(data.toString());
						state = STATE_DATA;
						return;
					}
					else
					{
						data.append("--!");
						data.append(text);
						subState = 2;
					}
					break;
			}
			reader.advance(1);
		}

		// EOF — flush data
		reader.back();
		currentToken = new TypedValue2(data.toString());
		state = STATE_DATA;
	}

	// ── State: Bogus Comment ─────────────────────────────────────────────

	private void consumeBogusComment()
	{
		// Reached from "<?", from "</" plus a non-letter and from "<!" with nothing recognized. It
		// takes everything up to '>' or EOF, excluding the '>', so "<?xml?>" yields "?xml?".
		StringBuilder data = new StringBuilder();
		while (true)
		{
			char ch = reader.current;
			if (ch == '>' || ch == EOF)
				break;
			data.append(ch == 0 ? '\ufffd' : ch);
			reader.advance(1);
		}
		if (reader.current == EOF)
		{
			reader.back();
		}
		currentToken = new TypedValue2(data.toString());
		state = STATE_DATA;
	}

	// ── State: Conditional Comment ───────────────────────────────────────

	private void consumeConditionalComment()
	{
		// Everything up to "<![endif]>" becomes one comment
		StringBuilder data = new StringBuilder();
		// The cursor was reset to '!', so the data starts at '[' and includes the whole "[if
		// ...]>" header; a matched marker leaves the cursor on its final '>' and is not part of
		// the data.
		while (true)
		{
			char ch = reader.current;
			if (ch == EOF || ch == '<' && consumeIfMatches("![endif]>"))
				break;
			data.append(ch == 0 ? '\ufffd' : ch);
			reader.advance(1);
		}
		if (reader.current == EOF)
		{
			reader.back();
		}
		currentToken = new TypedValue2(data.toString());
		state = STATE_DATA;
	}

	// ── State: Markup Declaration Open ───────────────────────────────────

	private void consumeMarkupDeclarationOpen(final boolean ignoreCdata)
	{
		reader.back(); // go back to '!'

		// After "<!--" a "[if ...]>" is tried first: a true condition continues in DATA right
		// after "]>", and anything else resets to just after the dashes and scans an ordinary
		// comment.
		if (consumeIfMatchesIgnoreCase("--"))
		{
			int result = parseConditionalComment();
			if (result == 3)
			{
				// Condition true — content is real HTML, tokenize it
				state = STATE_DATA;
			}
			else
			{
				// No true condition — treat as comment
				state = STATE_COMMENT;
			}
			return;
		}

		// A match leaves the cursor on the last letter, so DOCTYPE scanning starts with the
		// character after it.
		if (consumeIfMatches("DOCTYPE"))
		{
			state = STATE_DOCTYPE;
			return;
		}

		// With ignoreCdata set, "<![CDATA[x]]>" finds no "[if" below and becomes a bogus comment
		// holding "[CDATA[x]]".
		if (!ignoreCdata && consumeIfMatchesIgnoreCase("[CDATA["))
		{
			state = STATE_CDATA_SECTION;
			return;
		}

		// Conditional comment [if ...]>...<![endif]>
		int condResult = parseConditionalComment();
		// Results 1 and 2 both gather everything up to "<![endif]>" as one comment, while 3
		// tokenizes the content; the closing marker then comes back through this method, matches
		// no "[if" and is returned as the bogus comment "[endif]".
		if (condResult == 0)
		{
			// Not a conditional comment - treat as bogus comment
			state = STATE_BOGUS_COMMENT;
		}
		else if (condResult == 1)
		{
			// Condition could not be parsed - skip until <![endif]>
			state = STATE_CONDITIONAL_COMMENT;
		}
		else if (condResult == 2)
		{
			// Condition false - skip until <![endif]>
			state = STATE_CONDITIONAL_COMMENT;
		}
		else if (condResult == 3)
		{
			// Condition true - content is real HTML
			state = STATE_DATA;
		}
		else
		{
			// Not reached, since parseConditionalComment returns only values from 0 to 3.
			throw new IllegalStateException();
		}
	}

	// ── State: DOCTYPE ───────────────────────────────────────────────────

	private void consumeDoctype()
	{
		// Starts on the character after "DOCTYPE" and stops at '>' or EOF, where the sub-state
		// reached decides quirks. Name characters are lowercased and NUL becomes U+FFFD.
		StringBuilder name = new StringBuilder();
		// 0=before name, 1=name, 2=after name, 3=between ids, 4=public id, 5=after ids, 6=system id, 7=bogus
		int subState = 0;
		String publicId = null;
		String systemId = null;

		while (true)
		{
			char ch = reader.current;
			if (ch == EOF || ch == '>')
				break;

			if (subState == 0)
			{
				// After DOCTYPE before name
				if (!isWhitespace(ch))
				{
					char lower = toLowerCase(reader.current);
					if (lower == 0)
						lower = '\ufffd';
					name.append(lower);
					subState = 1;
				}
			}
			else if (subState == 1)
			{
				// DOCTYPE name
				if (isWhitespace(ch))
				{
					subState = 2;
				}
				else
				{
					char lower = toLowerCase(reader.current);
					if (lower == 0)
						lower = '\ufffd';
					name.append(lower);
				}
			}
			else if (subState == 2)
			{
				// After name, looking for PUBLIC or SYSTEM
				if (!isWhitespace(ch))
				{
					// Stepping back lets the keyword checks start at the first letter; a match
					// leaves the cursor on the keyword's last letter.
					reader.back();
					if (consumeIfMatches("PUBLIC"))
					{
						subState = 4;
					}
					else if (consumeIfMatches("SYSTEM"))
					{
						subState = 6;
					}
					else
					{
						subState = 7;
					}
				}
			}
			else if (subState == 3)
			{
				// When only whitespace comes before '>', readExternalId returns a null value
				// marked complete, giving sub-state 5 and no quirks.
				NamedFlag id = readExternalId();
				systemId = id.value;
				subState = id.complete ? 5 : 7;
			}
			else if (subState == 4)
			{
				NamedFlag id = readExternalId();
				publicId = id.value;
				subState = publicId != null && id.complete ? 3 : 7;
			}
			else if (subState == 6)
			{
				NamedFlag id = readExternalId();
				systemId = id.value;
				subState = systemId == null || !id.complete ? 7 : 5;
			}

			reader.advance(1);
		}

		// At EOF quirks is always forced and the cursor steps back so the next call returns the
		// end token.
		if (reader.current == EOF)
		{
			reader.back();
			currentToken = new TextToken(name.toString(), publicId, systemId, true);
			state = STATE_DATA;
			return;
		}

		// "<!DOCTYPE html>" ends in sub-state 1 and is not quirks, "<!DOCTYPE html PUBLIC>" ends
		// in 4 and is, and "<!DOCTYPE html PUBLIC \"x\">" moves from 4 to 3 at the closing quote
		// and is not.
		boolean forceQuirks = !(subState == 1 || subState == 2 || subState == 3 || subState == 5);

		currentToken = new TextToken(name.toString(), publicId, systemId, forceQuirks);
		state = STATE_DATA;
	}

	/**
	 * Reads one quoted id from the current character, skipping leading whitespace, and returns
	 * with the cursor on the closing quote. A non-quote before any quote steps back and gives a
	 * null, incomplete result. At '>' or EOF it steps back and returns what it read, complete only
	 * if no quote was opened, so an unterminated "abc gives abc marked incomplete.
	 */
	public final NamedFlag readExternalId()
	{
		StringBuilder builder = null;
		int id = 0; // 0: before quote, 1: double, 2: single
		while (true)
		{
			char ch = reader.current;
			if (ch == EOF || ch == '>')
				break;

			if (id != 0)
			{
				if (id != 2)
				{
					if (ch == '"')
						return new NamedFlag(builder.toString(), true);
				}
				else if (ch == '\'')
				{
					return new NamedFlag(builder.toString(), true);
				}

				if (ch == 0)
				{
					ch = '\ufffd';
				}
				builder.append(ch);
			}
			else if (!isWhitespace(ch))
			{
				if (ch == '"')
				{
					builder = new StringBuilder();
					id = 1;
				}
				else if (ch == '\'')
				{
					builder = new StringBuilder();
					id = 2;
				}
				else
				{
					// no quoted string
					reader.back();
					return new NamedFlag(null, false);
				}
			}
			reader.advance(1);
		}

		reader.back();
		String name = builder != null ? builder.toString() : null;
		return new NamedFlag(name, id == 0);
	}

	// ── State: CDATA Section ─────────────────────────────────────────────

	private void consumeCdataSection()
	{
		// Content goes into dataBuffer and merges with nearby text. For "a]b]]>" the first ']'
		// sees "b]" and is kept, while the second sees "]>" and ends the section with the cursor
		// on '>', giving "a]b".
		while (true)
		{
			char ch = reader.current;
			if (ch == EOF)
				break;
			if (ch == ']')
			{
				// Check for ']]>'
				if (consumeIfMatchesIgnoreCase("]>"))
				{
					state = STATE_DATA;
					return;
				}
				dataBuffer.append(']');
			}
			else
			{
				dataBuffer.append(ch);
			}
			reader.advance(1);
		}
		reader.back();
		state = STATE_DATA;
	}

	// ── State: RCDATA / RAWTEXT Data ─────────────────────────────────────

	public final void readRawText(final boolean isRcdata)
	{
		// Only RCDATA decodes references. With lastStartTagName "title", "a</b>c</TITLE>" gives
		// "a</b>c": "</b" fails the name check and its '>' is read again as text, while "</TITLE"
		// matches and the cursor goes back before its '<'.
		StringBuilder tagName = new StringBuilder();
		StringBuilder rawName = new StringBuilder();

		int innerState = 0; // 0=text, 1=after '<', 2=after "</", 3=in end tag name
		RowIndex startPos = null;

		while (true)
		{
			if (reader.current == EOF && innerState == 0)
			{
				reader.back();
				return;
			}
			if (reader.current == '<')
			{
				// The mark is taken one step back, so seeking to it and advancing once lands on
				// this '<' again.
				reader.back();
				startPos = reader.mark();
				reader.advance(1);
			}
			switch (innerState)
			{
				case 0: // text
				{
					char ch = reader.current;
					if (ch == '&')
					{
						if (isRcdata)
						{
							dataBuffer.append(consumeCharacterReference(false));
						}
						else
						{
							dataBuffer.append('&');
						}
					}
					else if (ch == '<')
					{
						innerState = 1;
					}
					else
					{
						dataBuffer.append(ch == 0 ? '\ufffd' : ch);
					}
					break;
				}
				case 1: // after '<'
					if (reader.current == '/')
					{
						rawName.setLength(0);
						innerState = 2;
					}
					else
					{
						dataBuffer.append('<');
						reader.back();
						innerState = 0;
					}
					break;
				case 2: // after end tag open
					if (StringUtil.isAsciiLetter(reader.current))
					{
						tagName.setLength(0);
						tagName.append(toLowerCase(reader.current));
						rawName.append(reader.current);
						innerState = 3;
					}
					else
					{
						dataBuffer.append("</");
						reader.back();
						innerState = 0;
					}
					break;
				case 3: // in end tag
					if (StringUtil.isAsciiLetter(reader.current))
					{
						tagName.append(toLowerCase(reader.current));
						rawName.append(reader.current);
					}
					else
					{
						if (isTagTerminator(reader.current) && isAppropriateEndTag(tagName.toString()))
						{
							reader.seek(startPos.index); // back to before '<'
							return;
						}
						dataBuffer.append("</").append(rawName.toString());
						rawName.setLength(0);
						tagName.setLength(0);
						reader.back();
						innerState = 0;
					}
					break;
			}
			reader.advance(1);
		}
	}

	// ── State: Script Data ───────────────────────────────────────────────

	private void readScriptData()
	{
		// All consumed characters are copied to dataBuffer, markup included, until an end tag
		// matching lastStartTagName. "<!--" moves through states 17, 15 and 16 to 11, and in
		// states 9 to 11 a matching end tag still ends the scan. After "<!--<script>" the state is
		// 1, and a "</script>" there only leads back to 9, so "<!--<script>x</script>-->" stays
		// text and "-->" returns to 0.
		StringBuilder tagName = new StringBuilder();
		StringBuilder rawName = new StringBuilder();
		RowIndex startPos = null;

		// 0 text, 1-3 escaped (after "<!--"), 4-6 escape and double-escape starts,
		// 7-8 end tag, 9-11 double-escaped, 12-14 double-escaped '<' and end tags, 15-17 after '<'
		int innerState = 0;

		while (true)
		{
			// Every state other than 0 either handles EOF or reads it again in a state that does,
			// so input always ends here in state 0 with the cursor before EOF.
			if (reader.current == EOF && innerState == 0)
			{
				reader.back();
				return;
			}
			if (reader.current == '<')
			{
				reader.back();
				startPos = reader.mark();
				reader.advance(1);
			}

			char ch = reader.current;
			char text = ch == 0 ? '\ufffd' : ch;
			switch (innerState)
			{
				case 0:
					if (ch == '<')
					{
						innerState = 17;
					}
					else
					{
						dataBuffer.append(text);
					}
					break;
				case 1:
					if (ch == '-')
					{
						dataBuffer.append('-');
						innerState = 2;
					}
					else if (ch == '<')
					{
						dataBuffer.append('<');
						innerState = 4;
					}
					else if (ch == EOF)
					{
						reader.back();
						innerState = 0;
					}
					else
					{
						dataBuffer.append(text);
					}
					break;
				case 2:
					if (ch == '-')
					{
						dataBuffer.append('-');
						innerState = 3;
					}
					else if (ch == '<')
					{
						dataBuffer.append('<');
						innerState = 4;
					}
					else if (ch == EOF)
					{
						reader.back();
						innerState = 0;
					}
					else
					{
						dataBuffer.append(text);
						innerState = 1;
					}
					break;
				case 3:
					if (ch == '-')
					{
						dataBuffer.append('-');
					}
					else if (ch == '<')
					{
						dataBuffer.append('<');
						innerState = 4;
					}
					else if (ch == '>')
					{
						dataBuffer.append('>');
						innerState = 0;
					}
					else if (ch == EOF)
					{
						reader.back();
						innerState = 0;
					}
					else
					{
						dataBuffer.append(text);
						innerState = 1;
					}
					break;
				case 4:
					if (ch == '/')
					{
						rawName.setLength(0);
						dataBuffer.append('/');
						innerState = 5;
					}
					else
					{
						reader.back();
						innerState = 1;
					}
					break;
				case 5:
					if (StringUtil.isAsciiLetter(ch))
					{
						rawName.append(toLowerCase(ch));
						dataBuffer.append(ch);
					}
					else if (isTagTerminator(ch))
					{
						dataBuffer.append(ch);
						// A closing "script" returns to 9; rawName is lowercased, so "</SCRIPT>"
						// counts as well.
						innerState = "script".equals(rawName.toString()) ? 9 : 1;
					}
					else
					{
						reader.back();
						innerState = 1;
					}
					break;
				case 6:
					if (StringUtil.isAsciiLetter(ch))
					{
						rawName.append(toLowerCase(ch));
						dataBuffer.append(ch);
					}
					else if (isTagTerminator(ch))
					{
						dataBuffer.append(ch);
						// Reversed from state 5: a "<script" opened in states 9 to 12 leads to 1,
						// any other name back to 9.
						innerState = "script".equals(rawName.toString()) ? 1 : 9;
					}
					else
					{
						reader.back();
						innerState = 9;
					}
					break;
				case 7:
					if (StringUtil.isAsciiLetter(ch))
					{
						tagName.append(toLowerCase(ch));
						rawName.append(ch);
					}
					else if (isTagTerminator(ch) && isAppropriateEndTag(tagName.toString()))
					{
						reader.seek(startPos.index); // back to before '<'
						return;
					}
					else
					{
						dataBuffer.append("</").append(rawName.toString());
						rawName.setLength(0);
						tagName.setLength(0);
						reader.back();
						innerState = 0;
					}
					break;
				case 8:
					if (StringUtil.isAsciiLetter(ch))
					{
						tagName.setLength(0);
						tagName.append(toLowerCase(ch));
						rawName.setLength(0);
						rawName.append(ch);
						innerState = 7;
					}
					else
					{
						dataBuffer.append("</");
						reader.back();
						innerState = 0;
					}
					break;
				case 9:
					if (ch == '-')
					{
						innerState = 10;
						dataBuffer.append('-');
					}
					else if (ch == '<')
					{
						innerState = 12;
					}
					else if (ch == EOF)
					{
						reader.back();
						innerState = 0;
					}
					else
					{
						dataBuffer.append(text);
					}
					break;
				case 10:
					if (ch == '-')
					{
						dataBuffer.append('-');
						innerState = 11;
					}
					else if (ch == '<')
					{
						innerState = 12;
					}
					else if (ch == EOF)
					{
						reader.back();
						innerState = 0;
					}
					else
					{
						dataBuffer.append(text);
						innerState = 9;
					}
					break;
				case 11:
					if (ch == '-')
					{
						dataBuffer.append('-');
					}
					else if (ch == '<')
					{
						innerState = 12;
					}
					else if (ch == '>')
					{
						dataBuffer.append('>');
						innerState = 0;
					}
					else if (ch == EOF)
					{
						reader.back();
						innerState = 0;
					}
					else
					{
						dataBuffer.append(text);
						innerState = 9;
					}
					break;
				case 12:
					if (StringUtil.isAsciiLetter(ch))
					{
						rawName.setLength(0);
						rawName.append(toLowerCase(ch));
						dataBuffer.append("<").append(ch);
						innerState = 6;
					}
					else if (ch == '/')
					{
						rawName.setLength(0);
						innerState = 13;
					}
					else
					{
						dataBuffer.append('<');
						reader.back();
						innerState = 9;
					}
					break;
				case 13:
					if (StringUtil.isAsciiLetter(ch))
					{
						createTag(false);
						tagName.append(toLowerCase(ch));
						rawName.append(ch);
						innerState = 14;
					}
					else
					{
						dataBuffer.append("</");
						reader.back();
						innerState = 9;
					}
					break;
				case 14:
					if (StringUtil.isAsciiLetter(ch))
					{
						tagName.append(toLowerCase(ch));
						rawName.append(ch);
					}
					else if (isTagTerminator(ch) && isAppropriateEndTag(tagName.toString()))
					{
						reader.seek(startPos.index); // back to before '<'
						return;
					}
					else
					{
						dataBuffer.append("</").append(rawName.toString());
						rawName.setLength(0);
						tagName.setLength(0);
						reader.back();
						innerState = 9;
					}
					break;
				case 15:
					if (ch == '-')
					{
						innerState = 16;
						dataBuffer.append('-');
					}
					else
					{
						reader.back();
						innerState = 0;
					}
					break;
				case 16:
					if (ch == '-')
					{
						dataBuffer.append('-');
						innerState = 11;
					}
					else
					{
						reader.back();
						innerState = 0;
					}
					break;
				case 17:
					if (ch == '!')
					{
						dataBuffer.append("<!");
						innerState = 15;
					}
					else if (ch == '/')
					{
						rawName.setLength(0);
						innerState = 8;
					}
					else
					{
						dataBuffer.append('<');
						reader.back();
						innerState = 0;
					}
					break;
			}
			reader.advance(1);
		}
	}

	// ── State: Conditional Comment Helpers ───────────────────────────────

	/**
	 * Returns 0 when no "[if ...]>" follows, 1 when its condition cannot be parsed,
	 * 2 when the condition is false and 3 when it is true. Unless 3, the reader is reset.
	 */
	public final int parseConditionalComment()
	{
		// Marked at the current character so a failed attempt can seek back; with result 3 the
		// cursor stays on the '>' of "]>", so the next pass starts on the content.
		RowIndex start = reader.mark();
		int result = 0;

		// Check for [if ...]>
		if (consumeIfMatches("[if"))
		{
			// Read condition expression until "]>"
			StringBuilder expr = new StringBuilder();
			// Reads up to "]>", keeping a lone ']' in the expression: "[if IE]>" gives " IE". At
			// EOF the result stays 0, so the caller treats the input as a bogus comment.
			while (true)
			{
				reader.advance(1);
				char ch = reader.current;
				if (ch == EOF)
				{
					break;
				}
				if (ch == ']')
				{
					reader.advance(1);
					if (reader.current == '>')
					{
						result = 1;
						break;
					}
					reader.back();
				}
				ch = reader.current;
				expr.append(ch == 0 ? '\ufffd' : ch);
			}

			if (reader.current == EOF)
			{
				reader.back();
			}

			if (result != 0)
			{
				// Evaluate condition
				String condition = expr.toString();
				FilterParser filter = new FilterParser();
				filter.tokenizer = new StringCursor(condition);
				// A parse exception or tokens left over keep the result at 1; only a fully parsed
				// expression is evaluated against errors.
				filter.nextToken();

				Expression expr2 = null;
				try
				{
					expr2 = filter.parseOr();
				}
				catch (DocumentStateException e)
				{
					// malformed condition: no expression
				}

				if (filter.current.code != 0)
				{
					expr2 = null; // trailing input after the condition
				}
				filter.tokenizer = null;

				if (expr2 != null)
				{
					result = expr2.evaluate(errors) ? 3 : 2;
				}
			}
		}

		if (result != 3)
		{
			reader.seek(start.index);
		}
		return result;
	}

	/**
	 * Compares the characters ahead of the current one with expected through
	 * doc.util.Strings.equalsIgnoreCase. On a match it advances by the length, leaving the cursor
	 * on the last matched character; otherwise it does not advance.
	 */
	public final boolean consumeIfMatches(final String expected)
	{
		int len = expected.length();
		String seen = reader.readAhead(len);
		if (doc.util.Strings.equalsIgnoreCase(seen, expected))
		{
			reader.advance(len);
			return true;
		}
		return false;
	}

	/**
	 * Same steps as consumeIfMatches, but compared with MessageFormatter.matchesIgnoreCase.
	 */
	public final boolean consumeIfMatchesIgnoreCase(final String expected)
	{
		int len = expected.length();
		String seen = reader.readAhead(len);
		if (MessageFormatter.matchesIgnoreCase(seen, expected))
		{
			reader.advance(len);
			return true;
		}
		return false;
	}

	// ── Helpers ──────────────────────────────────────────────────────────────

	public static char toLowerCase(char ch)
	{
		// Only 'A' to 'Z' change, by adding 32, so 'Q' becomes 'q'; other characters, EOF
		// included, pass through unchanged.
		if (ch >= 'A' && ch <= 'Z')
			ch = (char) (ch + ('a' - 'A'));
		return ch;
	}

	public static boolean isTagTerminator(final char ch)
	{
		// Used by the raw text and script scanners to decide that an end tag name is complete
		// before comparing it.
		return isWhitespace(ch) || ch == '/' || ch == '>';
	}

	public final boolean isAppropriateEndTag(final String endTagName)
	{
		// Ties raw text scanning to the start tag most recently returned by read.
		return MessageFormatter.matchesIgnoreCase(endTagName, lastStartTagName);
	}

	/**
	 * Decodes the character reference after '&'; returns "&" when nothing is decoded.
	 */
	public final String consumeCharacterReference(final boolean isAttribute)
	{
		// Called with '&' current, so reader.next is the character after it. Whitespace, '<',
		// another '&' and EOF return "&" without moving the reader, and '#' takes the numeric
		// path.
		char ch = reader.next;

		switch (ch)
		{
			case '<':
			case EOF:
			case '&':
				return "&";
			case 0x09:
			case 0x0A:
			case 0x0C:
			case ' ':
				return "&";
			case '#':
				return consumeCharacterReferenceNumeric();
			default:
				break;
		}

		// Each step appends one character and, when the lookup has a value, records the cursor and
		// that value, so the longest known name wins. The loop ends when the lookup reports
		// isPrefix or at EOF.
		StringBuilder name = new StringBuilder();
		RowIndex start = reader.mark(), end = reader.mark();
		String result = "";
		boolean hasSemicolon = false;

		while (true)
		{
			if (EntityTable.ENTITIES.lookup(name.toString()).isPrefix)
				break;

			reader.advance(1);
			ch = reader.current;
			if (ch == EOF)
				break;
			name.append(ch);

			// Remember the longest full match so far
			String value = EntityTable.ENTITIES.lookup(name.toString()).value;
			if (value.length() > 0)
			{
				// True only when the recorded match itself ends in ';'.
				hasSemicolon = reader.current == ';';
				end = reader.mark();
				result = value;
			}
		}

		// With no match, end still equals start, so the cursor returns to '&' and "&" is returned
		// as text.
		reader.seek(end.index);

		// In an attribute value, a named reference without ';' followed by
		// an alphanumeric or '=' is left as text
		if (isAttribute && !hasSemicolon
				&& (StringUtil.isAlphanumeric(reader.next)
						|| reader.next == '='))
		{
			reader.seek(start.index);
			return "&";
		}

		return result.length() > 0 ? result : "&";
	}

	private String consumeCharacterReferenceNumeric()
	{
		// start marks the '&'. When no digit follows, as in "&#;" or "&#x;", the cursor returns
		// there and "&" is returned, so '#' and what follows are read again as text.
		RowIndex start = reader.mark();
		reader.advance(1);
		char ch = reader.next;
		int value = 0;
		int i = 0;
		if (ch == 'x' || ch == 'X')
		{
			reader.advance(1);
			while (StringUtil.isHexDigit(reader.next))
			{
				i++;
				reader.advance(1);
				// Digits past the limit are still consumed but no longer added, so the value stays
				// inside an int. The largest value reached is 0x10FFFF * 16 + 15 = 0x10FFFFF. For
				// "&#x41;" the value is 0x41 and the ';' is consumed.
				if (value <= 0x10FFFF)
				{
					value = (value << 4) + StringUtil.hexValue(reader.current);
				}
			}
		}
		else
		{
			// Decimal
			while (StringUtil.isDigit(reader.next))
			{
				i++;
				reader.advance(1);
				// The largest value reached is 1114111 * 10 + 9 = 11141119, well inside an int.
				// For "&#65;" the value is 65.
				if (value <= 0x10FFFF)
				{
					value = value * 10 + (reader.current - '0');
				}
			}
		}

		ch = reader.next;
		if (ch == ';')
		{
			reader.advance(1);
		}

		if (i != 0)
		{
			String decoded = EntityTable.fromCodePoint(value);
			return decoded.length() > 0 ? decoded : "&";
		}

		reader.seek(start.index);
		return "&";
	}

	/**
	 * Called at the first letter of a name; the new AttributeSet2 keeps each tag's attributes
	 * apart from tokens already returned.
	 */
	public final void createTag(final boolean isStart)
	{
		tagNameBuffer.setLength(0);
		isStartTag = isStart;
		selfClosing = false;
		attributes = new AttributeSet2();
	}

	public final void emitTag()
	{
		// No state commits an attribute on '>', so "<a href=x>" gets href only here.
		commitAttribute();
		currentToken = new KeyedOption(tagNameBuffer.toString(), isStartTag, selfClosing, attributes);
	}

	public final void commitAttribute()
	{
		// An empty name means nothing is pending, so a repeated call adds nothing; clearing after
		// each add lets the next attribute start empty.
		if (attrNameBuffer.length() > 0)
		{
			attributes.addAttribute(new Attribute(attrNameBuffer.toString(), attrValueBuffer.toString()));
			attrNameBuffer.setLength(0);
			attrValueBuffer.setLength(0);
		}
	}
}
