package com.Belnolia.entity;

/**
 * Screen rectangle of one VideoCanvas inside its page, used to find the canvas under a touch.
 */
public class CanvasInfo {
	public int left;
	public int right;
	public int top;
	public int bottom;
}
