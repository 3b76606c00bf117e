/*
 * Declares no methods of its own; it only extends IUIOption.
 */
package com.galnerex.interactive.ui.practice;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

 public interface EmptyStateView extends IUIOption {


}
