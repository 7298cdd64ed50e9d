package com.Belnolia.utils;

/**
 * Tells pinyin (Latin letters) input from Chinese input in the device search.
 */
public class PinyinConv {

	/** True when the text is not empty and holds only the letters a-z and A-Z. */
	public static boolean IsAllLetter(String text) {
		if (text == null || text.length() == 0) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
				return false;
			}
		}
		return true;
	}
}
