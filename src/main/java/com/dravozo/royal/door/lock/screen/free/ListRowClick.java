package com.dravozo.royal.door.lock.screen.free;

/**
 * Tap on a settings row, by position.
 */
public interface ListRowClick {
    void ListItemOnClick(int pos);
}
