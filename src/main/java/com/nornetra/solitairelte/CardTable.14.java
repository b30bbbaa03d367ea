package com.nornetra.solitairelte;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CardTable {

    // Vars
    private boolean enablemoving;
    private Card[] deck = new Card[52];
    private Texture[] images;
    /**
     * Each row is one of the 7 stacks and holds deck indices from the bottom up. 999 marks an
     * empty slot, and the forward scans rely on a 999 always following the top card.
     */
    private int[][] tableau;
    /**
     * Each row is one of the 4 piles and uses the same 999 convention as the tableau.
     */
    private int[][] foundation;

    private int tableaux[];
    private int foundationx[];


    private int tableauy,foundationy;
    private float cardtime;
    private int overlap;
    private int fixshade[];
    private int cardf,highz;

    private boolean wearemoving,matchfound;
    private Rectangle srect,drect;
    private int imageindex;
    private boolean found;

    /**
     * These cursors are shared by both drop checks. Because they are fields, they keep the values
     * of the last branch taken after a call returns.
     */
    private int newPi,newPj,newPk,newPm;

    private Image foundationactor[][];
    private Image tableauactor[][];

//=========================================================================



    public void CheckDragTableau(int j,int i) {
        newPj=j;
        newPi=i;
        found=false;// check for match
        for(newPk=0;newPk<4;newPk++) {
            if(!found) {
                newPm = 0;
                while (foundation[newPk][newPm] != 999) { // find first free slot
                    newPm++;
                }
                if (newPm == 0) {
                    newPj=j;
                    newPi=i;
                    // An empty foundation pile accepts only an ace, hit-tested against the pile's
                    // placeholder image.
                    if ((foundation[newPk][newPm] == 999) && (deck[tableau[newPj][newPi]].val == 1)) {
                        drect.setX(foundationactor[newPk][imageindex].getX());
                        drect.setY(foundationactor[newPk][imageindex].getY());
                        // Only drect's position is set here; its width and height are kept as they
                        // were. matchfound limits a drag to one accepted drop.
                        if ((srect.overlaps(drect)) && (!matchfound)) {
                            matchfound = true;
                            foundation[newPk][newPm] = tableau[newPj][newPi];
                            tableau[newPj][newPi] = 999; // mark slot empty
                            found = true;
                            UndoAndTime('T', newPj, 'F', newPk, foundation[newPk][newPm], true);
                            stopdrag();
                            if (enablemoving) {
                                // If the dragged card was at the bottom of its stack, the stack is
                                // now empty, so its placeholder is shown again at the stack's
                                // base, offset by fixshade for the current image set.
                                if (newPi == 0) {
                                    tableauactor[newPj][imageindex].setVisible(true);
                                    tableauactor[newPj][imageindex].setX(tableaux[newPj]);
                                    tableauactor[newPj][imageindex].setY(tableauy + fixshade[imageindex]);
                                    tableauactor[newPj][imageindex].setZIndex(1);
                                }

                                wearemoving = true;
                                // Raise the moving card above the others so it is drawn on top
                                // while it travels for cardtime/2 seconds.
                                deck[foundation[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                                deck[foundation[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPk], foundationy, cardtime/2));
                            }
                        }
                    }
                } else {
                    // Step back from the free slot to the top card. The dragged card must match
                    // its suit and be one higher.
                    newPm--;
                    if ((foundation[newPk][newPm] != 999) && (deck[tableau[newPj][newPi]].suit == deck[foundation[newPk][newPm]].suit) && (deck[tableau[newPj][newPi]].val == deck[foundation[newPk][newPm]].val + 1)) {
                        drect.setX(deck[foundation[newPk][newPm]].actor[cardf][imageindex].getX());
                        drect.setY(deck[foundation[newPk][newPm]].actor[cardf][imageindex].getY());
                        if ((srect.overlaps(drect)) && (!matchfound)) {
                            matchfound = true;
                            // Return to the free slot above the matched card.
                            newPm++;
                            foundation[newPk][newPm] = tableau[newPj][newPi];
                            tableau[newPj][newPi] = 999; // mark slot empty
                            found = true;
                            UndoAndTime('T', newPj, 'F', newPk, foundation[newPk][newPm], true);
                            stopdrag();
                            if (enablemoving) {
                                if (newPi == 0) {
                                    tableauactor[newPj][imageindex].setVisible(true);
                                    tableauactor[newPj][imageindex].setX(tableaux[newPj]);
                                    tableauactor[newPj][imageindex].setY(tableauy + fixshade[imageindex]);
                                    tableauactor[newPj][imageindex].setZIndex(1);
                                }

                                wearemoving = true;
                                deck[foundation[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                                deck[foundation[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[newPk], foundationy, cardtime/2));
                            }
                        }
                    }
                }
            }
        }
        newPj=j;
        newPi=i;
        // Resetting found here cannot cause a second move after a foundation drop. The source slot
        // is then 999 and matchfound stays true, so both tableau branches decline.
        found=false;
        for(newPk=0;newPk<7;newPk++) {
            if (newPk != newPj && !found) {
                // Scan down from the last slot. An empty stack leaves newPm at 0 with slot 0 still
                // 999, and the king check relies on that.
                newPm = 51;
                while ((tableau[newPk][newPm] == 999) && (newPm != 0)) { // loop until top or empty stack
                    newPm--;
                }
                // An empty stack takes only a king, which is placed in slot 0 and hit-tested
                // against the stack's placeholder image.
                if ((tableau[newPk][newPm] == 999) && (tableau[newPj][newPi] != 999) && !found) {
                    if (deck[tableau[newPj][newPi]].val == 13) { // check for king
                        drect.setX(tableauactor[newPk][imageindex].getX());
                        drect.setY(tableauactor[newPk][imageindex].getY());
                        if ((srect.overlaps(drect)) && (!matchfound)) {
                            matchfound = true;
                            tableau[newPk][newPm] = tableau[newPj][newPi]; // copy (with contents)
                            deck[tableau[newPk][newPm]].visible = true;
                            tableau[newPj][newPi] = 999; // mark slot empty
                            found = true;
                            UndoAndTime('T', newPj, 'T', newPk, tableau[newPk][newPm], true);
                            if (tableau[newPj][newPi + 1] != 999) {
                                // move the cards lying on the dragged one as well
                                int savedK = newPk;
                                // savedM keeps the slot of the dropped card while newPm moves on
                                // to the next free slot for the cards lying above it.
                                int savedM = newPm++;
                                newPj = j;
                                newPi = i;
                                newPi++;
                                while (tableau[newPj][newPi] != 999) {
                                    tableau[newPk][newPm] = tableau[newPj][newPi];
                                    tableau[newPj][newPi] = 999;
                                    newPm++;
                                    newPi++;
                                }
                                // Point the cursor back at the dropped card so the animation below
                                // starts from it and then walks up through the carried run.
                                newPk = savedK;
                                newPm = savedM;
                            }
                            stopdrag();
                            if (enablemoving) {
                                if (newPi == 0) {
                                    tableauactor[newPj][imageindex].setVisible(true);
                                    tableauactor[newPj][imageindex].setX(tableaux[newPj]);
                                    tableauactor[newPj][imageindex].setY(tableauy + fixshade[imageindex]);
                                    tableauactor[newPj][imageindex].setZIndex(1);
                                }

                                wearemoving = true;
                                deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                                deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPk], tableauy, cardtime/2));
                                if (tableau[newPk][newPm+1] != 999) {
                                    newPm++;
                                    newPi = 1;
                                    while (tableau[newPk][newPm] != 999) {
                                        deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz + newPi);
                                        // Each card of the carried run sits one overlap lower and
                                        // one Z step higher than the card before it. With overlap
                                        // 20, the second card above the king lands 40 below
                                        // tableauy.
                                        deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPk], tableauy - newPi * overlap, cardtime/2));
                                        newPm++;
                                        newPi++;
                                    }
                                }

                            }
                        }
                    }
                }
                // The king branch may have changed newPj and newPi while carrying a run, so reset
                // them before testing a normal drop.
                newPj = j;
                newPi = i;
                if ((tableau[newPk][newPm] != 999) && (tableau[newPj][newPi] != 999) && !found) { // check for normal drop
                    // A normal drop needs a face-up target of the other colour that is one higher
                    // than the dragged card.
                    if ((deck[tableau[newPk][newPm]].visible) && (deck[tableau[newPj][newPi]].isred != deck[tableau[newPk][newPm]].isred) && (deck[tableau[newPj][newPi]].val == deck[tableau[newPk][newPm]].val - 1)) {
                        if ((deck[tableau[newPj][newPi]].visible) && (deck[tableau[newPk][newPm]].visible)) {
                            drect.setX(deck[tableau[newPk][newPm]].actor[cardf][imageindex].getX());
                            drect.setY(deck[tableau[newPk][newPm]].actor[cardf][imageindex].getY());
                            if ((srect.overlaps(drect)) && (!matchfound)) {
                                matchfound = true;
                                newPm++;
                                tableau[newPk][newPm] = tableau[newPj][newPi]; // copy (with contents)
                                tableau[newPj][newPi] = 999; // mark slot empty
                                found = true;
                                UndoAndTime('T', newPj, 'T', newPk, tableau[newPk][newPm], true);
                                if (tableau[newPj][newPi + 1] != 999) {
                                    // move the cards lying on the dragged one as well
                                    int savedK = newPk;
                                    int savedM = newPm++;
                                    newPj = j;
                                    newPi = i;
                                    newPi++;
                                    while (tableau[newPj][newPi] != 999) {
                                        tableau[newPk][newPm] = tableau[newPj][newPi];
                                        tableau[newPj][newPi] = 999;
                                        newPm++;
                                        newPi++;
                                    }
                                    newPk = savedK;
                                    newPm = savedM;
                                }
                                stopdrag();
                                if (enablemoving) {
                                    if (newPi == 0) {
                                        tableauactor[newPj][imageindex].setVisible(true);
                                        tableauactor[newPj][imageindex].setX(tableaux[newPj]);
                                        tableauactor[newPj][imageindex].setY(tableauy + fixshade[imageindex]);
                                        tableauactor[newPj][imageindex].setZIndex(1);
                                    }
                                    wearemoving = true;
                                    int x = tableaux[newPk];
                                    // The card lands one overlap below the card it now lies on,
                                    // measured from that actor's current Y. With overlap 20 and
                                    // that card at Y 300, it moves to Y 280.
                                    int y = (int) deck[tableau[newPk][newPm - 1]].actor[cardf][imageindex].getY() - overlap;
                                    deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                                    deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(x, y, cardtime/2));
                                    if (tableau[newPk][newPm+1] != 999) {
                                        newPm++;
                                        newPi = 1;
                                        while (tableau[newPk][newPm] != 999) {
                                            deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz + newPi);
                                            deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(x, y - newPi * overlap, cardtime/2));
                                            newPm++;
                                            newPi++;
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Tries to drop card i of foundation pile j onto one of the seven tableau stacks. k is not
     * read.
     */
    public void CheckDragFoundation(int j,int i,int k) {
        found=false;
        newPj=j; // stack chosen
        newPi=i; // card chosen
        for(newPk=0;newPk<7;newPk++) {
            newPm = 0;
            while (tableau[newPk][newPm] != 999) {
                newPm++;
            }
            // An empty stack keeps newPm at 0 with slot 0 still 999, which marks it as free for a
            // king.
            if (newPm != 0) { // step back to the top card
                newPm--;
            }
            if ( (foundation[newPj][newPi] != 999) && deck[foundation[newPj][newPi]].val == 13) { // check for king
                if ((tableau[newPk][newPm] == 999) && (!found)) {
                    drect.setX(tableauactor[newPk][imageindex].getX());
                    drect.setY(tableauactor[newPk][imageindex].getY());
                    if ((srect.overlaps(drect)) && (!matchfound)) {
                        matchfound = true; // one drop
                        tableau[newPk][newPm] = foundation[newPj][newPi]; // copy (with contents)
                        deck[tableau[newPk][newPm]].visible = true;
                        foundation[newPj][newPi] = 999; // mark slot empty
                        found = true;
                        UndoAndTime('F', newPj, 'T', newPk, tableau[newPk][newPm], true);
                        stopdrag();
                        if (enablemoving) {
                            // In a pile built up from the ace, the king lies on the queen, so slot
                            // newPi - 1 holds a card; that card is shown again.
                            deck[foundation[newPj][newPi - 1]].actor[cardf][imageindex].setVisible(true);
                            wearemoving = true;
                            deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                            deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[newPk], tableauy, cardtime/2));
                        }
                    }
                }
            }
            // After a king move the source slot is 999, so this normal-drop check is skipped for
            // the remaining stacks.
            if ((foundation[newPj][newPi] != 999 ) && (!found)) {
                if ((tableau[newPk][newPm] != 999) && (deck[tableau[newPk][newPm]].visible) && (deck[foundation[newPj][newPi]].isred != deck[tableau[newPk][newPm]].isred) && (deck[foundation[newPj][newPi]].val == deck[tableau[newPk][newPm]].val - 1)) {
                    drect.setX(deck[tableau[newPk][newPm]].actor[cardf][imageindex].getX());
                    drect.setY(deck[tableau[newPk][newPm]].actor[cardf][imageindex].getY());
                    if ((srect.overlaps(drect)) && (!matchfound)) {
                        matchfound = true;
                        newPm++;
                        tableau[newPk][newPm] = foundation[newPj][newPi];
                        foundation[newPj][newPi] = 999;
                        found = true;
                        UndoAndTime('F', newPj, 'T', newPk, tableau[newPk][newPm], true);
                        stopdrag();
                        if (enablemoving) {
                            // If the pile is now empty, show its placeholder instead of a card.
                            if (newPi != 0)
                                deck[foundation[newPj][newPi - 1]].actor[cardf][imageindex].setVisible(true);
                            else
                                foundationactor[newPj][imageindex].setVisible(true);
                            wearemoving = true;
                            int x = tableaux[newPk];
                            int y = (int) deck[tableau[newPk][newPm-1]].actor[cardf][imageindex].getY()-overlap;
                            deck[tableau[newPk][newPm]].actor[cardf][imageindex].setZIndex(highz);
                            deck[tableau[newPk][newPm]].actor[cardf][imageindex].addAction(Actions.moveTo(x, y, cardtime/2));
                        }
                    }
                }
            }
        }
    }

}
