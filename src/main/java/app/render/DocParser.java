/*
 * Parses a token list into rules one call at a time. parseDocument returns the next import, media,
 * page or namespace rule, or a selector group with declarations, and returns null once a type 37
 * token is reached with no rule. All methods share the cursor position and the current token,
 * which advance moves. Readers leave the token that stopped them current, so callers inspect it to
 * choose the next step. Types 10 and 11 raise and lower a nesting depth, type 16 ends an entry at
 * depth zero, and type 17 separates sequences. Malformed parts are skipped by depth-aware
 * recovery.
 */
package app.render;

import app.core.AttributeSet2;
import app.core.MessageFormatter;
import doc.util.Strings;
import java.util.ArrayList;

public final class DocParser {

    /**
     * Indexes 0 to 3 select the import, media, page and namespace branches of parseDocument.
     */
    public static final AttributeSet2 RESERVED_WORDS = new AttributeSet2("import", "media", "page", "namespace");

    public int position;
    public Tokenizer source;
    public Attribute2 current;
    public ArrayList tokens;

    // Past the last token an empty token is used; returns false once a type 37 token is current.
    public final boolean advance(boolean skip_whitespace) {
        while (true) {
            // With skip_whitespace set, only type 18 tokens are passed over. Without it every
            // token becomes current in turn, which readSequence relies on to keep inner type 18
            // tokens.
            position++;
            if (position >= tokens.size()) {
                current = new EmptyTextItem();
                break;
            }
            current = (Attribute2) tokens.get(position);
            if (!skip_whitespace || current.type != 18) {
                break;
            }
        }
        return current.type != 37;
    }

    public final void skipRemaining(boolean allow_recovery) {
        boolean finished = false;
        // Discards tokens until one of three stops: a type 11 brings a positive depth back to
        // zero, a depth-zero type 16 arrives while allow_recovery is set, or a type 37 arrives.
        // The stopping token is consumed too. Example: 10, x, 11 stops after the 11, while a stray
        // 11 at depth zero is simply passed over.
        int depth = 0;

        while (!finished) {
            int t = current.type;

            if (t == 10) {
                depth++;
            } else if (t == 11) {
                if (depth > 0 && --depth == 0) {
                    finished = true;
                }
            } else if (t == 16) {
                if (allow_recovery && depth == 0) {
                    finished = true;
                }
            } else if (t == 37) {
                finished = true;
            }

            advance(true);
        }
    }

    public final void skipWhitespace() {
        int t = current.type;
        if (t == 18) {
            advance(true);
        }
    }

    public final ObjectList2 readSequence() {
        // Collects tokens, including type 18, until a type 10 or 17, which stays current. Reaching
        // type 37 first returns null, so callers treat the sequence as failed.
        ObjectList2 result = new ObjectList2();
        skipWhitespace();

        boolean finished = false;
        boolean blocked = false;

        while (!finished && !blocked) {
            Attribute2 token = current;
            int t = token.type;

            if (t == 10 || t == 17) {
                finished = true;
            } else if (t == 37) {
                blocked = true;
            } else {
                Strings.addItem(result.items, token);
                advance(false);
            }
        }

        result.trimTrailingItems();

        if (blocked) {
            result = null;
        }

        return result;
    }

    public final StyleBinding readEntry() {
        ObjectList2 state_tokens = new ObjectList2();
        boolean failed;
        boolean has_important = false;
        skipWhitespace();

        Attribute2 first_token = current;

        // An entry must be a type 0 name followed by type 15. Value tokens are then gathered until
        // a depth-zero 16, an 11 that would make depth negative, or a 37. That terminator is left
        // current for readEntries.
        if (first_token.type == 0) {
            advance(true);
            if (current.type == 15) {
                advance(true);
                failed = false;

                int depth = 0;
                boolean finished = false;

                while (!finished) {
                    Attribute2 token = current;
                    int t = token.type;

                    if (t == 10) {
                        depth++;
                        Strings.addItem(state_tokens.items, current);
                    } else if (t == 11) {
                        depth--;
                        if (depth >= 0) {
                            Strings.addItem(state_tokens.items, token);
                        } else {
                            finished = true;
                        }
                    } else if (t == 16) {
                        if (depth != 0) {
                            Strings.addItem(state_tokens.items, token);
                        } else {
                            finished = true;
                        }
                    } else if (t == 22) {
                        // A type 22 token is not kept among the values; it only sets the flag
                        // passed to StyleBinding.
                        has_important = true;
                    } else if (t == 37) {
                        finished = true;
                    } else {
                        Strings.addItem(state_tokens.items, current);
                    }

                    if (!finished) {
                        advance(true);
                    }
                }
            } else {
                failed = true;
            }
        } else {
            first_token = null;
            failed = true;
        }

        if (failed) {
            // Recovery starts at depth 1, as if inside the enclosing block. It stops on the 11
            // that closes that block or on a 16 at that level and leaves it current, so only the
            // bad entry is lost.
            int depth = 1;
            boolean finished = false;

            while (!finished) {
                int t = current.type;

                if (t == 10) {
                    depth++;
                } else if (t == 11) {
                    depth--;
                    if (depth == 0) {
                        finished = true;
                    }
                } else if (t == 16) {
                    if (depth == 1) {
                        finished = true;
                    }
                } else if (t == 37) {
                    finished = true;
                }

                if (!finished) {
                    advance(true);
                }
            }

            return null;
        }

        state_tokens.trimTrailingItems();

        // An entry left with no values after trimming is returned as null, the same as a failed
        // one.
        if (state_tokens.getCount() != 0) {
            return new StyleBinding(first_token, state_tokens, has_important);
        }

        return null;
    }

