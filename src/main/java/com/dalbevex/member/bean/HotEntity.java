/*
 * Holds a reply with an error code, a message and a data part that lists hot keywords and the
 * recent searches as plain strings. No code here assigns the fields, so each getter returns its
 * default (0 or null) until the object is filled from outside.
 */
package com.dalbevex.member.bean;

import java.util.List;

/**
 * Hot keywords and the user's recent searches (keywords may be null).
 */
public class HotEntity {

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

        private List<HotKeywordsBean> hotKeywords;
        private List<String> keywords;

        public List<HotKeywordsBean> getHotKeywords() {
            return hotKeywords;
        }

        public List<String> getKeywords() {
            return keywords;
        }

        public static class HotKeywordsBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
