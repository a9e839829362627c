/*
 * Checked exception thrown when the server reports the referral as already accepted.
 */
package com.torsavex;

public class AlreadyAcceptedException extends Exception {
	private static final long serialVersionUID = -6691755263539791211L;
}
