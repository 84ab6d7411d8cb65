/*
 * Starred folder screen that keeps every inherited MailFragment behaviour without overrides.
 */
package com.cyvara.email.userinterface.main.fragment;

import com.cyvara.email.userinterface.main.MailFragment;

public final class StarredFragment extends MailFragment {

}
