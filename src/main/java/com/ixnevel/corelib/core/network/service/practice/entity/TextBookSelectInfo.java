/*
 * A period and its textbook versions, the element type of PracticeService.getTextBookPeriodInfo.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import java.util.List;

/** A school period with its textbook versions. */
public class TextBookSelectInfo {
    private String id;
    private String period;
    private String aname;
    /**
     * Unlike the other fields, this one has a setter, so the version list can be attached after
     * the period arrives, for example from PracticeService.getTextBookVersionInfo, which returns
     * TextBookSelectInfoDetail items.
     */
    private List<TextBookSelectInfoDetail> textBookSelectInfoDetails;

    public String getId() {
        return id;
    }

    public String getPeriod() {
        return period;
    }

    public String getAname() {
        return aname;
    }

    public List<TextBookSelectInfoDetail> getTextBookSelectInfoDetails() {
        return textBookSelectInfoDetails;
    }

    public void setTextBookSelectInfoDetails(List<TextBookSelectInfoDetail> textBookSelectInfoDetails) {
        this.textBookSelectInfoDetails = textBookSelectInfoDetails;
    }
}
