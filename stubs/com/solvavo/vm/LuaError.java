// Stand-in for the host's script error, with its error code.
package com.solvavo.vm;

public class LuaError extends RuntimeException {

	public LuaError(String message, int code) {
		super(message);
	}
}
