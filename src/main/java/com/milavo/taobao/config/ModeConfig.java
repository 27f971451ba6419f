package com.milavo.taobao.config;

/**
 * Message mode: 0 polls PushService, 1 keeps a socket through NotifyService.
 */
public final class ModeConfig {
	public static int mode = 0;
}
