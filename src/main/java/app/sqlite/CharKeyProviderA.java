// Stand-in: a key provider for StringDecoder that decodes nothing. Each key is 0.
package app.sqlite;

/**
 * Three static methods with no state: every call answers the same fixed value.
 */
public class CharKeyProviderA {

	public static int seed() {
		return 0;
	}

	public static int charKeyA() {
		return 0;
	}

	public static int key() {
		return 0;
	}
}