    public final ItemCollection readEntries() {
        ItemCollection entries = new ItemCollection();
        boolean active = true;

        while (active) {
            StyleBinding entry = readEntry();

            if (entry != null) {
                Strings.addItem(entries.items, entry);
            }

            // A type 11 ends the body and is consumed. A type 16 is consumed before the next
            // entry. A type 37 stops without being consumed. Any other token goes back to
            // readEntry, whose recovery moves past it.
            int t = current.type;

            if (t == 11) {
                advance(true);
                active = false;
            } else if (t == 16) {
                advance(true);
            } else if (t == 37) {
                active = false;
            }
        }

        return entries;
    }

    public final DocumentContainer readGroup() {
        DocumentContainer group = new DocumentContainer();
        boolean error = false;
        boolean has_selectors = true;

        // Reads selector sequences separated by type 17. The loop ends when a sequence is followed
        // by anything but 17, and readSequence ensures that token is type 10.
        while (!error && has_selectors) {
            ObjectList2 seq = readSequence();

            if (seq != null) {
                Strings.addItem(group.styles.items, seq);

                if (current.type == 17) {
                    advance(false);
                } else {
                    has_selectors = false;
                }
            } else {
                error = true;
            }
        }

        if (error || group.styles.items.size() == 0) {
            // A failed sequence makes the rest of the group be skipped, block included, and
            // returns null so the caller moves on.
            skipRemaining(false);
            return null;
        }

        // Consumes the type 10 that ended the last sequence; readEntries then consumes through the
        // matching 11.
        advance(false);
        ItemCollection properties = readEntries();

        ItemCollection dst = group.tables;

        for (StyleBinding prop : properties) {
            Strings.addItem(dst.items, prop);
        }

        return group;
    }

