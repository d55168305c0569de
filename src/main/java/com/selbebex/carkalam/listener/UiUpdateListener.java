/*
 * Callback for reporting a result or a failure message back to the UI.
 */
package com.selbebex.carkalam.listener;

public interface UiUpdateListener {

    void OnUpdateUI(Object... values);

    void OnFailure(String content);
}
