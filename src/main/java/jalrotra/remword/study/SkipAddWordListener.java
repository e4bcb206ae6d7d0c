/*
 * Negative answer of the add-word dialog. The word is not added, and the study screen advances
 * exactly as AddWordConfirmListener does after its add attempt, through the activity's shared
 * fields.
 */
package jalrotra.remword.study;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

final class SkipAddWordListener implements DialogInterface.OnClickListener {
    private AddWordClickListener owner;

    SkipAddWordListener(AddWordClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        // When a page must be taken next, this flips and adopts the shown page's entry and id
        // without marking anything learnt, then clears the flag so the following advance marks
        // again.
        if (owner.activity.needSelectNext) {
            owner.activity.controller.flipForward();
            owner.activity.currentEntry = owner.activity.controller.getCurrentPage().getWordData();
            owner.activity.currentWord = owner.activity.currentEntry.getId();
            owner.activity.buttonPanel.setVisibility(View.VISIBLE);
            owner.activity.needSelectNext = false;
        } else {
            // The learnt mark is written in the background while learnedCount rises immediately,
            // which is why updateProgress(false) adds one to the stored today count.
            new MarkLearntThread(owner.activity, owner.activity.bookId, owner.activity.currentWord).start();
            owner.activity.learnedCount++;
            if (owner.activity.lessonFinished) {
                // the book is finished
                new AlertDialog.Builder(owner.activity).setTitle("系统提示").setMessage("该课程已经学完！")
                        .setPositiveButton("确定", new LessonFinishedListener(owner.activity)).setCancelable(false).show();
            } else if (owner.activity.todayTaskDone && !owner.activity.reviewFinished) {
                new AlertDialog.Builder(owner.activity).setTitle("系统提示").setMessage("今天的学习任务已经完成，是否需要继续学习？")
                        .setPositiveButton("是", new StudyRestartDialogListener(owner.activity))
                        .setNegativeButton("否", new ConfirmStudyDialogListener(owner.activity)).setCancelable(false).show();
            } else {
                owner.activity.controller.flipForward();
                // currentWord takes nextWord before loadLocalWords starts filling the following
                // page.
                owner.activity.currentWord = owner.activity.nextWord;
                if (owner.activity.localExplainMissing) {
                    owner.activity.handleMissingExplain();
                } else {
                    owner.activity.buttonPanel.setVisibility(View.VISIBLE);
                }
                owner.activity.loadLocalWords();
                owner.activity.updateProgress(false);
            }
            // Set on all three paths of this branch.
            owner.activity.finished = true;
        }
    }
}
