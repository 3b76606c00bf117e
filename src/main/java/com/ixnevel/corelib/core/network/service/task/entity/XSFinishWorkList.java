/*
 * A page of finished tasks from TaskService.getFinishWorkList. pageSize, correct_status and
 * countDown are ints that default to 0 when absent; every other value stays a string.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/** One page of the finished tasks. */
public class XSFinishWorkList {
    public List<DataBean> data;
    public int pageSize;

    public static class DataBean {
        public String id;
        public String astring;
        public String score;
        public String scoreStatus;
        public String completed;
        public String pagerId;
        public String category;
        public String memo;
        public String startDate;
        public String exaEnddate;
        public int correct_status;
        public int countDown;
    }
}
