package com.nornetra.solitairelte;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Game state for the waste, tableau and foundation piles. Piles hold indices into deck, and the
 * value 999 marks an empty slot and the end of each pile.
 */
public class CardTable
{
	private Card[] deck = new Card[52];
    private char[] aces;
    private int[] tableaux;
    private int tableauy;
    private int[] foundationx;
    private int foundationy;
    private int[] flipped;
    private int[][] tableau;
    private int[][] foundation;
    private int overlap;
    private float cardtime;
    private boolean found;
    private boolean wearemoving;
    private boolean enablemoving;
    private int cardf;
    private int flippedx;
    private int flippedy;
    private int highz;
    private int imageindex;
    private int newPi;
    private int newPj;
    /**
     * newPi, newPj and newPk are fields used as loop indices, so they keep the last waste index,
     * pile and slot after CheckFlipped returns.
     */
    private int newPk;
	
	// Tries to move the top touched waste card onto a foundation or tableau pile.
	public void CheckFlipped() {
	    int cards = 0;
	    // Walks to the 999 end marker of the waste. cards counts the visible waste cards,
	    // including the one about to move, and is passed to UndoAndTime.
	    for (newPi = 0; flipped[newPi] != 999; newPi++) {
	      if (deck[flipped[newPi]].visible) {
	        cards++;
	      	}
	    	}
	    // An empty waste leaves newPi at 0 and nothing is done. Otherwise newPi is stepped back
	    // onto the top waste card.
	    if (newPi != 0) {
	      newPi -= 1;
	      // A tap needs both touchu and touchd on the visible top card. Both are cleared so the
	      // same tap is not handled again.
	      if ((deck[flipped[newPi]].touchu) && (deck[flipped[newPi]].touchd) && (deck[flipped[newPi]].visible)) {
	        deck[flipped[newPi]].touchu = false;
	        deck[flipped[newPi]].touchd = false;
	      } else {
	        return;
	      }
	    } else {
	      return;
	    }
	    // found stops the search after the first placement. Every later test checks it, so pile
	    // order decides where a card goes.
	    found = false;
	    if ((deck[flipped[newPi]].val == 1) || (deck[flipped[newPi]].val == 2))
	    {
	      // Aces and twos try the foundations first; an ace only goes to the pile reserved for its suit.
	      if (!found) {
	        for (newPj = 0; newPj < 4; newPj++) {
	          // An ace is only placed on an empty foundation whose aces entry matches its suit.
	          if ((foundation[newPj][0] == 999) && (deck[flipped[newPi]].val == 1) && (!found) && 
	            (deck[flipped[newPi]].suit == aces[newPj])) {
	            found = true;
	            foundation[newPj][0] = flipped[newPi];
	            // Writing 999 here shortens the waste to newPi, so flipped[newPi - 1] becomes the
	            // new top card.
	            flipped[newPi] = 999;
	            UndoAndTime('L', cards, 'F', newPj, foundation[newPj][0], false);
	            // With enablemoving false, only the arrays and the undo record change. The next
	            // waste card is not marked visible.
	            if (enablemoving) {
	              // The newPi != 0 guard keeps the index from going to -1 when the moved card was
	              // the last in the waste.
	              if ((newPi != 0) && (flipped[(newPi - 1)] != 999) && 
	                (!deck[flipped[(newPi - 1)]].visible)) {
	                deck[flipped[(newPi - 1)]].visible = true;
	                deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setX(flippedx);
	                deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setY(flippedy);
	                deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setZIndex(1);
	                deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setVisible(true);
	              }
	              wearemoving = true;
	              // highz keeps the moving card drawn above the other cards during its cardtime
	              // animation.
	              deck[foundation[newPj][0]].actor[cardf][imageindex].setZIndex(highz);
	              deck[foundation[newPj][0]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPj], foundationy, cardtime));
	            }
	          }
	          if (!found) {
	            // Finds the top slot of the pile. For example, [12, 30, 999] stops at 2 and steps
	            // back to 1. An empty pile leaves newPk at 0 with slot 999, which the next test
	            // rejects.
	            for (newPk = 0; foundation[newPj][newPk] != 999; newPk += 1) {}
	            if (newPk != 0) {
	              newPk -= 1;
	            }
	            // A foundation builds up in one suit, one value at a time, for example a 5 of the
	            // same suit onto a 4.
	            if ((foundation[newPj][newPk] != 999) && (deck[foundation[newPj][newPk]].suit == deck[flipped[newPi]].suit) && (deck[foundation[newPj][newPk]].val == deck[flipped[newPi]].val - 1))
	            {
	              found = true;
	              // The card goes into the slot after the top. This needs the row to have room
	              // past the current top card.
	              foundation[newPj][(newPk + 1)] = flipped[newPi];
	              flipped[newPi] = 999;
	              UndoAndTime('L', cards, 'F', newPj, foundation[newPj][(newPk + 1)], false);
	              if (enablemoving) {
	                if ((newPi != 0) && (flipped[(newPi - 1)] != 999) && 
	                  (!deck[flipped[(newPi - 1)]].visible)) {
	                  deck[flipped[(newPi - 1)]].visible = true;
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setX(flippedx);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setY(flippedy);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setZIndex(1);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setVisible(true);
	                }
	                wearemoving = true;
	                deck[foundation[newPj][(newPk + 1)]].actor[cardf][imageindex].setZIndex(highz);
	                deck[foundation[newPj][(newPk + 1)]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPj], foundationy, cardtime));
	              }
	            }
	          }
	        }
	      }
	      if (!found) {
	        for (newPj = 0; newPj < 7; newPj++) {
	          if (!found)
	          {
	            for (newPk = 0; tableau[newPj][newPk] != 999; newPk += 1) {}
	            if (newPk != 0) {
	              newPk -= 1;
	            }
	            // An empty column takes only a king (val 13). The card lands at tableauy with no
	            // overlap.
	            if ((newPk == 0) && (tableau[newPj][newPk] == 999) && (deck[flipped[newPi]].val == 13)) {
	              found = true;
	              tableau[newPj][newPk] = flipped[newPi];
	              flipped[newPi] = 999;
	              UndoAndTime('L', cards, 'T', newPj, tableau[newPj][newPk], false);
	              if (enablemoving) {
	                if ((newPi != 0) && (flipped[(newPi - 1)] != 999) && 
	                  (!deck[flipped[(newPi - 1)]].visible)) {
	                  deck[flipped[(newPi - 1)]].visible = true;
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setX(flippedx);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setY(flippedy);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setZIndex(1);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setVisible(true);
	                }
	                wearemoving = true;
	                deck[tableau[newPj][newPk]].actor[cardf][imageindex].setZIndex(highz);
	                deck[tableau[newPj][newPk]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPj], tableauy, cardtime));
	              }
	            }
	            // A tableau takes a face-up top card one value higher and of the other color, for
	            // example a red 6 onto a black 7.
	            if ((tableau[newPj][newPk] != 999) && (!found) && (deck[tableau[newPj][newPk]].visible) && (deck[flipped[newPi]].val == deck[tableau[newPj][newPk]].val - 1) && (deck[flipped[newPi]].isred != deck[tableau[newPj][newPk]].isred))
	            {
	              found = true;
	              tableau[newPj][(newPk + 1)] = flipped[newPi];
	              flipped[newPi] = 999;
	              UndoAndTime('L', cards, 'T', newPj, tableau[newPj][(newPk + 1)], false);
	              if (enablemoving) {
	                if ((newPi != 0) && (flipped[(newPi - 1)] != 999) && 
	                  (!deck[flipped[(newPi - 1)]].visible)) {
	                  deck[flipped[(newPi - 1)]].visible = true;
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setX(flippedx);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setY(flippedy);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setZIndex(1);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setVisible(true);
	                }
	                wearemoving = true;
	                deck[tableau[newPj][(newPk + 1)]].actor[cardf][imageindex].setZIndex(highz);
	                // The new card sits overlap below the card beneath it. For example, with the
	                // card beneath at y 400 and overlap 30, it moves to y 370.
	                deck[tableau[newPj][(newPk + 1)]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPj], 
	                  (int) deck[tableau[newPj][newPk]].actor[cardf][imageindex].getY() - overlap, cardtime));
	              }
	            }
	          }
	        }
	      }
	    } else {
	      // Other cards try the tableau first, then the foundations.
	      if (!found) {
	        for (newPj = 0; newPj < 7; newPj++) {
	          if (!found)
	          {
	            for (newPk = 0; tableau[newPj][newPk] != 999; newPk += 1) {}
	            if (newPk != 0) {
	              newPk -= 1;
	            }
	            if ((newPk == 0) && (tableau[newPj][newPk] == 999) && (deck[flipped[newPi]].val == 13)) {
	              found = true;
	              tableau[newPj][newPk] = flipped[newPi];
	              flipped[newPi] = 999;
	              UndoAndTime('L', cards, 'T', newPj, tableau[newPj][newPk], false);
	              if (enablemoving) {
	                if ((newPi != 0) && (flipped[(newPi - 1)] != 999) && 
	                  (!deck[flipped[(newPi - 1)]].visible)) {
	                  deck[flipped[(newPi - 1)]].visible = true;
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setX(flippedx);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setY(flippedy);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setZIndex(1);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setVisible(true);
	                }
	                wearemoving = true;
	                deck[tableau[newPj][newPk]].actor[cardf][imageindex].setZIndex(highz);
	                deck[tableau[newPj][newPk]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPj], tableauy, cardtime));
	              }
	            }
	            if ((tableau[newPj][newPk] != 999) && (!found) && (deck[tableau[newPj][newPk]].visible) && (deck[flipped[newPi]].val == deck[tableau[newPj][newPk]].val - 1) && (deck[flipped[newPi]].isred != deck[tableau[newPj][newPk]].isred))
	            {
	              found = true;
	              tableau[newPj][(newPk + 1)] = flipped[newPi];
	              flipped[newPi] = 999;
	              UndoAndTime('L', cards, 'T', newPj, tableau[newPj][(newPk + 1)], false);
	              if (enablemoving) {
	                if ((newPi != 0) && (flipped[(newPi - 1)] != 999) && 
	                  (!deck[flipped[(newPi - 1)]].visible)) {
	                  deck[flipped[(newPi - 1)]].visible = true;
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setX(flippedx);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setY(flippedy);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setZIndex(1);
	                  deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setVisible(true);
	                }
	                wearemoving = true;
	                deck[tableau[newPj][(newPk + 1)]].actor[cardf][imageindex].setZIndex(highz);
	                deck[tableau[newPj][(newPk + 1)]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPj], 
	                  (int) deck[tableau[newPj][newPk]].actor[cardf][imageindex].getY() - overlap, cardtime));
	              }
	            }
	          }
	        }
	      }
	      // Cards other than aces and twos try the foundations only after no tableau column
	      // accepted them.
	      for (newPj = 0; newPj < 4; newPj++) {
	        if ((foundation[newPj][0] == 999) && (deck[flipped[newPi]].val == 1) && (!found)) {
	          found = true;
	          foundation[newPj][0] = flipped[newPi];
	          flipped[newPi] = 999;
	          UndoAndTime('L', cards, 'F', newPj, foundation[newPj][0], false);
	          if (enablemoving) {
	            if ((newPi != 0) && (flipped[(newPi - 1)] != 999) && 
	              (!deck[flipped[(newPi - 1)]].visible)) {
	              deck[flipped[(newPi - 1)]].visible = true;
	              deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setX(flippedx);
	              deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setY(flippedy);
	              deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setZIndex(1);
	              deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setVisible(true);
	            }
	            wearemoving = true;
	            deck[foundation[newPj][0]].actor[cardf][imageindex].setZIndex(highz);
	            deck[foundation[newPj][0]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPj], foundationy, cardtime));
	          }
	        }
	        if (!found) {
	          for (newPk = 0; foundation[newPj][newPk] != 999; newPk += 1) {}
	          if (newPk != 0) {
	            newPk -= 1;
	          }
	          if ((foundation[newPj][newPk] != 999) && (deck[foundation[newPj][newPk]].suit == deck[flipped[newPi]].suit) && (deck[foundation[newPj][newPk]].val == deck[flipped[newPi]].val - 1))
	          {
	            found = true;
	            foundation[newPj][(newPk + 1)] = flipped[newPi];
	            flipped[newPi] = 999;
	            UndoAndTime('L', cards, 'F', newPj, foundation[newPj][(newPk + 1)], false);
	            if (enablemoving) {
	              if ((newPi != 0) && (flipped[(newPi - 1)] != 999) && 
	                (!deck[flipped[(newPi - 1)]].visible)) {
	                deck[flipped[(newPi - 1)]].visible = true;
	                deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setX(flippedx);
	                deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setY(flippedy);
	                deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setZIndex(1);
	                deck[flipped[(newPi - 1)]].actor[cardf][imageindex].setVisible(true);
	              }
	              wearemoving = true;
	              deck[foundation[newPj][(newPk + 1)]].actor[cardf][imageindex].setZIndex(highz);
	              deck[foundation[newPj][(newPk + 1)]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPj], foundationy, cardtime));
	            }
	          }
	        }
	      }
	    }
	  }
}
