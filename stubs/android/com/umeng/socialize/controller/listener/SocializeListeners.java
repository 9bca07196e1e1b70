// Stand-in for the Umeng share SDK (an outside library): keeps what the app sets up and shows a
// plain board with the share text and the added platforms; nothing is sent anywhere.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface MulStatusListener {
		void onStart();

		void onComplete(MultiStatus multiStatus, int st, SocializeEntity entity);
	}
}
