// Stand-in: a key provider for StringDecoder that decodes nothing. Each key is 0.
package app.sqlite;

/**
 * No fields and no inputs: each method gives the same answer on every call, in any order.
 */
public class CharKeyProviderE {

	public static int seed() {
		return 0;
	}

	public static int charKeyD() {
		return 0;
	}

	public static int key() {
		return 0;
	}

	public static int getKey() {
		return 0;
	}
}
