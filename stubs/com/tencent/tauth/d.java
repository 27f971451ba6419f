// Stand-in for the QQ share SDK's error (not served by any registry).
package com.tencent.tauth;

public class d {
	public final String message;

	public d(String message) {
		this.message = message;
	}
}
