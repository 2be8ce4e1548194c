package com.galdavia.pigrun.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog shown in the level picker, one entry per tap.
 */
public class PigDialog {
	public String dialogID = null;
	public List<DialogEntry> items = new ArrayList<DialogEntry>();

	/**
	 * Preference key of the "shown" flag; it depends on dialogID alone, so two dialog objects
	 * with the same id share it.
	 */
	public String getShownKey() {
		return "dialog_shown_" + dialogID;
	}
}
