/*
 * Maps mail kinds to codes 1 and 2 and back; any other code decodes to null.
 */
package com.tencent.gcloud.leap.mail;

public enum MailType {
	System(1), User(2);
	
	private int _value = 0;
	
	MailType(int value) {
		_value = value;
	}
	
	public int Value() {
		return _value;
	}
	
	public static MailType valueOf(int value) {
		switch (value) {
		case 1:
			return System;
		case 2:
			return User;
		default:
			return null;
		}
	}
}
