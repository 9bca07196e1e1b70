/*
 * Holds the two Android fields of the latest-version reply, both as Strings.
 */
package com.ll.bean;

/**
 * 最新版本 (BANBEN)
 */
public class VersionBean {
	public String androidCode;
	public String androidAddress;
}
