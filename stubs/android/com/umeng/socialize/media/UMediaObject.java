// Stand-in for the Umeng share SDK (an outside library): keeps what the app sets up and shows a
// plain board with the share text and the added platforms; nothing is sent anywhere.
package com.umeng.socialize.media;

/** 可以交给 setShareMedia 的分享内容 */
public abstract class UMediaObject {
}
