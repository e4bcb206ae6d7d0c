/*
 * Overlay drawn over the camera preview: a darker mask above and below a centred guide box,
 * lighter bands at its sides, a green frame with crosshair ticks, and an optional blue rectangle
 * around a detected word. The box geometry is worked out from the canvas size on every draw.
 * setScale, called from surfaceChanged, lets setHighlightRect turn preview-pixel rectangles into
 * view coordinates, and setHighlightRect then repaints only the region that changed.
 */
package jalrotra.remword.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class WordGuideView extends View {

    private Paint paint = new Paint();
    private Rect tmpRect = new Rect();
    private int maskColor = Color.parseColor("#50000000");
    private int dimColor = Color.parseColor("#20000000");
    private int frameColor = Color.parseColor("#8000FF00");  
    private int errorColor = Color.parseColor("#FFE61E1E");
    private Rect highlightRect = null;
    /**
     * Both scales are 0 until setScale runs, so a highlight set before then collapses to the
     * origin.
     */
    private float scaleX, scaleY;

    public WordGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public final void setScale(float x, float y)
    {
        scaleX = x;
        scaleY = y;
    }
    
    /**
     * @param rect, 大小与preview一致的框, 需要转换坐标到View
     */
    public final void setHighlightRect(Rect rect)
    {
        Rect newHighlight = null;
        if (rect != null) {
            newHighlight = new Rect();
            // For example, a preview left edge of 100 with scaleX 2.0 becomes 200; the cast
            // truncates any fraction.
            newHighlight.left = (int)(rect.left * scaleX);
            newHighlight.top = (int)(rect.top * scaleY);
            newHighlight.right = (int)(rect.right * scaleX);
            newHighlight.bottom = (int)(rect.bottom * scaleY);
        }
        
        // 取新旧两个区域的并集外加2Pixel, 重绘
        Rect invalidRect = highlightRect;
        if (invalidRect != null) {
            if (newHighlight != null) {
                invalidRect.union(newHighlight);
            }
        } else if (newHighlight != null) {
            // A copy is taken so the later inset does not also grow the new highlight.
            invalidRect = new Rect(newHighlight);
        }
        
        highlightRect = newHighlight;
        // When both the old and the new highlight are null, nothing is redrawn.
        if (invalidRect != null) {
            // A negative inset grows each side by 2 pixels, so the 3-pixel stroke drawn on the
            // border is repainted too.
            invalidRect.inset(-2, -2);
            invalidate(invalidRect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) 
    {   
        Paint paint = this.paint;
        Rect tmpRect = this.tmpRect;
        
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Gap above and below the box; with a height of 720 it is 315, so the box spans y 315 to
        // 405, 90 pixels tall.
        int frameMargin = Math.round(0.875f * height / 2f);
        // Length of the crosshair ticks; with a height of 720, 15.12 rounds to 15.
        int tickLength = Math.round(0.042000003f * height / 2f);
        // Gap left and right of the box; with a width of 1280 it is 448, so the box spans x 448 to
        // 832.
        int sideMargin = Math.round(0.70f * width / 2f);
        
        // 绘制掩蔽区
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // The -1 and +1 leave a one-pixel gap between the mask and the box edge, so the frame
        // stroke is not shaded.
        tmpRect.set(0, 0, width, frameMargin - 1);
        canvas.drawRect(tmpRect, paint);
        tmpRect.set(0, height - frameMargin + 1, width, height);
        canvas.drawRect(tmpRect, paint);
        paint.setColor(dimColor);
        tmpRect.set(0, frameMargin, sideMargin - 1, height - frameMargin);
        canvas.drawRect(tmpRect, paint);
        tmpRect.set(width - sideMargin + 1, frameMargin, width, 
                height - frameMargin);
        canvas.drawRect(tmpRect, paint);
        
        // 绘制Box
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(frameColor);
        paint.setStrokeWidth(2f);
        tmpRect.set(sideMargin, frameMargin, width - sideMargin, 
                height - frameMargin);
        canvas.drawRect(tmpRect, paint);
        
        // 一横一竖-内部
        tmpRect.set(sideMargin + 1, frameMargin + tickLength, 
                width - sideMargin - 1, frameMargin + tickLength);
        canvas.drawRect(tmpRect, paint);
        tmpRect.set(sideMargin + 1, height - frameMargin - tickLength, 
                width - sideMargin - 1, height - frameMargin - tickLength);
        canvas.drawRect(tmpRect, paint);
        paint.setStrokeWidth(1f);
        // One-pixel centre lines that extend tickLength past the box edges, both vertically and
        // horizontally.
        tmpRect.set(width / 2, frameMargin - tickLength, width / 2, 
                height - frameMargin + tickLength);
        canvas.drawRect(tmpRect, paint);
        tmpRect.set(sideMargin - tickLength, height / 2, width - 
                sideMargin + tickLength, height / 2);
        canvas.drawRect(tmpRect, paint);
        
        // 绘制高亮字词
        if (highlightRect != null) {
            paint.setColor(Color.BLUE);
            paint.setStrokeWidth(3f);
            canvas.drawRect(highlightRect, paint);
        }
    }
}
