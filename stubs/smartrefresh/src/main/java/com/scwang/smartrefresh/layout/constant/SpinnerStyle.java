/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.constant.SpinnerStyle).
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * How a header or footer moves. Translate: it pushes the content aside, which is how the
 * stand-in layout always places them.
 */
public enum SpinnerStyle {
    Translate
}
