/*
 * Builds XML documents as strings and writes each in one call through a caller-supplied writer:
 * either a list of events under one Events root element, or a single local PTZ-step setting. The
 * writer is flushed but never closed, so the caller keeps ownership of it; an IOException is
 * printed and reported as false.
 */
package com.Belnolia.utils;

import com.Belnolia.entity.MessageInfo;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * Writes the XML files that ReadXML reads back.
 */
public class WriteXML {
	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

	/** The events as &lt;Events&gt;&lt;Event&gt;...&lt;/Event&gt;&lt;/Events&gt;; false on a write error. */
	public static boolean WriteEvent(List<MessageInfo> list, OutputStreamWriter writer) {
		try {
			StringBuilder sb = new StringBuilder(HEAD);
			sb.append("<Events>\n");
			// A null list still yields an empty but well-formed Events root element.
			if (list != null) {
				for (MessageInfo m : list) {
					sb.append("<Event>");
					element(sb, "Name", m.getName());
					element(sb, "Type", String.valueOf(m.getType()));
					element(sb, "Message", m.getMessage());
					element(sb, "Time", m.getTime());
					element(sb, "ID", m.getId());
					element(sb, "AlarmId", m.getAlarmId());
					element(sb, "New", String.valueOf(m.isNew()));
					sb.append("</Event>\n");
				}
			}
			sb.append("</Events>\n");
			writer.write(sb.toString());
			writer.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The PTZ step as &lt;Config&gt;&lt;LocalConfig&gt;&lt;ptzStep&gt;n&lt;/ptzStep&gt;...; false on a write error. */
	public static boolean WriteLocalConfig(int ptzStep, OutputStreamWriter writer) {
		try {
			writer.write(HEAD + "<Config>\n<LocalConfig>\n<ptzStep>" + ptzStep
					+ "</ptzStep>\n</LocalConfig>\n</Config>\n");
			writer.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Every value goes through escape, so a null field becomes an empty element rather than the
	 * text null.
	 */
	private static void element(StringBuilder sb, String tag, String text) {
		sb.append('<').append(tag).append('>').append(escape(text)).append("</").append(tag)
				.append('>');
	}

	/**
	 * Replaces the five XML special characters with entities, e.g. a<b & c becomes a&lt;b &amp; c;
	 * every other character, control characters included, is copied unchanged.
	 */
	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
