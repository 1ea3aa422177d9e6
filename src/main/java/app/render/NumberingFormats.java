/*
 * Keeps a static table from numbering format codes to short sample texts, filled once when the
 * class loads. lookupFormat reads it by code and sends a few codes with no entry to another code's
 * sample. codeFor reads it the other way, from sample text to code.
 */
package app.render;

import app.core.PropertyMap;

public final class NumberingFormats {
	public static PropertyMap formats;

	static {
		formats = new PropertyMap(true);
		// Codes 14, 15, 23, 28 and 40 have no entry of their own; lookupFormat redirects each of
		// them to a filled code.
		formats.putString(0, "1");
		formats.putString(1, "I");
		formats.putString(2, "i");
		formats.putString(3, "A");
		formats.putString(4, "a");
		formats.putString(5, "1st, 2nd, 3rd, ...");
		formats.putString(6, "One, Two, Three, ...");
		formats.putString(7, "First, Second, Third, ...");
		formats.putString(8, "1, A, B, ...");
		formats.putString(9, "*, †, ‡, ...");
		formats.putString(10, "一, 一〇, 一〇〇, ...");
		formats.putString(11, "一, 二, 三, ...");
		formats.putString(12, "ｱ, ｲ, ｳ, ...");
		formats.putString(13, "ｲ, ﾛ, ﾊ, ...");
		formats.putString(16, "壱, 弐, 参, ...");
		formats.putString(17, "一, 二, 三, 万, ...");
		formats.putString(18, "①, ②, ③, ...");
		formats.putString(19, "１, ２, ３, ...");
		formats.putString(20, "ア, イ, ウ, ...");
		formats.putString(21, "イ, ロ, ハ, ...");
		formats.putString(22, "01, 02, 03, ...");
		formats.putString(24, "가, 나, 다, ...");
		formats.putString(25, "ㄱ, ㄴ, ㄷ, ...");
		formats.putString(26, "⒈, ⒉, ⒊, ...");
		formats.putString(27, "⑴, ⑵, ⑶, ...");
		formats.putString(29, "㈠, ㈡, ㈢, ...");
		formats.putString(30, "甲, 乙, 丙, ...");
		formats.putString(31, "子, 丑, 寅, ...");
		formats.putString(32, "甲子, 乙丑, 丙寅, ...");
		formats.putString(33, "一, 十, 一○○(繁), ...");
		formats.putString(34, "壹, 貳, 參, ...");
		formats.putString(35, "一, 十, 一百(繁), ...");
		formats.putString(36, "一, 一○, 一○○(繁), ...");
		formats.putString(37, "一, 十, 一○○(简), ...");
		formats.putString(38, "壹, 贰, 叁, ...");
		formats.putString(39, "一, 十, 一百(简), ...");
		formats.putString(41, "일, 일영, 일영영, ...");
		formats.putString(42, "일, 이, 삼, ...");
		formats.putString(43, "하나, 둘, 셋, ...");
		formats.putString(44, "一, 一零, 一零零, ...");
		formats.putString(45, "א, י, ק, ...");
		formats.putString(46, "أ, ب, ت, ...");
		formats.putString(47, "א, ב, ג, ...");
		formats.putString(48, "أ, ب, ج, ...");
		formats.putString(49, "क, ख, ग, ...");
		formats.putString(50, "अ, आ, इ, ...");
		formats.putString(51, "१, २, ३, ...");
		formats.putString(52, "एक, दो, तीन, ...");
		formats.putString(53, "ก, ข, ค, ...");
		formats.putString(54, "๑, ๒, ๓, ...");
		formats.putString(55, "หนึ่ง, สอง, สาม, ...");
		formats.putString(56, "m\u00f4\u0323t, hai, ba, ...");
		formats.putString(57, "- 1 -, - 2 -, - 3 -, ...");
		formats.putString(58, "а, б, в, ...");
		formats.putString(59, "А, Б, В, ...");
		// Code 255 holds the empty sample and is also the value codeFor returns when a name is not
		// found.
		formats.putString(255, "");
	}

	/**
	 * Returns the sample text of a numbering format; some codes share the sample of another code.
	 * @param code
	 * @return sample text, or an empty string if unknown
	 */
	public static String lookupFormat(int code) {
		// For example, 14 is read as 19 and 28 as 18, while 15, 23 and 40 all read code 0, whose
		// sample is "1".
		switch(code) {
		case 14:
			code = 19;
			break;
		case 15:
		case 23:
			code = 0;
			break;
		case 28:
			code = 18;
			break;
		case 40:
			// No break is needed here because this is the last case of the switch.
			code = 0;
		}
		// Any other code without an entry, such as 60, yields an empty string rather than null.
		return formats.getStringOrDefault(code, "");
	}

	/**
	 * Returns the code of a numbering format sample text.
	 * @param name
	 * @return code, or 255 if unknown
	 */
	public static int codeFor(String name) {
		// The lookup is keyed by sample text, so a name must equal a stored sample to give its
		// code.
		return formats.getIntOrDefault(name, 255);
	}

}
