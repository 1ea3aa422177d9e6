/*
 * Recursive-descent parser that turns a list of typed tokens into selector objects. All methods
 * share position, the index of the next token in tokens: peekType and peekNextType look ahead
 * without consuming, advance and expect consume, and each parse method leaves position just after
 * what it read. parseSelectorChain is the entry for one compound selector; it calls parseElement
 * or parseSimpleSequence and then parseSelectorTail, which in turn reach parseAttributeSelector,
 * parsePseudo and parseKeyword. Namespace prefixes are resolved through context, and every syntax
 * error is reported by throwing ClosedStateException.
 */
package app.render;

import app.core.AsciiHelpers;
import app.core.AttributeSet2;
import app.core.StringUtil;
import doc.util.Strings;

public final class CssParser
{
   // #region Fields (4)

    // pseudo-class and pseudo-element names
    public static final AttributeSet2 KEYWORDS = new AttributeSet2("before", "after",
        "first-line", "first-letter", "lang", "nth-child", "nth-last-child", "nth-of-type",
         "nth-last-of-type", "root", "empty",
         "first-child", "last-child", "first-of-type", "last-of-type", "only-child", "only-of-type",
         "link");
    /**
     * Index of the next unread token; it may equal the token count, which peekType then reports as
     * 37.
     */
    public int position;
    public ObjectList2 tokens;
    /**
     * Supplies the namespace prefixes (entries) and the default namespace (root) used by
     * parseSelector and parseElement.
     */
    public StyleContext3 context;

   // #endregion Fields

   // #region Methods (14)

	public final Attribute2 expect(int c)
	{
		// A wrong type throws before advance, so position is unchanged on failure; at end of input
		// currentToken itself throws.
		Attribute2 token = this.currentToken();

		if (token.type != c)
			throw new ClosedStateException();

		this.advance();

		return token;
	}

	// optional namespace prefix: (identifier | '*')? '|'
	public final ValueFilter parseSelector(ValueFilter defaultValue)
    {
        ValueFilter condition = defaultValue;

        switch (peekType())
        {
            case 0: // identifier
            case 20: // asterisk
                // Only an identifier or asterisk followed by token 25 is a prefix; otherwise
                // nothing is consumed and defaultValue is returned, leaving the token to be read
                // as the name.
                if (peekNextType() == 25)
                {
                    if (peekType() == 0)
                    {
                        String qualifier = currentToken().getText();
                        StringUtil.isNotEmpty(qualifier);
                        // A prefix missing from context.entries throws instead of falling back to
                        // the default.
                        condition = (ValueFilter)context.entries.get(qualifier);

                        if (condition == null)
							throw new ClosedStateException();
                    }
                    else
                    {
                        condition = WildcardNameMapper.instance;
                    }

                    // Consumes the prefix and its separator together.
                    advance();
                    advance();
                }

                break;

            case 25: // namespace separator
                advance();
                // A bare leading separator selects NonEmptyFilter, not defaultValue.
                return NonEmptyFilter.instance;

            default:
                // The caller must stand on token 0, 20 or 25; anything else throws.
                throw new ClosedStateException();
        }

		return condition;
    }

	public final int peekNextType()
    {
        int nextIndex = position + 1;

        if (nextIndex < tokens.getCount())
			return tokens.itemAt(nextIndex).type;

		// Past the end the sentinel 37 is reported, the same value peekType uses.
		return 37;
    }

    public final BaseContainer parseElement()
    {
        ValueFilter condition = context.root;
        // The default namespace is context.root, or WildcardNameMapper when no root is set; an
        // explicit prefix read by parseSelector replaces it.
        ValueFilter qualifier = parseSelector(condition == null ? WildcardNameMapper.instance : condition);

        switch (peekType())
        {
            case 0:
            {
                Attribute2 identifier = currentToken();
                advance();

                String attrName = AsciiHelpers.normalize(identifier.getText());
                return new AttributeSelector(qualifier, attrName);
            }

            case 20:
            {
                advance();
                return new WildcardSelector(qualifier);
            }

            default: throw new ClosedStateException();
        }
    }

