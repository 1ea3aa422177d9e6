/*
 * Wraps an XmlDecoder obtained from XmlFactories and steps through it one event at a time with
 * advance, keeping the numeric event code in mCurrentEvent. The cursor mCurrentIndex is -1 while
 * the event itself is selected; otherwise it picks an entry on a start element. In
 * namespace-unaware mode, entries 0 to mNamespaceCount-1 are xmlns declarations and the next
 * mAttributeCount entries are attributes, while namespace-aware mode counts attributes only. The
 * name, prefix, URI and value getters all branch on this cursor, and parse failures surface as
 * IllegalStateException through wrapException.
 */
package app.core;

import java.io.StringReader;

/**
 * Reads XML from a string or an input source and steps through its events,
 * exposing the attributes of a start element as a cursor.
 */

public final class XmlTextReader {
	
	public XmlDecoder mXmlStreamReader;
	public boolean mIsNameSpaceAware;
	public String mXmlInputString;
	public OutputSink mXmlInputSource;
	/**
	 * Both counts stay zero until loadAttributeCounts runs on a start element.
	 */
	public int mAttributeCount;
	public int mNamespaceCount;
	/**
	 * A value of 24 marks whitespace-only text. The field stays 0 until the first successful
	 * advance.
	 */
	public int mCurrentEvent;
	public int mCurrentIndex;
	
