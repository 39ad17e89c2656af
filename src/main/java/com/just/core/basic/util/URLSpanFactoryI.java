/*
 * Returns the ClickableSpan to use for a given URL.
 */
package com.just.core.basic.util;

import android.text.style.ClickableSpan;

public interface URLSpanFactoryI {
    ClickableSpan onClickSpan(String url);
}
