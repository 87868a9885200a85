/*
 * Plain value holder of six String fields, set only by the constructor and read through getters.
 * With no setters, the fields never change after construction.
 */
package com.br.melnonex.Models;

public class Level {
    private String id, level, code, state, total, number;

    /**
     * Leaves every field null, and nothing else in the class assigns them.
     */
    public Level() {

    }

    /**
     * All six parameters are Strings, so the compiler cannot catch swapped arguments.
     */
    public Level(String id, String level, String code, String state, String total, String number) {
        this.id = id;
        this.level = level;
        this.code = code;
        this.state = state;
        this.total = total;
        this.number = number;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }

    public String getTotal() {
        return total;
    }

    public String getNumber() {
        return number;
    }
}
