package jalrotra.remword;

import java.util.Date;

/**
 * 单词复习记录，用于记录复习单词的相应信息
 */
public final class ReviewRecord {
	/**
	 * 复习的单词
	 */
	public String word;
	
	/**
	 * 复习开始时间
	 */
	public Date startTime;
	
	/**
	 * 复习结束时间
	 */
	public Date endTime;
	
	/**
	 * 复习次数
	 */
	public int count = 0;
	
	/**
	 * 单词是否已经掌握了
	 */
	public boolean finished;
	
}
