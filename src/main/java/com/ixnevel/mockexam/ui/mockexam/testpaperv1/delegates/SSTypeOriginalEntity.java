/*
 * Holds one paper text for the SSTypeOriginal delegate. The play button's visibility and its
 * action are derived from these fields when the row binds.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/** A text of the paper (a passage or dialogue) with its picture and audio. */
public class SSTypeOriginalEntity {
    /**
     * When tapped, the play button calls playAudio on this presenter with audio.
     */
    public TPCorePresenter presenter;
    /**
     * True hides the play button; the running paper plays the audio itself.
     */
    public boolean isAuto;
    public String text;
    public String pic;
    public String audio;

    public static SSTypeOriginalEntity instance(TPCorePresenter presenter, boolean isAuto, String text, String pic, String audio) {
        SSTypeOriginalEntity entity = new SSTypeOriginalEntity();
        entity.presenter = presenter;
        entity.isAuto = isAuto;
        entity.text = text;
        entity.pic = pic;
        entity.audio = audio;
        return entity;
    }
}
