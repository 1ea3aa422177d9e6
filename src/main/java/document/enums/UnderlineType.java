/*
 * Underline styles read from property 110 by the span getters: NONE first, then plain, dashed,
 * wave and thick variants, and WORDS last.
 */
package document.enums;

/**
 * 下划线类型
 */
public enum UnderlineType
{
	NONE,

    SINGLE,

    DOUBLE,

    THICK,

    DOTTED,

    DASHED,

    DOT_DASH,

    DOT_DOT_DASH,

    DASHED_LONG,

    WAVE,

    WAVE_DOUBLE,

    WAVE_THICK,

    DOT_DOT_DASH_THICK,

    DOT_DASH_THICK,

    DASHED_THICK,

    DASHED_LONG_THICK,

    DOTTED_THICK,

    WORDS
}
