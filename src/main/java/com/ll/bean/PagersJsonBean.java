package com.ll.bean;

/**
 * 试卷信息
 */
public class PagersJsonBean {
}
