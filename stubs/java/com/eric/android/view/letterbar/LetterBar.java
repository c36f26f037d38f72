package com.eric.android.view.letterbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eric.letterbar.R;

/**
 * Stand-in for LetterBar (com.eric.android.view.letterbar), a letter index view: A to Z and '#'
 * (or the letters set) from top to bottom, each in an equal share of the height and letterSpace apart when wrapped.
 * Touching or sliding onto a letter highlights it (highlightColor on highlightBackground) and
 * reports it through onLetterChanged; lifting the finger reports it through onLetterChoosed.
 */
public class LetterBar extends View {
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor;
    private final int highlightColor;
    private final int highlightBackground;
    private final float letterSpace;
    private int selected = -1;
    private OnLetterChangeListner listener;

    public interface OnLetterChangeListner {
        void onLetterChanged(String letter);

        void onLetterChoosed(String letter);
    }

    public LetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LetterBar);
        paint.setTextSize(array.getDimension(R.styleable.LetterBar_android_textSize,
                14 * getResources().getDisplayMetrics().scaledDensity));
        textColor = array.getColor(R.styleable.LetterBar_android_textColor, Color.GRAY);
        highlightColor = array.getColor(R.styleable.LetterBar_highlightColor, Color.WHITE);
        highlightBackground = array.getColor(R.styleable.LetterBar_highlightBackground, Color.LTGRAY);
        letterSpace = array.getDimension(R.styleable.LetterBar_letterSpace, 0);
        array.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangeListener(OnLetterChangeListner listener) {
        this.listener = listener;
    }

    public void setLetters(java.util.List<String> letters) {
        this.letters = letters.toArray(new String[0]);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (paint.measureText("W") + paint.getTextSize()) + getPaddingLeft() + getPaddingRight();
        int height = (int) (letters.length * (paint.getTextSize() + letterSpace)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selected >= 0) {
            canvas.drawColor(highlightBackground);
        }
        float cell = cellHeight();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centre = -(paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == selected ? highlightColor : textColor);
            canvas.drawText(letters[i], x, getPaddingTop() + cell * i + cell / 2 + centre, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) ((event.getY() - getPaddingTop()) / cellHeight());
        index = Math.max(0, Math.min(letters.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != selected) {
                    selected = index;
                    invalidate();
                    if (listener != null) {
                        listener.onLetterChanged(letters[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (selected >= 0 && listener != null) {
                    listener.onLetterChoosed(letters[selected]);
                }
                selected = -1;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.length;
    }
}
