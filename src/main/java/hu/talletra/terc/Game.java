/*
 * Keeps the game state in static fields shared by the activities: the 81-card deck, the daily and
 * normal card lists loaded through the database handler, the cards picked so far and the solutions
 * of the current layout. initDB must run before any loader, and initDeck before isTerc or
 * solveGame, because cards are looked up by number in the deck. A negative number on the table
 * marks a hinted card: showHint sets the sign, and GridAdapter and the removal methods read the
 * absolute value. The getters return the live lists, so changes made by callers alter this state.
 */
package hu.talletra.terc;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Game {
	/** card deck */
	private static List<Card> deck = new ArrayList<>();
	
	/** daily game deck */
	private static List<Integer> dailyDeck = new ArrayList<>();
	/** random cards, normal deck */
	private static List<Integer> normalDeck = new ArrayList<>();
	/** cards on table */
	private static List<Integer> normalDeckOnTable = new ArrayList<>();	
	/** temporary terc deck cards */
	private static List<Integer> tmpDeck = new ArrayList<>();
	/** Games stat */
	private static List<Integer> gamesStat = new ArrayList<>();
	
	/** solutions */
	private static List<List<Integer>> solutionDeck = new ArrayList<>();
	
	/* database */
	private static DatabaseHandler db;
	
	public static void initDB(DatabaseHandler database){
		db = database;
	}
	
	/** getters */
	public static List<Integer> getDailyDeck() {
		return dailyDeck;
	}

	public static List<Integer> getNormalDeck() {
		return normalDeck;
	}

	public static List<Integer> getNormalDeckOnTable() {
		return normalDeckOnTable;
	}	
	
	public static List<Integer> getTmpDeck(){
		return tmpDeck;
	}
	
	public static List<List<Integer>> getSolutionDeck(){
		return solutionDeck;
	}
	
	public static List<Integer> getGamesStat(){
		return gamesStat;
	}
	
	/**
	 * Checks if a deck is a TERC
	 * 
	 * @param	terc			the selected three cards
	 * 
	 * @return					boolean	- if the selection is a TERC or not
	 */
	public static boolean isTerc(List<Integer> terc) {
		// Card numbers 1-81 map to deck index number-1; only the first three elements are read, so
		// the fourth entry that solveGame adds is ignored.
		Card card1	=	deck.get(terc.get(0)-1);
		Card card2	=	deck.get(terc.get(1)-1);
		Card card3	=	deck.get(terc.get(2)-1);

		// Each attribute must be all the same or all different across the three cards. Cards 1, 2
		// and 3 share background, colour and figure and have values 0, 1 and 2, so they form a
		// terc; cards 1, 2 and 4 have figures 0, 0 and 1, so they fail the figure test.
		if(((card1.getBackground()	==	card2.getBackground()) && (card2.getBackground()	==	card3.getBackground()) && (card3.getBackground()	==	card1.getBackground()))
				|| ((card1.getBackground()	!=	card2.getBackground()) && (card2.getBackground()	!=	card3.getBackground()) && (card3.getBackground()	!=	card1.getBackground()))){
			if(((card1.getColor()	==	card2.getColor()) && (card2.getColor()	==	card3.getColor()) && (card3.getColor()	==	card1.getColor()))
					|| ((card1.getColor()	!=	card2.getColor()) && (card2.getColor()	!=	card3.getColor()) && (card3.getColor()	!=	card1.getColor()))){
				if(((card1.getFigure()	==	card2.getFigure()) && (card2.getFigure()	==	card3.getFigure()) && (card3.getFigure()	==	card1.getFigure()))
						|| ((card1.getFigure()	!=	card2.getFigure()) && (card2.getFigure()	!=	card3.getFigure()) && (card3.getFigure()	!=	card1.getFigure()))){
					if(((card1.getValue()	==	card2.getValue()) && (card2.getValue()	==	card3.getValue()) && (card3.getValue()	==	card1.getValue()))
							|| ((card1.getValue()	!=	card2.getValue()) && (card2.getValue()	!=	card3.getValue()) && (card3.getValue()	!=	card1.getValue()))){
						return true; // terc
					} else {
						return false; // not terc
					}
				} else {
					return false; // not terc
				}				
			} else {
				return false; // not terc
			}				
		} else {
			return false; // not terc
		}
	}

	/**
	 * Initializes the deck of cards
	 * 
	 * @param	void
	 * 
	 * @return	void
	 */	
	public static void initDeck(){
		
		deck.clear();
		// The loop order makes card number = back*27 + col*9 + fig*3 + val + 1; for example,
		// background 1 with every other attribute 0 is card 28.
		int	cardNo = 1;
		for (int back = 0; back <= 2; back++) {
			for (int col = 0; col <= 2; col++) {
				for (int fig = 0; fig <= 2; fig++) {
					for (int val = 0; val <= 2; val++) {
						Card card = new Card(cardNo, back, col, fig, val);
						deck.add(card);

						cardNo++;
					}
				}
			}
		}
	}
	
	public static void initDailyDeck(){
		dailyDeck.clear();
		// The loaded list replaces the field, so the clear only empties the previous list object.
		dailyDeck = db.loadDailyGame();
	}
	
	public static void initGamesStat(){
		gamesStat.clear();
		gamesStat = db.loadGamesStat();
	}
	
	public static void initNormalDeck(int selectedGame){
		normalDeck.clear();
		normalDeckOnTable.clear();
		
		normalDeck = db.loadNormalGame(selectedGame);
		
		// Moves the first 12 loaded cards onto the table, so a loaded game needs at least 12
		// cards; the rest stay in normalDeck as the draw pile.
		for(int i = 0; i < 12; i++){
			normalDeckOnTable.add(normalDeck.get(0));
			normalDeck.remove(0);
		}
	}

	public static void updateGameStat(int game, int stars){
		db.updateGameStat(game, stars);
	}

	/**
	 * Adds a card to tmpDeck
	 * 
	 * @param	selectedCard	int - the selected card id
	 * 
	 * @return					void
	 */
	public static void addCardToTempDeck(int selectedCard){
		tmpDeck.add(selectedCard);
	}
	
	public static void addThreeCardsToDeckOnTable(){
		// Draws the next three cards from the front of the pile; get(0) throws if the pile runs
		// out.
		for(int i = 0; i < 3; i++){
			normalDeckOnTable.add(normalDeck.get(0));
			normalDeck.remove(0);
		}
	}
	
	@SuppressLint("UseValueOf")
	public static void removeCardFromTmpDeck(int selectedCard){
		// Boxing the value selects remove(Object), which removes card 5 from [5, 12], where
		// remove(int) would try to remove the element at index 5.
		tmpDeck.remove(new Integer(selectedCard));
	}
	
	@SuppressLint("UseValueOf")
	public static void removeCardsFromDeckOnTable(List<Integer> terc){
		// Absolute values come first so that hinted, negative entries match the positive card
		// numbers in terc.
		for(int i = 0; i < normalDeckOnTable.size(); i++)
			normalDeckOnTable.set(i, new Integer(Math.abs(normalDeckOnTable.get(i))));
		
		normalDeckOnTable.removeAll(terc);		
	}
	
	public static void clearTmpDeck(){
		tmpDeck.clear();
	}
	
	@SuppressLint("UseValueOf")
	public static void normalizeNormalDeckOnTable(int position){
		// Clears the hint mark of the card at one table position.
		normalDeckOnTable.set(position, new Integer(Math.abs(normalDeckOnTable.get(position))));
	}
	
	@SuppressLint("UseValueOf")
	public static void showHint(){
		// Hints the first solution; solutionDeck must not be empty. Entries that are already
		// negative no longer equal the positive solution values, so a second call does not flip
		// them back.
		List<Integer> solution = solutionDeck.get(0);
		for(int i = 0; i < normalDeckOnTable.size(); i++){
			if(normalDeckOnTable.get(i).intValue() == solution.get(0).intValue() ||
			   normalDeckOnTable.get(i).intValue() == solution.get(1).intValue() ||
			   normalDeckOnTable.get(i).intValue() == solution.get(2).intValue()){
				normalDeckOnTable.set(i, new Integer(normalDeckOnTable.get(i) * -1));
			}
		}
	}
	
	public static void solveGame(List<Integer> deck) {
		// Sorting the copy makes every stored triple ascending, which checkTerc relies on when it
		// compares picks.
		List<Integer> sortedDeck	= new ArrayList<Integer>(deck);
		Collections.sort(sortedDeck);
		
		solutionDeck.clear();

		// Visits each combination i<j<k exactly once; 12 cards give 220 triples.
		for(int i = 0; i <= sortedDeck.size() - 3; i++){
			for(int j = i + 1; j <= sortedDeck.size() - 2; j++){
				for(int k = j + 1; k <= sortedDeck.size() - 1; k++){					
					List<Integer> tmp = new ArrayList<>();
					tmp.add(sortedDeck.get(i));
					tmp.add(sortedDeck.get(j));
					tmp.add(sortedDeck.get(k));
					// A fourth entry that isTerc never reads.
					tmp.add(0);
					
					if(isTerc(tmp)){
						solutionDeck.add(tmp);
					}
				}
			}
		}	
	}
}
