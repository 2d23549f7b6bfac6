// Stand-in for the host's script error: it keeps the message; the error code is not kept.
package com.solvavo.vm;

public class LuaError extends RuntimeException {

	public LuaError(String message, int code) {
		super(message);
	}
}
