/*
 * Drives the game's screens under Robolectric along the path the app takes, from sign-in through
 * levels, cards and questions to the ranks. Tests seed documents with put, read them back with
 * read, and check the public static fields of Common through which the screens hand data to each
 * other. Listener results and timers are posted to the paused main looper, so idle must run before
 * their effects are asserted. next checks which activity a screen started and builds it from that
 * intent, and item lays a list out so its rows exist before they are read or clicked.
 */
package com.br.melnonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.br.melnonex.Common.Common;
import com.br.melnonex.Models.Card;
import com.br.melnonex.Models.Level;
import com.br.melnonex.Models.Question;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Each screen of the game, run through its activities as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * getInstance hands back one shared instance, so documents written here are the ones any other
     * caller of getInstance sees.
     */
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();

    /** Common, the signed-in user and the Firestore data are static: each test starts from none. */
    @Before
    public void reset() throws Exception {
        // getFields gives the public fields and get(null) reads them as statics; lists are emptied
        // in place, so a list already held elsewhere stays the same object and is empty too.
        for (Field field : Common.class.getFields()) {
            if (field.get(null) instanceof List) {
                ((List<?>) field.get(null)).clear();
            }
        }
        // These are not lists and are set by hand; "u1" is the player id the seeded users
        // documents below use.
        Common.score = 0;
        Common.userId = "u1";
        // With currentUser null the next signInAnonymously makes a fresh uid; with collections
        // emptied, collection() builds new document maps, so snapshot listeners left by earlier
        // tests stay tied to the old maps and hear no later writes.
        clear(FirebaseAuth.getInstance(), "currentUser");
        clear(db, "collections");
    }

    /**
     * getDeclaredField finds only fields declared on the object's own class; a Map is cleared in
     * place so the object keeps its map, and any other field is set to null.
     */
    private static void clear(Object stub, String name) throws Exception {
        Field field = stub.getClass().getDeclaredField(name);
        field.setAccessible(true);
        if (field.get(stub) instanceof Map) {
            ((Map<?, ?>) field.get(stub)).clear();
        } else {
            field.set(stub, null);
        }
    }

    /**
     * Arguments alternate field name and value and must come in pairs, else fields[i + 1] runs
     * past the end; every value is stored as a String, so put("users", "u1", "score", "25") writes
     * {score="25"}, replacing any earlier document with that id.
     */
    private void put(String collection, String id, String... fields) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            map.put(fields[i], fields[i + 1]);
        }
        db.collection(collection).document(id).set(map);
    }

    /**
     * getResult is read at once, which works because get returns an already completed Task; for a
     * document that does not exist getString gives null.
     */
    private DocumentSnapshot read(String collection, String id) {
        return db.collection(collection).document(id).get().getResult();
    }

    /**
     * Runs every main-looper task due within the given time, so idle(0) runs only what is already
     * posted while idle(2) also fires anything delayed up to two seconds.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * findViewsWithText matches any view whose text contains the string, ignoring case, and the
     * first match is clicked; no match throws IndexOutOfBoundsException.
     */
    private static View click(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
        idle(0);
        return views.get(0);
    }

    /**
     * getNextStartedActivity hands out each started intent once and gives null when none was
     * started, so getComponent then throws; the new activity is built from that same intent.
     */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> to) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(to, intent).setup();
    }

    /**
     * Measuring and laying out by hand into a 1000 by 2000 area creates view holders only for
     * positions that fit; any other position gives null and itemView throws.
     */
    private static View item(Activity activity, int id, int position) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void startSignsInAndCreatesTheUser() {
        // The first Start is expected to sign in anonymously, set Common.userId to that uid and
        // write a users document with score "0", empty levels and answered, and level "1".
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), "Start");

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(uid, Common.userId);
        DocumentSnapshot user = read("users", uid);
        assertEquals(Arrays.asList("0", "", "", "1"), Arrays.asList(user.getString("score"),
                user.getString("levels"), user.getString("answered"), user.getString("level")));
        next(main.get(), LoadSettingActivity.class);

        // Back from the levels, a second Start keeps the player's progress.
        put("users", uid, "score", "30", "levels", "1,2", "answered", "c1", "level", "2");
        // signInAnonymously keeps the existing user, so the second Start meets the document just
        // seeded and must leave its score at "30".
        main.pause().resume();
        click(main.get(), "Start");
        assertEquals("30", read("users", uid).getString("score"));
        next(main.get(), LoadSettingActivity.class);
    }

    @Test
    public void aboutOpensFromTheMainScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, "About");
        next(main, aboutActivity.class);
    }

    @Test
    public void loadSettingReadsThePlayerAndTheLevels() {
        put("users", "u1", "score", "25", "levels", "1,3", "answered", "c1,c2", "level", "3");
        put("levels", "a", "level", "2", "total", "20", "timestamp", "2");
        put("levels", "b", "level", "1", "total", "0", "timestamp", "1");
        // Level c has neither total nor timestamp; the assertions expect it left out, with b
        // (timestamp "1") before a (timestamp "2").
        put("levels", "c", "level", "9");
        LoadSettingActivity activity = Robolectric.setupActivity(LoadSettingActivity.class);
        idle(0);

        // The stored strings "25" and "3" are expected as the ints 25 and 3, and "1,3" and "c1,c2"
        // split at the commas into lists.
        assertEquals(25, Common.score);
        assertEquals(3, Common.level);
        assertEquals(Arrays.asList("1", "3"), Common.urLevels);
        assertEquals(Arrays.asList("c1", "c2"), Common.answered);
        assertEquals(2, Common.levels.size());
        assertEquals("1", Common.levels.get(0).getLevel());
        assertEquals("20", Common.levels.get(1).getTotal());
        // A level that changes replaces itself.
        put("levels", "a", "level", "2", "total", "25", "timestamp", "2");
        // Rewriting a's total from "20" to "25" must update its entry, so the size stays 2 rather
        // than 3; the two seconds also let the screen start levelsActivity, which next checks.
        idle(2);
        assertEquals(2, Common.levels.size());
        assertEquals("25", Common.levels.get(1).getTotal());
        next(activity, levelsActivity.class);
    }

    @Test
    public void levelsGridShowsWhichLevelsAreOpen() {
        Common.levels.addAll(Arrays.asList(new Level("a", "1", null, null, "0", null),
                new Level("b", "2", null, null, "20", null), new Level("c", "3", null, null, "40", null)));
        Common.urLevels.add("2");
        levelsActivity activity = Robolectric.setupActivity(levelsActivity.class);

        RecyclerView list = activity.findViewById(R.id.levels_recyclerView);
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Level 1 is expected OPENED although urLevels holds only "2", while level 3 (total "40")
        // is expected CLOSED.
        String[] states = {"OPENED", "OPENED", "CLOSED"};
        for (int i = 0; i < 3; i++) {
            assertEquals("Lv: " + (i + 1), text(item(activity, R.id.levels_recyclerView, i), R.id.level_number));
            assertEquals(states[i], text(item(activity, R.id.levels_recyclerView, i), R.id.level_status));
        }
        // Clicking a closed level still records its id "3" and total "40" and opens checkActivity;
        // the lock is decided there, as the next two tests show.
        item(activity, R.id.levels_recyclerView, 2).findViewById(R.id.level_id).performClick();
        assertEquals("3", Common.level_id);
        assertEquals("40", Common.level_total);
        next(activity, checkActivity.class);
    }

    @Test
    public void checkOpensAnUnlockedLevel() {
        // Level "2" is unlocked, so although the score 10 is below its total 20 the screen is
        // expected to go on to LoadCardsActivity.
        Common.level_id = "2";
        Common.level_total = "20";
        Common.score = 10;
        Common.urLevels.add("2");
        checkActivity activity = Robolectric.setupActivity(checkActivity.class);

        assertEquals("Level #2", text(activity.getWindow().getDecorView(), R.id.checkGroup_level));
        assertEquals("20pt", text(activity.getWindow().getDecorView(), R.id.ptCard_textView));
        assertEquals("Your Score: 10", text(activity.getWindow().getDecorView(), R.id.checkScore_textView));
        next(activity, LoadCardsActivity.class);
    }

    @Test
    public void lockedLevelStaysUntilTheScoreReachesItsTotal() {
        // Level 3 is not unlocked and the score 10 is below its total 20, so no activity may start
        // and the screen must stay open.
        put("users", "u1", "score", "10", "levels", "", "answered", "", "level", "1");
        Common.level_id = "3";
        Common.level_total = "20";
        Common.score = 10;
        ActivityController<checkActivity> check = Robolectric.buildActivity(checkActivity.class).setup();
        idle(0);
        assertNull(shadowOf(check.get()).getNextStartedActivity());
        assertFalse(check.get().isFinishing());

        // At score 20, equal to the total, pause and resume make the screen check again: stored
        // levels go from "" to "1,3" and level to "3", while the stored score stays "10" although
        // Common.score is 20.
        Common.score = 20;
        check.pause().resume();
        idle(0);
        assertEquals("1,3", read("users", "u1").getString("levels"));
        assertEquals("3", read("users", "u1").getString("level"));
        assertEquals("10", read("users", "u1").getString("score"));
        next(check.get(), LoadCardsActivity.class);
    }

    @Test
    public void loadCardsReadsTheLevelsCardsInOrder() {
        // x and y belong to level 3 and z to level 4; y has timestamp "1" and x "2", so y comes
        // first and x, the Art card, second.
        put("cards", "x", "level", "3", "card", "Spades", "type", "Art", "code", "10", "timestamp", "2");
        put("cards", "y", "level", "3", "card", "Hearts", "type", "Math", "code", "5", "timestamp", "1");
        put("cards", "z", "level", "4", "card", "Clubs", "type", "Math", "code", "5", "timestamp", "0");
        Common.level_id = "3";
        LoadCardsActivity activity = Robolectric.setupActivity(LoadCardsActivity.class);
        idle(0);

        assertEquals(2, Common.cards.size());
        assertEquals("y", Common.cards.get(0).getId());
        assertEquals("Art", Common.cards.get(1).getType());
        // Changing x's code from "10" to "20" must update its entry in place, leaving two cards.
        put("cards", "x", "level", "3", "card", "Spades", "type", "Art", "code", "20", "timestamp", "2");
        idle(3);
        assertEquals(2, Common.cards.size());
        assertEquals("20", Common.cards.get(1).getCode());
        next(activity, cardsActivity.class);

        // Another level later: the cards of the first no longer come in.
        Common.level_id = "4";
        // This second screen asks for level 4; the later write to level 3's card x must leave
        // Common.cards holding z alone, so nothing from the first screen may still add to the
        // list.
        Robolectric.setupActivity(LoadCardsActivity.class);
        put("cards", "x", "level", "3", "card", "Spades", "type", "Art", "code", "30", "timestamp", "2");
        idle(0);
        assertEquals(1, Common.cards.size());
        assertEquals("z", Common.cards.get(0).getId());
    }

    @Test
    public void cardsGridShowsSuitsAndAnsweredCardsAndOpensAQuestion() {
        Common.level_id = "3";
        // c1 is Hearts worth "5", c2 Spades worth "10", and c3 a Star card with no code; only c1
        // is answered.
        Common.cards.addAll(Arrays.asList(new Card("c1", "Hearts", "3", "Math", "5", null),
                new Card("c2", "Spades", "3", "Art", "10", null), new Card("c3", "Star", "3", "Art", null, null)));
        Common.answered.add("c1");
        cardsActivity activity = Robolectric.setupActivity(cardsActivity.class);

        assertEquals("LEVEL.3", text(activity.getWindow().getDecorView(), R.id.level_name));
        // The Star card is expected to show the joker drawable.
        int[] suits = {R.drawable.hearts, R.drawable.spades, R.drawable.joker};
        for (int i = 0; i < 3; i++) {
            View card = item(activity, R.id.cards_recyclerView, i);
            assertEquals(String.valueOf(i + 1), text(card, R.id.cardNumber_textView));
            ImageView suit = card.findViewById(R.id.card_imgView);
            assertEquals(suits[i], shadowOf(suit.getDrawable()).getCreatedFromResId());
        }
        // Only the answered c1 shows its points as "+5pt" with its face image visible; the
        // unanswered c2 keeps the face GONE.
        View answered = item(activity, R.id.cards_recyclerView, 0);
        assertEquals("+5pt", text(answered, R.id.cardCode_textView));
        assertEquals(View.VISIBLE, answered.findViewById(R.id.cardFace_imgView).getVisibility());
        assertEquals(View.GONE, item(activity, R.id.cards_recyclerView, 1).findViewById(R.id.cardFace_imgView).getVisibility());

        // Clicking c2 copies its id, suit and type into Common and turns its code "10" into points
        // 10.
        item(activity, R.id.cards_recyclerView, 1).findViewById(R.id.card_id).performClick();
        assertEquals(Arrays.asList("c2", "Spades", "Art"), Arrays.asList(Common.card_id, Common.card, Common.category));
        assertEquals(10, Common.points);
        next(activity, loadActivity.class);
        // A card without points opens with none.
        item(activity, R.id.cards_recyclerView, 2).findViewById(R.id.card_id).performClick();
        assertEquals(0, Common.points);
        next(activity, loadActivity.class);

        // Back must empty Common.cards, so the next level starts from no cards.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Common.cards.isEmpty());
    }

    @Test
    public void scrolledCardsKeepTheirOwnStateWhenTheirViewsAreReused() {
        Common.level_id = "1";
        // Cards c50 to c99 are answered; in a list only 400 high few rows exist at once, so
        // scrolling 6000 pixels down and back up makes it reuse view holders for other cards.
        for (int i = 0; i < 100; i++) {
            Common.cards.add(new Card("c" + i, "Hearts", "1", "Math", "5", null));
            if (i >= 50) {
                Common.answered.add("c" + i);
            }
        }
        cardsActivity activity = Robolectric.setupActivity(cardsActivity.class);
        RecyclerView list = activity.findViewById(R.id.cards_recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 400);
        for (int step = 0; step < 60; step++) {
            list.scrollBy(0, 100);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            // The rows now shown are expected to be answered cards, whose clicks must start no
            // activity.
            list.getChildAt(i).findViewById(R.id.card_id).performClick();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        for (int step = 0; step < 60; step++) {
            list.scrollBy(0, -100);
        }
        // Back at position 0, the unanswered c0 must have its points text GONE again, not left
        // visible from an answered card the reused view showed.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardCode_textView).getVisibility());
    }

    @Test
    public void loadReadsTheCardsQuestions() {
        // Only q1 has both card "Math" and level "3"; q2 differs in level and q3 in card.
        put("questions", "q1", "card", "Math", "level", "3", "question", "2+2?", "answer", "4");
        put("questions", "q2", "card", "Math", "level", "4", "question", "3+3?", "answer", "6");
        put("questions", "q3", "card", "Art", "level", "3", "question", "Red?", "answer", "red");
        Common.category = "Math";
        Common.level_id = "3";
        ActivityController<loadActivity> load = Robolectric.buildActivity(loadActivity.class).setup();
        idle(0);

        assertEquals("Math", text(load.get().getWindow().getDecorView(), R.id.edCard_textView));
        assertEquals(1, Common.question.size());
        assertEquals("4", Common.question.get(0).getAnswer());
        // playActivity is expected started once four more seconds have run.
        idle(4);
        next(load.get(), playActivity.class);

        // Once play has used and cleared them, a question's change does not bring them back.
        load.destroy();
        Common.question.clear();
        put("questions", "q1", "card", "Math", "level", "3", "question", "2+2?", "answer", "4", "views", "9");
        idle(0);
        assertTrue(Common.question.isEmpty());
    }

    private ActivityController<playActivity> play(String picture) {
        // u1 starts with score 10 and answered "c1", q1 with views "2", and Common holds card c2
        // worth 5 points; picture is the question's last field, null for a text question.
        put("users", "u1", "score", "10", "levels", "1", "answered", "c1", "level", "1");
        put("questions", "q1", "question", "2+2?", "answer", "4", "views", "2");
        Common.question.add(new Question("q1", "2+2?", "4", "Math", null, "1", picture));
        Common.card_id = "c2";
        Common.points = 5;
        Common.score = 10;
        ActivityController<playActivity> play = Robolectric.buildActivity(playActivity.class).setup();
        idle(0);
        return play;
    }

    private static View answer(playActivity activity, String answer) {
        ((EditText) activity.findViewById(R.id.yourAnswer_editText)).setText(answer);
        return click(activity, "Submit");
    }

    @Test
    public void rightAnswerAddsThePointsToTheScore() {
        playActivity activity = play(null).get();
        assertEquals("2+2?", activity.question_textView.getText().toString());
        // Opening the question raises its stored views from "2" to "3".
        assertEquals("3", read("questions", "q1").getString("views"));

        // The spaces around " 4 " must be ignored, and the label shows the 5 points gained at
        // once.
        answer(activity, " 4 ");
        assertEquals("5pt", activity.score_textView.getText().toString());
        // After two seconds the score is 10 + 5 = 15 in Common and in the users document, answered
        // grows from "c1" to "c1,c2", and the screen finishes.
        idle(2);
        assertEquals(15, Common.score);
        assertEquals("15", read("users", "u1").getString("score"));
        assertEquals("c1,c2", read("users", "u1").getString("answered"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyOrWrongAnswersScoreNothingAndTimeOutCloses() {
        ActivityController<playActivity> play = play(null);
        playActivity activity = play.get();
        // An answer of only spaces does nothing: no toast, and Submit stays enabled.
        View submit = answer(activity, "  ");
        assertTrue(submit.isEnabled());
        assertNull(ShadowToast.getTextOfLatestToast());

        // A wrong answer toasts but keeps Submit enabled and the score at 10, in memory and
        // stored.
        answer(activity, "5");
        assertEquals("WRONG!!, TRY AGAIN", ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isEnabled());
        assertEquals(10, Common.score);
        assertEquals("10", read("users", "u1").getString("score"));

        // Back from a pause the question has its 20 s again.
        idle(15);
        play.pause().resume();
        // The timer restarts at resume: 10 s after it, 25 s from the start, the screen is still
        // open, and 20 s after it the TimeOut toast shows and the screen finishes.
        idle(10);
        assertFalse(activity.isFinishing());
        idle(10);
        assertEquals("TimeOut", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void questionWithAPictureShowsItThroughPicasso() throws Exception {
        // Picasso takes its context from this provider, so it must be set up before the screen
        // asks Picasso for the image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        File picture = File.createTempFile("question", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        playActivity activity = play(picture.toURI().toString()).get();
        // Picasso decodes on its own threads and hands the result to the main looper, so the test
        // sleeps and idles in turn, up to 50 times 100 ms, until a drawable is set.
        for (int i = 0; i < 50 && activity.imgView.getDrawable() == null; i++) {
            Thread.sleep(100);
            idle(0);
        }
        idle(2);
        assertEquals(View.VISIBLE, activity.imgView.getVisibility());
        assertEquals(View.GONE, activity.question_textView.getVisibility());
        assertTrue(activity.imgView.getDrawable() != null);
    }

    @Test
    public void ranksListPlayersByScoreFromTheMainScreen() {
        // By score the order is u2 50, u1 30, u3 9; u1 is the current player set in reset, so only
        // the second row ends with "(You)".
        put("users", "u1", "score", "30", "level", "2");
        put("users", "u2", "score", "50", "level", "3");
        put("users", "u3", "score", "9", "level", "1");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, "Ranks");
        ActivityController<ranksActivity> controller = next(main, ranksActivity.class);
        ranksActivity ranks = controller.get();
        idle(0);

        String[] order = {"50", "30", "9"};
        for (int i = 0; i < 3; i++) {
            View row = item(ranks, R.id.ranks_recyclerView, i);
            assertEquals(String.valueOf(i + 1), text(row, R.id.userPosition_textView));
            assertEquals(order[i], text(row, R.id.userScore_textView));
            assertEquals(i == 1, text(row, R.id.userCode_textView).endsWith("(You)"));
        }

        // Scores follow while the list is shown, and once each.
        put("users", "u3", "score", "60", "level", "1");
        // u3's rise to 60 while shown is expected in Common.scores, but u2's change to 70 during
        // the pause is not, giving 60, 50, 30.
        idle(0);
        controller.pause();
        put("users", "u2", "score", "70", "level", "3");
        idle(0);
        assertEquals(Arrays.asList(60, 50, 30), Common.scores);
        // After resume the list holds 70, 60, 30 with each player once, so resuming must not add a
        // second copy of any score.
        controller.resume();
        idle(0);
        assertEquals(Arrays.asList(70, 60, 30), Common.scores);
        assertEquals("70", text(item(ranks, R.id.ranks_recyclerView, 0), R.id.userScore_textView));
    }
}
