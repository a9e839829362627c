/*
 * Integer resource IDs; the client passes the URL ones to Resources.getString.
 */
package com.torsavex;

public final class TorsavexResources {
	public static final int app_name=0x7f0a0010;
	public static final int torsavexUrlLogin=0x7f0a0014;
	public static final int torsavexUrlLink=0x7f0a0015;
	public static final int torsavexUrlAcceptReferral=0x7f0a0016;
}
