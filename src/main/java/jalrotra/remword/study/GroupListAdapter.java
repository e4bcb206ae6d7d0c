/*
 * List adapter over a JSONArray of lesson-book groups. Each row shows a group's name and the
 * length of its "books" array. Rows are reused through a GroupRowHolder kept in the view tag, and
 * their backgrounds alternate.
 */
package jalrotra.remword.study;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotra.remword.R;

public final class GroupListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    JSONArray groups;
    final SelectBookActivity activity;

    public GroupListAdapter(SelectBookActivity activity, Context context, JSONArray groups) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    @Override
    public final int getCount() {
        return groups.length();
    }

    @Override
    public final Object getItem(int n) {
        // Any exception from get, such as an index past the end, yields null instead of
        // propagating.
        Object o = null;
        try {
            o = groups.get(n);
        } catch (Exception e) {
        }
        return o;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        GroupRowHolder holder;
        // A fresh row is inflated and its holder is stored as the tag, so each recycled row hands
        // back its holder without repeating the view lookups.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.lessonbookgroup_item, null);
            holder = new GroupRowHolder(this);
            holder.name = (TextView) convertView.findViewById(R.id.lbg_item_name);
            holder.count = (TextView) convertView.findViewById(R.id.lbg_item_count);
            convertView.setTag(holder);
        } else {
            holder = (GroupRowHolder) convertView.getTag();
        }

        JSONObject object = groups.optJSONObject(pos);
        holder.name.setText(object.optString("name"));
        holder.count.setText("课本数量：" + object.optJSONArray("books").length());
        // Rewritten on every bind, because a recycled row still carries the previous row's
        // position.
        holder.position = pos;

        convertView.setOnClickListener(new GroupClickListener(this));

        // Both colours are set explicitly so a recycled row sheds its old background: pos 0 is
        // white, pos 1 is #ececec, pos 2 is white again.
        if (pos % 2 == 0)
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        else
            convertView.setBackgroundColor(Color.parseColor("#ececec"));

        return convertView;
    }
}
