// Stand-in for the host's script null value.
package com.solvavo.vm;

public class JSNull {

	public static final JSNull jsNull = new JSNull();
}
