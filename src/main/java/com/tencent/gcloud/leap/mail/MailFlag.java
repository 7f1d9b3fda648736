/*
 * Mail states New, Read and Kept with wire values 1, 2 and 3; Value() gives the number and
 * valueOf(int) maps it back.
 */
package com.tencent.gcloud.leap.mail;

public enum MailFlag {
	New(1),
	Read(2),
	Kept(3),
	;
	private int _value;
	MailFlag(int value) {
		_value = value;
	}
	public int Value() {
		return _value;
	}
	// unknown values map to null
	public static MailFlag valueOf(int value) {
		switch (value) {
			case 1:
				return New;
			case 2:
				return Read;
			case 3:
				return Kept;
			default:
				return null;
		}
	}
}
