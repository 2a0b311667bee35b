package com.dravozo.royal.door.lock.screen.free;

/**
 * Change of the lock switch on settings row 0.
 */
public interface ListRowEnableDisable {
    void checkBoxOnClick(boolean isChecked);
}
