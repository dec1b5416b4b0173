/*
 * Payload of one honor's detail, built on BaseBean with the honor held under glory.
 */
package com.dalbevex.member.bean;

/**
 * One honor in detail.
 */
public class GloryDetailsBean extends BaseBean {

    /**
     * Null when the payload has no glory.
     */
    private GloryBean glory;

    public GloryBean getGlory() {
        return glory;
    }

    public static class GloryBean {

        /**
         * owned is false when missing. Both images come with every honor, whichever state it is
         * in.
         */
        private boolean owned;
        private String img;
        private String ashImg;
        /**
         * acquiredDate stays a raw string, and nothing here parses it.
         */
        private String acquiredDate;
        private String name;
        private String detail;

        public boolean isOwned() {
            return owned;
        }

        public String getImg() {
            return img;
        }

        public String getAshImg() {
            return ashImg;
        }

        public String getAcquiredDate() {
            return acquiredDate;
        }

        public String getName() {
            return name;
        }

        public String getDetail() {
            return detail;
        }
    }
}
