/*
 * Models a reply with one event in detail: its id, its favorite count, a collected flag, its text
 * fields and two flags telling whether a previous and a next event exist.
 */
package com.dalbevex.member.bean;

/**
 * One event (episode) in detail.
 */
public class ReportsEntity {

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

            private int id;
            /**
             * favorites is an int count and collected the user's own flag; both come from the
             * reply, and nothing here keeps them in step.
             */
            private int favorites;
            private boolean collected;
            /**
             * previous and next carry no ids of their own, only whether a neighbour exists; both
             * read as false when absent.
             */
            private boolean previous;
            private boolean next;
            private String description;
            private String content;

            public int getId() {
                return id;
            }

            public int getFavorites() {
                return favorites;
            }

            public boolean isCollected() {
                return collected;
            }

            public boolean isPrevious() {
                return previous;
            }

            public boolean isNext() {
                return next;
            }

            public String getDescription() {
                return description;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
