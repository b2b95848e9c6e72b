package com.zenratro.school.utils;

/**
 * 
 * Describe:公用工具合集
 */
public class CommonUtils {
}
