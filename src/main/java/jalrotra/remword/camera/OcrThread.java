package jalrotra.remword.camera;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import jalrotra.remword.R;
import jalrotra.remword.RemwordHelper;

/**
 * OCR工作线程: 在自己的Looper上运行OcrHandler, 从预览帧中找出取词框里的单词并交给服务器识别.
 *
 * detectWord works on the Y plane of an NV21 frame inside the guide box (the middle 30% of the
 * width and 12.5% of the height, as WordGuideView draws it) and always answers
 * msg_ui_contrast_warning, msg_ui_extent_warning (arg1 1 show, 0 hide) and then
 * msg_ui_word_bitmap (obj the cropped gray word Bitmap or null, data "word_rect" the Rect in
 * preview coordinates or null).
 *
 * recognizeWord sends the cropped bitmap to the server's `ocr` service:
 *   request  RemwordHelper.requestJson(context, "ocr", "t=base&username=U&pwd=P", png), i.e.
 *            POST serverUrl + "ocr/" + hex(encodeBytes(query)) + "/" whose body is the PNG bytes of
 *            the bitmap compressed with Deflater (a zlib stream), as every compressed upload.
 *            The crop is tight (a few pixels of margin), dark text on a light background.
 *   reply    encrypted JSON as queryfield t=base answers: result 1 = the word's t=base entry
 *            (_id, pron, def, ...) plus des = the recognised word; result 0 (or another value) =
 *            nothing found, des = the recognised text (may be empty).
 * The UI gets msg_ui_ocr_success (obj the JSON), msg_ui_ocr_fail (obj des) or, when no reply
 * came, msg_ui_ocr_networkfail.
 */
final class OcrThread extends Thread {

    // 低于此亮度范围时提示对比度过低
    private static final int MIN_CONTRAST = 48;

    private final CameraCaptureActivity activity;
    /**
     * Every result goes to this handler as a message; this thread never touches views directly.
     */
    private final Handler uiHandler;
    /**
     * Counted down once run has created the handler; getHandler waits on it.
     */
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    /**
     * Set in run on this thread; other threads should read it only through getHandler.
     */
    private Handler handler;

    OcrThread(CameraCaptureActivity activity, Handler uiHandler)
    {
        super("OcrThread");
        this.activity = activity;
        this.uiHandler = uiHandler;
    }

    @Override
    public final void run() {
        // The handler needs this thread's own Looper, so it is made between prepare and loop; loop
        // returns only when the looper quits.
        Looper.prepare();
        handler = new OcrHandler(this, Looper.myLooper());
        // Released after the handler field is set, so a thread waking in getHandler sees the
        // handler.
        handlerReady.countDown();
        Looper.loop();
    }

    /**
     * Waits until run() has made the handler, so it can be used right after start().
     */
    Handler getHandler() {
        // Interrupts are swallowed and the wait retried, so this returns only once the handler
        // exists.
        while (handlerReady.getCount() > 0) {
            try {
                handlerReady.await();
            } catch (InterruptedException e) {
            }
        }
        return handler;
    }

