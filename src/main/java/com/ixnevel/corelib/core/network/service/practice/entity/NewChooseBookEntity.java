/*
 * Holds one item of the list returned by PracticeService.getVersionBook: the textbook versions of
 * a practice period, each with the grades it offers. Only the two select flags, and each grade's
 * version id, period, name and synClass, have setters, so these are the only values code can
 * change after the response is built; everything else is read through getters.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import java.util.List;

/** A textbook version of a period, with its grades. */
public class NewChooseBookEntity {
    /**
     * There is no default value, so this stays null when the response omits it.
     */
    private List<VersionPeriodInfoBean> version_period_info;

    public List<VersionPeriodInfoBean> getVersion_period_info() {
        return version_period_info;
    }

    public static class VersionPeriodInfoBean {
        /**
         * A plain flag with a setter; nothing in this class keeps it exclusive across versions, so
         * code that marks one version must clear the others itself.
         */
        private boolean select;
        /**
         * An int here, while PracticeService.setUseTextBookVersion takes version_id as a String,
         * so it must be converted when passed back.
         */
        private int version_id;
        private String version_period;
        private String version_name;
        private List<VersionGradesBean> version_grades;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getVersion_id() {
            return version_id;
        }

        public String getVersion_period() {
            return version_period;
        }

        public String getVersion_name() {
            return version_name;
        }

        public List<VersionGradesBean> getVersion_grades() {
            return version_grades;
        }

        /**
         * Repeats its version's id, period and name in its own fields, and these have setters, so
         * they can drift from the enclosing VersionPeriodInfoBean if only one side is changed.
         */
        public static class VersionGradesBean {
            private int version_id;
            private String version_period;
            private String version_name;
            /**
             * Both flags default to false when absent.
             */
            private boolean synClass;
            private boolean select;
            private int content_id;
            private String content_name;
            private String grade_name;
            private String grade_type;

            public int getVersion_id() {
                return version_id;
            }

            public void setVersion_id(int version_id) {
                this.version_id = version_id;
            }

            public String getVersion_period() {
                return version_period;
            }

            public void setVersion_period(String version_period) {
                this.version_period = version_period;
            }

            public String getVersion_name() {
                return version_name;
            }

            public void setVersion_name(String version_name) {
                this.version_name = version_name;
            }

            public boolean isSynClass() {
                return synClass;
            }

            public void setSynClass(boolean synClass) {
                this.synClass = synClass;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public int getContent_id() {
                return content_id;
            }

            public String getContent_name() {
                return content_name;
            }

            public String getGrade_name() {
                return grade_name;
            }

            public String getGrade_type() {
                return grade_type;
            }
        }
    }
}
