package com.ll.protocal;

/**
 * APP界面回调函数
 *
 */
public interface LLSearchBarCallback {

    /**
     *搜索键被点击
     */
    public void searchBarDidClicked(String value);

}
