/*
 * Holds the values PushIqProvider reads from a notification element: id, apiKey, title, message
 * and uri, each stored through its own setter.
 */
package com.norsabex.android.msky.push;

import org.jivesoftware.smack.packet.IQ;

public final class PushNotificationIQ extends IQ {
	private String id;
	private String apiKey;
	private String title;
	private String message;
	private String uri;

	/**
	 * The name is handed to the IQ base class as its child element name.
	 */
	protected PushNotificationIQ(String name) {
		super(name);
	}

	public final void setId(String str) {
		this.id = str;
	}

	public final void setApiKey(String str) {
		this.apiKey = str;
	}

	public final void setTitle(String str) {
		this.title = str;
	}

	public final void setMessage(String str) {
		this.message = str;
	}

	public final void setUri(String str) {
		this.uri = str;
	}

	@Override
	protected final IQ.IQChildElementXmlStringBuilder getIQChildElementBuilder(IQ.IQChildElementXmlStringBuilder xml) {
		// Returning null means this IQ supplies no child XML of its own.
		return null;
	}

}
