/*
 * Models the version check reply: a latest flag, an advert with a group of image strings, and an
 * update notice with its name, description and download link.
 */
package com.dalbevex.member.bean;

import java.util.List;

/**
 * Reply of the app version check.
 */
public class VersionEntity {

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
         * Reads false when absent, which looks the same as an out-of-date app.
         */
        private boolean latest;
        private AdBean ad;
        private NoticeBean notice;

        public boolean isLatest() {
            return latest;
        }

        public AdBean getAd() {
            return ad;
        }

        public NoticeBean getNotice() {
            return notice;
        }

        public static class AdBean {

            private List<String> imgGroup;

            public List<String> getImgGroup() {
                return imgGroup;
            }
        }

        /**
         * isTips 1 means the update is forced.
         */
        public static class NoticeBean {

            /**
             * An int, not a boolean, so a check for a forced update must compare with 1; values
             * such as 0 or 2 are just other ints.
             */
            private int isTips;
            private String entityName;
            private String description;
            private String downloadLink;

            public int getIsTips() {
                return isTips;
            }

            public String getEntityName() {
                return entityName;
            }

            public String getDescription() {
                return description;
            }

            public String getDownloadLink() {
                return downloadLink;
            }
        }
    }
}
