// Stand-in for the host's script table: an array part and a keyed part.
package com.solvavo.vm;

import java.util.LinkedHashMap;
import java.util.Vector;

public class LuaTable {

	public Vector<Object> list = new Vector<Object>();
	private final LinkedHashMap<Object, Object> map = new LinkedHashMap<Object, Object>();

	public void setTable(Object key, Object value) {
		map.put(key, value);
	}

	public void add(Object value) {
		list.add(value);
	}

	@Override
	public String toString() {
		return "{list=" + list + ", map=" + map + "}";
	}
}