	/**
	 * Accepts only an OutputSink or a String. Null throws NullPointerException, any other type
	 * throws IllegalStateException, and parse errors are rethrown unchecked by wrapException.
	 */
	public XmlTextReader(Object xmlInput, boolean isNamespaceAware) {
		
		if (xmlInput == null) {
			throw new NullPointerException("input");
		}
		if (xmlInput instanceof OutputSink) {
			mXmlInputSource = (OutputSink)xmlInput;
		}
		else if (xmlInput instanceof String) {
			mXmlInputString = (String)xmlInput;
		}
		else {
			throw new IllegalStateException("Can only create an XML reader for a stream or a string.");
		}
		mIsNameSpaceAware = isNamespaceAware;
		try {
			DocumentParser readerFactory = XmlFactories.create(isNamespaceAware);
			DocumentReader xmlStreamReader;
			if (mXmlInputSource != null) {
				xmlStreamReader = readerFactory.parse(new InputSourceStream(mXmlInputSource));
			} else {
				StringReader reader = new StringReader(mXmlInputString);
				// A string input gets its own StringReader and a copy of the parser context.
				xmlStreamReader = readerFactory.parseWith(
						readerFactory.copyContext(),
						XmlStreamFactory.create(null, null, reader));
			}
			mXmlStreamReader = (XmlDecoder)xmlStreamReader;
			initAttributes();
		} catch (XmlStreamException e) {
			// wrapException always throws, so a parse error ends construction with an
			// IllegalStateException.
			wrapException(e);
		}
	}
	
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder("XmlTextReader{mCurrentEvent=");
		String event;
		switch (mCurrentEvent) {
		case 10:
			event = "ATTRIBUTE";
			break;
		case 12:
			event = "CDATA";
			break;
		case 4:
			event = "CHARACTERS";
			break;
		case 5:
			event = "COMMENT";
			break;
		case 11:
			event = "DTD";
			break;
		case 8:
			event = "END_DOCUMENT";
			break;
		case 2:
			event = "END_ELEMENT";
			break;
		case 15:
			event = "ENTITY_DECLARATION";
			break;
		case 9:
			event = "ENTITY_REFERENCE";
			break;
		case 13:
			event = "NAMESPACE";
			break;
		case 14:
			event = "NOTATION_DECLARATION";
			break;
		case 3:
			event = "PROCESSING_INSTRUCTION";
			break;
		case 6:
		// Both codes print as SPACE because advance rewrites whitespace-only CHARACTERS to 24.
		case 24:
			event = "SPACE";
			break;
		case 7:
			event = "START_DOCUMENT";
			break;
		case 1:
			event = "START_ELEMENT";
			break;
		default:
			event = "Unknown constant!";
			break;
		}
		buffer.append(event);
		buffer.append(", ");
		buffer.append("localName=");
		buffer.append(getLocalName());
		buffer.append('}');
		return buffer.toString();
	}
	
	public String getLocalName() {
		String localName = "";
		int index;
		// Here the cursor indexes attributes directly, and any prefix is cut off at the first ':',
		// so 'xs:name' gives 'name'.
		if (mIsNameSpaceAware) {
			if (mCurrentIndex >= 0) {
				// In attribute
				localName = mXmlStreamReader.qNameAt(mCurrentIndex);
			} else if (mXmlStreamReader.hasCurrentElement()) {
				// In element content.
				localName = mXmlStreamReader.getLocalName();
			} else {
				return "";
			}
			index = localName.indexOf(':');
			if (index >= 0) {
				localName = localName.substring(index + 1);
			}
		} else {
			// Here the cursor first spans xmlns declarations and then the attributes, shifted by
			// mNamespaceCount. For example, with 2 declarations, cursor 3 reads attribute 1.
			if (mCurrentIndex >= 0 && mCurrentIndex < mNamespaceCount) {
				// xmlns declaration
				localName = mXmlStreamReader.namespacePrefixAt(mCurrentIndex);
			} else if (mCurrentIndex >= mNamespaceCount &&
					mCurrentIndex < mNamespaceCount + mAttributeCount) {
				// Attribute
				localName = mXmlStreamReader.qNameAt(mCurrentIndex - mNamespaceCount);
			} else {
				// Element
				if (mXmlStreamReader.hasCurrentElement()) {
					localName = mXmlStreamReader.getLocalName();
				} else {
					return "";
				}
			}
		}
	    return localName;
	}
	
	public String getPrefix() {
	    String prefix = "";
	    int index;
	    if (mIsNameSpaceAware) {
	    	// The prefix is the text before the first ':' of the qualified name, or empty when
	    	// there is no ':'.
	    	if (mCurrentIndex >= 0) {
	            // In attribute
                prefix = mXmlStreamReader.qNameAt(mCurrentIndex);
                index = prefix.indexOf(':');
                prefix = index < 0 ? "" : prefix.substring(0, index);
	        }
	        else if (mXmlStreamReader.hasCurrentElement()) {
	            // In element content
	            prefix = mXmlStreamReader.getLocalName();
	            index = prefix.indexOf(':');
	            prefix = index < 0 ? "" : prefix.substring(0, index);
	        }
	        else {
	            return "";
	        }
	    } else {
	        if (mCurrentIndex >= 0 && mCurrentIndex < mNamespaceCount) {
	            // xmlns declaration
	            return "xmlns";
	        } else if (mCurrentIndex >= mNamespaceCount && mCurrentIndex < mNamespaceCount + mAttributeCount) {
	            // Attribute.
	            prefix = mXmlStreamReader.attributePrefixAt(mCurrentIndex - mNamespaceCount);
	        } else {
	            // Element.
	            if (mXmlStreamReader.hasCurrentElement()) {
	                prefix = mXmlStreamReader.getPrefix();
	            } else {
	                return "";
	            }
	        }
	    }
	    return prefix;
	}
	
	public boolean advance() {
		// Clears the cursor and both counts first, so entries from the previous start element
		// cannot be reused.
		initAttributes();
		try {
			// Returns false only when no events remain, because the catch below always ends in
			// wrapException, which throws.
			if (mXmlStreamReader.hasNext()) {
				mCurrentEvent = mXmlStreamReader.next();
				// Whitespace-only CHARACTERS (4) are reported as SPACE (24)
				if (mCurrentEvent == 4 &&
						StringUtil.isWhitespace(getValue())) {
					mCurrentEvent = 24;
				}
				return true;
			}
		} catch (XmlStreamException e) {
			String message = e.getMessage();
			do {
				// Only an undeclared-prefix error whose prefix has no bound URI drains the rest of
				// the document. Either break skips straight to rethrowing.
				if (!message.startsWith("Undeclared namespace prefix")) {
					break;
				}
				String prefix = getPrefix();
				String namespace = mXmlStreamReader.namespaceUriFor(prefix);
				if (namespace != null) {
					break;
				}
				// Skip ahead until END_DOCUMENT (8)
				while (mXmlStreamReader.nextToken() != 8) {
					try {
						advance();
					} catch (Exception innerException) {
						continue;
					}
				}
			} while (false);
			wrapException(e);
		}
		return false;
	}
	
	public boolean isStandalone() {
		// Callers ask whether the current start element is written as an empty tag, as <a/>.
		return mXmlStreamReader.isEmptyElement();
	}
	
	/**
	 * Advances past events not listed below until a content or element event is current. If an
	 * attribute is selected, it returns the cursor to its element and reports that element's
	 * event. At the end of input it returns whatever event is current.
	 */
	public int nextContentToken() {
		while (true) {
			int type = getEventType();
			switch (type) {
			case 1: // START_ELEMENT
			case 4: // CHARACTERS
			case 12: // CDATA
			case 15: // ENTITY_DECLARATION
			case 9: // ENTITY_REFERENCE
			case 2: // END_ELEMENT
				return type;
			case 10: // ATTRIBUTE
				resetAttributes();
				return getEventType();
			default:
				if (!advance()) {
					return getEventType();
				}
				break;
			}
		}
	}
	
	/**
	 * The parser exception is kept as the cause, and its message follows the prefix.
	 */
	public static void wrapException(XmlStreamException e) {
		throw new IllegalStateException("XMLStreamException: " + e.getMessage(), e);
	}
	
	public String getQName() {
	    String qName = "";
	    if (mIsNameSpaceAware) {
	    	if (mCurrentIndex >= 0) {
	        // In attribute
	            qName = mXmlStreamReader.qNameAt(mCurrentIndex);
	        } else if (mXmlStreamReader.hasCurrentElement()) {
	            // In element content
	            qName = mXmlStreamReader.getLocalName();
	        }
	    } else {
	        // Declarations read as 'xmlns:' plus their prefix, and prefixed attributes and
	        // elements are rebuilt as 'prefix:name'. Namespace-aware mode instead returns the
	        // decoder's names unchanged.
	        if (mCurrentIndex >= 0 && mCurrentIndex < mNamespaceCount) {
	            // xmlns declaration
	            qName = "xmlns:" + mXmlStreamReader.namespacePrefixAt(mCurrentIndex);
	        } else if (mCurrentIndex >= mNamespaceCount && mCurrentIndex < mNamespaceCount + mAttributeCount) {
	            // Attribute
	        	int index = mCurrentIndex - mNamespaceCount;
	            if (StringUtil.hasText(mXmlStreamReader.attributePrefixAt(index))) {
	                qName = mXmlStreamReader.attributePrefixAt(index) +
	                    ":" + mXmlStreamReader.qNameAt(index);
	            } else {
	                qName = mXmlStreamReader.qNameAt(index);
	            }
	        } else {
	            // Element
	            if (mXmlStreamReader.hasCurrentElement()) {
	                if (StringUtil.hasText(mXmlStreamReader.getPrefix())) {
	                    qName = mXmlStreamReader.getPrefix() + ":" +
	                        mXmlStreamReader.getLocalName();
	                } else {
	                    qName = mXmlStreamReader.getLocalName();
	                }
	            }
	        }
	    }
	    return qName;
	}
	
	public String getNamespaceUri() {
	    String namespaceUri = "";
	    if (mIsNameSpaceAware) {
	    	if (mCurrentIndex >= 0) {
	            // In attribute
	        	namespaceUri = mXmlStreamReader.namespaceUriAt(mCurrentIndex);
	        } else if (mXmlStreamReader.hasCurrentElement()) {
	            // In element content
	            namespaceUri = mXmlStreamReader.getNamespaceURI();
	        }
	    } else {
	    	// Every declaration reports the URI bound to the 'xmlns' prefix, whatever its index.
	    	if (mCurrentIndex >= 0 && mCurrentIndex < mNamespaceCount) {
	            // xmlns declaration
	            namespaceUri = mXmlStreamReader.namespaceUriFor("xmlns");
	        } else if (mCurrentIndex >= mNamespaceCount && mCurrentIndex < mNamespaceCount + mAttributeCount) {
	            // Attribute
	            namespaceUri = mXmlStreamReader.namespaceUriAt(mCurrentIndex - mNamespaceCount);
	        } else {
	            // Element
	            if (mXmlStreamReader.hasCurrentElement()) {
	                namespaceUri = mXmlStreamReader.getNamespaceURI();
	            }
	        }
	    }
	    return namespaceUri;
	}
	
	public int getEventType() {
	    int type;
	    // A selected attribute overrides the stored event and reports ATTRIBUTE (10), which
	    // nextContentToken relies on.
	    if (mCurrentIndex >= 0) {
	        // ATTRIBUTE
	        type = 10;
	    }
	    else {
	        type = mCurrentEvent;
	    }
	    return type;
	}
	
	public String getValue() {
	    // In namespace-aware mode the upper bound of the cursor is not checked here;
	    // moveToNextAttribute keeps it below mAttributeCount. Events with no selected entry fall
	    // through to the decoder's text, except codes 1, 2 and 8.
	    if (mIsNameSpaceAware) {
	    	if (mCurrentIndex >= 0) {
	            // In attribute
	        	return mXmlStreamReader.valueAt(mCurrentIndex);
	        }
	    } else {
	    	if (mCurrentIndex >= 0 && mCurrentIndex < mNamespaceCount) {
	            // xmlns declaration
	            return mXmlStreamReader.namespaceValueAt(mCurrentIndex);
	        } else if (mCurrentIndex >= mNamespaceCount && mCurrentIndex < mNamespaceCount + mAttributeCount) {
	            // Attribute
	            return mXmlStreamReader.valueAt(mCurrentIndex - mNamespaceCount);
	        }
	    }
	    // No text for START_ELEMENT (1), END_ELEMENT (2) and END_DOCUMENT (8)
	    if (mCurrentEvent != 1 && mCurrentEvent != 2 && mCurrentEvent != 8) {
	        return mXmlStreamReader.text();
	    }
	    return "";
	}
	
	public String getElementText() {
		String text = "";
		try {
			String elementText;
			// Bit n of 0x1a70 is set for each listed code. CHARACTERS 4 gives 1 << 4 = 0x10, which
			// is in the mask. The rewritten SPACE code 24 gives 0x1000000, which is not, so it
			// yields empty text.
			if (mCurrentEvent == 1) {
				// START_ELEMENT
				elementText = mXmlStreamReader.readElementText();
			}
			else if (((1 << mCurrentEvent) & 0x1a70) != 0) {
				// CHARACTERS, COMMENT, SPACE, ENTITY_REFERENCE, DTD or CDATA
				elementText = mXmlStreamReader.text();
			}
			else {
				elementText = "";
			}
			// Steps past what was just read and stores the next token's event. On a parse error,
			// mCurrentEvent keeps its old value, and the attribute cursor is not reset here.
			mCurrentEvent = mXmlStreamReader.nextToken();
			text = elementText;
		} catch (XmlStreamException e) {
			// The text stays empty on a parse error
		}
	    return text;
	}
	
	public boolean moveToNextAttribute() {
	    // With nothing selected, this selects entry 0 if the current start element has any
	    // entries.
	    if (mCurrentIndex < 0) {
	        return loadAttributeCounts();
	    }
	    if (mIsNameSpaceAware) {
	    	// Namespace-aware mode stops at the last attribute, and unaware mode at the last of
	    	// declarations plus attributes. For example, 2 declarations and 3 attributes allow
	    	// cursors 0 to 4, and the call returns false at 4.
	    	if (mCurrentIndex + 1 >= mAttributeCount) {
	    		return false;
	    	}
	    } else {
	    	if (mCurrentIndex + 1 >= mNamespaceCount + mAttributeCount) {
	    		return false;
	    	}
	    }
	    mCurrentIndex++;
	    return true;
	}
	
	/**
	 * Selects the first attribute of the current start element, wherever the cursor stood; false
	 * when it has none.
	 */
	public boolean moveToFirstAttribute() {
		initAttributes();
		return loadAttributeCounts();
	}

	public boolean resetAttributes() {
	    // Returns true only when an entry was selected, and in that case moves the cursor back to
	    // the event.
	    if (mCurrentIndex >= 0) {
	    	initAttributes();
	        return true;
	    }
	    return false;
	}
	
	public void initAttributes() {
		mNamespaceCount = 0;
		mCurrentIndex = -1;
		mAttributeCount = 0;
	}

	public boolean loadAttributeCounts() {
		boolean loaded = false;
	    // Only a START_ELEMENT (1) has entries. On other events the counts keep their values and
	    // nothing is selected.
	    if (mCurrentEvent == 1) {
	        // This mode leaves mNamespaceCount at zero and counts attributes only.
	        if (mIsNameSpaceAware) {
	        	mAttributeCount = mXmlStreamReader.countAttributes();
	            if (mAttributeCount > 0) {
	            	mCurrentIndex = 0;
	                loaded = true;
	            }
	        }
	        else {
	        	mNamespaceCount = mXmlStreamReader.countNamespaces();
	        	mAttributeCount = mXmlStreamReader.countAttributes();
	            if (mNamespaceCount + mAttributeCount > 0) {
	            	mCurrentIndex = 0;
	                loaded = true;
	            }
	        }
	    }
	    return loaded;
	}

}
