/*
 * A field that refers to a bookmark by the name in its first argument. It checks that name, looks
 * the bookmark up, and builds a result from the bookmark's range, or an error text result when the
 * lookup finds nothing. The same validity test is also applied statically to a form field's first
 * token.
 */
package app.render;

import app.core.RegexPattern;

public final class BookmarkField3 extends FieldBase implements FormatSource {

    /**
     * The name must not start with a digit and must consist only of word characters; flag 32 is
     * passed to RegexPattern.
     */
    public static RegexPattern BOOKMARK_PATTERN = new RegexPattern("^(?!\\d)\\w+$", 32);

    @Override
    public final String getName() {
        return ensureState().textOf(0, true);
    }

    @Override
    public final DocumentTask createFieldResult() {
        if (!isBookmarkDefined()) {
            return new ResettableStep(this);
        }

        createResult(true);
        BookmarkRange range = ReferenceLookup2.findBookmark(this, ensureState().textOf(0, true));
        if (range == null) {
            return new BookmarkField2(this, "Error! Bookmark not defined.");
        }

        // Once the bookmark is found, the parent is cleared upward and the old result removed.
        // Only then is the reference result built from the range, with the range start's parent
        // node as the StyledBox.
        parent.clearUpward();
        DocUtils.clearResult(this, false);
        return DocUtils.buildReferenceResult(this, range, (StyledBox) range.start.getParentNode());
    }

    @Override
    public final int getResultType() {
        if (!isBookmarkDefined()) {
            return 0;
        }

        return DocUtils.getReferenceType(this, ensureState().textOf(0, true), false);
    }

    public final boolean isBookmarkDefined() {
        return isValidBookmark(ensureState().textOf(0, true), getCharCount());
    }

    public static boolean isValidBookmarkField(FormFieldNode k, CommentedRun p) {
        WordTokenizer parser = new WordTokenizer(new CharacterIterator(k, p), null, null);
        parser.sizeAscii = 1024;
        parser.sizeComplex = 1024;
        parser.sizeHigh = 1024;
        String name = "";

        // When no token is read, the name stays empty and is checked like any other name.
        if (parser.readToken(false, false)) {
            name = parser.currentBuffer().getText();
        }

        return isValidBookmark(name, k.level);
    }

    public static boolean isValidBookmark(String name, int categoryId) {
        int expected_category = categoryId;
        // Category 2 is checked as category 0, so a name of kind 0 passes for either.
        if (categoryId == 2) {
            expected_category = 0;
        }

        if (ReferenceLookup2.getNameKind(name) != expected_category) {
            return false;
        }

        // Example: "Intro_1" passes. "1abc" fails the leading-digit lookahead, and "my-mark" fails
        // on the hyphen.
        return BOOKMARK_PATTERN.pattern.matcher(name).find();
    }

    @Override
    public final boolean isLoaded() {
        return true;
    }

    @Override
    public final boolean requiresValue() {
        return true;
    }
}
