package com.galnerex.task.ui.work;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.galnerex.task.ui.view.UnfinishedWorkView;

/**
 * Description:空白的presenter
 */

public class PlaceholderPresenter extends XSCommonPresenter<UnfinishedWorkView> {
}
