// Stand-in: a key provider for StringDecoder that decodes nothing. Each key is 0.
package app.sqlite;

/**
 * Four argument-free static methods with no shared state; call order and repetition change
 * nothing.
 */
public class CharKeyProviderC {

	public static int seed() {
		return 0;
	}

	public static int charKeyB() {
		return 0;
	}

	public static int key() {
		return 0;
	}

	public static int getKey() {
		return 0;
	}
}
