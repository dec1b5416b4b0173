/*
 * Models the list of event categories; each category has an id, a name and a mark string, and the
 * list is null when the reply leaves it out.
 */
package com.dalbevex.member.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Event categories (home tabs).
 */
public class ReportsEntityClass {

    private int errorCode;
    private String message;
    private DataBean data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<AttrsBean> attrs;

        public List<AttrsBean> getAttrs() {
            return attrs;
        }

        /**
         * mark selects the list layout of the tab, e.g. "4".
         */
        public static class AttrsBean implements Serializable {

            /**
             * AttrsBean is Serializable, so a single category can be written out on its own. mark
             * is a string, not an int, so a check against "4" must compare strings.
             */
            private int id;
            private String name;
            private String mark;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMark() {
                return mark;
            }
        }
    }
}
