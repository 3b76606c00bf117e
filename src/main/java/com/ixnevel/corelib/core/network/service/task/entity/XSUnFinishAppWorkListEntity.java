/*
 * Splits the unfinished tasks into two lists. Started items are flat records of ids, dates, a
 * title string and int flags, plus public total and curr counters. Not-started items are grouped
 * under a date, each group holding DataBeans. Only DataBean can travel in a Parcel, and it carries
 * just its end date and astring.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** The unfinished tasks: started ones and those not yet open, by date. */
public class XSUnFinishAppWorkListEntity {
    private List<StartedBean> started;
    private List<NoStartBean> no_start;

    public List<StartedBean> getStarted() {
        return started;
    }

    public List<NoStartBean> getNo_start() {
        return no_start;
    }

    public static class StartedBean {
        /**
         * Public and mutable, unlike the getter-only fields below, so callers can set them after
         * the list is read.
         */
        public int total;
        public int curr;
        private String id;
        private String task_id;
        private String pager_id;
        private String created;
        private String astring;
        private String end_date;
        /**
         * Stored as ints rather than booleans; the getters return them unchanged.
         */
        private int past_due;
        private int is_return;
        private int isCui;
        private int allow;

        public String getId() {
            return id;
        }

        public String getTask_id() {
            return task_id;
        }

        public String getPager_id() {
            return pager_id;
        }

        public String getCreated() {
            return created;
        }

        public String getAstring() {
            return astring;
        }

        public String getEnd_date() {
            return end_date;
        }

        public int getPast_due() {
            return past_due;
        }

        public int getIs_return() {
            return is_return;
        }

        public int getIsCui() {
            return isCui;
        }

        public int getAllow() {
            return allow;
        }
    }

    public static class NoStartBean {
        private String date;
        private List<DataBean> data;

        public String getDate() {
            return date;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements Parcelable {
            private String end_date;
            private String astring;

            /**
             * Reads back in the order writeToParcel wrote: end_date, then astring. A new field
             * must go at the same position in both, or the strings shift into the wrong fields.
             */
            public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel in) {
                    DataBean bean = new DataBean();
                    bean.end_date = in.readString();
                    bean.astring = in.readString();
                    return bean;
                }

                @Override
                public DataBean[] newArray(int size) {
                    return new DataBean[size];
                }
            };

            @Override
            public int describeContents() {
                // 0 because the bean holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // A null string is written and read back as null, so absent values survive the
                // round trip.
                dest.writeString(end_date);
                dest.writeString(astring);
            }

            public String getEnd_date() {
                return end_date;
            }

            public String getAstring() {
                return astring;
            }
        }
    }
}
