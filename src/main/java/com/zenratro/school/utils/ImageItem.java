package com.zenratro.school.utils;

/**
 * 
 * Describe:相册中的一张图片
 */
public class ImageItem {
}
