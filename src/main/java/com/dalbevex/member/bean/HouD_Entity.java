/*
 * Models a reply whose data part carries one event with an image and a text content. Every getter
 * only returns its field, and nothing in the class assigns one, so an object left unfilled yields
 * 0 or null throughout.
 */
package com.dalbevex.member.bean;

/**
 * The current event shown on the home screen.
 */
public class HouD_Entity {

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

        private ActiveBean active;

        public ActiveBean getActive() {
            return active;
        }

        public static class ActiveBean {

            private String image;
            private String content;

            public String getImage() {
                return image;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
