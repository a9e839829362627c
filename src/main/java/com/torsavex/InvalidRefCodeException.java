/*
 * Checked exception thrown when the server answers that the referral code is wrong.
 */
package com.torsavex;

public class InvalidRefCodeException extends Exception {
	private static final long serialVersionUID = -2394045460852855035L;
}
