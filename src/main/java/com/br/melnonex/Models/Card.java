/*
 * Plain value holder of six String fields, set only by the constructor and read through getters.
 * With no setters, the fields never change after construction.
 */
package com.br.melnonex.Models;

public class Card {
    private String id, card, level, type, code, number;

    /**
     * Leaves every field null.
     */
    public Card() {

    }

    /**
     * Every parameter is a String, so arguments passed in the wrong order still compile.
     */
    public Card(String id, String card, String level, String type, String code, String number) {
        this.id = id;
        this.card = card;
        this.level = level;
        this.type = type;
        this.code = code;
        this.number = number;
    }

    public String getId() {
        return id;
    }

    public String getCard() {
        return card;
    }

    public String getLevel() {
        return level;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getNumber() {
        return number;
    }
}
