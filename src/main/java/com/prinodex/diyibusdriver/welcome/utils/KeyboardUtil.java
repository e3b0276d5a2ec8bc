package com.prinodex.diyibusdriver.welcome.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

    /**
     * 让输入框获得焦点，and show the soft keyboard for it when isShow is true or hide it when
     * false (the field keeps the focus, so a card reader can still type into it).
     */
    public static void popSoftKeyboard(Context context, EditText editText, boolean isShow) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
