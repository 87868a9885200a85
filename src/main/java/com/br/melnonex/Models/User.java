/*
 * Plain value holder of four String fields, set only by the constructor and read through getters.
 */
package com.br.melnonex.Models;

public class User {
    private String id, score, level, answered;

    public User() {

    }

    /**
     * The score is kept as a String here, unlike the int Common.score.
     */
    public User(String id, String score, String level, String answered) {
        this.id = id;
        this.score = score;
        this.level = level;
        this.answered = answered;
    }

    public String getId() {
        return id;
    }

    public String getScore() {
        return score;
    }

    public String getLevel() {
        return level;
    }

    public String getAnswered() {
        return answered;
    }
}
