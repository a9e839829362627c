/*
 * Checked exception thrown while the preferences still lack the saved server state.
 */
package com.torsavex;

public class NeverLinkedException extends Exception {
	private static final long serialVersionUID = 9006607208997915782L;	
}
