package com.Belnolia.entity;

/**
 * Receives the state of the selected canvas of a PlayLayout.
 */
public interface StateChangeListener {
	void selectChannle(int index, String name);

	void stateChange(int index, int state, String msg);

	void isPlaying(int index, boolean isPlaying);

	void isRecord(int index, boolean isRecord);

	void isAudio(int index, boolean isAudio);

	void isTalk(int index, boolean isTalking);

	void showControlBtn(int index, boolean isVisible);

	/** mainStream: 1 main stream, 0 sub stream. */
	void isMainStream(int index, int mainStream);
}
