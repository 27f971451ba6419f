/*
 * Covers server round trips started from the page: changing a price with a token fetched for a
 * signed seller and buyer pair, reporting success and each failure kind to the server, the page's
 * own updateprice call, and uploading queued orders. The local server records the prices it set
 * and the report and record lines it received. Reports and uploads run off the main thread, so the
 * tests poll for them with waitUntil.
 */
package com.milavo.taobao;

import static org.junit.Assert.*;

import com.milavo.taobao.crypto.CryptoUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

public class PriceAndOrderTest extends AppTestBase {

	/**
	 * Logs seller in first, since a price change needs an account, then passes the sign encrypted
	 * under SIGN_KEY.
	 */
	private void changePrice(String sign, String priceUrl) throws Exception {
		bridge().setsession("seller", "p1", "http://h/login", "s1", "home");
		bridge().excuprice("seller", "buyer", CryptoUtils.encrypt(sign, "SIGN_KEY"), priceUrl, "http://h/item/7");
	}

	@Test
	public void priceChangeWithValidSignIsToastedAndReported() throws Exception {
		// The price URL carries the item id and price; the server stores 45.00 under 1001.
		changePrice("sig", server.base + "/updateprice?id=1001&price=45.00");
		idle();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("45.00", server.prices.get("1001"));
		assertFalse(main.progressDialog.isShowing());
		// A success report with the item URL follows in the background.
		waitUntil(() -> server.reports.contains("/report {\"l\":\"http://h/item/7\"}"));
	}

	@Test
	public void refusedSignOrTokenAndUnreachablePriceServerAreReported() throws Exception {
		// With no account logged in the change fails, and the progress dialog must still be
		// closed.
		bridge().excuprice("seller", "buyer", CryptoUtils.encrypt("", "SIGN_KEY"), server.base + "/updateprice", ""); // no account yet
		idle();
		assertFalse(main.progressDialog.isShowing());
		assertEquals("修改失败，请重试", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// An empty sign is refused when the token is requested, and the failure is reported as an
		// edit error under the seller's nick.
		changePrice("", server.base + "/updateprice");
		idle();
		assertEquals("修改失败，请重试", ShadowToast.getTextOfLatestToast());
		waitUntil(() -> server.reports.contains("/editerror {\"l\":\"seller\",\"error\":\"签名无效\"}"));

		// Tokens and reports still go to the first server, set again through AppConfig.setServer,
		// while the price call goes to the second, which refuses the token.
		StandInServer other = StandInServer.start(); // never gave this pair a token
		AppConfig.setServer(server.base);
		ShadowToast.reset();
		changePrice("sig", other.base + "/updateprice");
		other.stop();
		idle();
		assertEquals("修改失败，请重试", ShadowToast.getTextOfLatestToast());
		waitUntil(() -> server.reports.contains("/editerror {\"l\":\"seller\",\"error\":\"TOKEN无效或已过期\"}"));

		ShadowToast.reset();
		// Nothing listens on port 1, so the connection fails and is reported as the network
		// failure kind.
		changePrice("sig", "http://127.0.0.1:1/updateprice");
		idle();
		assertEquals("修改失败，请重试", ShadowToast.getTextOfLatestToast());
		waitUntil(() -> server.reports.contains("/editerror {\"l\":\"seller\",\"error\":\"修改价格时网络超时\"}"));
	}

	@Test
	public void updatepriceToastsTheServersAnswer() throws Exception {
		// The server sets 49.90 and refuses a non-number such as free; each answer's message is
		// shown as a toast.
		bridge().updateprice("1001", "49.90");
		waitUntil(() -> "价格已更新".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("49.90", server.prices.get("1001"));
		bridge().updateprice("1001", "free");
		waitUntil(() -> "价格无效".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void queuedOrdersAreUploadedDecryptedUnderTheAccount() throws Exception {
		bridge().setsession("seller", "p1", "http://h/login", "s1", "home");
		// The order payload is encrypted under YOUR_KEY; the server must receive it decrypted,
		// with the timestamp and the logged-in seller's nick.
		bridge().autoOrder("1700000000", CryptoUtils.encrypt("{\"tid\":\"T1\"}", "YOUR_KEY"));
		waitUntil(() -> server.records.contains("seller 1700000000 {\"tid\":\"T1\"}"));
	}
}
