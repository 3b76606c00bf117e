/*
 * One textbook version, the element type of PracticeService.getTextBookVersionInfo. All five
 * fields are read-only strings and null if absent, including version_id, which
 * setUseTextBookVersion takes as a String.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

/** A textbook version of a period. */
public class TextBookSelectInfoDetail {
    private String id;
    private String period;
    private String version_id;
    private String aname;
    private String pic;

    public String getId() {
        return id;
    }

    public String getPeriod() {
        return period;
    }

    public String getVersion_id() {
        return version_id;
    }

    public String getAname() {
        return aname;
    }

    public String getPic() {
        return pic;
    }
}
