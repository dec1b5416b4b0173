/*
 * Payload of the user's honors list on top of BaseBean. Each honor carries both images, the owned
 * flag and its category.
 */
package com.dalbevex.member.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Honors of the user.
 */
public class GloryListBean extends BaseBean {

    /**
     * Null when the payload omits it.
     */
    private List<GlorysBean> glorys;

    public List<GlorysBean> getGlorys() {
        return glorys;
    }

    /**
     * ashImg is the greyed image shown while the honor is not owned.
     */
    public static class GlorysBean implements Serializable {

        private int id;
        private String name;
        private String img;
        private String ashImg;
        private boolean owned;
        /**
         * The category is nested in each honor, so honors of the same category each carry their
         * own copy of its id and name.
         */
        private GloryCategoryBean gloryCategory;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getAshImg() {
            return ashImg;
        }

        public boolean isOwned() {
            return owned;
        }

        public GloryCategoryBean getGloryCategory() {
            return gloryCategory;
        }

        public static class GloryCategoryBean implements Serializable {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
