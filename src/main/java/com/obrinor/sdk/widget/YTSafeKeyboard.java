/*
 * Builds a numeric keypad from a 60-pixel arrow row, a one-pixel divider and a three-column grid
 * of twelve keys, with digits shuffled once at construction. Grid clicks go to onItemClick, which
 * passes digits and delete to the OnInputListener, if one is set, and ignores the blank key;
 * show() slides a hidden keyboard up.
 */
package com.obrinor.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obrinor.sdk.utils.ResourceUtils;

public class YTSafeKeyboard extends LinearLayout
                          implements AdapterView.OnItemClickListener {
    private OnInputListener inputListener;
    private ImageView arrowView;
    private GridView keyGrid;

    /**
     * Keys are in grid order, four rows of three; onItemClick treats position 9 as blank and 11 as
     * delete, so those two slots must stay fixed.
     */
    String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "X"};
    /**
     * Starts true, so show() does nothing until this is cleared.
     */
    boolean showing = true;
    Context context;

    int keyHeight;

    public YTSafeKeyboard(Context context) {
        super(context);
        this.context = context;
        buildLayout();
    }

    public YTSafeKeyboard(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        buildLayout();
    }

    public YTSafeKeyboard(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.context = context;
        buildLayout();
    }

    private void buildLayout() {
        setOrientation(LinearLayout.VERTICAL);

        arrowView = new ImageView(context);
        arrowView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 60));
        arrowView.setImageResource(ResourceUtils.getDrawableId(context, "yingtong_nfc_card_up"));
        arrowView.setBackgroundResource(ResourceUtils.getDrawableId(context, "yingtong_selector_keyboard_btn_bg"));
        arrowView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);


        shuffleKeys();

        keyGrid = new GridView(context);
        keyGrid.setCacheColorHint(android.R.color.transparent);
        keyGrid.setBackgroundColor(Color.parseColor("#EEEEEE"));
        keyGrid.setHorizontalSpacing(1);
        keyGrid.setVerticalSpacing(1);
        // Three columns over twelve keys give four rows, the divisor that computeKeyHeight uses.
        keyGrid.setNumColumns(3);
        keyGrid.setGravity(Gravity.CENTER);
        keyGrid.setSelector(ResourceUtils.getDrawableId(context, "yingtong_selector_keyboard_btn_bg"));
        keyGrid.setOnItemClickListener(this);
        keyGrid.setAdapter(new KeyboardAdapter(this));
        
        View line = new View(context);
        line.setLayoutParams(new LayoutParams(
            
            LayoutParams.FILL_PARENT, 1));
        line.setBackgroundColor(Color.parseColor("#D5D5D5"));

        addView(arrowView);
        addView(line);
        addView(keyGrid);

        arrowView.setOnClickListener(new KeyboardToggleClickListener(this));
    }

    public void show() {
        if (!showing) {
            showing = true;
            setVisibility(View.VISIBLE);
            // Y moves from one of the keyboard's own heights below (1) to 0, so the keyboard
            // slides up into place over 600 ms.
            TranslateAnimation anim = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            anim.setDuration(600);
            anim.setAnimationListener(new SlideAnimationListener(this));
            startAnimation(anim);
        }
    }

    public void setOnInputListener(OnInputListener inputListener) {
        this.inputListener = inputListener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            // blank key clicked: ignored
            case 9:
                break;

            // delete key clicked
            case 11:
                if (inputListener != null) {
                    // Delete sends an empty value with the delete flag set; with no listener, the
                    // click is dropped.
                    inputListener.onInput(view, "", true);
                }
                break;

            default:
                if (inputListener != null) {
                    // The clicked view is cast to TextView, so grid items must be TextViews; its
                    // label is passed as the value.
                    inputListener.onInput(view, ((TextView) view).getText().toString(), false);
                }
                break;
        }
    }

    // swaps digit keys at random, never moving the blank key at index 9
    private void shuffleKeys() {
        int r1, r2;

        // Math.random()*10 gives 0 to 9 and 9 is rejected, so each of the ten swaps exchanges two
        // different indices in 0–8. Only "1" to "9" are permuted, while "0" and "X" keep slots 10
        // and 11.
        for (int i = 10; i > 0; --i) {
            do {
                r1 = (int)(Math.random() * 10.0d);
            }while(r1 == 9);
            do {
                r2 = (int)(Math.random() * 10.0d);
            } while(r1 == r2 || r2 == 9);

            String s = keys[r1];
            keys[r1] = keys[r2];
            keys[r2] = s;
        }
    }

    /**
     * Takes the screen height, subtracts the fixed 70, 4 and 100 and the caller's hadViewHeight,
     * and splits the rest over four rows. For example, 1920 − 70 − 4 − 200 − 100 = 1546, and 1546
     * / 4 gives 386 by integer division. The method only stores and returns this value.
     */
    public int computeKeyHeight(int hadViewHeight) {
        keyHeight = (getResources().getDisplayMetrics().heightPixels
                            - 70
                            - 4
                            - hadViewHeight
                            - 100) / 4;

        return keyHeight;
    }

    /**
     * Receives the clicked key view, its label or "" for delete, and whether the key was delete.
     */
    public static interface OnInputListener {
        public void onInput(View keyView, String value, boolean delete);
    }
}
