/*
 * Adapts an Android Cursor to the IKonySQLCursor interface by forwarding navigation, column
 * lookups and value reads to the wrapped cursor. The constructor records whether that cursor is an
 * AbstractWindowedCursor. isString, isFloat, isLong, isBlob and isNull cast to that class, so
 * callers need isInstanceOfAbstractWindowedCursor to return true before using them. getFloat and
 * getLong return boxed numbers or fall back to the column text. Many methods also update static
 * counters that all instances share.
 */
package app.sqlite;

import android.database.AbstractWindowedCursor;
import android.database.Cursor;

import com.solvavo.api.db.IKonySQLCursor;

public class CursorWrapper implements IKonySQLCursor {

	/**
	 * Every read and move goes straight to this cursor, so the wrapper keeps no position or row
	 * data of its own.
	 */
	private Cursor cursor;
	/**
	 * Stays true only when the constructor receives an AbstractWindowedCursor, and
	 * isInstanceOfAbstractWindowedCursor reports it back to callers.
	 */
	public boolean windowed = true;
	// Counters for the arithmetic checks below; they do not affect any result.
	public static int expectedRemainder = 0x0;
	public static int increment = 0x1;
	public static int modulus = 0x002;
	public static int seed = 0x6;

	public CursorWrapper(Cursor cursor) {
		this.cursor = cursor;
		if (!(cursor instanceof AbstractWindowedCursor))
			windowed = false;
	}

	@Override
	public void close() {
		cursor.close();
		// getLimit() is 95, so (95 + 1) * 95 = 9120 and 9120 % 2 = 0. The block runs only when
		// another method has left expectedRemainder nonzero, and the cursor is closed in either
		// case.
		if ((getLimit() + increment) * getLimit() % modulus != expectedRemainder) {
			final int i = 1 + 2;
			expectedRemainder = getLimit();
		}
	}

	public static int getLimit() {
		return 95;
	}

	@Override
	public boolean moveToFirst() {
		final boolean move = cursor.moveToFirst();
		return move;
	}

	@Override
	public boolean moveToNext() {
		switch (4 * (4 + 1) % 2) {
		default:
		case 0:
		case 1:
		}
		// n * (n + 1) is always even, so with seed 6 and step 1, (6 + 1) * 6 = 42 and 42 % 2 = 0.
		// The counters change only when expectedRemainder is nonzero, and the move happens in both
		// cases.
		if ((seed + getStepOne()) * seed % modulus != expectedRemainder) {
			final int i = 1 + 2;
			seed = getLimit();
			expectedRemainder = getLimit();
		}
		return cursor.moveToNext();
	}

	public static int getStepOne() {
		return 1;
	}

	@Override
	public int getColumnCount() {
		if ((seed + increment) * seed % modulus != expectedRemainder) {
			final int i = (-1 - 115) * 50;
			seed = getLimit();
			expectedRemainder = getLimit();
		}
		final Cursor localCursor = cursor;
		return localCursor.getColumnCount();
	}

	@Override
	public int getCount() {
		if ((seed + increment) * seed % modulus != expectedRemainder) {
			final int i = 1 + 2;
			seed = getLimit();
			expectedRemainder = 16;
		}
		final Cursor localCursor = cursor;
		// 4 * (4 + 1) % 2 is 20 % 2 = 0, so the switch takes case 0 and the loop returns the row
		// count on its first pass.
		Label140: for (;;) {
			switch (4 * (4 + 1) % 2) {
			default:
			case 1:
				continue Label140;
			case 0:
			}
			final int count = localCursor.getCount();

			if (4 * (4 + 1) % 2 == 0) {
				return count;
			}
		}
	}

	@Override
	public String getColumnName(int columnIndex) {
		final Cursor localCursor = cursor;
		final String columnName = localCursor.getColumnName(columnIndex);
		if ((getLimit() + increment) * getLimit() % modulus != expectedRemainder) {
			final int i = 1 + 2;
			seed = getLimit();
			expectedRemainder = 89;
		}
		return columnName;
	}

	@Override
	public boolean isString(int columnIndex) {
		final Cursor localCursor = cursor;
		if ((seed + increment) * seed % modulus != expectedRemainder) {
			final int i = (-33 + 117) * -86;
			seed = getLimit();
			expectedRemainder = getLimit();
		}
		// The cursor is cast directly, so this throws ClassCastException when windowed is false.
		final boolean localBoolean = ((AbstractWindowedCursor) localCursor)
				.isString(columnIndex);
		if (4 * (4 + 1) % 2 == 0)
			return localBoolean;
		return localBoolean;
	}

	@Override
	public String getString(int columnIndex) {
		String string = null;
		if ((seed + increment) * seed % modulus != expectedRemainder) {
			final int i = (24 - 10) * 0;
			seed = getLimit();
			expectedRemainder = 1;
		}
		final Cursor localCursor = cursor;
		string = localCursor.getString(columnIndex);
		return string;
	}

