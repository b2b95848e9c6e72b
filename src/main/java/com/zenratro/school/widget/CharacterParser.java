/*
 * Single shared converter that turns Chinese characters into lowercase pinyin without tones, one
 * character at a time, and leaves every other character unchanged.
 */
package com.zenratro.school.widget;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 
 * Describe:汉字转换为拼音，其它字符原样保留
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 把一个词语转换为拼音，如 "北京" 为 "beijing"
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (char c : chs.toCharArray()) {
			String[] pinyin = null;
			try {
				// An empty input yields an empty result, since the loop never runs.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyin != null && pinyin.length > 0) {
				// Only the first reading of a character with several readings is used.
				buffer.append(pinyin[0]);
			} else {
				// pinyin4j returns null for characters that are not Chinese, so letters, digits
				// and punctuation are appended as they are.
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
