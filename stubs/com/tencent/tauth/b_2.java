// Stand-in for the QQ share SDK's result listener (not served by any registry): a() cancelled,
// a(Object) done, a(d) failed.
package com.tencent.tauth;

public interface b_2 {
	void a();

	void a(Object response);

	void a(d error);
}
