/*
 * Click handler tied to one DefinitionEntity: it switches the DetailVideoView to that entry's
 * clarityUrl at totalDuration, closes the definition switch, records the entry as current and
 * shows its clarity label.
 */
package com.ixnevel.dubbing.widget;

import android.view.View;

import fm.manager.DefinitionEntity;

final class DefinitionClickListener implements View.OnClickListener {
	private final DefinitionEntity definition;
	private final DetailVideoView videoView;

	private DefinitionClickListener(final DetailVideoView videoView, final DefinitionEntity definition) {
		this.videoView = videoView;
		this.definition = definition;
	}

	public static View.OnClickListener create(final DetailVideoView videoView, final DefinitionEntity definition) {
		return new DefinitionClickListener(videoView, definition);
	}

	@Override
	public void onClick(final View view) {
		videoView.switchUrl(definition.clarityUrl, videoView.totalDuration);
		videoView.hideDefinitionSwitch();
		// currentDefinition changes only after switchUrl has run, so it still holds the previous
		// entry during that call.
		videoView.currentDefinition = definition;
		videoView.definitionView.setText(definition.clarity);
	}
}
