// Stand-in for the Umeng share SDK (an outside library): keeps what the app sets up and shows a
// plain board with the share text and the added platforms; nothing is sent anywhere.
package com.umeng.socialize.bean;

/** 分享实体（这里没有内容） */
public class SocializeEntity {
}
