package com.nornetra.solitairelte;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Holds the solitaire layout as index arrays into deck: 4 foundation piles, 7 tableau piles and
 * one flipped pile. Each pile lists card indices, and a 999 must follow its last card because
 * every scan stops only at that marker.
 */
public class CardTable {

    private Card deck[] = new Card[52];

    private int foundation[][];

    private int tableau[][];

    private int flipped[];

    /**
     * dragcard is 99 when no card is being dragged. dx and dy are 0 until the first move event of
     * a drag records them.
     */
    private int dragcard, dx, dy;

    private int overlap;

    private int[] cardX;
    private int[] cardY;

    private int[] fixshade;

    private Texture[] images;

    private int cardf, imageindex;

    private int[] foundationx;

    private Image[][] foundationactor;
    private int foundationy;

    private int[] tableaux;

    private Image[][] tableauactor;
    private int tableauy;

    private int flippedx, flippedy;

    private boolean enableglow;
    private int newPi, newPj, newPm;
    private float cardtime;

    private boolean wearedragged;
    private boolean wearemoving;


    private Rectangle srect;
    private Rectangle drect;
    private boolean matchfound;
    /**
     * highz is the z-index given to a dragged card. The cards stacked above it get higher values.
     */
    private int highz;
    private boolean fingercenter;
    private boolean domultiple;
    /**
     * Runs once per pass over all 52 cards and turns each card's touch flags into drag moves,
     * drops or snap-backs. Only the card in dragcard is processed; while dragcard is 99 every card
     * is examined and the first one found in an active drag takes over.
     */
    public void CheckDragged() {

        long ctime;
        int done;
        int dn = 0;

        done = 0;
        ctime = System.currentTimeMillis();

        for (int i = 0; i < 52; i++) {
            if (dragcard == i || dragcard == 99) {
                // 999 marks the end of a pile
                newPi = 0;
                done = 0;
                while (flipped[newPi] != 999 && done == 0) {
                    if (flipped[newPi] == i) {
                        done = 1;
                    }
                    if (done == 0) {
                    newPi++; }
                }

                // Only the top card of the flipped pile may be dragged. A drag that starts on a
                // card with another card above it is cancelled before anything moves.
                if (done == 1 && deck[i].drag == true && flipped[newPi+1] != 999) {
                    deck[i].drag = false;
                    deck[i].touchd = false;
                    deck[i].touchu = false;
                    deck[i].ox = 0;
                    deck[i].oy = 0;
                    deck[i].dtime = 0;
                }

                newPi = 0;


                long timediff = ctime - deck[i].dtime;
                if (wearedragged == false) {
                    if (deck[i].drag == true) {
                         if (deck[i].touchd && deck[i].touchu) {
                            deck[i].drag = false;
                            deck[i].ox = 0;
                            deck[i].oy = 0;
                            deck[i].dtime = 0;
                        }
                        if (deck[i].touchd && deck[i].touchu)
                        {
                            deck[i].drag = false;
                            deck[i].ox = 0;
                            deck[i].oy = 0;
                            deck[i].dtime = 0;
                        }

                    }
                }

                if (timediff > 10)
                {
                    if (deck[i].drag == true && deck[i].touchd == true &&
                            deck[i].touchu == false)
                    {
                        dragcard = i;
                        wearedragged = true;

                        newPi = 0;
                        done = 0;
                        while (flipped[newPi] != 999 && done == 0) {

                            if (flipped[newPi] == i) { done = 1; }
                            if (done == 0) {
                            newPi++; }
                        }

                        // newPi != 0 keeps the index from becoming -1 when the dragged card is the
                        // bottom of the flipped pile. The card underneath is shown at the pile
                        // position so the pile does not look empty while its top card is being
                        // dragged.
                        if (done == 1 && newPi != 0 &&
                                deck[flipped[newPi-1]].actor[cardf][imageindex].isVisible() == false) {
                            deck[flipped[newPi - 1]].actor[cardf][imageindex].setVisible(true);
                            deck[flipped[newPi - 1]].actor[cardf][imageindex].setX(flippedx);
                            deck[flipped[newPi - 1]].actor[cardf][imageindex].setY(flippedy);
                            deck[flipped[newPi - 1]].actor[cardf][imageindex].setZIndex(1);
                        }
                        
                        
                        if (done == 0) {
                            newPi = 0;
                            while (done == 0 && newPi < 4) {
                                newPj = 0;
                                while (foundation[newPi][newPj] != 999 && done == 0) {

                                    if (foundation[newPi][newPj] == i) {
                                        done = 1;
                                    } else {
                                        newPj++;
                                    }
                                }
                                if (done == 0) { newPi++; }
                            }

                            // newPj == 0 means the dragged card is the only card in that
                            // foundation, so the empty-pile image is shown instead of a card below
                            // it.
                            if (done == 1 && newPj == 0) {
                                foundationactor[newPi][imageindex].setVisible(true);
                            
                                foundationactor[newPi][imageindex].setX(foundationx[newPi]);
                                foundationactor[newPi][imageindex].setY(foundationy + fixshade[imageindex]);
                                foundationactor[newPi][imageindex].setZIndex(1);
                            }
                            else
                            {
                                if (done == 1) {
                                    deck[foundation[newPi][newPj-1]].actor[cardf][imageindex].setVisible(true);

                    deck[foundation[newPi][newPj -1]].actor[cardf][imageindex].setX(foundationx[newPi]);
                                    deck[foundation[newPi][newPj-1]].actor[cardf][imageindex].setY(foundationy);
                                    deck[foundation[newPi][newPj-1]].actor[cardf][imageindex].setZIndex(1);
                                }
                            }
                        }

                        if (done == 0) {
                            newPi = 0;
                            while (done == 0 && newPi < 7) {
                                newPj = 0;
                                while (tableau[newPi][newPj] != 999 && done == 0) {
                                    if (tableau[newPi][newPj] == i) {
                                        done = 1;
                                    } else {
                                        newPj++;
                                    }
                                }
                                if (done == 0) {
                                newPi++; }
                            }
                            // When the bottom card of a tableau pile is lifted, the empty-pile
                            // image for that pile is shown. Like the foundation image, it is
                            // shifted by fixshade for the current image set.
                            if (done == 1 && newPj == 0) {
                                tableauactor[newPi][imageindex].setVisible(true);
                                tableauactor[newPi][imageindex].setX(tableaux[newPi]);
                                tableauactor[newPi][imageindex].setY(tableauy + fixshade[imageindex]);
                                tableauactor[newPi][imageindex].setZIndex(1);
                            }
                        }

                            // domultiple is reset on every pass so a stack from an earlier drag
                            // cannot carry over.
                            domultiple = false;
                        if (domultiple == false) {
                            newPi = 0;
                            while (domultiple == false && newPi < 7) {

                                newPj = 0;
                                while (tableau[newPi][newPj] != 999 && domultiple == false) {
                                    if (tableau[newPi][newPj] == i) {
                                        domultiple = true;
                                    } else {
                                        newPj++;
                                    }
                                }

                                if (domultiple == false) {
                                    newPi++;
                                }
                            }
                        }

                        // A stack is dragged only when at least one card lies above the dragged
                        // one in its tableau pile. dn is the index of the first such card.
                        if (domultiple == true) {
                            newPj++;
                            dn = newPj;
                            if (tableau[newPi][dn] == 999) {
                                domultiple = false;
                            }
                        }

                        deck[i].actor[cardf][imageindex].setZIndex(highz);

                        if (enableglow == true) {
                            CheckGlow(i);
                        }

                        // A dragx or dragy of 0 is read as "no new movement", so an input exactly
                        // at 0 is ignored.
                        if (deck[i].dragx != 0) {
                            int offset;

                            if (fingercenter == true) {
                                // In finger-centre mode the offset subtracts half the card width
                                // for the current image set.
                                offset = (int) deck[i].actor[cardf][imageindex].getX()-cardX[imageindex]/2;
                                deck[i].actor[cardf][imageindex].setX(deck[i].dragx + offset);
                                deck[i].actor[cardf][imageindex].setZIndex(highz);
                                done = 0;
                            } else {

                                // The first move event after a reset only records dx as the
                                // reference and moves nothing. done = 1 also keeps the stacked
                                // cards in place on that pass, but their z-order is still raised.
                                if (dx == 0) {
                                    done = 1;
                                    offset = 0;
                                    dx = deck[i].dragx;
                                } else {
                                    done = 0;
                                    offset = (int) deck[i].actor[cardf][imageindex].getX() - dx;
                                    deck[i].actor[cardf][imageindex].setX(deck[i].dragx + offset);
                                    deck[i].actor[cardf][imageindex].setZIndex(highz);
                                }
                            } // Fingercenter else

                            if (domultiple == true) {
                                newPj = dn;
                                newPm = 1;
                                while (tableau[newPi][newPj] != 999) {
                                    if (done == 0) {
                                        deck[tableau[newPi][newPj]].actor[cardf][imageindex].setX(deck[i].dragx + offset);
                                    }
                                    // Cards above the dragged one get z-indexes highz+1, highz+2
                                    // and so on, so the stack keeps its order above the dragged
                                    // card.
                                    deck[tableau[newPi][newPj]].actor[cardf][imageindex].setZIndex(highz + newPm);
                                    newPj++;
                                    newPm++;
                                }
                            }
                        }

                        if (deck[i].dragy != 0) {
                            int offset;

                            if (fingercenter == true) {
                                offset = (int) deck[i].actor[cardf][imageindex].getY()-cardY[imageindex]/2;
                                deck[i].actor[cardf][imageindex].setY(deck[i].dragy + offset);
                                deck[i].actor[cardf][imageindex].setZIndex(highz);
                                done = 0;
                            } else {

                                if (dy == 0) {
                                    done = 1;
                                    offset = 0;
                                    dy = deck[i].dragy;
                                } else {
                                    done = 0;
                                    offset = (int) deck[i].actor[cardf][imageindex].getY() - dy;
                                    deck[i].actor[cardf][imageindex].setY(deck[i].dragy + offset);
                                    deck[i].actor[cardf][imageindex].setZIndex(highz);
                                }
                            } // FingerCenter else

                            if (domultiple == true) {
                                newPj = dn;
                                newPm = 1;
                                while (tableau[newPi][newPj] != 999) {
                                    if (done == 0) {
                                        // Each stacked card sits overlap lower than the one before
                                        // it. For example, with overlap 30 the third card above is
                                        // placed 90 below the dragged card's Y.
                                        deck[tableau[newPi][newPj]].actor[cardf][imageindex].
                                            setY(deck[i].dragy + offset - (newPm * overlap));
                                    }
                                    deck[tableau[newPi][newPj]].actor[cardf][imageindex].setZIndex(highz + newPm);
                                    newPm++;
                                    newPj++;
                                }
                            }
                        }

                        // The movement is cleared after it is applied so the same event is not
                        // applied again on the next pass.
                        deck[i].dragx = 0;
                        deck[i].dragy = 0;
                    } // Drag & Touchd & !Touchu




                    // A drop is detected either by a touch-up or by the touch-down flag being
                    // gone.
                    if (deck[i].drag == true &&
                            (deck[i].touchu == true || deck[i].touchd == false))
                    {
                        // Setting dragcard back to 99 makes every card eligible for a new drag on
                        // the next pass.
                        dragcard = 99;
                        wearedragged = false;
                        deck[i].drag = false;
                        deck[i].dragx = 0;
                        deck[i].dragy = 0;
                        deck[i].dtime = 0;
                        deck[i].touchd = false;
                        deck[i].touchu = false;
                        matchfound = false;


                        // srect takes the dropped card's current bounds. For drect, only the width
                        // and height are set here.
                        srect.setX(deck[i].actor[cardf][imageindex].getX());
                        srect.setY(deck[i].actor[cardf][imageindex].getY());
                        srect.setWidth(cardX[imageindex]);
                        srect.setHeight(cardY[imageindex]);

                        drect.setWidth(cardX[imageindex]);
                        drect.setHeight(cardY[imageindex]);

                        newPi = 0;
                        done = 0;
                        while (flipped[newPi] != 999 && done == 0) {

                            if (flipped[newPi] == i) {
                                done = 1;
                            }
                            // newPi is incremented even on a match, so the loop ends one past the
                            // found slot. It is reset before the next search.
                            newPi++;
                        }
                        if (done != 1) {

                            DrawFlipped();
                        } else {
                            CheckDragFlipped();
                        }

                        if (done == 0) {
                            newPi = 0;
                            while (done == 0 && newPi < 4) {
                                newPj = 0;

                                while (foundation[newPi][newPj] != 999 && done == 0) {

                                    if (foundation[newPi][newPj] == i) {
                                        done = 1;
                                        // continue goes back to the loop condition, which now
                                        // fails, so newPj stays at the matching slot.
                                        continue;
                                    }

                                    newPj++;
                                }

                                if (done == 0) {
                                    newPi++;
                                }
                            } // i = card index, newPi = pile, newPj = card in pile
                            // CheckDragFoundation receives the pile, the slot in that pile and the
                            // card index.
                            if (done == 1) {
                                CheckDragFoundation(newPi, newPj, i);
                            } else {
                                DrawFoundation();
                            }
                        }

                        if (done == 0) {
                            newPi = 0;
                            while (done == 0 && newPi < 7) {
                                newPj = 0;
                                while (tableau[newPi][newPj] != 999 && done == 0) {
                                    if (tableau[newPi][newPj] == i) {
                                        done = 1;
                                    } else {
                                        newPj++;
                                    }
                                }

                                if (done == 0) {
                                    newPi++;
                                }
                            }
                            if (done == 1) {
                                CheckDragTableau(newPi, newPj);
                            } else {
                                DrawTableau();
                            }
                        }


                        int distx;
                        int disty;
                        // matchfound was cleared above and stays false unless one of the drop
                        // checks sets it. If it is still false, the card and any stack above it
                        // are animated back to ox, oy.
                        if (matchfound == false)
                        {
                            distx = (int) Math.abs(deck[i].actor[cardf][imageindex].getX() - deck[i].ox);
                            disty = (int) Math.abs(deck[i].actor[cardf][imageindex].getY() - deck[i].oy);
                            UndoAndTime('I', 0, 'I', 0, i, false);

                            deck[i].actor[cardf][imageindex].setZIndex(highz);
                            // The moveTo duration is cardtime seconds. The z-index is raised first
                            // so the card passes over other cards while it returns.
                            deck[i].actor[cardf][imageindex].addAction(Actions.moveTo(deck[i].ox, deck[i].oy, cardtime));

                            domultiple = false;
                            newPi = 0;

                            while (domultiple == false && newPi < 7) {

                                newPj = 0;
                                while (tableau[newPi][newPj] != 999 && domultiple == false) {
                                    if (tableau[newPi][newPj] == i) {
                                        domultiple = true;
                                    } else {
                                        newPj++;
                                    }
                                }


                                if (domultiple == false) {
                                    newPi++;
                                }
                            } // newPi is tableau pile , newPj is card #

                            if (domultiple == true) {
                                newPj++;
                                if (tableau[newPi][newPj] == 999) {
                                    domultiple = false;
                                }
                            }

                            if (domultiple == true) {
                                newPm = 1;
                                while (tableau[newPi][newPj] != 999) {


                                    // Returning stack cards keep the same overlap spacing below
                                    // the dragged card.
                                    deck[tableau[newPi][newPj]].actor[cardf][imageindex].addAction(Actions.moveTo(deck[i].ox, deck[i].oy - (newPm * overlap), cardtime));
                                    deck[tableau[newPi][newPj]].actor[cardf][imageindex].setZIndex(highz + newPm);
                                    newPm++;
                                    newPj++;
                                }
                            }


                            // wearemoving marks that a return animation has been started.
                            wearemoving = true;
                        }
                        else
                        {
                            // 99 ensures the tap test below fails after a successful drop.
                            distx = 99;
                            disty = 99;

                        }

                        deck[i].ox = 0;
                        deck[i].oy = 0;

                        deck[i].dragx = 0;
                        deck[i].dragy = 0;
                        deck[i].drag = false;

                        deck[i].touchd = false;
                        deck[i].touchu = false;
                        // Clearing dx and dy makes the next drag record a fresh reference point.
                        dx = 0;
                        dy = 0;
                        // barely moved: treat the drag as a tap
                        if (distx < 4 && disty < 4) {
                            deck[i].touchd = true;
                            deck[i].touchu = true;
                        }

                    }
                } // timediff > 10
            } // dragcard == i or no card dragged
            else
            {
                // All cards other than the dragged one lose their touch state on every pass, so
                // only one card can be dragged at a time.
                deck[i].ox = 0;
                deck[i].oy = 0;

                deck[i].dragx = 0;
                deck[i].dragy = 0;
                deck[i].drag = false;

                deck[i].touchd = false;
                deck[i].touchu = false;
                deck[i].dtime = 0;
            }

        } // for i (0,52)

    }

    /**
     * Cancels any drag in progress and clears the touch state of all 52 cards. The next drag then
     * starts from dragcard 99 with no reference point.
     */
    public void stopdrag()
    {
        dragcard = 99;
        dx = 0;
        dy = 0;
        wearedragged = false;
        for (int i = 0; i < 52; i++)
        {
            deck[i].ox = 0;
            deck[i].oy = 0;

            deck[i].dragx = 0;
            deck[i].dragy = 0;
            deck[i].drag = false;

            deck[i].touchd = false;
            deck[i].touchu = false;
            deck[i].dtime = 0;
        }

    }

}