    /**
     * 在取词框内找出离中心最近的单词
     */
    void detectWord(byte[] nv21, int width, int height) {
        ImageFrame frame = new ImageFrame(nv21, width, height);
        // Indexing stays within the first width*height bytes, one luminance value per pixel,
        // row-major.
        byte[] gray = frame.data;
        // For a 640x480 frame, top = round(0.875*480/2) = 210 and left = round(0.70*640/2) = 224,
        // giving a 192x60 box.
        int top = Math.round(0.875f * height / 2f);
        int left = Math.round(0.70f * width / 2f);
        int boxWidth = width - 2 * left;
        int boxHeight = height - 2 * top;

        // 亮度范围决定对比度警告和二值化阈值
        int min = 255, max = 0;
        for (int i = 0; i < boxHeight; i++) {
            for (int j = 0, ofs = (top + i) * width + left; j < boxWidth; j++, ofs++) {
                // & 0xFF reads the byte as 0..255 instead of a signed value.
                int v = gray[ofs] & 0xFF;
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        // With min 90 and max 130 the range 40 is under 48, so the warning is sent; the threshold
        // is still used, here 110.
        boolean lowContrast = max - min < MIN_CONTRAST;
        int threshold = (min + max) / 2;
        // Pixels darker than the threshold are marked 1, indexed k = row*boxWidth + col.
        ImageFrame mask = new ImageFrame(boxWidth, boxHeight);
        // Rows with any ink estimate the text height; 20 such rows give a horizontal line of 4 and
        // a vertical line of 2.
        int textRows = 0;
        for (int i = 0, k = 0; i < boxHeight; i++) {
            boolean inked = false;
            for (int j = 0, ofs = (top + i) * width + left; j < boxWidth; j++, ofs++, k++) {
                if ((gray[ofs] & 0xFF) < threshold) {
                    mask.data[k] = 1;
                    inked = true;
                }
            }
            textRows += inked ? 1 : 0;
        }

        // 按字高膨胀使字母连成单词(字间空白仍分开), 然后取中心处(或最近)的连通区域
        ImageFrame joined = dilate(dilate(mask, StructuringElement.createHorizontalLine(Math.max(1, textRows / 5))),
                StructuringElement.createVerticalLine(Math.max(1, textRows / 10)));
        // The seed is the joined pixel nearest the box centre; the strict test keeps the first of
        // equal distances, and -1 means no ink.
        int seed = -1;
        long best = Long.MAX_VALUE;
        for (int i = 0, k = 0; i < boxHeight; i++) {
            for (int j = 0; j < boxWidth; j++, k++) {
                if (joined.data[k] != 0) {
                    long dx = j - boxWidth / 2, dy = i - boxHeight / 2;
                    if (dx * dx + dy * dy < best) {
                        best = dx * dx + dy * dy;
                        seed = k;
                    }
                }
            }
        }

        Rect rect = null;
        Bitmap bitmap = null;
        boolean tooLarge = false;
        // With no ink, rect and bitmap stay null and the extent warning stays off.
        if (seed >= 0) {
            // Starting outside the box lets the first ink pixel set all four bounds.
            int minX = boxWidth, minY = boxHeight, maxX = -1, maxY = -1;
            // Each pixel is pushed at most once, since it is marked 2 when pushed, so the box size
            // is enough.
            int[] stack = new int[boxWidth * boxHeight];
            int sp = 0;
            stack[sp++] = seed;
            joined.data[seed] = 2;
            while (sp > 0) {
                int k = stack[--sp];
                int x = k % boxWidth, y = k / boxWidth;
                // 边框只计原图中的像素, 不含膨胀出的部分
                if (mask.data[k] != 0) {
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
                // Four neighbours, each with an edge check so a step never wraps onto the next row
                // or leaves the box.
                if (x > 0 && joined.data[k - 1] == 1) { joined.data[k - 1] = 2; stack[sp++] = k - 1; }
                if (x < boxWidth - 1 && joined.data[k + 1] == 1) { joined.data[k + 1] = 2; stack[sp++] = k + 1; }
                if (y > 0 && joined.data[k - boxWidth] == 1) { joined.data[k - boxWidth] = 2; stack[sp++] = k - boxWidth; }
                if (y < boxHeight - 1 && joined.data[k + boxWidth] == 1) { joined.data[k + boxWidth] = 2; stack[sp++] = k + boxWidth; }
            }
            // 单词碰到取词框边缘: 取词范围过大
            tooLarge = minX == 0 || minY == 0 || maxX == boxWidth - 1 || maxY == boxHeight - 1;
            // At least 2 pixels; for a 60-row box it is 4.
            int pad = Math.max(2, boxHeight / 15);
            // Frame coordinates clamped to the frame, with exclusive right and bottom: minX 80,
            // maxX 119, left 224 and pad 4 give 300..348.
            rect = new Rect(Math.max(0, left + minX - pad), Math.max(0, top + minY - pad),
                    Math.min(width, left + maxX + 1 + pad), Math.min(height, top + maxY + 1 + pad));
            // Cropped from the original gray frame, not the mask, so the bitmap keeps every gray
            // level.
            int[] pixels = new int[rect.width() * rect.height()];
            for (int i = 0, k = 0; i < rect.height(); i++) {
                for (int j = 0, ofs = (rect.top + i) * width + rect.left; j < rect.width(); j++, ofs++, k++) {
                    int v = gray[ofs] & 0xFF;
                    // The gray level goes into red, green and blue under full alpha, giving an
                    // opaque gray pixel.
                    pixels[k] = 0xFF000000 | (v << 16) | (v << 8) | v;
                }
            }
            bitmap = Bitmap.createBitmap(pixels, rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        }

        // Both warnings are sent every time so the UI can also clear them, and always before the
        // bitmap message.
        uiHandler.sendMessage(uiHandler.obtainMessage(R.id.msg_ui_contrast_warning, lowContrast ? 1 : 0, 0));
        uiHandler.sendMessage(uiHandler.obtainMessage(R.id.msg_ui_extent_warning, tooLarge ? 1 : 0, 0));
        Message msg = uiHandler.obtainMessage(R.id.msg_ui_word_bitmap, bitmap);
        // rect may be null, in which case the bundle holds a null entry.
        msg.getData().putParcelable("word_rect", rect);
        uiHandler.sendMessage(msg);
    }

    /**
     * Dilates a 0/1 frame; the offset bounds keep the element inside the frame, and the border
     * they leave keeps the source pixels.
     */
    private static ImageFrame dilate(ImageFrame src, StructuringElement element) {
        int width = src.getWidth();
        int height = src.getHeight();
        ImageFrame dst = new ImageFrame(width, height);
        // Starting from a copy means dilation only ever adds pixels.
        System.arraycopy(src.data, 0, dst.data, 0, dst.data.length);
        int[] offsets = element.getLinearOffsets(width);
        // With column offsets -2..2, for example, j runs from 2 to width-3, so ofs + offsets[k]
        // stays in the frame.
        for (int i = -element.getMinRowOffset(); i < height - element.getMaxRowOffset(); i++) {
            for (int j = -element.getMinColOffset(); j < width - element.getMaxColOffset(); j++) {
                int ofs = i * width + j;
                for (int k = 0; k < offsets.length; k++) {
                    // One set pixel under the element is enough, so the scan stops at the first.
                    if (src.data[ofs + offsets[k]] != 0) {
                        dst.data[ofs] = 1;
                        break;
                    }
                }
            }
        }
        return dst;
    }

    /**
     * 把单词图像发送到服务器识别并查询解释
     */
    void recognizeWord(Bitmap bitmap) {
        // A null bitmap fails at once with empty text, and no request is sent.
        if (bitmap == null) {
            uiHandler.sendMessage(uiHandler.obtainMessage(R.id.msg_ui_ocr_fail, ""));
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value is ignored; these bytes become the request body.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Blocks this worker thread until a reply or a failure.
        JSONObject json = RemwordHelper.requestJson(activity, "ocr",
                "t=base" + RemwordHelper.credentialsQueryString(activity), png.toByteArray());
        // null means no reply at all, unlike a reply whose result is not 1.
        if (json == null) {
            uiHandler.sendEmptyMessage(R.id.msg_ui_ocr_networkfail);
        } else if (json.optInt("result") == 1) {
            uiHandler.sendMessage(uiHandler.obtainMessage(R.id.msg_ui_ocr_success, json));
        } else {
            uiHandler.sendMessage(uiHandler.obtainMessage(R.id.msg_ui_ocr_fail, json.optString("des")));
        }
    }
}
