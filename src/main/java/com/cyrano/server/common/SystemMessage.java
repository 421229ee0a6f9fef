package com.cyrano.server.common;

public class SystemMessage {
	/**
	 * Each broadcast type has a distinct value from 1 to 5.
	 */
	public class BROADCAST_TYPE {
		public static final int SEND = 1; // 发送消息
		public static final int RECIVE = 2; // 接收消息
		public static final int GETSTATE = 3; // get state
		public static final int SETSTATE = 4; // set state
		public static final int STATE = 5; // 工作状态变化
	}

	/**
	 * Numbering starts at 1, so a zero value matches no network type.
	 */
	public class NETWORK_TYPE {
		public static final int NONETWORK = 1; // 没网络
		public static final int ETHNETWORK = 2; // 以太网
		public static final int WIFINETWORK = 3; // WIFI
		public static final int MOBILENETWORK = 4; // 移动网络
	}

}
