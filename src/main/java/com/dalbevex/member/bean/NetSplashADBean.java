/*
 * Holds one advert with an image and a link, both strings; the ad part is null when the reply has
 * no advert.
 */
package com.dalbevex.member.bean;

/**
 * Splash advert payload.
 */
public class NetSplashADBean extends BaseBean {

    private AdBean ad;

    public AdBean getAd() {
        return ad;
    }

    public static class AdBean {

        private String img;
        private String link;

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }
    }
}
