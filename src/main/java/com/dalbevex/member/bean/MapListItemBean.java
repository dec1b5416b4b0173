/*
 * Declares no state of its own beyond what BaseBean gives and only hosts the nested ShopsBean,
 * which other code names as MapListItemBean.ShopsBean. Each shop holds an id, a type code and its
 * location and contact texts, all read through getters.
 */
package com.dalbevex.member.bean;

/**
 * Holder of the shop type shared by the shop screens.
 */
public class MapListItemBean extends BaseBean {

    /**
     * One shop. gps is "longitude,latitude"; type 3 is delivery only.
     */
    public static class ShopsBean extends BaseBean {

        private int id;
        private int type;
        /**
         * The location is kept as one string, so callers must split it at the comma themselves;
         * e.g. "120.1,30.2" gives longitude 120.1 and latitude 30.2.
         */
        private String gps;
        private String shopImg;
        private String name;
        private String phone;
        private String startEndTime;
        private String describe;
        private String address;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getGps() {
            return gps;
        }

        public String getShopImg() {
            return shopImg;
        }

        /**
         * The getter for name is getNameX, not getName, so callers must use that name.
         */
        public String getNameX() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getStartEndTime() {
            return startEndTime;
        }

        public String getDescribe() {
            return describe;
        }

        public String getAddress() {
            return address;
        }
    }
}
