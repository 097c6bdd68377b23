package com.smart.framework;

/**
 * Open and close are separate callbacks, so implementers must track the keyboard state themselves.
 */
public interface KeyboardStateListener {

    /**
     * Show callback when keyboard was shown
     */
    public void onkeyboardOpen();

    /**
     * Hide callback when keyboard was closed
     */
    public void onKeyboardClose();

}
