package app.render;

/**
 * Counts the document statistics (paragraphs, words, characters with and without spaces) while it
 * visits the document. Each visit counts afresh; in mode 1, the pass made once saving is done, the
 * counts are stored in the document's built-in properties.
 */
public final class PostSaveVisitor extends NodeVisitor4 {
    public int mode;
    public int paragraphs;
    public int words;
    public int characters;
    public int charactersWithSpaces;

    @Override
    public final int visitDocumentStart(Document2 node) {
        this.paragraphs = 0;
        this.words = 0;
        this.characters = 0;
        this.charactersWithSpaces = 0;
        return 0;
    }

    // Every paragraph counts, empty ones included.
    @Override
    public final int visitStyledBoxPre(StyledBox node) {
        this.paragraphs++;
        return 0;
    }

    /**
     * A word is a run of characters that are neither white space nor control characters. Each
     * text node starts a new word.
     */
    @Override
    public final int visitTextSpan(TextSpan node) {
        String text = node.getText();
        if (text == null) {
            return 0;
        }
        boolean inWord = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isISOControl(c)) {
                inWord = false;
                continue;
            }
            this.charactersWithSpaces++;
            if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
                inWord = false;
            } else {
                this.characters++;
                if (!inWord) {
                    this.words++;
                    inWord = true;
                }
            }
        }
        return 0;
    }

    @Override
    public final int visitDocumentEnd(Document2 node) {
        if (this.mode == 1) {
            DocumentInfo info = node.documentInfo;
            info.setParagraphs(this.paragraphs);
            info.setWords(this.words);
            info.setCharacters(this.characters);
            info.setCharactersWithSpaces(this.charactersWithSpaces);
        }
        return 0;
    }
}
