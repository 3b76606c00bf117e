/*
 * Draws a password-style box over an AppCompatEditText: a rounded strip split into passwordLength
 * equal slots, with each typed character painted in its own slot. The constructor converts sp
 * defaults to pixels, lets XML attributes override them, sets up both paints and caps input with a
 * LengthFilter. onTextChanged stores the text, requests a redraw and calls the InputListener when
 * the text reaches passwordLength characters. onDraw then paints everything from that stored text.
 * Setters update the fields and paints, then invalidate.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

import com.example.ui.R;
import com.example.ui.utils.DisplayUtil;

/**
 * 继承AppCompatEditText控件，根据需求进行样式的自定义并保留其原有功能
 */
public class ZFBPasswordView extends AppCompatEditText {


    /**
     * ARGB colour that fills the outer box and draws the slot separators; onDraw applies it again
     * each pass because the same paint is switched to white in between.
     */
    private int borderColor = 0xFFCCCCCC;
    //边框大小
    private float borderWidth = 0.5f;
    //边框的圆角
    private float borderRadius = 3;
    //密码的个数
    private int passwordLength = 6;

    private int passwordColor = 0xFFCCCCCC;
    //密码的大小
    private float passwordWidth = 1;

    /**
     * Text size in pixels for the characters, taken from 20sp; onDraw also uses it to centre the
     * text vertically and to shift characters after the first left by a quarter of it.
     */
    private int textHeigh;
    //密码的圆角
    private float passwordRadius = 3;


    private Paint passwordPaint;
    private Paint borderPaint;

    /**
     * Inset in pixels of the white inner box; the one-pixel ring of the outer box left showing is
     * what looks like the border.
     */
    private static final int defaultContMargin = 1;

    private static final int defaultSplitLineWidth = 1;

    private String textContent;

    private int textLength;

    private InputListener mInputListener;

