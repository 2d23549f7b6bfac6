// Stand-in for the host's script VM: the bridge's calls into it do nothing.
package com.solvavo.vm;

import app.sqlite.ThreadHandler;

public class VM {

	public void ЋЋЋ040BЋЋЋЋ(ThreadHandler handler) {
	}

	public void Ћ040B040B040BЋЋЋЋ(ThreadHandler handler) {
	}
}
