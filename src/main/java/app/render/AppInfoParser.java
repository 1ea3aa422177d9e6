/*
 * Reads the text gathered for a group when the group ends. If the text splits into exactly six
 * words and the first two are "Microsoft" and "Word", it stores a packed version number on the
 * document info.
 */
package app.render;

import app.core.MessageFormatter;
import app.core.FormatUtils;

public final class AppInfoParser extends ChartHandler {
    public static char[] wordSeparators = new char[]{' ', '.', ';'};

    public AppInfoParser(RtfReader context) {
        super(context);
    }

    @Override
    public final void onEnd(TokenReader control) {
        String text = control.getBuilderText();
        String[] words = MessageFormatter.split(text, wordSeparators);
        if (words.length == 6 && "Microsoft".equals(words[0]) && "Word".equals(words[1])) {
            // words[3] is skipped. With words[2]=11 and words[4]=2 the stored value is 11<<16|2 =
            // 720898.
            int word1 = FormatUtils.parseIntTrimmed(words[2]);
            int word2 = FormatUtils.parseIntTrimmed(words[4]);
            // major part in the high 16 bits, minor part in the low bits
            context.docModel.documentInfo.setVersion(word1 << 16 | word2);
        }

    }
}
