// Stand-in: it decodes nothing. Each method hands back its first argument unchanged.
package app.sqlite;

/**
 * Every method returns text exactly as given and ignores its char arguments, so a null text yields
 * null.
 */
public class StringDecoder {

	/**
	 * The variants differ only in name and in taking two or three chars.
	 */
	public static String decodePair(String text, char a, char b) {
		return text;
	}

	public static String decodeTriple(String text, char a, char b, char c) {
		return text;
	}

	public static String decodeSeq(String text, char a, char b) {
		return text;
	}

	public static String decodeChars(String text, char a, char b, char c) {
		return text;
	}

	public static String decodeWithTwoKeys(String text, char a, char b) {
		return text;
	}

	public static String decodeWithThreeKeys(String text, char a, char b, char c) {
		return text;
	}

	public static String decode(String text, char a, char b) {
		return text;
	}

	public static String decodeTag(String text, char a, char b, char c) {
		return text;
	}
}
