/*
 * A TextView that uses the neo_regular font and extra padding and, when customDraw is set, draws
 * its own text. Each paragraph is cut into lines by TextWrapper, and the spare width is spread
 * between the words so that wrapped lines are justified. By default, lines run from the right edge
 * leftward. Drawing can go through a bitmap cache, which invalidate and size changes clear. Lines
 * stop at getMaxLines, with "..." marking cut-off text.
 */
package com.dalvilio.majalisuramadan.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.dalvilio.majalisuramadan.R;
import com.dalvilio.majalisuramadan.util.TextWrapper;

public class TextViewCustom extends AppCompatTextView{

    private Paint paint = new Paint();
    private boolean customDraw = false;
    /**
     * With RIGHT, drawText ends each word at x and x then moves left, so words are placed from
     * right to left.
     */
    private Paint.Align alignment = Paint.Align.RIGHT;
    private Bitmap cacheBitmap = null;
    private boolean cacheEnabled = false;

    public TextViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(10, 0, 10, 10);
        loadFont(context);
    }

    public TextViewCustom(Context context) {
        super(context);
        setPadding(10, 0, 10, 10);
        loadFont(context);
    }

    public TextViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPadding(10, 0, 10, 10);
        loadFont(context);
    }

    private void loadFont(Context context) {
        setTypeface(ResourcesCompat.getFont(context, R.font.neo_regular));
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDraw(Canvas canvas) {
        // Text is drawn into the cache bitmap when caching is enabled, otherwise straight onto the view
        Canvas drawCanvas = canvas;

        if(!customDraw) {
            super.onDraw(canvas);
            return;
        } else if(cacheEnabled && cacheBitmap != null) {
            // Once a cache bitmap exists, it is drawn as is until a change of text, colour, text
            // size or view size drops it (invalidate, onSizeChanged).
            canvas.drawBitmap(cacheBitmap, 0, 0, paint);
            return;
        }

        if(cacheEnabled) {
            // The bitmap matches the view's current size, which is why onSizeChanged drops it.
            cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
            drawCanvas = new Canvas(cacheBitmap);
        }

        paint.setColor(getCurrentTextColor());
        paint.setTypeface(getTypeface());
        paint.setTextSize(getTextSize());
        paint.setTextAlign(alignment);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        // Baselines step by about one line height, and the first one sits vspace below the top.
        float vspace = getLineHeight() - 0.5f;
        float hspace = paint.measureText(" ");
        float width = getWidth() - (getPaddingLeft() + getPaddingRight());
        int maxlines = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? getMaxLines() : Integer.MAX_VALUE;
        int linenumber = 1;

        float y = vspace;
        // Splitting on the empty matches either side of each newline keeps the newlines as
        // elements: "a\n\nb" becomes a, \n, \n, b, and each \n adds one blank line advance.
        String[] paragraphs = getText().toString().split("((?<=\n)|(?=\n))");
        for(int i = 0; i < paragraphs.length; i++) {

            if(linenumber > maxlines)
                break;

            if(paragraphs[i].length() == 0) continue;
            else if(paragraphs[i].equals("\n")) {
                y += vspace;
                continue;
            }
            float x = 0.0f;
            String tmpDrawText, tmpOriginalText = paragraphs[i].trim();

            if(tmpOriginalText.length() == 0) continue;

            Object[] partText = TextWrapper.wrapText(tmpOriginalText, paint, hspace, width);
            tmpDrawText = (String)partText[0];
            // Leftover width is shared among the gaps between words. A wrapped part keeps a
            // trailing space that split drops, so "a b c " with 30 left gives 3 words, 2 gaps and
            // 15 per gap. A paragraph that fits whole gets 0 and stays unjustified.
            float widthSpace = (float)partText[1] != Float.MIN_VALUE ?  ((float)partText[1]) / (tmpDrawText.split(" ").length - 1) : 0.0f;

            String[] words = tmpDrawText.split(" ");

            for(int j = 0; j < words.length; j++) {
                String word = words[j];
                // On the last allowed line, the final word is replaced by "..." when text is left
                // over, in this paragraph or after it.
                if(linenumber == maxlines && j == words.length - 1
                        && (tmpDrawText.length() < tmpOriginalText.length() || i < paragraphs.length - 1)) {
                    word = "...";
                    drawCanvas.drawText(word, x, y, paint);
                } else if(j == 0) {
                    // The first word is anchored at the right padding edge for RIGHT, otherwise at
                    // the left padding.
                    x += (alignment == Paint.Align.RIGHT) ? getWidth() - getPaddingRight() : getPaddingLeft();
                    drawCanvas.drawText(word, x , y, paint);
                } else {
                    drawCanvas.drawText(word, x , y, paint);
                }
                x = (alignment == Paint.Align.RIGHT) ? x - (paint.measureText(word) + hspace + widthSpace) : x + (paint.measureText(word) + hspace + widthSpace);
            }
            linenumber++;
            if(paragraphs[i].length() > 0) {
                // Drops the part just drawn from the trimmed text it was cut from, and i-- sends the
                // rest of the paragraph round again as the next line.
                paragraphs[i] = paragraphs[i].trim().substring(tmpDrawText.length());
                // When the whole paragraph was drawn, the remainder is empty, so y stays put and
                // the revisit hits the skip for empty elements.
                y += paragraphs[i].length() > 0 ? vspace : 0;
                i--;
            }

        }

        if(cacheEnabled) {
            // The cached picture is copied onto the real canvas.
            canvas.drawBitmap(cacheBitmap, 0, 0, paint);
        }

    }

    @Override
    public void invalidate() {
        // Text, colour and text size changes all invalidate, so the cache is drawn again.
        cacheBitmap = null;
        super.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cacheBitmap = null;
    }

    @Override
    public void setDrawingCacheEnabled(boolean cacheEnabled) {
        // Only the local flag is set; the framework drawing cache is not enabled through super.
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * Every padding set through this view, including the constructors' (10, 0, 10, 10), gains 10
     * on the left, right and bottom, so those calls give 20, 0, 20, 20.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left + 10, top, right + 10, bottom + 10);
    }

}
