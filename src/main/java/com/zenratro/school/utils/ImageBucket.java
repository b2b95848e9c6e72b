/*
 * Plain holder for one image folder: its name, image count and image items.
 */
package com.zenratro.school.utils;

import java.util.List;

/**
 * 
 * Describe:封装了图片目录列表的实体类
 */
public class ImageBucket {
	public int count = 0;// 目录下图片数目
	public String bucketName;// 目录名称
	public List<ImageItem> imageList;// 目录下图片列表
}
