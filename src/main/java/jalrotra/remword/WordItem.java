/*
 * Wraps one dictionary JSON result and derives display strings from it: the id, a pronunciation
 * line, definition text and per-pronunciation mp3 ids. An extra JSON object can be attached later
 * with setExtra, and the public word field is not filled by the constructor.
 */
package jalrotra.remword;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WordItem {
	
	public String word;
	
	public WordItem(JSONObject data)
	{
		this.data = data;
	}

	public final String getPronMp3Id(int index) {
		JSONArray prons = data.optJSONArray("pron");
		if (prons != null) {
			// A single pronunciation answers every index, e.g. index 1 on a one-entry array
			// returns entry 0's mp3id. Otherwise an out-of-range index yields null, and a missing
			// mp3id key gives an empty string.
			if (prons.length() == 1 && prons.optJSONObject(0) != null) {
				return prons.optJSONObject(0).optString("mp3id");
			} else if (prons.optJSONObject(index) != null) {
				return prons.optJSONObject(index).optString("mp3id");
			}
		}

		return null;
	}

	public final JSONObject getData()
	{
		return data;
	}

	public final void setExtra(JSONObject extra)
	{
		this.extra = extra;
	}
	
	public final JSONObject getExtra()
	{
		return extra;
	}
	
	public final String getId()
	{
		return data.optString("_id");
	}
	
	public final String getPronunciation()
	{
		JSONArray pron = data.optJSONArray("pron");
		if(pron != null && pron.length() > 0)
		{
			// Each entry becomes "(info)value", e.g. info UK with value a followed by value b
			// gives [(UK)a, b]. Empty entries are skipped, and all-empty input returns an empty
			// string without brackets.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < pron.length(); i++) {
				StringBuffer pronresult = new StringBuffer();
				JSONObject pronObj = pron.optJSONObject(i);
				if(pronObj.optString("info") != null && pronObj.optString("info").length() > 0)
				{
					pronresult.append("(" + pronObj.optString("info") + ")");
				}
				
				if(pronObj.optString("value") != null && pronObj.optString("value").length() > 0)
				{
					pronresult.append(pronObj.optString("value"));
				}
				
				// The separator goes before each non-empty part that follows another one.
				if(pronresult.length() > 0 && sb.length() > 0)
				{
					pronresult.insert(0, ", ");
				}
				
				if(pronresult.length() > 0)
				{
					sb.append(pronresult.toString());
				}
			}
			
			if(sb.length() > 0)
			{
				sb.insert(0, "[");
				sb.append("]");
			}
			return sb.toString();
		}
		else
		{
			return "";
		}
	}
	
	public final String getDefinition()
	{
		StringBuffer sb = new StringBuffer();
		JSONArray defs = data.optJSONArray("def");
		if(defs != null)
		{
			for(int i = 0 ; i < defs.length() ; i++)
			{
				JSONArray defArray = defs.optJSONArray(i);
				// Each inner array becomes one comma-joined line of cn values, e.g. groups [x, y]
				// and [z] give "x,y\nz\n" with a final newline.
				for(int j = 0 ; j < defArray.length() ; j++)
				{
					JSONObject def = defArray.optJSONObject(j);
					sb.append(def.optString("cn"));
					if(j < defArray.length() - 1)
					{
						sb.append(",");
					}
				}
				sb.append("\n");
			}
				
			return sb.toString();
		}
		else
		{
			return "";
		}
	}
	
	public final String getLastModifyTime()
	{
		return data.optString("lastmodifytime");
	}
	
	private JSONObject data;
	private JSONObject extra;
}
