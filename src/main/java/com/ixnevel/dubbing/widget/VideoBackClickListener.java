/*
 * Forwards clicks on a MiniVideoView's back button to that view's current OnVideoBackListener,
 * which is read at click time. While no listener is set, clicks are ignored.
 */
package com.ixnevel.dubbing.widget;

import android.view.View;

final class VideoBackClickListener implements View.OnClickListener {
	private final MiniVideoView videoView;

	private VideoBackClickListener(final MiniVideoView videoView) {
		this.videoView = videoView;
	}

	public static View.OnClickListener create(final MiniVideoView videoView) {
		return new VideoBackClickListener(videoView);
	}

	@Override
	public void onClick(final View view) {
		if (videoView.videoBackListener != null) {
			videoView.videoBackListener.onVideoBack();
		}
	}
}
