package app.render;

/**
 * Represents a single document numbering level.
 */
public final class NumberingLevel {
    public String[] numbers;

    public String numberingText;

    public int levelIndex;

    public AbstractLookup format;

    public TextBuffer startValue;

    public TextBuffer endValue;

    public NumberingLevel(final AbstractLookup format, final String[] numbers, final String numberingText) {
        super();
        // Only numbers and numberingText are null-checked. format is not.
        if (numbers == null) {
            throw new NullPointerException("numbers");
        }
        if (numberingText == null) {
            throw new NullPointerException("numberingText");
        }
        this.format = format;
        this.numbers = numbers;
        this.numberingText = numberingText;
    }

    /**
     * Checks if this record has valid numbers at the corresponding positions.
     *
     * @return <code>true</code> when this record has valid numbers at this
     *         positions, otherwise <code>false</code>.
     */
    public final boolean hasValidNumbers() {
        // When format.caseSensitive is set, any numbers are accepted. Otherwise there must be
        // exactly one number and it must match the format.
        return this.format.caseSensitive || (this.numbers.length == 1 && this.format.matches(this.numbers[0]));
    }

    /**
     * Gets the last number.
     *
     * @return the last member.
     */
    public final String getLastNumber() {
        // An empty numbers array throws here. The constructor rejects only null.
        return this.numbers[this.numbers.length - 1];
    }
}
