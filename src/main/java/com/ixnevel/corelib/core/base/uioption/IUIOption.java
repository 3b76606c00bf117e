package com.ixnevel.corelib.core.base.uioption;

/** What a screen offers its presenter: each screen's view interface extends this. */
public interface IUIOption {
}
