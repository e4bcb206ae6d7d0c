/*
 * Offers to add a word to a word book from the list study screen. It loads the word-book list from
 * ReviewDatabase and, if there are any books, shows a single-choice dialog labelled with each
 * entry's translation; otherwise it shows a dialog asking the user to create a word book first.
 */
package jalrotra.remword.study;

import android.app.AlertDialog;
import android.view.View;

import java.util.ArrayList;

import jalrotra.remword.WordInfo;
import jalrotra.remword.db.ReviewDatabase;

final class AddToWordBookClickListener implements View.OnClickListener {
    final ListStudyActivity activity;

    AddToWordBookClickListener(ListStudyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        // Without an adapter there is nothing to add, so the click is ignored.
        if (activity.adapter == null)return;
        ArrayList books = ReviewDatabase.getInstance().getBookList(activity);
        if (books.size() != 0) {
            String[] opts = new String[books.size()];
            for (int l = 0; l < opts.length; l++) {
                opts[l] = ((WordInfo) books.get(l)).translation;
            }
            // Reset to 0 to match the item the dialog starts checked on.
            this.activity.currentIndex = 0;
            new AlertDialog.Builder(activity).setTitle("添加到生词本").setSingleChoiceItems(opts, 0, new ChoiceSelectListener(this)).setPositiveButton("确定", new AddToWordBookConfirmListener(this, books)).setNegativeButton("取消", null).show();
        } else {
            new AlertDialog.Builder(this.activity).setTitle("无法添加").setMessage("还没有生词本，请先创建一个生词本！").setPositiveButton("确定", null).show();
        }
    }
}
