/*
 * Marker view interface that adds nothing beyond IUIOption.
 */
package com.galnerex.task.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

public interface TaskBaseView extends IUIOption {}
