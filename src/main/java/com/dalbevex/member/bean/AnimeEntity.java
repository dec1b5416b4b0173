/*
 * Data holder for one page of a cartoon's episode list, with paging totals beside the page's
 * items.
 */
package com.dalbevex.member.bean;

import java.util.List;

/**
 * A page of episodes of a cartoon.
 */
public class AnimeEntity {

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
         * totalPages and totalElements describe the whole list, while actives holds only this
         * page. Both totals read 0 when missing.
         */
        private int totalPages;
        private int totalElements;
        /**
         * Null when the reply has no list, so check before iterating.
         */
        private List<ActivesBean> actives;

        public int getTotalPages() {
            return totalPages;
        }

        public int getTotalElements() {
            return totalElements;
        }

        public List<ActivesBean> getActives() {
            return actives;
        }

        /**
         * Same fields as AnimeDetailsEntity's LastActiveBean but a separate class, so the two are
         * not interchangeable. creation stays a raw string.
         */
        public static class ActivesBean {

            private int id;
            private String image;
            private String description;
            private int sort;
            private String creation;

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getDescription() {
                return description;
            }

            public int getSort() {
                return sort;
            }

            public String getCreation() {
                return creation;
            }
        }
    }
}
