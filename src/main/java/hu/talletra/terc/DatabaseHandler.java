/*
 * Builds and reads the game's SQLite store. On first creation, onCreate makes three tables in
 * order: normal_games, filled with 100 seeded shuffles of cards 1 to 81; daily_games, filled with
 * 12-card deals for days 1 to 366 picked with Game's solver; and games_stat, with a zero-star row
 * per game. loadNormalGame and loadDailyGame return a deal's cards in cursor order, and
 * loadGamesStat returns star counts ordered by game. updateGameStat reads the saved stars for a
 * game and writes the new value only when it is higher.
 */
package hu.talletra.terc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/*
 * Manages the SQLite database for the game: creating its tables, loading card decks for normal and
 * daily games, and reading and updating the per-game star statistics.
 */
@SuppressLint("DefaultLocale")
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "tercDatabase";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        String normalGamesDatabaseCreate =
                "CREATE TABLE IF NOT EXISTS 'normal_games' ('game' INTEGER NOT NULL, 'card' INTEGER NOT NULL)";

        // The table has no key or constraint; each card of a game is its own row, so a game has 81
        // rows.
        db.execSQL(normalGamesDatabaseCreate);

        // Filling runs inside onCreate, so it happens once, when the database file is first
        // created.
        loadNormalCardsIntoDatabase(db);

        String dailyGamesDatabaseCreate =
                "CREATE TABLE IF NOT EXISTS 'daily_games' ('day' INTEGER NOT NULL, 'card' INTEGER NOT NULL)";

        db.execSQL(dailyGamesDatabaseCreate);

        // Daily deals need Game's solver, so this step uses Game's static state while the database
        // is being created.
        loadDailyCardsIntoDatabase(db);

        String gamesStatCreate =
                "CREATE TABLE IF NOT EXISTS 'games_stat' ('game' INTEGER NOT NULL, 'stars' INTEGER NOT NULL)";

        db.execSQL(gamesStatCreate);
        String insertQuery;

        // One zero-star row for each of the 100 games
        for (int i = 1; i <= 100; i++) {
            insertQuery = String.format(
                    "INSERT INTO games_stat (game,stars) VALUES (%d,0)",
                    i);
            db.execSQL(insertQuery);
        }
    }

    /**
     * The body is empty, so raising DATABASE_VERSION would keep the existing tables and rows as
     * they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /*
     * Games 1 to 100 each hold all 81 cards, shuffled by a Random seeded with the game number, so
     * every install deals the same game N.
     */
    private void loadNormalCardsIntoDatabase(SQLiteDatabase db) {
        for (int game = 1; game <= 100; game++) {
            List<Integer> cards = allCards();
            // The seed is the game number, so game 5 always shuffles with new Random(5) and gets
            // the same order on every device.
            Collections.shuffle(cards, new Random(game));
            for (int card : cards) {
                db.execSQL("INSERT INTO normal_games (game,card) VALUES (?,?)", new Object[]{game, card});
            }
        }
    }

    /*
     * Days 1 to 366 each hold 12 distinct cards with exactly six tercs, one for each row of the
     * daily game's found slots. Shuffles seeded with the day number are drawn until one fits.
     */
    private void loadDailyCardsIntoDatabase(SQLiteDatabase db) {
        // Game's deck is set up once before the loop; each solveGame call leaves its result where
        // getSolutionDeck reads it in the loop condition.
        Game.initDeck();
        for (int day = 1; day <= 366; day++) {
            // One Random serves all retries for a day, so a rejected draw advances the sequence
            // while the accepted deal stays fixed for that day.
            Random random = new Random(day);
            List<Integer> cards;
            do {
                cards = allCards();
                Collections.shuffle(cards, random);
                // These are the first 12 cards of a shuffle of 1 to 81, so they are distinct.
                cards = cards.subList(0, 12);
                Game.solveGame(cards);
            }
            while (Game.getSolutionDeck().size() != 6);
            for (int card : cards) {
                db.execSQL("INSERT INTO daily_games (day,card) VALUES (?,?)", new Object[]{day, card});
            }
        }
    }

    /**
     * A fresh list is built on each call because Collections.shuffle reorders it in place.
     */
    private static List<Integer> allCards() {
        List<Integer> cards = new ArrayList<>();
        for (int card = 1; card <= 81; card++) {
            cards.add(card);
        }
        return cards;
    }

    @SuppressLint("DefaultLocale")
    public List<Integer> loadDailyGame() {
        Calendar cal = Calendar.getInstance();
        List<Integer> tmpDeck = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // DAY_OF_YEAR runs from 1 to 366, matching the stored days; for example, February 1 is day
        // 32.
        int day = cal.get(Calendar.DAY_OF_YEAR);

        String selectQuery = String.format(
                "SELECT * FROM daily_games WHERE day=%d",
                day);
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // Column 1 is card, since the table was created as (day, card).
                tmpDeck.add(cursor.getInt(1));
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return tmpDeck;
    }

    @SuppressLint("DefaultLocale")
    public List<Integer> loadNormalGame(int selectedGame) {
        List<Integer> tmpDeck = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = String.format(
                "SELECT * FROM normal_games WHERE game=%d",
                selectedGame);
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // Column 1 is card, since the table was created as (game, card).
                tmpDeck.add(cursor.getInt(1));
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return tmpDeck;
    }

    @SuppressLint("DefaultLocale")
    public List<Integer> loadGamesStat() {
        List<Integer> stars = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Ordering by game makes index i hold the stars of game i+1; for example, index 0 is game
        // 1.
        String selectQuery = "SELECT * FROM games_stat ORDER BY game ASC";
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                stars.add(cursor.getInt(1));
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return stars;
    }

    public void updateGameStat(int game, int stars) {
        // If no row matches, dbStars stays 0, so any positive star count leads to an UPDATE that
        // matches no row.
        int dbStars = 0;
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM games_stat WHERE game =" + Integer.toString(game);
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                dbStars = cursor.getInt(1);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // Only store a better result than the one already saved
        if (dbStars < stars) {
            db = this.getWritableDatabase();
            String updateQuery = String.format(
                    "UPDATE games_stat SET stars=%d WHERE game=%d",
                    stars, game);
            db.execSQL(updateQuery);
            db.close();
        }
    }

}