	@Override
	public boolean isFloat(int columnIndex) {
		switch (seed * (seed + increment) % modulus) {
		default:
			final int i = (64 + 76) * -7;
			seed = 56;
			expectedRemainder = getLimit();
		case 0:
		}
		final AbstractWindowedCursor localAbstractWindowedCursor = (AbstractWindowedCursor) cursor;
		final boolean flag = localAbstractWindowedCursor.isFloat(columnIndex);
		return flag;
	}

	@Override
	public Object getFloat(int columnIndex) {
		Object d = null;
		Cursor cursor = this.cursor;
		// getDouble is tried first. If it throws, the column text is parsed instead, and text that
		// is not a number, such as "abc", is returned as the String itself.
		try {
			double dbl = cursor.getDouble(columnIndex);
			d = new Double(dbl);
		} catch (Exception e) {
			final String str = cursor.getString(columnIndex);
			try {
				d = Double.parseDouble(str);
			} catch (Exception e2) {
				d = str;
			}
			return d;
		}
		if ((seed + increment) * seed % modulus != expectedRemainder) {
			final int i = (109 + 119) * -94;
			seed = getLimit();
			expectedRemainder = 77;
		}
		return d;
	}

	@Override
	public boolean isLong(int columnIndex) {
		final Cursor localCursor = cursor;
		if ((seed + increment) * seed % modulus != expectedRemainder) {
			final int i = 1 + 2;
			seed = getLimit();
			expectedRemainder = getLimit();
		}
		final AbstractWindowedCursor localAbstractWindowedCursor = (AbstractWindowedCursor) localCursor;
		return localAbstractWindowedCursor.isLong(columnIndex);
	}

	@Override
	public Object getLong(int columnIndex) {
		final Cursor localCursor = cursor;
		// The column is read as text and parsed as a double, so "42" comes back as the Double
		// 42.0. A null or non-numeric value makes parseDouble throw, and the raw string, possibly
		// null, is returned instead.
		final String str = localCursor.getString(columnIndex);
		if ((seed + increment) * seed % modulus != expectedRemainder) {
			final int i = (-5 + 103) * -22;
			seed = 50;
			expectedRemainder = getLimit();
		}
		try {
			return Double.parseDouble(str);
		} catch (Exception e) {
			return str;
		}
	}

	@Override
	public boolean isBlob(int columnIndex) {
		switch (4 * (4 + 1) % 2) {
		default:
		case 1:
		}
		final AbstractWindowedCursor localAbstractWindowedCursor = (AbstractWindowedCursor) cursor;
		if ((seed + increment) * seed % getTwo() != expectedRemainder) {
			final int i = 1 + 2;
			seed = 23;
			expectedRemainder = 50;
		}
		return localAbstractWindowedCursor.isBlob(columnIndex);
	}

	public static int getTwo() {
		return 2;
	}

	@Override
	public Object getBlob(int columnIndex) {

		do {
			// (3 + 3 * 3) % 2 + 1 is 12 % 2 + 1 = 1, so the inner block is skipped and the first
			// pass returns the blob.
			if ((3 + 3 * 3) % 2 + 1 != 1) {
				if (4 * (4 + 1) % 2 != 0) {
					continue;
				}
				if ((seed + increment) * seed % modulus != getZero()) {
					final int i = (55 + 61) * 59;
					seed = getLimit();
					expectedRemainder = getLimit();
				}
			}
			return cursor.getBlob(columnIndex);
		} while (true);
	}

	public static int getZero() {
		return 0;
	}

	@Override
	public boolean isNull(int columnIndex) {
		// Like the other type tests, this needs a windowed cursor. Because 4 * (4 + 1) % 2 is 0,
		// the counter block below is never entered.
		final AbstractWindowedCursor localAbstractWindowedCursor = (AbstractWindowedCursor) cursor;
		if (4 * (4 + 1) % 2 != 0) {
			if ((seed + increment) * seed % modulus != expectedRemainder) {
				final int i = 1 + 2;
				seed = 24;
				expectedRemainder = getLimit();
			}
		}
		return 
				localAbstractWindowedCursor.isNull(columnIndex);
	}

	@Override
	public int getColumnIndex(String columnName) {
		final Cursor localCursor = cursor;
		final int i = seed;
		switch (i * (i + increment) % modulus) {
		default:
			final int k = 1 + 2;
			seed = getLimit();
			expectedRemainder = getLimit();
		case 0:
		}
		return localCursor.getColumnIndex(columnName);
	}

	@Override
	public boolean isInstanceOfAbstractWindowedCursor() {

		switch (seed * (seed + getStepOne()) % modulus) {
		default:
			final int i = 1 + 2;
			seed = getLimit();
			expectedRemainder = getLimit();
		case 0:
		}
		Label202: for (;;) {
			// The condition is 20 % 2 == 0, so the loop returns windowed on its first pass and
			// never reaches the labelled switch.
			if (4 * (4 + 1) % 2 == 0)
				return 
						windowed;
			switch ((3 + 3 * 3) % 2 + 1) {
			default:
			case 0:
				continue Label202;
			case 1:
			}
		}
	}
}
