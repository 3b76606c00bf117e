/*
 * Answer detail of one choice question, the element of XSAnswerDetailAllEntity's content list from
 * TaskService.getCompleteAnswerDetail: the stem, the options, the attributes and the student's own
 * answer.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/** The answer detail of a choice question. */
public class XSAnswerDetailEntity {
    private String qname;
    private String pic;
    private String explained;
    /**
     * The options; each option's is_ok is a string rather than a boolean, so it has to be compared
     * as text.
     */
    private List<AnswerBean> answer;
    private List<AttributeBean> attribute;
    /**
     * A single object, not a list. Its result is a string, and the object is null if the response
     * omits it.
     */
    private MyAnswerBean my_answer;

    public String getQname() {
        return qname;
    }

    public String getPic() {
        return pic;
    }

    public String getExplained() {
        return explained;
    }

    public List<AnswerBean> getAnswer() {
        return answer;
    }

    public List<AttributeBean> getAttribute() {
        return attribute;
    }

    public MyAnswerBean getMy_answer() {
        return my_answer;
    }

    public static class AnswerBean {
        private String id;
        private String flag;
        private String title;
        private String pic;
        private String is_ok;

        public String getId() {
            return id;
        }

        public String getFlag() {
            return flag;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getIs_ok() {
            return is_ok;
        }
    }

    public static class AttributeBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class MyAnswerBean {
        private String result;

        public String getResult() {
            return result;
        }
    }
}
