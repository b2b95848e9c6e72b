/*
 * Orders Location_Bean entries by their sort letters: equal letters tie, "@" goes before any other
 * letter and "#" after any other, and the rest compare with String.compareTo, so "A" precedes "B".
 */
package com.zenratro.school.widget;

import com.zenratro.school.bean.Location_Bean;

import java.util.Comparator;

/**
 * 
 * Describe:按拼音首字母排序城市，"@" 在最前，"#" 在最后
 */
public class PinyinComparator implements Comparator<Location_Bean> {

	@Override
	public int compare(Location_Bean o1, Location_Bean o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
