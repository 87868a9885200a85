/*
 * Plain value holder of seven String fields, set only by the constructor and read through getters.
 * Without setters, an instance never changes once built.
 */
package com.br.melnonex.Models;

public class Question {
    private String id, question, answer, card, number, level, picture;

    /**
     * Leaves every field null, and no method here can fill them afterwards.
     */
    public Question() {

    }

    /**
     * All seven parameters are Strings, so passing them in the wrong order compiles without error.
     */
    public Question(String id, String question, String answer, String card, String number, String level, String picture) {
        this.id = id;
        this.question = question;
        this.answer = answer;
        this.card = card;
        this.number = number;
        this.level = level;
        this.picture = picture;
    }

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getCard() {
        return card;
    }

    public String getNumber() {
        return number;
    }

    public String getLevel() {
        return level;
    }

    public String getPicture() {
        return picture;
    }
}
