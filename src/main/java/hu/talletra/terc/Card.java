/*
 * Holds one card as an immutable set of five numbers: its card number and four attributes that
 * each take one of three values. Game.initDeck creates all 81 combinations, and Game.isTerc
 * compares these attributes three cards at a time.
 */
package hu.talletra.terc;

public class Card {
	private int	CardNo;			/** card id [1-81]                            */
	private int	Background;		/** card background [0/1/2]                   */
	private int	Color;			/** card color [0/1/2]                        */
	private int	Figure;			/** card figure [0/1/2]                       */
	private int	Value;			/** card value [0/1/2]                        */
	
	public Card(int no, int back, int col, int fig, int val) {
		CardNo		= no;
		Background	= back;
		Color		= col;
		Figure		= fig;
		Value		= val;
	}
	
    public int getCardNo(){
        return CardNo;
    }
	
    public int getBackground(){
        return Background;
    }

    public int getColor(){
        return Color;
    }

    public int getFigure(){
        return Figure;
    }

    public int getValue(){
        return Value;
    }
}
