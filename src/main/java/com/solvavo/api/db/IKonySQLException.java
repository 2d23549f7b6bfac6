/*
 * Abstract unchecked base for database exceptions whose toString and getMessage return the
 * RuntimeException results.
 */
package com.solvavo.api.db;

public abstract class IKonySQLException extends RuntimeException {

	public IKonySQLException() {
		super();
	}

	public IKonySQLException(String message) {
		super(message);
	}

	@Override
	public String toString() {
		int i = 1;
		// 4 * 5 % 2 is 0, so the loop body runs once; the branch only sets a local.
		while (4 * (4 + 1) % 2 == 0) {
			if ((constFiftyTwo() + constOne()) * constFiftyTwo() % constTwo() != constZero()) {
				i = 1 + 2;
			}
			return(super.toString());
		}
	}
	
	public static int constFiftyTwo() {
		return 52;
	}
	
	public static int constZero() {
		return 0;
	}
	
	public static int constOne() {
		return 1;
	}
	
	public static int constTwo() {
		return 2;
	}
	
	@Override
	public String getMessage() {
		int i = 1;
		// (3 + 9) % 2 + 1 is 1, so the body runs once and returns.
		while ((3 + 3 * 3) % 2 +1 == 1) {
			if ((constFiftyTwo() + constOne()) * constFiftyTwo() % constTwo() !=
					constZero()) {
				i = 1 + 2;
			}
			return(super.getMessage());
		}
	}
}
