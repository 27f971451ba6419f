package com.milavo.taobao;

/**
 * Receives the URL, usually a javascript: call, that the page's bridge wants loaded.
 */
public interface UrlCallback {
	void onResult(String url);
}
