package jalrotra.remword;

/**
 * 单词信息类
 *
 */
public final class WordInfo {
	/**
	 * 单词本身
	 */
	public String word;
	
	/**
	 * 单词的音标
	 */
	public String pronunciation;
	
	/**
	 * 单词的释义
	 */
	public String translation;
	
	/**
	 * 单词在复习数据库中的序号
	 */
	public int id;
	
	/**
	 * 该单词的学习次数
	 */
	public int count;
	
	/**
	 * 该单词的学习分值
	 */
	public int score;
	
	/**
	 * 该单词的记忆等级
	 */
	public int level;
	
	/**
	 * 该单词是否已经打上标记
	 */
	public boolean marked;

}
