/*
 * A choice or fill-in question with optional sub-questions in children. The top level and each
 * child hold their own list of ChildrenBean.AnswerBean options, and each has a customAnswer slot
 * that code fills locally: the top-level slot is a public field, while the child's goes through a
 * setter. Options have setters for id, title, flag, q_id and finish, so they can be built or
 * changed locally as well as read from data.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/** A choice or completion question with its sub-questions and options. */
public class XSFinishSentenceEntity {
    private String id;
    private String qname;
    private String pic;
    private String flag;
    private String category;
    /**
     * Uses the same option type as the children, so an option from either level fits either
     * customAnswer slot.
     */
    private List<ChildrenBean.AnswerBean> answer;
    private List<AttributeBean> attribute;
    private List<ChildrenBean> children;
    /**
     * Public and mutable, with no getter, unlike the private fields around it; it is read and
     * written directly.
     */
    public ChildrenBean.AnswerBean customAnswer;

    public String getId() {
        return id;
    }

    public String getQname() {
        return qname;
    }

    public String getPic() {
        return pic;
    }

    public String getFlag() {
        return flag;
    }

    public String getCategory() {
        return category;
    }

    public List<ChildrenBean.AnswerBean> getAnswer() {
        return answer;
    }

    public List<AttributeBean> getAttribute() {
        return attribute;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public static class AttributeBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class ChildrenBean {
        private String id;
        private String pid;
        private String qname;
        private String flag;
        private String category;
        private List<AnswerBean> answer;
        private AnswerBean customAnswer;
        /**
         * A public flag kept apart from AnswerBean.finish. Nothing here syncs the two, so code
         * that marks a child done must set the flag it later reads.
         */
        public boolean isFinish;

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public String getQname() {
            return qname;
        }

        public String getFlag() {
            return flag;
        }

        public String getCategory() {
            return category;
        }

        public List<AnswerBean> getAnswer() {
            return answer;
        }

        public AnswerBean getCustomAnswer() {
            return customAnswer;
        }

        public void setCustomAnswer(AnswerBean customAnswer) {
            this.customAnswer = customAnswer;
        }

        public static class AnswerBean {
            private String id;
            private String title;
            private String flag;
            private String pic;
            private String prompt;
            /**
             * q_id and finish have setters, so an option can be tied to a question id and marked
             * done locally; finish defaults to false.
             */
            private String q_id;
            private boolean finish;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public String getPic() {
                return pic;
            }

            public String getPrompt() {
                return prompt;
            }

            public String getQ_id() {
                return q_id;
            }

            public void setQ_id(String q_id) {
                this.q_id = q_id;
            }

            public boolean isFinish() {
                return finish;
            }

            public void setFinish(boolean finish) {
                this.finish = finish;
            }
        }
    }
}
