/*
 * Read-only data holder for a cartoon detail reply: errorCode, message and data. Data groups the
 * cartoon's own attributes, the user's reading position and the newest episode. Each part is a
 * separate nested class reached through getters only, with no setters.
 */
package com.dalbevex.member.bean;

/**
 * A cartoon with the user's reading position and its latest episode.
 */
public class AnimeDetailsEntity {

    /**
     * int fields read 0 and object fields read null when the reply does not fill them.
     */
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

    /**
     * attr, readingActive and lastActive are independent objects, and each stays null when the
     * reply leaves it out, so check before reading.
     */
    public static class DataBean {

        private AttrBean attr;
        private ReadingActiveBean readingActive;
        private LastActiveBean lastActive;

        public AttrBean getAttr() {
            return attr;
        }

        public ReadingActiveBean getReadingActive() {
            return readingActive;
        }

        public LastActiveBean getLastActive() {
            return lastActive;
        }

        /**
         * Title, intro and large image of the cartoon itself, not of an episode.
         */
        public static class AttrBean {

            private String bigImage;
            private String title;
            private String intro;

            public String getBigImage() {
                return bigImage;
            }

            public String getTitle() {
                return title;
            }

            public String getIntro() {
                return intro;
            }
        }

        /**
         * The reading position. Unlike LastActiveBean it carries which, but no image or creation.
         */
        public static class ReadingActiveBean {

            private int id;
            private int sort;
            private String which;
            private String description;

            public int getId() {
                return id;
            }

            public int getSort() {
                return sort;
            }

            public String getWhich() {
                return which;
            }

            public String getDescription() {
                return description;
            }
        }

        /**
         * The newest episode. It shares id, sort and description with the reading position and
         * adds image and creation.
         */
        public static class LastActiveBean {

            private int id;
            private int sort;
            private String image;
            private String description;
            /**
             * creation is kept as the raw string, and no date parsing happens here.
             */
            private String creation;

            public int getId() {
                return id;
            }

            public int getSort() {
                return sort;
            }

            public String getImage() {
                return image;
            }

            public String getDescription() {
                return description;
            }

            public String getCreation() {
                return creation;
            }
        }
    }
}