    public final BaseContainer parseAttributeSelector()
    {
        // The form is token 12, optional whitespace, optional prefix, name, optional whitespace,
        // then either an operator with a value or token 13 at once. Here the prefix defaults to
        // NonEmptyFilter, not to the element default.
        expect(12);
        skipWhitespace();
        ValueFilter condition = parseSelector(NonEmptyFilter.instance);
        Attribute2 identifier = expect(0);
        skipWhitespace();

        String attrName = AsciiHelpers.normalize(identifier.getText());
        BaseContainer result;

        switch (peekType())
        {
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                // Each of the operators 30 to 35 maps to one selector class below; the value must
                // be token 0 or 14, and one whitespace token may stand on each side of it.
                int operation = peekType();
                advance();
                skipWhitespace();

                Attribute2 valueToken = currentToken();
                int valueKind = valueToken.type;
                if (valueKind != 0 && valueKind != 14)
					throw new ClosedStateException();
                advance();

                String value = valueToken.getText();
                skipWhitespace();

				switch (operation)
				{
					case 30:
						result = new AttributeSelector2(condition, attrName, value); break;
					case 31:
						result = new AttributeStartsWithSelector(condition, attrName, value); break;
					case 32:
						result = new EndsWithSelector(condition, attrName, value); break;
					case 33:
						result = new AttributeContainsSelector(condition, attrName, value); break;
					case 34:
						result = new WordMatchSelector(condition, attrName, value); break;
					case 35:
						result = new AttributeDashMatcher(condition, attrName, value); break;
					default:
						throw new ClosedStateException();
				}

                break;

            case 13:
                // Token 13 right after the name gives a bare presence test; it is not consumed
                // here but by expect(13) below.
                result = new PropertyReference(condition, attrName);
                break;

            default:
                throw new ClosedStateException();
        }

        expect(13);

        return result;
    }

