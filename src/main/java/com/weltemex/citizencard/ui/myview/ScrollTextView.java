/*
 * Draws its text itself as rows split at line breaks and, when those rows are taller than the
 * view, moves them up in an endless loop where rows leaving the top reappear below the last one. A
 * Handler timer chain lowers scrollOffset by scrollSpeed per step and redraws. onMeasure splits
 * the rows, sets contentHeight and row height, resets the offset and starts or stops the chain.
 * Touch pauses the chain on press, drags the offset, and snaps and resumes on release, and a tap
 * toggles scrolling. setScrollText clears everything and asks for a new layout, so new text is
 * measured before it scrolls.
 */
package com.weltemex.citizencard.ui.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.lang.Character.UnicodeBlock;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class ScrollTextView extends TextView {

    /**
     * -1 means no fixed size; measureWidth and measureHeight store the exact spec size here under
     * EXACTLY, and onDraw reads fixedHeight.
     */
    private int fixedWidth = -1;
    private int fixedHeight = -1;
    String scrollText = "";
    /**
     * Vertical shift of all rows in pixels: 0 puts the first row in its normal place, and negative
     * moves the text up. The step in message 0 adds contentHeight once the offset reaches
     * -contentHeight.
     */
    float scrollOffset;
    /**
     * Absolute offset of the whole row found by snapOffset; measureHeight also seeds it with one
     * row height.
     */
    float snappedOffset = 0;
    /**
     * Row height including each row's share of the vertical padding, set by measureHeight.
     */
    float itemHeight = 0;
    Handler scrollHandler;
    boolean scrolling = false;
    float contentHeight = 0;
    /**
     * Milliseconds per handler hop. A step takes two hops (0, then 2), so with 10 ms and
     * scrollSpeed 0.5 the text moves 0.5 px per 20 ms, or 25 px per second.
     */
    int delayTime = 10;
    /**
     * This is how long the text holds after a line jump before stepping resumes.
     */
    int stopTime = 3000;
    float scrollSpeed = 0.5f;
    float lastTouchY = 0;
    ArrayList<String> lines;
    /**
     * Set only when pauseScroll stops a running chain, so resumeScroll restarts just what a touch
     * interrupted.
     */
    boolean paused = false;

    public ScrollTextView(Context context) {
        super(context);
        initHandler();
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHandler();
    }

    public String getScrollText() {
        return scrollText;
    }

    public void setScrollText(String str) {
        this.scrollText = str;
        reset();
    }

    /**
     * stopScroll runs before messages are cleared; emptying the TextView's own text keeps
     * super.onDraw from painting it over the custom rows.
     */
    private void reset() {
        if (lines != null) {
            lines.clear();
        }
        stopScroll();
        scrollOffset = 0f;
        contentHeight = 0;
        this.setText("");
        if (scrollHandler != null) {
            scrollHandler.removeMessages(0);
            scrollHandler.removeMessages(1);
            scrollHandler.removeMessages(2);
            scrollHandler.removeMessages(3);
        }
        // The new measure pass re-splits the rows and decides whether the new text scrolls.
        requestLayout();
        invalidate();
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public int getStopTime() {
        return stopTime;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }

    /**
     * Handler() binds to the Looper of the thread that builds the view, so steps and invalidate
     * run on that thread.
     */
    void initHandler() {
        // Message 0 moves one step and queues 2. Message 2 queues the next 0. Message 1 holds a
        // running scroll for stopTime, then steps again; a stopped one stays stopped. Message 3
        // does nothing.
        scrollHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0:
                    scrollOffset -= scrollSpeed;
                    // Wraps once the last row's end passes the top: with contentHeight 300, an
                    // offset of -300 becomes 0.
                    if (contentHeight + scrollOffset <= 0) {
                        scrollOffset += contentHeight;
                    }

                    invalidate();
                    sendEmptyMessageDelayed(2, delayTime);
                    break;
                case 1:
                    if (scrolling) {
                        // Dropping pending 0 and 2 first leaves a single chain, which resumes
                        // after the hold.
                        removeMessages(0);
                        removeMessages(2);
                        sendEmptyMessageDelayed(0, stopTime);
                    }
                    break;
                case 2:
                    sendEmptyMessageDelayed(0, delayTime);
                    break;
                case 3:
                    break;
                }
            }
        };
    }

    public void pauseScroll() {
        if (scrolling) {
            stopScroll();
            paused = true;
        }
    }

    public void resumeScroll() {
        if (paused) {
            startScroll();
            paused = false;
        }
    }

    public float downY = 0.0f;
    public float downX = 0.0f;
    /**
     * Press time in milliseconds, compared with the release time to tell a short press from a long
     * one.
     */
    private long downTime;
    private long upTime;
    /**
     * Distance in pixels between press and release below which the touch counts as a tap.
     */
    public static final long TOUCH_SLOP = 5;

    /**
     * A tap on running text stops it: the press pauses it, the release resumes it, and then the
     * tap toggles it off. On stopped text the press does nothing, the resume is skipped, and the
     * toggle starts it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = true;
        float yDiffer, xDiffer;
        Message msg;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            Date nowDate = new Date(System.currentTimeMillis());
            downTime = nowDate.getTime();
            downY = ev.getY();
            lastTouchY = downY;
            downX = ev.getX();
            pauseScroll();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {
            snapOffset();
            resumeScroll();
            yDiffer = ev.getY() - downY;
            xDiffer = ev.getX() - downX;
            double dist = Math.sqrt(yDiffer * yDiffer + xDiffer * xDiffer);
            if (dist < TOUCH_SLOP) {
                toggleScroll();
            }
            Date nowDate1 = new Date(System.currentTimeMillis());
            upTime = nowDate1.getTime();
            long clickTime = upTime - downTime;
            // Presses under 200 ms fall through to TextView's own handling; longer ones return
            // true here without it.
            if (clickTime < 200) {
                // 短按交给TextView默认处理
                break;
            }
            return handled;
        }
        case MotionEvent.ACTION_MOVE: {
            float diff = ev.getY() - lastTouchY;
            lastTouchY = ev.getY();
            // Adds the finger's movement since the last event, so the text follows the finger; no
            // wrapping happens here.
            this.scrollOffset += diff;
            msg = Message.obtain();
            msg.what = 1;
            // Message 1 only holds the chain if it is running.
            scrollHandler.sendMessage(msg);
        }
            break;

        default:
            break;
        }
        // Presses, moves, other actions and short releases all end up in TextView's own handler.
        handled = super.onTouchEvent(ev);
        return handled;
    }

    // 单击向下滚动
    public void scrollToNextLine() {
        Message msg;
        msg = Message.obtain();
        msg.what = 1;
        // Adds one row height, truncated to int, which moves the text down one row. snapOffset
        // then wraps a positive offset back by contentHeight, and message 1 holds a running chain
        // for stopTime.
        scrollOffset += ((int) itemHeight);
        snapOffset();
        scrollHandler.sendMessage(msg);
    }

    // 单击向上滚动
    public void scrollToPrevLine() {
        Message msg;
        msg = Message.obtain();
        msg.what = 1;
        // Moves the text up one truncated row height; a negative offset is left for the handler
        // step to wrap.
        scrollOffset -= ((int) itemHeight);
        snapOffset();
        scrollHandler.sendMessage(msg);
    }

    // 抬起或单击停止后按行高对齐偏移
    private void snapOffset() {
        // Only positive offsets wrap here: with contentHeight 300, an offset of 50 becomes -250.
        if (scrollOffset > 0) {
            scrollOffset = scrollOffset - contentHeight;
        }

        // Needs itemHeight from measureHeight; at 0 the division gives NaN or infinity, which new
        // BigDecimal rejects with NumberFormatException.
        float itemPos = scrollOffset / itemHeight;

        BigDecimal bg = new BigDecimal(itemPos);
        // ROUND_DOWN cuts toward zero: an offset of -120 with rows of 50 gives -2.4, then -2, so
        // snappedOffset is 100. scrollOffset itself is not moved to the row.
        itemPos = bg.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
        float temp = itemHeight;
        temp = temp * itemPos;

        snappedOffset = Math.abs(temp);
    }

    // 获取当前滚动到的行号
    public int getpostion() {
        // With contentHeight 300 and row height 50, an offset of -120 gives row 2. Beyond -250 the
        // last row (5) is at the top.
        float temp = contentHeight - itemHeight;
        // The sign of the offset is ignored, so a positive offset from dragging counts the same as
        // a negative one.
        if (Math.abs(scrollOffset) > temp) {
            return lines.size() - 1;
        } else {
            return (int) Math.abs(scrollOffset / itemHeight);
        }
    }

    public void toggleScroll() {

        if (scrolling) {
            stopScroll();
        } else {
            startScroll();
        }
    }

    /**
     * The flag keeps a second chain from starting beside the first, which would double the speed.
     */
    public void startScroll() {
        if (!scrolling) {
            scrollHandler.sendEmptyMessage(0);
            scrolling = true;
        }
    }

    public void stopScroll() {
        if (scrolling) {
            // Both kinds are removed because the chain alternates between them; a pending 2 alone
            // would queue 0 again.
            scrollHandler.removeMessages(0);
            scrollHandler.removeMessages(2);
            scrolling = false;
        }
    }

    /**
     * A view taken off its window, as when its screen closes, stops stepping.
     */
    @Override
    protected void onDetachedFromWindow() {
        // A pending message 1 can stay queued, but with scrolling false it does nothing.
        stopScroll();
        super.onDetachedFromWindow();
    }

    /**
     * Every measure pass puts the offset back to 0, so a new layout restarts the text from its
     * first row. Content 300 high in a 200-high view scrolls; in a 300-high view it stops.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        width = measureWidth(widthMeasureSpec);
        height = measureHeight(width, heightMeasureSpec);

        setMeasuredDimension(width, height);
        scrollOffset = 0;

        if (height < contentHeight) {
            startScroll();
        } else {
            stopScroll();
        }
    }

    /**
     * EXACTLY takes the spec size and stores it in fixedWidth; AT_MOST takes the width of the
     * whole text drawn as one line, capped at the spec size; UNSPECIFIED takes the spec size as
     * given.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            // Don't be larger than specSize or the measured text width.
            result = (int) Math.rint(this.getPaint().measureText(scrollText));
            result = Math.min(result, specSize);
            fixedWidth = -1;
        }

        if (specMode == MeasureSpec.UNSPECIFIED) {
            // No constraint given, just use the spec size
            result = specSize;
        }

        if (specMode == MeasureSpec.EXACTLY) {
            // No choice. Do what we are told.
            result = specSize;
            fixedWidth = result;
        }

        return result;
    }

    private int measureHeight(int width, int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // Rows are split first because the height depends on how many there are.
        splitLines(width); // Split text into lines
        int lineCount = lines.size();
        // For example, 6 rows with line height 45 and padding 15 above and below give
        // contentHeight 300 and a row height of 50. lineCount is at least 1, since splitLines adds
        // an empty row for empty text.
        contentHeight = lineCount * this.getLineHeight() + this.getPaddingBottom() + this.getPaddingTop();
        snappedOffset = itemHeight = contentHeight / lineCount;
        if (specMode == MeasureSpec.AT_MOST) {
            // Parent says we can be as big as we want, up to specSize.
            // Don't be larger than specSize or the measured width.
            result = (int) Math.min(contentHeight, specSize); // Don't be larger than measuredText
            // With fixedHeight at -1, onDraw wraps rows at the top edge itself.
            fixedHeight = -1;
        } else if (specMode == MeasureSpec.EXACTLY) {
            // No choice. Do what we are told.
            result = specSize;
            // An exact height lets onDraw wrap rows later, once they are fixedHeight minus
            // contentHeight above the top.
            fixedHeight = result;
        } else {
            result = specSize;
        }

        return result;
    }

    /**
     * 判断是否为一个单词的开头
     */
    boolean isWordStart(String text, int offset) {
        return (offset == 0) || text.charAt(offset - 1) == ' ';
    }

    /**
     * Returns the leading part of text that fits in width. At a non-CJK word start it takes
     * everything up to the next '\n', plus a space, as one piece, and jumps past that '\n' if the
     * piece fits; otherwise it goes one character at a time. It stops before a '\n' met on its
     * own, or before the piece that makes the text too wide.
     */
    private String getFittingText(int width, String text) {
        StringBuffer textSoFar = new StringBuffer();
        StringBuffer wordSoFar = new StringBuffer();
        boolean newLine = false;
        for (int pos = 0; pos < text.length(); pos++) {
            String charString;
            char c = text.charAt(pos);
            if (!isCjk(c) && isWordStart(text, pos)) {
                // Measure full word
                int index = findNewline(pos, text);
                if (index > -1) {
                    String word = text.substring(pos, index);
                    word += ' ';
                    if (this.getPaint().measureText(word) > width) {
                        // word won't fit anyway, just put as much as possible
                        charString = "" + c; // Insert first letter
                    } else {
                        // Word will fit, put it out
                        charString = word;
                        pos = index;
                    }
                } else {
                    charString = "" + c;
                }
            } else if (c == '\n') {
                newLine = true;
                charString = "" + c;
            } else {
                // character, no spaces involved needed
                charString = "" + c;
            }

            // wordSoFar is never cleared, so the width test covers all text gathered so far plus
            // this piece.
            wordSoFar.append(charString);
            float wordWidth = this.getPaint().measureText(wordSoFar.toString());
            if (newLine || wordWidth > width) {
                break;
            } else {
                textSoFar.append(charString);
            }
        }

        return textSoFar.toString();
    }

    /**
     * Index of the first '\n' at or after startPos, or -1 if there is none.
     */
    int findNewline(int startPos, String text) {
        int index = -1;

        for (int i = startPos; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                index = i;
                break;
            }
        }

        return index;
    }

    public void splitLines(int width) {
        // Rows break only at '\n'; width plays no part in the split, so a row wider than the view
        // is not rewrapped.
        lines = new ArrayList<String>();

        // String.split drops trailing empty pieces, so "a\n\n" gives one row. Empty text, or text
        // of line breaks only, gives one empty row.
        String[] list = scrollText.split("\n");
        for (String str : list) {
            lines.add(str);
        }
        if (lines.isEmpty()) {
            lines.add("");
        }
    }

    /**
     * Each row's baseline is its index times the line height, plus the text size, plus
     * scrollOffset. Rows above lowerBound move down by contentHeight, so the text forms a loop.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = 0;
        float paddingTop = getPaddingTop();
        float x = getPaddingLeft();

        float textHeight = this.getLineHeight();
        float fontSize = this.getPaint().getTextSize();
        for (int i = 0; i < lines.size(); i++) {
            y = i * textHeight;
            y += fontSize;
            y += scrollOffset;

            // lowerBound is 0 unless an exact height smaller than the content was set: a height of
            // 200 with content of 300 gives -100.
            float lowerBound = 0;
            if (fixedHeight > -1) {
                lowerBound = Math.min(0, fixedHeight - contentHeight);
            }

            if (y < lowerBound) {
                // With contentHeight 300, text size 40, line height 45 and offset -100, row 0's
                // baseline of -60 is drawn at 240.
                y = contentHeight + y;
            } else if (y >= lowerBound && y < lowerBound + fontSize) {
                // A row whose baseline is within one text size below lowerBound is drawn only at
                // its wrapped place, one contentHeight lower: with the same numbers, row 2's
                // baseline is 30, so it is drawn at 330.
                canvas.drawText(lines.get(i), x, y + contentHeight, this.getPaint());
                continue;
            }

            // A baseline at or past contentHeight, after a positive drag, goes back to the top:
            // with offset 50, row 5 lands at 315 and is drawn at 15.
            if (y >= contentHeight) {
                float overflow = y - contentHeight;
                canvas.drawText(lines.get(i), x, overflow, this.getPaint());
            } else {
                canvas.drawText(lines.get(i), x, y, this.getPaint());
            }
        }
    }

    /**
     * Characters in these blocks, punctuation and full-width forms included, are never treated as
     * word starts by getFittingText.
     */
    private static final boolean isCjk(final char ch) {
        boolean isCjk = false;
        final UnicodeBlock unicodeBlock = UnicodeBlock.of(ch);
        if (unicodeBlock == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || unicodeBlock == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || unicodeBlock == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || unicodeBlock == UnicodeBlock.GENERAL_PUNCTUATION
                || unicodeBlock == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || unicodeBlock == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            isCjk = true;
        }
        return isCjk;
    }
}
