package com.Belnolia.entity;

/**
 * Marker for a listener that the device list can hand an item to; it has no methods.
 */
public interface OnClickItemToAddListener {
}
