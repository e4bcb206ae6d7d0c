/*
 * Runs the capture loop on the activity's message handler. Focus results, preview frames,
 * extracted word bitmaps, OCR outcomes and warning updates all arrive here as messages keyed by
 * R.id values. In auto-focus mode a focus result requests a preview frame, and the frame is handed
 * to the OCR thread. The returned word bitmap either schedules another frame 300 ms later or
 * triggers a new focus, until a screen tap lets the next bitmap go on to recognition. All state
 * lives in fields of CameraCaptureActivity, which the touch and camera callbacks share.
 */
package jalrotra.remword.camera;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONObject;

import jalrotra.remword.R;

final class CaptureHandler extends Handler
{
    final CameraCaptureActivity activity;

    CaptureHandler(CameraCaptureActivity activity)
    {
        this.activity = activity;
    }

    // 处理相机、识别线程以及界面状态的消息
    @Override
    public final void handleMessage(Message msg)
    {
        // This is read once per message, so a whole case sees the same auto-focus setting.
        boolean shouldRequestDelayed = this.activity.autoFocusEnabled;
        switch(msg.what)
        {
            // 接到对焦结果，更新对焦警告
            case R.id.msg_camera_auto_focus:
                this.activity.focusResult = msg.arg1;
                this.activity.hideAllWarnings();
                this.activity.clearFocusing();

                // Anything but 1 counts as failure, including the 0 stored after each OCR result.
                // A failed focus reports 2, so the focus warning message carries arg1 = 1.
                boolean focusFailed = this.activity.focusResult != 1;
                Message warnMsg = this.activity.msgHandler.obtainMessage(R.id.msg_ui_focus_warning, focusFailed ? 1 : 0, -1);
                this.activity.msgHandler.sendMessage(warnMsg);

                // With auto-focus off, no frame is requested here, so the frame-request chain
                // stops.
                if(shouldRequestDelayed)
                {
                    this.activity.requestPreviewFrame();
                }
            break;

            // 收到预览帧，将其数据发送至识别线程进行识别
            case R.id.msg_camera_preview_frame:
                // captureBusy stays true until one of the three OCR outcome cases clears it.
                this.activity.captureBusy = true;
                Handler ocrThreadHandler = this.activity.ocrThread.getHandler();
                // arg1 and arg2 carry the preview width and height, and obj carries the frame
                // bytes sent by PreviewFrameCallback.
                ocrThreadHandler.sendMessage(ocrThreadHandler.obtainMessage(R.id.msg_ocr_detect_word, this.activity.previewWidth, this.activity.previewHeight, msg.obj));
                this.activity.resultPanel.setVisibility(View.INVISIBLE);
                this.activity.resultVisible = false;
            break;

            // 处理从单词框提取出的图像的结果并显示
            case R.id.msg_ui_word_bitmap:
                this.activity.clearPreviewCallbackPending();
                Bitmap bmp = (Bitmap)msg.obj;
                Rect rect = (Rect)msg.getData().getParcelable("word_rect");
                // The word rectangle is highlighted only while the extent warning, slot 0, is
                // hidden.
                this.activity.guideView.setHighlightRect(activity.isWarningVisible(0) ? null : rect);
                // 自动模式下且未点击屏幕时：对焦成功且次数未用完就延迟再取一帧，否则重新对焦；其余情况检查警告后发送图像
                if(shouldRequestDelayed && !this.activity.screenTapped)
                {
                    // This counts down the frames allowed per focus. After a reset to 5, the next
                    // five bitmaps (countdown 4 down to 0) each schedule a capture 300 ms later,
                    // and the sixth, at -1, triggers a refocus.
                    this.activity.countdown = this.activity.countdown - 1;
                    // A failed focus, or the 0 left after a result, forces a refocus at once
                    // without using up the remaining count.
                    if(this.activity.countdown < 0 || this.activity.focusResult != 1)
                    {
                        this.activity.countdown = 5;
                        this.activity.triggerAutoFocus();
                    }
                    else
                    {
                        this.activity.msgHandler.sendEmptyMessageDelayed(R.id.msg_request_delayed_capture, 300);
                    }
                }
                else
                {
                    // Clears the tap flag so a fresh tap is needed before another bitmap skips the
                    // auto-capture loop. With auto-focus off, every bitmap reaches this branch.
                    this.activity.screenTapped = false;
                    String warnStr;
                    // warnCounts is indexed like the warning slots. For example, with minWarnCount
                    // 3, a visible contrast warning counted only 2 times is ignored.
                    int stateToCheck = this.activity.minWarnCount;
                    int[] warnList = this.activity.warnCounts;
                    // Checked in the order extent, contrast, focus; only the first warning that is
                    // visible and counted at least minWarnCount times is shown.
                    if(warnList[0] >= stateToCheck && activity.isWarningVisible(0))
                    {
                        warnStr = "取词范围过大";
                    }
                    else if(warnList[2] >= stateToCheck && activity.isWarningVisible(2))
                    {
                        warnStr = "对比度过低";
                    }
                    else if(warnList[1] >= stateToCheck && activity.isWarningVisible(1))
                    {
                        warnStr = "摄像头无法完成自动对焦";
                    }
                    else
                    {
                        warnStr = null;
                    }

                    // With a warning shown, SendAnywayListener passes this same bitmap to
                    // startRecognize, while RetryCaptureListener only restores the status prompt.
                    if(warnStr != null)
                    {
                        new AlertDialog.Builder(this.activity)
                        .setTitle("系统警告")
                        .setMessage(warnStr)
                        .setPositiveButton("总是发送", new SendAnywayListener(this, bmp))
                        .setNegativeButton("重新取词", new RetryCaptureListener(this))
                        .create()
                        .show();
                    }
                    else
                    {
                        this.activity.startRecognize(bmp);
                    }
                }
            break;

            // 显示查询结果
            case R.id.msg_ui_ocr_success:
                // Each result ends the capture: captureBusy and focusResult are reset for the
                // next one.
                JSONObject json = (JSONObject)msg.obj;
                this.activity.statusText.setText("查询完成");
                this.activity.guideView.setHighlightRect(null);
                this.activity.showResult(json);
                this.activity.captureBusy = false;
                this.activity.focusResult = 0;
            break;
            case R.id.msg_ui_ocr_fail:
                this.activity.statusText.setText("无法查询到单词 " + msg.obj.toString() + " 的解释");
                this.activity.guideView.setHighlightRect(null);
                this.activity.resultPanel.setVisibility(View.GONE);
                // resultVisible is set true even though the panel is hidden, so the next valid tap
                // in PreviewTouchListener starts a new autofocus instead of setting screenTapped.
                this.activity.resultVisible = true;
                this.activity.captureBusy = false;
                this.activity.focusResult = 0;
            break;
            case R.id.msg_ui_ocr_networkfail:
                this.activity.statusText.setText("无法连接服务器，请稍后再试");
                this.activity.guideView.setHighlightRect(null);
                this.activity.resultPanel.setVisibility(View.GONE);
                this.activity.resultVisible = true;
                this.activity.captureBusy = false;
                this.activity.focusResult = 0;
            break;

            case R.id.msg_request_delayed_capture:
                // While no OCR thread is set, a pending delayed request does nothing.
                if(this.activity.ocrThread != null)
                {
                    this.activity.requestPreviewFrame();
                }
            break;

            // 更新预览界面一系列流程状态
            case R.id.msg_ui_extent_warning:
                // The warning slots are 0 extent, 1 focus and 2 contrast; a non-zero arg1 shows
                // the warning and zero hides it.
                this.activity.setWarningVisible(0, msg.arg1 != 0);
            break;
            case R.id.msg_ui_contrast_warning:
                this.activity.setWarningVisible(2, msg.arg1 != 0);
            break;
            case R.id.msg_ui_focus_warning:
                this.activity.setWarningVisible(1, msg.arg1 != 0);
            break;
            case R.id.msg_ui_reset_status:
                this.activity.resetScanState();
                this.activity.statusText.setText("对准单词取词，完成后点击屏幕");
            break;

            default:
                // Unknown message ids go to the default Handler behaviour.
                super.handleMessage(msg);
            break;
        }
    }
}
