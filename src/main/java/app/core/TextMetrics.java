package app.core;

/**
 * A piece of text laid out on a line of a metafile's string: its index (the kind of its
 * characters: 0 word, 1 blanks, 2 a line break, 3 a character that breaks on its own), its
 * measures, and the run that draws it.
 */
public interface TextMetrics {
    int getIndex();

    double getWidth();

    double getAscent();

    double getDescent();

    double getSpacing();

    void setWeight(double value);

    CopyableOperation createRun();
}
