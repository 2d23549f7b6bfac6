// Stand-in for the host's script nil value.
package com.solvavo.vm;

public class LuaNil {

	public static final LuaNil nil = new LuaNil();
}
