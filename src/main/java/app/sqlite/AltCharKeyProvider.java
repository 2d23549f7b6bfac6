// Stand-in: a key provider for StringDecoder that decodes nothing. Each key is 0.
package app.sqlite;

public class AltCharKeyProvider {

	/**
	 * Takes no input and keeps no state, so each call answers alike.
	 */
	public static int getKey() {
		return 0;
	}
}
