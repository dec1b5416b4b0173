/*
 * Models one planet card with an account, a name, a score and an equity. Unlike the reply types,
 * most fields have setters, so code can build or edit a card locally; account has no setter and
 * stays null on a card made that way.
 */
package com.dalbevex.member.bean;

/**
 * A planet card; listType 1 marks the local "add card" row.
 */
public class PlanetCardsBean extends BaseBean {

    private int listType;
    private String account;
    private String name;
    private int score;
    private String equity;

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getEquity() {
        return equity;
    }

    public void setEquity(String equity) {
        this.equity = equity;
    }
}
