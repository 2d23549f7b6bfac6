// Stand-in for the host's script function type.
package com.solvavo.vm;

public interface Function {

	Object[] execute(Object[] args) throws Exception;
}
