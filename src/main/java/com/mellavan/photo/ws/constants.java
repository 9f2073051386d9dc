/*
 * Process-wide static flag; it comes back to true only when the process starts again.
 */
package com.mellavan.photo.ws;

public class constants {
	/**
	 * True until HomeActivity is first created in this process.
	 */
	public static boolean first_launch = true;
}
