package com.ixnevel.dubbing.widget;

import android.view.View;

/**
 * Stateless shared instance that sends every click to the static DetailVideoView.onBackClick.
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
		DetailVideoView.onBackClick(view);
	}
}