    public final BaseContainer parsePseudo()
    {
        // One token 15 has been read; a second one, handled below, gives the double-colon form.
        expect(15);
        BaseContainer result;

        switch (peekType())
        {
            case 0:
                {
                    int index = KEYWORDS.indexOf(
                        AsciiHelpers.normalize(
                            currentToken().getText()));

                    // The first four keywords are pseudo-elements that are also accepted after a
                    // single colon; parseKeyword reads the identifier again itself.
                    switch (index)
                    {
                        case 0: // before
                        case 1: // after
                        case 2: // first-line
                        case 3: // first-letter
                            result = parseKeyword();
                            break;

                        default:
                            {
                                Attribute2 nameId = expect(0);
                                String name = AsciiHelpers.normalize(nameId.getText());

                                // The identifier is looked up again after being consumed. Indices
                                // 11 to 14 become the nth forms with NumberingSpec(0, 1):
                                // first-child is 11 and yields NthChildSelector(NumberingSpec(0,
                                // 1)), last-of-type is 14 and yields NthLastOfTypeSelector. The
                                // function names at 4 to 8 and unknown names throw.
                                switch (KEYWORDS.indexOf(name))
                                {
                                    case 9: result = new HtmlRootSelector(); break;
                                    case 10: result = new EmptyPseudoClass(); break;

                                    case 11:
                                        result = new NthChildSelector(new NumberingSpec(0, 1)); break;

                                    case 12:
                                        result = new NthLastChildSelector(new NumberingSpec(0, 1)); break;

                                    case 13:
                                        result = new NthOfTypeSelector(new NumberingSpec(0, 1)); break;

                                    case 14:
                                        result = new NthLastOfTypeSelector(new NumberingSpec(0, 1)); break;

                                    case 15: result = new PseudoOnlyChild(); break;
                                    case 16: result = new OnlyOfTypePseudo(); break;
                                    case 17: result = new LinkPseudoClass(); break;

                                    default:
                                        throw new ClosedStateException();
                                }

                                break;
                            }
                    }
                }

                break;

            // The double-colon form accepts only the four pseudo-elements.
            case 15: advance(); result = parseKeyword(); break;

            case 23:
                {
                    Attribute2 function = expect(23);
                    skipWhitespace();
                    ObjectList2 expr = new ObjectList2();

                    // collect the argument tokens up to the closing parenthesis;
                    // whitespace is only allowed after a non-whitespace token
                    for (boolean idReq = false, done = false; !done; )
                    {
                        switch (peekType())
                        {
                            // Token 9 ends the list without being consumed; expect(9) after the
                            // switch takes it. At end of input currentToken throws, so an unclosed
                            // argument list fails.
                            case 9:
                                done = true;
                                break;

                            case 18:
                                // Whitespace right after the function token was skipped already,
                                // so two whitespace tokens in a row throw here.
                                if (!idReq)
                                    throw new ClosedStateException();
                                Strings.addItem(expr.items, currentToken());
                                advance();
                                idReq = false;
                                break;

                            default:
                                Strings.addItem(expr.items, currentToken());
                                advance();
                                idReq = true;
                                break;
                        }
                    }

                    // The function is identified by its normalized label; only lang and the four
                    // nth functions are accepted.
                    switch (KEYWORDS.indexOf(AsciiHelpers.normalize(function.getLabel())))
                    {
                        case 4: // lang(
                            {
                                // The argument must be one non-empty identifier, optionally
                                // followed by one whitespace token. For lang(en ) the list is [en,
                                // whitespace]: pos 0 holds the identifier, pos becomes 1, the
                                // whitespace moves it to 2, which equals the count and reads as
                                // 37, so it passes; lang(en fr) fails because pos 2 holds an
                                // identifier.
                                int pos = 0;

                                if (expr.getCount() <= 0)
                                    throw new ClosedStateException();

                                if ((expr.getCount() > 0 ? expr.itemAt(0).type : 37) == 18)
                                {
                                    if (1 > expr.getCount())
                                        throw new ClosedStateException();
                                    pos = 1;
                                }

                                if ((pos < expr.getCount() ? expr.itemAt(pos).type : 37) != 0)
                                    throw new ClosedStateException();

                                if (pos >= expr.getCount())
                                    throw new ClosedStateException();

                                String lang = expr.itemAt(pos).getText();

                                if (lang.length() == 0)
                                    throw new ClosedStateException();

                                pos++;

                                if (pos > expr.getCount())
									throw new ClosedStateException();

                                if ((pos < expr.getCount() ? expr.itemAt(pos).type : 37) == 18)
                                {
                                    pos++;

                                    if (pos > expr.getCount())
                                        throw new ClosedStateException();
                                }

                                if ((pos < expr.getCount() ? expr.itemAt(pos).type : 37) != 37)
									throw new ClosedStateException();

                                result = new LangSelector(lang);
                            } break;

                        case 5: // nth-child
                            // NthChildParser turns the collected argument tokens into the
                            // numbering spec shared by all four nth variants.
                            result = new NthChildSelector(new NthChildParser(expr).parse());
                            break;

                        case 6: // nth-last-child
                            result = new NthLastChildSelector(new NthChildParser(expr).parse());
                            break;

                        case 7: // nth-of-type
                            result = new NthOfTypeSelector(new NthChildParser(expr).parse());
                            break;

                        case 8: // nth-last-of-type
                            result = new NthLastOfTypeSelector(new NthChildParser(expr).parse());
                            break;

                        default:
                            throw new ClosedStateException();
                    }

                    expect(9);
                }
                break;

            default:
                throw new ClosedStateException();
        }

        return result;
    }

