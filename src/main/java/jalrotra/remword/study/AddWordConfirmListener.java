/*
 * Confirms the add-to-word-book dialog. If RegisterStore allows the chosen book another word, a
 * background thread adds the current word; otherwise a "word book full" toast appears. Either way
 * the study screen then advances, by the same step as SkipAddWordListener and
 * StudyActivity.showNextWord, reading and writing the activity's package-visible fields.
 */
package jalrotra.remword.study;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import jalrotra.remword.RegisterStore;
import jalrotra.remword.WordInfo;

final class AddWordConfirmListener implements DialogInterface.OnClickListener {
    private AddWordClickListener owner;
    private final ArrayList books;

    AddWordConfirmListener(AddWordClickListener owner, ArrayList books) {
        this.owner = owner;
        this.books = books;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        // The word-book list entry at selectedIndex supplies the book, and currentWord the word.
        if (RegisterStore.canReviewWord(owner.activity, ((WordInfo) this.books.get(owner.activity.selectedIndex)).word)) {
            new AddWordBookThread(owner.activity, ((WordInfo) this.books.get(owner.activity.selectedIndex)).word, owner.activity.currentWord).start();
        } else {
            Toast.makeText(owner.activity, "生词本已满，无法添加生词！", Toast.LENGTH_SHORT).show();
        }
        // The add runs on its own thread and is not awaited, so the screen moves on at once
        // whatever its outcome.
        if (owner.activity.needSelectNext) {
            // Flips to the next page and adopts the shown page's entry and id as current, marking
            // nothing learnt.
            owner.activity.controller.flipForward();
            owner.activity.currentEntry = owner.activity.controller.getCurrentPage().getWordData();
            owner.activity.currentWord = owner.activity.currentEntry.getId();
            owner.activity.buttonPanel.setVisibility(View.VISIBLE);
            owner.activity.needSelectNext = false;
        } else {
            // Otherwise the current word is marked learnt in the background and counted at once,
            // before any dialog can appear.
            new MarkLearntThread(owner.activity, owner.activity.bookId, owner.activity.currentWord).start();
            owner.activity.learnedCount++;
            if (owner.activity.lessonFinished) {
                // the book is finished
                new AlertDialog.Builder(owner.activity).setTitle("系统提示").setMessage("该课程已经学完！")
                        .setPositiveButton("确定", new LessonFinishedListener(owner.activity)).setCancelable(false).show();
            } else if (owner.activity.todayTaskDone && !owner.activity.reviewFinished) {
                // No flip happens here; the dialog's listeners decide what follows.
                new AlertDialog.Builder(owner.activity).setTitle("系统提示").setMessage("今天的学习任务已经完成，是否需要继续学习？")
                        .setPositiveButton("是", new StudyRestartDialogListener(owner.activity))
                        .setNegativeButton("否", new ConfirmStudyDialogListener(owner.activity)).setCancelable(false).show();
            } else {
                owner.activity.controller.flipForward();
                owner.activity.currentWord = owner.activity.nextWord;
                // LoadWordsRunnable set this flag when the preloaded entry was null, so the page
                // just flipped in has no explanation.
                if (owner.activity.localExplainMissing) {
                    owner.activity.handleMissingExplain();
                } else {
                    owner.activity.buttonPanel.setVisibility(View.VISIBLE);
                }
                owner.activity.loadLocalWords();
                owner.activity.updateProgress(false);
            }
            // Set on every path through this branch, including both dialog paths.
            owner.activity.finished = true;
        }
    }
}
