package com.milavo.taobao.utils;

import com.milavo.taobao.AppConfig;

/** Gets a temporary token for a seller and buyer pair and changes a price with it. */
public final class TokenService {

	private static final TokenService instance = new TokenService();

	public static TokenService getInstance() {
		return instance;
	}

	/** null when the server cannot be reached. */
	public TokenResponse requestToken(String nick, String touid, String sign) {
		try {
			String body = HttpUtils.post(AppConfig.tokenUrl, HttpUtils.form("nick", nick, "touid", touid, "sign", sign));
			return JsonUtils.fromJson(body, TokenResponse.class);
		} catch (Exception e) {
			LogUtils.e("TokenService", "requestToken", e);
			return null;
		}
	}

	/** null when the server cannot be reached. */
	public PriceResponse updatePrice(String url, String nick, String touid, String token) {
		try {
			String body = HttpUtils.post(url, HttpUtils.form("nick", nick, "touid", touid, "token", token));
			return JsonUtils.fromJson(body, PriceResponse.class);
		} catch (Exception e) {
			LogUtils.e("TokenService", "updatePrice", e);
			return null;
		}
	}
}
