// Stand-in for the host's script table type of the JavaScript runtime.
package com.solvavo.js.api;

import com.solvavo.vm.LuaTable;

public class JSTable extends LuaTable {
}
