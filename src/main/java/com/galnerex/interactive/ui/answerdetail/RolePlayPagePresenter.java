/*
 * Declares a presenter typed to EmptyStateView that adds nothing to its XSCommonPresenter base.
 */
package com.galnerex.interactive.ui.answerdetail;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.interactive.ui.practice.EmptyStateView;

public class RolePlayPagePresenter extends XSCommonPresenter<EmptyStateView> {
}
