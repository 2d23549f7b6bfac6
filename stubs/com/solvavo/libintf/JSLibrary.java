// Stand-in for the host's script library type: a namespace and its calls by name.
package com.solvavo.libintf;

public abstract class JSLibrary {

	public abstract String getNameSpace();

	public abstract Object[] execute(String methodName, Object[] params);
}
