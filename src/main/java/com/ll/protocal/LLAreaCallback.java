package com.ll.protocal;

/**
 * APP界面回调函数
 *
 */
public interface LLAreaCallback {

    /**
     *请求切换城市
     */
    public void CitySelect(String cityCode, String cityName);
    /**
     *请求切换地区
     */
    public void AreaSelect(String areaId, String circleId, String areaName);
    /**
     *请求切换地区的时候，先清除上次存储的县区
     */
    public void DisSelect();
    /**
     * 选择分类，异步数据通知
     */
    public void CategorySelect(String code, String name);
    /**
     * 选择排序，异步数据通知
     */
    public void OrderSelect(String code, String name);
}
