/*
 * Holds three flags describing a live lesson's state. Each defaults to false, so an unset object
 * reads as a live that is not over, not prepared and without playback.
 */
package com.fenvolio.aixue_stu.bean;

import java.io.Serializable;

public class LiveClass implements Serializable {

    private boolean liveOver;              //直播已经结束
    private boolean livePrepareFinish;
    private boolean showPlayback;

    public boolean isLiveOver() {
        return liveOver;
    }

    public boolean isLivePrepareFinish() {
        return livePrepareFinish;
    }

    public boolean isShowPlayback() {
        return showPlayback;
    }

    public void setLiveOver(boolean liveOver) {
        this.liveOver = liveOver;
    }

    public void setLivePrepareFinish(boolean livePrepareFinish) {
        this.livePrepareFinish = livePrepareFinish;
    }

    public void setShowPlayback(boolean showPlayback) {
        this.showPlayback = showPlayback;
    }
}