    public final ColumnSpec parseDocument() {
        // On the first call current is still null, so the cursor is advanced once before any
        // check.
        if (current == null) {
            advance(false);
        }

        restart:
        while (true) {
            // Each pass of the inner loop either sets result, which ends the loop at the next
            // check, or skips tokens. continue restart drops a half-built rule and resumes at
            // whatever token recovery left current.
            ColumnSpec result = null;

            while (result == null && current.type != 37) {
                skipWhitespace();

                Attribute2 token = current;
                int tt = token.type;

                if (tt == 1) {
                    // Only type 1 tokens are matched against RESERVED_WORDS. Any id other than 0
                    // to 3 falls to the last branch, which skips to the next depth-zero 16 or the
                    // end of a block.
                    int keyword_id = RESERVED_WORDS.indexOf(MessageFormatter.normalize(token.getText()));

                    if (keyword_id == 0) {
                        MessageFormatter.normalize(current.getText());
                        ImportRule rule = new ImportRule();
                        result = rule;
                        advance(true);

                        boolean failed;
                        int t = current.type;
                        // The href must be type 5 or 14. An optional list of type 0 media names
                        // separated by type 17 may follow, and a 17 that is not followed by a name
                        // fails the rule.
                        if (t != 5 && t != 14) {
                            failed = true;
                        } else {
                            rule.href = current;
                            failed = false;
                        }

                        if (!failed) {
                            advance(true);

                            if (current.type == 0) {
                                while (true) {
                                    if (current.type != 0) {
                                        failed = true;
                                        break;
                                    }
                                    Strings.addItem(rule.media.items, current);
                                    advance(true);

                                    if (current.type != 17) {
                                        break;
                                    }
                                    advance(true);
                                }
                            }
                        }

                        // A completed import rule is returned without consuming what follows it; a
                        // following type 16 is skipped at the start of the next call.
                        if (!failed) {
                            continue;
                        }
                        skipRemaining(true);
                        continue restart;
                    } else if (keyword_id == 1) {
                        MessageFormatter.normalize(current.getText());
                        TableStyleContext style = new TableStyleContext();
                        result = style;
                        advance(true);

                        boolean more = true;
                        boolean failed = false;

                        // Media needs at least one type 0 name, with names separated by 17 and
                        // then followed by a type 10; otherwise the rest is skipped and the rule
                        // is dropped.
                        while (more && !failed) {
                            Attribute2 name = current;
                            if (name.type == 0) {
                                Strings.addItem(style.fontCache.items, name);
                                advance(true);

                                if (current.type == 17) {
                                    advance(true);
                                } else {
                                    more = false;
                                }
                            } else {
                                failed = true;
                            }
                        }

                        if (failed || style.fontCache.getCount() == 0 || current.type != 10) {
                            skipRemaining(false);
                            continue restart;
                        }

                        advance(true);

                        // Groups are read until the closing 11 or the end of input. If the input
                        // ends first, the rule is returned as it is; otherwise the 11 is consumed
                        // by the advance at the bottom of the loop.
                        while (current.type != 11 && current.type != 37) {
                            DocumentContainer group = readGroup();
                            if (group != null) {
                                Strings.addItem(style.attributes.elements, group);
                            }
                        }

                        if (current.type != 11) {
                            continue;
                        }
                    } else if (keyword_id == 2) {
                        MessageFormatter.normalize(current.getText());
                        LayoutOptions2 page = new LayoutOptions2();
                        result = page;
                        advance(true);

                        boolean more = true;
                        boolean failed = false;

                        // Page selectors are read as sequences until a type 10. A 16 or 37 before
                        // it, or a failed sequence, drops the rule.
                        while (more && !failed) {
                            int t = current.type;

                            if (t == 10) {
                                more = false;
                            } else if (t == 16 || t == 37) {
                                failed = true;
                            } else {
                                ObjectList2 seq = readSequence();
                                if (seq == null) {
                                    more = false;
                                    failed = true;
                                } else {
                                    Strings.addItem(page.tabs.items, seq);

                                    if (current.type == 17) {
                                        advance(false);
                                    } else {
                                        more = false;
                                    }
                                }
                            }
                        }

                        if (failed || current.type != 10) {
                            skipRemaining(false);
                            continue restart;
                        }

                        advance(true);
                        boolean finished = false;

                        while (!finished) {
                            int t = current.type;

                            // In the page body, type 0 starts a declaration and type 1 starts a
                            // nested group read by readGroup; the results go to fontCache and
                            // listStyles.
                            if (t == 0) {
                                StyleBinding entry = readEntry();
                                if (entry != null) {
                                    Strings.addItem(page.fontCache.items, entry);
                                }
                            } else if (t == 1) {
                                DocumentContainer group = readGroup();
                                if (group != null) {
                                    Strings.addItem(page.listStyles.items, group);
                                }
                            } else if (t == 16) {
                                advance(true);
                            } else {
                                // A non-name token fails readEntry, whose recovery stops on the
                                // next 16 or the 11 closing this body and leaves it current.
                                readEntry();
                            }

                            int next = current.type;
                            if (next == 11 || next == 37) {
                                finished = true;
                            }
                        }

                        if (current.type != 11) {
                            continue;
                        }
                    } else if (keyword_id == 3) {
                        NamespaceRule namespace = new NamespaceRule();
                        result = namespace;
                        MessageFormatter.normalize(current.getText());
                        advance(true);

                        // The prefix is optional. The URI must be type 5 or 14 and be followed by
                        // a type 16, which is consumed here, unlike the end of an import rule.
                        Attribute2 prefix = current;
                        if (prefix.type == 0) {
                            namespace.prefix = prefix;
                            advance(true);
                        }

                        boolean failed;
                        int t = current.type;
                        if (t != 5 && t != 14) {
                            failed = true;
                        } else {
                            namespace.uri = current;
                            advance(true);
                            failed = false;
                        }

                        if (!failed) {
                            if (current.type == 16) {
                                advance(true);
                            } else {
                                failed = true;
                            }
                        }

                        if (!failed) {
                            continue;
                        }
                        skipRemaining(true);
                        continue restart;
                    } else {
                        skipRemaining(true);
                        continue restart;
                    }
                } else if (tt != 16) {
                    // Any token other than type 1 or 16 begins a selector group. A null group
                    // leaves result null, so the loop keeps reading.
                    result = readGroup();
                    continue;
                }

                // Reached for a type 16 between rules, and after a media or page body, where it
                // consumes the closing 11.
                advance(true);
            }

            return result;
        }
    }

    public DocParser(Tokenizer source) {
        this.source = source;
    }
}
