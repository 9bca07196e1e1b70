/*
 * Fragments implement this to receive start and stop calls that carry a BroadCastEvent.
 */
package com.ll.network;

import com.ll.common.BroadCastEvent;

public interface LLFragmentLifeCycle {

	  public void fragmentStart(BroadCastEvent event);
	  
	  public void fragmentStop(BroadCastEvent event);
}
