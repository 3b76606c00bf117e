package com.ixnevel.dubbing.widget;

import android.app.Activity;
import android.view.View;

/**
 * Stateless shared instance that sends every click to the back handling of the clicked view's activity.
 */
final class BackClickListener implements View.OnClickListener {
	private static final BackClickListener INSTANCE = new BackClickListener();

	private BackClickListener() {
	}

	public static View.OnClickListener instance() {
		return INSTANCE;
	}

	@Override
	public void onClick(final View view) {
		((Activity) view.getContext()).onBackPressed();
	}
}
