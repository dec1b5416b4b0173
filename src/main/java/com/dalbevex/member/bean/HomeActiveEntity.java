/*
 * Data holder for a page of events: errorCode, message and the events under data.
 */
package com.dalbevex.member.bean;

import java.util.List;

/**
 * A page of events.
 */
public class HomeActiveEntity {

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

        /**
         * Null when the reply omits it.
         */
        private List<ActivesBean> actives;

        public List<ActivesBean> getActives() {
            return actives;
        }

        /**
         * status 1 marks a finished event.
         */
        public static class ActivesBean {

            private int id;
            private String image;
            private String description;
            /**
             * Reads 0 when missing, which is not the finished value, so such an event counts as
             * not finished.
             */
            private int status;
            /**
             * Kept as the raw string, and nothing here parses it.
             */
            private String lastModified;

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getDescription() {
                return description;
            }

            public int getStatus() {
                return status;
            }

            public String getLastModified() {
                return lastModified;
            }
        }
    }
}
