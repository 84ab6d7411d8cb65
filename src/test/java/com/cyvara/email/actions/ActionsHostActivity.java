package com.cyvara.email.actions;

import com.cyvara.email.HostActivity;

/**
 * A plain host for the list fragments and the action dialogs: the fragment container and the
 * compose button of activity_main, without MainActivity (its start check ends the process under
 * test).
 */
public class ActionsHostActivity extends HostActivity {
}
