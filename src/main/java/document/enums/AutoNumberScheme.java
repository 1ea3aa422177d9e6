package document.enums;

/**
 * Automatic numbering schemes for list items, each combining a numbering style (alphabetic,
 * Arabic, Roman, circled, double-byte, East Asian, Thai, Hindi) with its punctuation: period,
 * plain, right parenthesis or parentheses on both sides.
 */
public enum AutoNumberScheme 
{
    AlphaLowerCaseParenBoth,

    AlphaUpperCaseParenBoth,

    AlphaLowerCaseParenR,

    AlphaUpperCaseParenR,

    AlphaLowerCasePeriod,

    AlphaUpperCasePeriod,

    ArabicParenBoth,

    ArabicParenRight,

    ArabicPeriod,

    ArabicPlain,

    RomanLowerCaseParenBoth,

    RomanUpperCaseParenBoth,

    RomanLowerCaseParenRight,

    RomanUpperCaseParenRight,

    RomanLowerCasePeriod,

    RomanUpperCasePeriod,

    CircleNumberDoubleBytePlain,

    CircleNumberWingdingsBlackPlain,

    CircleNumberWingdingsWhitePlain,

    ArabicDoubleBytePeriod,

    ArabicDoubleBytePlain,

    EastAsianChineseSimplifiedPeriod,

    EastAsianChineseSimplifiedPlain,

    EastAsianChineseTraditionalPeriod,

    EastAsianChineseTraditionalPlain,

    EastAsianJapaneseDoubleBytePeriod,

    EastAsianJapaneseKoreanPlain,

    EastAsianJapaneseKoreanPeriod,

    /**
     * These three pair a numbering style with a minus suffix instead of one of the punctuation
     * forms above.
     */
    Arabic1Minus,

    Arabic2Minus,

    Hebrew2Minus,

    ThaiAlphaPeriod,

    ThaiAlphaParenRight,

    ThaiAlphaParenBoth,

    ThaiNumberPeriod,

    ThaiNumberParenRight,

    ThaiNumberParenBoth,

    HindiAlphaPeriod,

    HindiNumberPeriod,

    HindiNumberParenRight,

    HindiAlpha1Period
}
