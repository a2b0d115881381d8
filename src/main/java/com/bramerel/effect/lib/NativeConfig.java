/*
 * Holds static constants: a cell count, a folder name, and a name stored as a character array.
 */
package com.bramerel.effect.lib;

public class NativeConfig {

	public static final int CELL_NUMBER = 1;
	public static final String FOLDER_NAME = "Beauty Camera HD";

	public static char[] urlGetFrameByPosition = new char[] {
			'p', 'h', 'o', 't', 'o', '_',
			'f', 'r', 'a', 'm', 'e', '_', 'l', 'o', 'v', 'e', '_',
			'G', 'e', 't', '_', 'F', 'r', 'a', 'm', 'e' };

}
