/*
 * Callback that lets a fragment handle key presses; true consumes them.
 */
package com.prironia.business.view.framework;

import android.view.KeyEvent;

public interface KeyDownListener {
	boolean onKeyDown(int keyCode, KeyEvent event);
}
