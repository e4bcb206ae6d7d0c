/*
 * Handles a tap on a course row in the book selection list. The holder stored in the row's tag
 * gives the position that picks the book JSON. A book that already exists locally only gets a
 * notice; a new one is fetched by a BookDownloadTask on the "bookselect" API.
 */
package jalrotra.remword.study;

import android.app.AlertDialog;
import android.view.View;

import org.json.JSONObject;

import jalrotra.remword.RemwordHelper;
import jalrotra.remword.db.LessonBookDb;

final class BookCreateClickListener implements View.OnClickListener {
    final SelectBookAdapter owner;

    BookCreateClickListener(SelectBookAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ListItemHolder holder = (ListItemHolder) v.getTag();
        final JSONObject book = owner.books.optJSONObject(holder.position);
        if (LessonBookDb.getInstance().existBook(book.optString("id"), owner.activity)) {
            new AlertDialog.Builder(owner.activity).setTitle("系统提示").setMessage("您已经创建了此课程，无需重新创建！").setPositiveButton("确定", null).show();
        } else {
            // The book id follows "id=", and the credential string is appended as-is.
            new BookDownloadTask(this, owner.activity, "bookselect", "id=" + book.optString("id") + RemwordHelper.credentialsQueryString(owner.activity), "正在下载课本数据...").start();
        }
    }
}
