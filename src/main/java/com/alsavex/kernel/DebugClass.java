/*
 * A single global mutable flag that stays false until some code sets it to true.
 */
package com.alsavex.kernel;

public class DebugClass {
	public static boolean DebugFlag = false;
}
