// Stand-in: a key provider for StringDecoder that decodes nothing. Each key is 0.
package app.sqlite;

/**
 * Each of the four methods takes no input and keeps no state, so any call order answers alike.
 */
public class CharKeyProviderB {

	public static int seed() {
		return 0;
	}

	public static int charKeyC() {
		return 0;
	}

	public static int key() {
		return 0;
	}

	public static int getKey() {
		return 0;
	}
}
