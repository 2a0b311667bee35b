package com.dravozo.royal.door.lock.screen.free;

/**
 * Holds one settings row: its label, its icon resource, whether its checkbox shows and whether it
 * is checked, and its row and divider heights as percentages of the screen height, which
 * SettingAdapter reads.
 */
public class SettingModel {
	
	public String text;
	public boolean isEnable;
	public int icon;
	public boolean isCheckBoxVisible;
	public int rowHeight;
	public int dividerHeight;	
	
	public SettingModel(String text, boolean isEnable, int icon, boolean isCheckBoxVisible,
			int rowHeight, int dividerHeight) {
		this.text = text;
		this.isEnable = isEnable;
		this.icon = icon;
		this.isCheckBoxVisible = isCheckBoxVisible;
		this.rowHeight = rowHeight;
		this.dividerHeight = dividerHeight;
	}
}
