/*
 * Data holder of the shop list reply. data holds an ArrayList of shops that HomeListAdapter takes
 * as is.
 */
package com.dalbevex.member.bean;

import java.util.ArrayList;

/**
 * Shops for the map and list.
 */
public class Home_listBean {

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
         * Typed as ArrayList rather than List, so it goes straight into HomeListAdapter's
         * constructor. When null, the adapter turns it into an empty list.
         */
        private ArrayList<ShopsBean> shops;

        public ArrayList<ShopsBean> getShops() {
            return shops;
        }

        /**
         * gps is "longitude,latitude". type 1 star shop, 2 robot.
         */
        public static class ShopsBean extends BaseBean {

            private int id;
            /**
             * Reads 0 when missing, which is neither of the values above.
             */
            private int type;
            private String name;
            private String entityName;
            private String address;
            private String shopImg;
            /**
             * Example: "116.40,39.90" gives longitude 116.40 and latitude 39.90. A value without a
             * comma shows no distance in HomeListAdapter.
             */
            private String gps;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getEntityName() {
                return entityName;
            }

            public String getAddress() {
                return address;
            }

            public String getShopImg() {
                return shopImg;
            }

            public String getGps() {
                return gps;
            }
        }
    }
}
