/*
 * Holds shared state in public static fields that any class reads or overwrites directly, with no
 * accessors or locking. The lists start empty and non-null, while the strings start null and the
 * ints start at zero until other code assigns them.
 */
package com.br.melnonex.Common;

import com.br.melnonex.Models.Card;
import com.br.melnonex.Models.Level;
import com.br.melnonex.Models.Question;
import com.br.melnonex.Models.User;

import java.util.ArrayList;
import java.util.List;

public class Common {
    /**
     * Each stays null until first assigned.
     */
    public static String userId, level_id, level_total, card_id, question_id, card, category;
    public static int score, points, level;
    public static List<User> famous = new ArrayList<>();
    public static List<Integer> scores = new ArrayList<>();
    public static List<User> users = new ArrayList<>();
    public static List<String> urLevels = new ArrayList<>();
    public static List<Level> levels = new ArrayList<>();
    public static List<Card> cards = new ArrayList<>();
    public static List<String> answered = new ArrayList<>();
    public static List<Question> questions = new ArrayList<>();
    public static List<Question> question = new ArrayList<>();
}
