package com.ll.bean;

import java.util.List;

/**
 * 一套试卷的题目 (PAGER)
 */
public class PagerQuestions {
	/**
	 * Holds the nested Questions class, which is not com.ll.bean.Questions.
	 */
	public List<Questions> list;

	/**
	 * 一道题: 题目图片, 3 或 4 个选项 (第4个可为空), 正确选项 correct 为 "1" 到 "4"
	 */
	public static class Questions {
		public String title;
		public String prompt;
		public String imagePath;
		public String correct;
		public String answerDesc1;
		public String answerDesc2;
		public String answerDesc3;
		public String answerDesc4;
		public String answerImage1;
		public String answerImage2;
		public String answerImage3;
		public String answerImage4;
	}
}
