package jalrotra.remword;

import java.util.Date;

/**
 * @classname WordEntry
 * @description 单词的客户端存储结构
 */
public final class WordEntry {
	/** 单词 */
	public String word;

	/** 单词复习的最后时间 */
	public Date lastReviewDate;
	
	/** 单词复习过的次数 */
	public int reviewCount;
	
	/** 单词录入到云词的时间 */
	public Date addedDate;
	
	/** 单词下次复习时间 */
	public Date nextReviewDate;
	
	/** 单词等级 */
	public int level;
	
	/** 单词解释 */
	public String meaning;

	/** 单词例句 */
	public String example;

	/** 单词音标 */
	public String phonetic;

	/**
	 * stage starts at -1 until a value is assigned.
	 */
	private int stage = -1;
	
	/**
	 * All fields keep their defaults: null for dates and strings, 0 for counts and level.
	 */
	public WordEntry() {
	}
}
