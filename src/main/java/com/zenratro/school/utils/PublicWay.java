/*
 * Shared mutable statics: a count starting at 9 and an app-wide list of Activity instances.
 */
package com.zenratro.school.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Describe:一些常量
 */
public class PublicWay {
	public static int num = 9;// 选中图片个数
	public static List<Activity> activityList = new ArrayList<Activity>();// 全局变量

}
