/*
 * Receives an ActionEvent and hands it to whatever implements this listener.
 */
package com.cyvara.email.userinterface.main;

import com.cyvara.email.common.ActionEvent;

public interface ActionEventListener {
    void onEvent(ActionEvent event);
}
