/*
 * Cuts text down to its first word: "  ab cd" gives "ab".
 */
package com.elvaro.basketball.util;

public class TDevice {

	/** 取第一个空白前的部分（公司名只显示一行），null 为 "" */
	public static String getStartString(String str) {
		return str == null ? "" : str.trim().split("\\s+")[0];
	}
}
