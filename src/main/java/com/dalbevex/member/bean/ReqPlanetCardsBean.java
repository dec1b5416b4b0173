/*
 * Payload holding a list of planet cards; the list starts empty rather than null, unless the
 * setter is given null.
 */
package com.dalbevex.member.bean;

import java.util.ArrayList;

public class ReqPlanetCardsBean extends BaseBean {

    private ArrayList<PlanetCardsBean> planetCards = new ArrayList<>();

    public ArrayList<PlanetCardsBean> getPlanetCards() {
        return planetCards;
    }

    public void setPlanetCards(ArrayList<PlanetCardsBean> planetCards) {
        this.planetCards = planetCards;
    }

}
