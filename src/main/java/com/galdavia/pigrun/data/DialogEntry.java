package com.galdavia.pigrun.data;

/**
 * One line of a dialog; faceIndex picks the speaker's face from the faces sprite set.
 */
public class DialogEntry {
	public String msg;
	public int faceIndex;

	public DialogEntry(String msg, int faceIndex) {
		this.msg = msg;
		this.faceIndex = faceIndex;
	}
}
