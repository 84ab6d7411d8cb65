package com.cyvara.email.mailbox;

import com.cyvara.email.HostActivity;

/**
 * A plain host for the folder fragments: the fragment container and the compose button of
 * activity_main, without MainActivity (its start check ends the process under test).
 */
public class MailboxHostActivity extends HostActivity {
}