    public ZFBPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);

        passwordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textHeigh = DisplayUtil.sp2px(context, 20);


        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Each default is converted from sp to pixels and cast to int, which truncates: 0.5sp at a
        // scaled density of 1.5 gives 0.75, which becomes 0.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                borderWidth, dm);
        borderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                borderRadius, dm);
        passwordWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                passwordWidth, dm);
        passwordRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                passwordRadius, dm);
        // 获取自定义样式
        TypedArray typedArray =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.ZFBPasswordView, 0, 0);
        // XML attributes override the converted defaults; getDimension already returns pixels, so
        // these values are not cast.
        borderColor = typedArray.getColor(R.styleable.ZFBPasswordView_pivBorderColor, borderColor);
        borderWidth = typedArray.getDimension(R.styleable.ZFBPasswordView_pivBorderWidth, borderWidth);
        borderRadius = typedArray.getDimension(R.styleable.ZFBPasswordView_pivBorderRadius, borderRadius);
        passwordLength = typedArray
                .getInt(R.styleable.ZFBPasswordView_pivPasswordLength, passwordLength);
        passwordColor = typedArray.getColor(R.styleable.ZFBPasswordView_pivPasswordColor, passwordColor);
        passwordWidth = typedArray.getDimension(R.styleable.ZFBPasswordView_pivPasswordWidth, passwordWidth);
        passwordRadius = typedArray
                .getDimension(R.styleable.ZFBPasswordView_pivPasswordRadius, passwordRadius);
        typedArray.recycle();


        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);

        // 密码字符画笔
        passwordPaint.setStrokeWidth(passwordWidth);
        passwordPaint.setStyle(Paint.Style.FILL);
        passwordPaint.setColor(passwordColor);
        passwordPaint.setTextSize(textHeigh);


        // The length filter keeps the text from ever exceeding the slot count, so the
        // InputListener check in onTextChanged is met exactly when the last slot is filled.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
    }


    /*******************************************************************
     * 以下为get与set关于边框color、width、圆角，密码控件color、半径、宽度、长度等属性的方法
     ******************************************************************/

    /**
     * 获取边框颜色
     */
    public int getBorderColor() {
        return borderColor;
    }


    /**
     * 获取边框圆角
     */
    public float getBorderRadius() {
        return borderRadius;
    }


    /**
     * 获取边框宽度
     */
    public float getBorderWidth() {
        return borderWidth;
    }


    /**
     * 获取密码字符颜色
     */
    public int getPasswordColor() {
        return passwordColor;
    }


    /**
     * 获取密码框数量
     */
    public int getPasswordLength() {
        return passwordLength;
    }


    /**
     * 获取密码字符圆角
     */
    public float getPasswordRadius() {
        return passwordRadius;
    }


    /**
     * 获取密码字符宽度
     */
    public float getPasswordWidth() {
        return passwordWidth;
    }


    /**
     * super.onDraw is never called, so the EditText's own text and cursor are not painted; only
     * the shapes and characters drawn here appear above the background.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // 外边框
        borderRadius = height / 2;
        // borderPaint keeps the default FILL style, so both round rects are filled shapes: the
        // outer one in borderColor, then a white one inset by defaultContMargin on every side.
        RectF rect1 = new RectF(0, 0, width, height);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(1);
        canvas.drawRoundRect(rect1, borderRadius, borderRadius, borderPaint);
        // 内边框
        RectF rect2 =
                new RectF(rect1.left + defaultContMargin, rect1.top + defaultContMargin,
                        rect1.right - defaultContMargin, rect1.bottom - defaultContMargin);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(1);
        canvas.drawRoundRect(rect2, borderRadius, borderRadius, borderPaint);
        //画竖线
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(defaultSplitLineWidth);
        // Draws passwordLength - 1 separators placed by integer division, e.g. width 600 with 6
        // slots puts lines at x = 100, 200, 300, 400 and 500.
        for (int i = 1; i < passwordLength; i++) {
            float x = i * width / passwordLength;
            canvas.drawLine(x, 0, x, height, borderPaint);
        }
        //填充密码文本
        float textY = height / 2 + textHeigh / 2;
        float halfSpace = width / passwordLength / 2;
        for (int i = 0; i < textLength; i++) {
            float x;
            // Character 0 starts at its slot centre; later ones start a quarter of the text size
            // further left, e.g. slot 2 with width 600, 6 slots and a 40px size starts at 200 + 50
            // - 10 = 240.
            if (i > 0) {
                x = i * width / passwordLength + halfSpace - textHeigh / 4;
            } else {
                x = i * width / passwordLength + halfSpace;
            }
            canvas.drawText(textContent.substring(i, i + 1), x, textY, passwordPaint);
        }
        // Keeps the cursor at the end of the text, so new input is always added after the last
        // filled slot.
        setSelection(textContent.length());

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        textLength = text.toString().length();
        textContent = text.toString();
        invalidate();
        // Fires on every change that leaves exactly passwordLength characters, so deleting one
        // character and retyping it calls onFinish again.
        if (textLength == passwordLength) {
            if (mInputListener != null) {
                mInputListener.onFinish(text.toString());
            }

        }
    }
    /*******************************************************************
     * 以下为set关于边框color、width、圆角，密码控件color、半径、宽度、长度等属性的方法 xml中既有属性赋值又有方法赋值，方法赋值将覆盖xml的初始化值
     ******************************************************************/

    /**
     * 设置边框颜色
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(borderColor);
        this.invalidate();
    }


    /**
     * 设置边框圆角
     */
    public void setBorderRadius(float borderRadius) {
        // The stored value is replaced by half the view height on the next onDraw, so it shows
        // only through getBorderRadius until then.
        this.borderRadius = borderRadius;
        this.invalidate();
    }


    /**
     * 设置边框宽度
     */
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        this.invalidate();
    }


    /**
     * 设置密码字符颜色
     */
    public void setPasswordColor(int passwordColor) {
        this.passwordColor = passwordColor;
        passwordPaint.setColor(passwordColor);
        this.invalidate();
    }

    public void setInputCallback(InputListener listener) {
        this.mInputListener = listener;
    }

    /**
     * 设置密码框数量
     */
    public void setPasswordLength(int passwordLength) {
        this.passwordLength = passwordLength;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
        this.invalidate();
    }


    /**
     * 设置密码字符圆角
     */
    public void setPasswordRadius(float passwordRadius) {
        this.passwordRadius = passwordRadius;
        this.invalidate();
    }


    /**
     * 设置密码字符宽度
     */
    public void setPasswordWidth(float passwordWidth) {
        this.passwordWidth = passwordWidth;
        passwordPaint.setStrokeWidth(passwordWidth);
        this.invalidate();
    }

    public interface InputListener {
        public void onFinish(String content);
    }


}
