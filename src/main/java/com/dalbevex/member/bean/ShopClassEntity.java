package com.dalbevex.member.bean;

import java.util.List;

/**
 * Shop categories.
 */
public class ShopClassEntity {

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

        public static class AttrsBean {

            private List<ChildrenBean> children;

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public static class ChildrenBean {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