    /**
     * Parses one simple selector other than an element name: id (6), class (7), attribute (12),
     * pseudo (15) or negation (24).
     */
    public final BaseContainer parseSimpleSequence()
    {
        BaseContainer result;

        switch (peekType())
        {
            case 6:
                {
                    Attribute2 identifier = expect(6);
                    result = new IdSelector(identifier.getText());
                } break;

            case 7:
                {
                    Attribute2 identifier = expect(7);
                    result = new ClassSelector(identifier.getText());
                } break;

            case 12:
                result = parseAttributeSelector();
                break;

            case 15:
                {
                    result = parsePseudo();
                } break;

            case 24:
                {
                    // The negated argument may be an element, attribute, pseudo, id or class
                    // selector; a nested negation (24) is not among the cases and throws.
                    expect(24);

                    skipWhitespace();

                    switch (peekType())
                    {
                        case 0:
                        case 20:
                        case 25:
                            result = parseElement();
                            break;

                        case 12:
                            result = parseAttributeSelector();
                            break;

                        case 15:
                            {
                                result = parsePseudo();
                            } break;

                        case 6:
                            {
                                Attribute2 identifierX = expect(6);
                                result = new IdSelector(identifierX.getText());
                            } break;

                        case 7:
                            {
                                Attribute2 identifier = expect(7);
                                result = new ClassSelector(identifier.getText());
                            } break;

                        default:
                            throw new ClosedStateException();
                    }

                    // pseudo-elements are not allowed inside the negation
                    if (result instanceof PseudoSelector)
						throw new ClosedStateException();

                    skipWhitespace();

                    // The closing token 9 must follow, after at most one whitespace token.
                    expect(9);
                    result = new NotSelector(result);
                } break;

            default:
                throw new ClosedStateException();
        }

        return result;
    }

	/**
	 * Returns 37 at end of input instead of throwing, so callers can switch on it at any position.
	 */
	public final int peekType()
    {
        if (position < tokens.getCount())
			return tokens.itemAt(position).type;

		return 37;
    }

	/**
	 * position may reach the token count, meaning end of input; moving one past that throws.
	 */
	public final void advance()
    {
        position++;

		if (position > tokens.getCount())
			throw new ClosedStateException();
    }

	/**
	 * Unlike peekType, this throws at end of input instead of returning a sentinel.
	 */
	public final Attribute2 currentToken()
    {
        if (position < tokens.getCount())
			return tokens.itemAt(position);

		throw new ClosedStateException();
    }

    /**
     * Skips at most one whitespace token; a second consecutive one stays in place.
     */
    public final void skipWhitespace()
    {
        if (peekType() == 18)
			advance();
    }

	public final BaseContainer parseKeyword()
    {
        Attribute2 identifier = expect(0);

        String keyword = AsciiHelpers.normalize(identifier.getText());
        int pime;

        switch (KEYWORDS.indexOf(keyword))
        {
            case 0: // before
                pime = 1;
                break;

			case 1: // after
                pime = 2;
                break;

			case 2: // first-line
                pime = 4;
                break;

			case 3: // first-letter
                pime = 3;
                break;

            default:
                throw new ClosedStateException();
        }

        return new PseudoSelector(pime, keyword);
    }

    public final BooleanPropertyBase parseSelectorTail()
    {
        // Recursively reads the remaining simple selectors and nests them to the right: for
        // #a.b::before the result is SpanElement(IdSelector, SpanElement(ClassSelector,
        // PseudoSelector)). A null tail means the current selector is the last one.
        switch (peekType())
        {
            case 6:
            case 7:
            case 12:
            case 15:
            case 24:
                BaseContainer selector = parseSimpleSequence();
                BooleanPropertyBase tail = parseSelectorTail();
                if (tail != null)
                {
                    // A pseudo-element followed by any further simple selector throws, so it can
                    // only come last.
                    if (selector instanceof PseudoSelector)
                        throw new ClosedStateException();
                    return new SpanElement(selector, tail);
                }

                return selector;

            // whitespace, combinators and end of input end the sequence
            case 18:
            case 26:
            case 27:
            case 28:
			case 37:
                return null;

            // Any other token inside a compound selector throws.
            default: throw new ClosedStateException();
        }
    }

    public final BooleanPropertyBase parseSelectorChain()
    {
        BaseContainer selector;
        // A compound selector may start with an element name or prefix (0, 20 or 25); otherwise it
        // starts with a simple selector. Parsing leaves position on the token that ended the
        // sequence, for the caller to handle.
        switch (peekType())
        {
            case 0:
            case 20:
            case 25:
                selector = parseElement();
                break;

            default: selector = parseSimpleSequence(); break;
        }

        BooleanPropertyBase tail = parseSelectorTail();
        if (tail != null)
        {
            if (selector instanceof PseudoSelector)
                throw new ClosedStateException();

            return new SpanElement(selector, tail);
        }

        return selector;
    }

   // #endregion Methods
}
