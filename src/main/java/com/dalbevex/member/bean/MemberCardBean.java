/*
 * Models a list of fan cards, each with an id, a name, an image and a price. The price is a
 * string, so any arithmetic needs parsing first; the list is null when the reply has none.
 */
package com.dalbevex.member.bean;

import java.util.ArrayList;

/**
 * Fan cards list.
 */
public class MemberCardBean extends BaseBean {

    private ArrayList<FancardsBean> fancards;

    public ArrayList<FancardsBean> getFancards() {
        return fancards;
    }

    public static class FancardsBean extends BaseBean {

        private int id;
        private String name;
        private String img;
        private String price;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getPrice() {
            return price;
        }
    }
}
