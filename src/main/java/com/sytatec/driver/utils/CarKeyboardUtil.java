/*
 * Drives an on-screen KeyboardView that edits one EditText directly, in place of the system input
 * method. Each key press changes the text at the cursor or selection, then picks the keyboard for
 * the new cursor position, so position 0 shows the province keys. Both Keyboard objects are built
 * once in the constructor and swapped on the view, and isProvince records which one is showing.
 * The layout must contain the keyboard_view id; without it the constructor fails when it sets up
 * the view.
 */
package com.sytatec.driver.utils;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sytatec.driver.R;

/**
 * 车牌号键盘：第一个字符用省份简称键盘（res/xml/keyboard_province），之后用字母数字键盘
 * （res/xml/keyboard_letters）。键盘视图是所在界面里 id 为 keyboard_view 的 KeyboardView
 * （activity_driverlicense），按键直接写入给定的 EditText 的光标处。
 */
public class CarKeyboardUtil {

    private final Activity mActivity;
    private final EditText mEdit;
    private final KeyboardView mKeyboardView;
    private final Keyboard provinceKeyboard;
    private final Keyboard lettersKeyboard;
    /** true 时显示省份键盘 */
    private boolean isProvince = true;

    public CarKeyboardUtil(Activity activity, EditText edit) {
        mActivity = activity;
        mEdit = edit;
        provinceKeyboard = new Keyboard(activity, R.xml.keyboard_province);
        lettersKeyboard = new Keyboard(activity, R.xml.keyboard_letters);
        mKeyboardView = activity.findViewById(R.id.keyboard_view);
        mKeyboardView.setKeyboard(provinceKeyboard);
        mKeyboardView.setEnabled(true);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(listener);
    }

    private final KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = mEdit.getText();
            // Clamped at 0 because the selection values are -1 when the field has no selection.
            int start = Math.max(mEdit.getSelectionStart(), 0);
            int end = Math.max(mEdit.getSelectionEnd(), 0);
            if (primaryCode == Keyboard.KEYCODE_DONE) {
                hideKeyboard();
                return;
            }
            if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
                // Switches between the two keyboards without touching the text; the next key press
                // may switch back, based on the cursor.
                changeKeyboard(!isProvince);
                return;
            }
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (editable.length() > 0) {
                    // With a selection, the whole range is deleted, using min and max because
                    // start can lie past end; without one, the single character before the cursor
                    // is deleted.
                    if (start != end) {
                        editable.delete(Math.min(start, end), Math.max(start, end));
                    } else if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                }
            } else {
                // Key codes are read as Unicode code points, and Character.toChars turns each one
                // into its characters, including those outside the basic plane.
                String key = new String(Character.toChars(primaryCode));
                if (start != end) {
                    editable.replace(Math.min(start, end), Math.max(start, end), key);
                } else {
                    editable.insert(start, key);
                }
            }
            // 光标在开头（要输入省份）时用省份键盘，否则用字母数字键盘
            changeKeyboard(mEdit.getSelectionStart() <= 0);
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    private void changeKeyboard(boolean province) {
        // Swaps only when the wanted keyboard differs or none is set, so repeated calls with the
        // same choice leave the view alone.
        if (province != isProvince || mKeyboardView.getKeyboard() == null) {
            isProvince = province;
            mKeyboardView.setKeyboard(province ? provinceKeyboard : lettersKeyboard);
        }
    }

    /**
     * 收起系统软键盘
     */
    public void hideSystemKeyBroad() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
        }
    }

    /**
     * 让输入框获得焦点时不再弹出系统软键盘（仍显示光标）
     */
    public void hideSoftInputMethod() {
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mEdit.setShowSoftInputOnFocus(false);
    }

    public boolean isShow() {
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    public void showKeyboard() {
        // An empty field or a cursor at the start opens on the province keys; any other position
        // opens on the letter keys.
        changeKeyboard(mEdit.getText().length() == 0 || mEdit.getSelectionStart() <= 0);
        mKeyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        // Only hides the view; the chosen keyboard and the listener stay, so showKeyboard reuses
        // them.
        mKeyboardView.setVisibility(View.GONE);
    }
}
