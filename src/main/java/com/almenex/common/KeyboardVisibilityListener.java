/*
 * Detects the soft keyboard opening and closing by comparing the root view's height with the
 * window's visible frame on each global layout pass of a watched view. The constructor registers
 * the instance with the view tree observer. onGlobalLayout turns the height gap into shown or
 * hidden transitions, and each transition is passed to every registered KeyboardListener.
 */
package com.almenex.common;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.MyApplication;

import java.util.LinkedList;
import java.util.List;

/**
 * 监听键盘是否出现对外层布局的影响
 * <p/>
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final List<KeyboardVisibilityListener.KeyboardListener> listeners = new LinkedList<KeyboardListener>();

    private final View watchedView;
    private boolean keyboardShown;
    private int keyboardHeight;

    /** 构造方法.
     * @param watchedView 监听的view
     * @param keyboardShown 是否显示键盘
     */
    public KeyboardVisibilityListener(View watchedView, boolean keyboardShown) {

        this.watchedView = watchedView;
        // Sets the starting state; a notification fires only when a layout pass moves away from
        // it.
        this.keyboardShown = keyboardShown;

        watchedView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /** 构造方法.
     * @param watchedView 监听的view
     */
    public KeyboardVisibilityListener(View watchedView) {
        this(watchedView, false);
    }

    @Override
    public void onGlobalLayout() {

        Rect r = new Rect();
        watchedView.getWindowVisibleDisplayFrame(r);

        int screenHeight = watchedView.getRootView().getHeight();
        // The gap is everything the visible frame leaves out; for example, a 1920 px root with a
        // 1100 px visible frame gives 820 px, which counts as shown when 100 dp converts to fewer
        // than 820 px.
        int heightDiff = screenHeight - (r.bottom - r.top);

        // Checking the current flag first means repeated layouts while the keyboard stays open
        // send no more callbacks; a gap exactly at the threshold changes neither state.
        if (!keyboardShown && heightDiff > CommonUtils.dp2pxWithContext( MyApplication.getInstance().getApplicationContext(),100.0F)) {

            // 键盘打开
            keyboardShown = true;
            notifyKeyboardShown(heightDiff);

        } else if (keyboardShown && heightDiff < CommonUtils.dp2pxWithContext( MyApplication.getInstance().getApplicationContext(),100.0F)) {
            // 键盘关闭
            keyboardShown = false;
            notifyKeyboardHidden();
        }
    }



    /** 注册监听标识.*/
    public void addKeyboardListener(KeyboardListener listener) {

        // The same listener added twice is notified twice; null entries are accepted and skipped
        // when notifying.
        listeners.add(listener);
    }

    private void notifyKeyboardShown(int keyboardHeight) {

        this.keyboardHeight = keyboardHeight;

        for (KeyboardListener listener : listeners) {

            if (listener != null){
                listener.onKeyboardShown(keyboardHeight);
            }
        }

    }

    private void notifyKeyboardHidden() {

        for (KeyboardListener listener : listeners) {

            if (listener != null){
                listener.onKeyboardHidden();
            }
        }

    }

    /**
     * 键盘监听回调.
     */
    public static interface KeyboardListener {

        /**
         * 键盘出现.
         *
         * @param keyboardHeight 键盘高度
         */
        public void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();

    }


}
