/*
 * Autocomplete filter for SuggestAdapter: candidates are looked up in adapter.wordMap by their
 * first two letters and kept if they start with the typed text, up to seven. Filtering runs on the
 * Filter worker thread, so results is read and replaced under adapter.filterLock. A list given to
 * setPendingResults replaces the next filtering pass once.
 */
package jalrotra.remword;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * 备选词过滤器，用于根据输入的前缀查找相应的备选单词
 *
 */
final class WordFilter extends Filter {
	/**
	 * 当前的过滤器针对的联想数据适配器
	 */
	private SuggestAdapter adapter;
	
	/**
	 * 最后一次过滤得到的结果
	 */
	private ArrayList results = new ArrayList();
	
	/**
	 * 等待生效的结果数据，下一次过滤时直接使用
	 */
	private ArrayList pendingResults = null;

	/**
	 * 创建备选词过滤器
	 * 
	 * @param adapter 联想数据适配器
	 */
	WordFilter(SuggestAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	/**
	 * 根据输入的前缀在备选词表中查找匹配的单词
	 * 
	 * @param word 输入的单词前缀
	 * 
	 * @return 匹配的结果，最多包含7个单词
	 */
	private ArrayList filterWords(String word) {
		// word must have at least two characters, which performFiltering checks. Example: "app"
		// looks up key "ap" and keeps "apple" and "apply" but not "apt".
		int i;
		//想用来保存匹配结果的ArrayList对象
		ArrayList matchedResults = new ArrayList();
		//获取单词前两个字母
		String prefix = word.substring(0, 2);
		//获取备选数据
		if (this.adapter.wordMap!=null&&this.adapter.wordMap.containsKey(prefix)) {
			//有备选词，进行备选词的匹配
			int resultCount = 0;
			ArrayList tempList = (ArrayList)this.adapter.wordMap.get(prefix);
			for (i=0;i<tempList.size();i++) {
				if (((String)tempList.get(i)).startsWith(word)) {
					matchedResults.add(tempList.get(i));
					resultCount ++;
					// The check follows the add, so the loop stops right after the seventh match.
					if (resultCount>6) {
						break;
					}
				}
			}
		}
		//将处理结果返回给调用的方法
		return matchedResults;
	}

	/**
	 * 获取匹配到的备选词个数
	 */
	public final int getCount() {
		//获取匹配到的备选词个数
		synchronized (this.adapter.filterLock) {
			return this.results.size();
		}
	}

	/**
	 * 获取备选词
	 */
	public final Object getItem(int position) {
		//获取指定位置的备选词
		synchronized (this.adapter.filterLock) {
			// A position at or past the end returns null instead of throwing.
			if (this.results.size()>position) {
				return this.results.get(position);
			} else {
				return null;
			}
		}
	}
	
	/**
	 * 设置将要显示的结果数据
	 * 
	 * @param pendingResults 将要显示的结果数据
	 */
	public final void setPendingResults(ArrayList pendingResults) {
		//设置结果数据
		this.pendingResults = pendingResults;
	}

	/**
	 * 进行过滤的实际处理
	 */
	@Override
	protected final FilterResults performFiltering(CharSequence prefix) {
		synchronized (this.adapter.filterLock) {
			//输入少于两个字符时不进行匹配
			FilterResults results = new FilterResults();
			// Null or one-character input publishes an empty list, but results and pendingResults
			// are left as they were.
			if (prefix != null && prefix.length()>=2) {
				//有值进行匹配
				if (this.pendingResults==null) { 
					this.results = this.filterWords(prefix.toString());
					results.count = this.results.size();
					results.values = this.results;
				} else {
					//强制刷新显示页面
					this.results = this.pendingResults;
					results.count = this.results.size();
					results.values = this.results;
					// The pending list is cleared after use, so only one pass takes it and later
					// passes match from wordMap again.
					this.pendingResults = null;
				}
			} else {
				results.count = 0;
				//数据为空，取消显示
				results.values = new ArrayList();
			}
			return results;
		}
	}

	/**
	 * 发布结果，刷新页面显示
	 */
	@Override
	protected final void publishResults(CharSequence constraint, FilterResults results) {
		//向界面显示结果数据
		if (results != null && results.count > 0) {
			//允许显示
			this.adapter.notifyDataSetChanged();
		} else {
			//禁止显示
			this.adapter.notifyDataSetInvalidated();
		}
	}
	
}
