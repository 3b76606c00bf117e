/*
 * Declares a presenter for PlaceholderView that adds nothing beyond XSCommonPresenter.
 */
package com.galnerex.interactive.ui.answerdetail;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.interactive.ui.practice.PlaceholderView;

public class ReviewPresenter extends XSCommonPresenter<PlaceholderView> {
}
