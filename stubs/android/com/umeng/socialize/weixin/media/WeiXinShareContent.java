// Stand-in for the Umeng share SDK (an outside library): keeps what the app sets up and shows a
// plain board with the share text and the added platforms; nothing is sent anywhere.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/** 微信好友的分享内容 */
public class WeiXinShareContent extends BaseShareContent {
}
