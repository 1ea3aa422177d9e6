package app.render;

import java.util.HashMap;

/**
 * The named features that conditional comments test, each with its version: a condition such as
 * "gte IE 8" looks up "IE" in items and compares the version held there.
 */
public final class RuleList {
    public HashMap<String, TextRef> items = new HashMap<String, TextRef>();
}
