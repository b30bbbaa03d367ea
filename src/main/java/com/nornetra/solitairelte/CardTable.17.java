package com.nornetra.solitairelte;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * game play and deals
 */
public class CardTable {
    public int width;
    public int height;
    /**
     * Vertical step below a card whose visible flag is false; overlap is the step below a visible
     * card.
     */
    private int boverlap;
    private int overlap;
    private int foundationy;
    private int tableauy;
    private int wastex;
    private int wastey;
    private int flippedx;
    private int flippedy;
    public boolean menuup;
    public boolean savegames;
    private boolean enablemoving;
    public boolean solved;
    private int undoindex;
    /**
     * All arrays of card ids below use 999 for an empty slot; every scan stops at the first 999 or
     * at 52.
     */
    private Card[] deck = new Card[52];
    /**
     * Undo records; undoindex is the count in use, so the newest is myUndo[undoindex - 1].
     */
    private Undo[] myUndo = new Undo[64];
    private int[][] foundation;
    private int[] foundationx;
    private int[][] tableau;
    private int[] tableaux;
    private int[] waste;
    private int[] flipped;
    private int[] cardX;
    private int[] fixshade;
    private Texture[][] background;
    private Texture[] images;
    private Image[][] foundationactor;
    private Image[][] tableauactor;
    private Image[] wasteactor;
    private Image[] glowactor;
    private Image[] flippedactor;
    public DoAnim winner;
    /**
     * Z index given to a card while it animates so it is drawn above the other cards.
     */
    private int highz;
    public Sound deal1sound;
    public Sound deal3sound;
    public Sound multisound;
    public Sound menusound;
    public Sound cheerssound;
    public Preferences prefs;
    public ActionResolver androidservices;
    private int imageindex;
    private int cardf;
    private boolean wearemoving;
    private int newPi;
    private SpriteBatch batch;
    private Skin uiskin;
    private Stage gameStage;
    private TextureAtlas settingsatlas;
    private TextureAtlas[] atlas = new TextureAtlas[2];

    /**
     * Reverts the newest record, myUndo[undoindex - 1], and does nothing when undoindex is 0. The
     * source checks are separate ifs, so each handled record is set to 'X' to keep later blocks
     * from matching it in the same call. Animations are queued only when enablemoving is set, and
     * each one sets wearemoving.
     */
    public void DoUndo() {
        if (undoindex != 0) {
            // the entry being undone stays fixed even when undoindex is lowered below
            int last = undoindex - 1;
            int i;
            int k;
            int n;
            int p;
            if (myUndo[last].source == 'O') {
                // Finds the card that was turned in column sindex and clears its visible flag, so
                // the spacing loops use boverlap for it again.
                for (i = 0; tableau[myUndo[last].sindex][i] != myUndo[last].cardid && i < 52; i++) {
                }
                if (tableau[myUndo[last].sindex][i] == myUndo[last].cardid) {
                    deck[tableau[myUndo[last].sindex][i]].visible = false;
                    myUndo[last].source = 'X';
                }
                if (undoindex != 0) {
                    undoindex--;
                }
            }
            if (myUndo[last].source == 'T') {
                if (myUndo[last].dest == 'F') {
                    k = myUndo[last].sindex;
                    int found = 0;
                    i = 0;
                    while (found == 0 && i < 4) {
                        for (int j = 0; j < 52 && j > -1 && found == 0; j++) {
                            if (foundation[i][j] != 999 && foundation[i][j] == myUndo[last].cardid) found = 1;
                        }
                        if (found == 0)
                            i++;
                    }
                    // i is 4 when no foundation pile holds the card; then nothing is restored.
                    if (i < 4) {
                        myUndo[last].dindex = i;
                        // Walks to the first empty slot and steps back one, so i is the top card.
                        // An empty pile leaves i at 0.
                        for (i = 0; foundation[myUndo[last].dindex][i] != 999 && i < 52; i++) {
                        }
                        if (i != 0) i--;
                        int yy = 0;
                        // n ends at the first empty slot, where the card lands, and yy is the drop
                        // below tableauy. Example: two cards not visible and one visible, with
                        // boverlap 10 and overlap 30, give yy = -10 - 10 - 30 = -50.
                        for (n = 0; tableau[k][n] != 999 && n < 52; n++) {
                            if (deck[tableau[k][n]].visible)
                                yy = yy - overlap;
                            else
                                yy = yy - boverlap;
                        }
                        tableau[k][n] = foundation[myUndo[last].dindex][i];
                        deck[tableau[k][n]].visible = true;
                        foundation[myUndo[last].dindex][i] = 999;
                        if (enablemoving) {
                            wearemoving = true;
                            // If the pile is now empty its placeholder is shown; otherwise the
                            // card beneath, at i - 1, is shown again.
                            if (foundation[myUndo[last].dindex][0] == 999) {
                                // restore the foundation pre-empty actor
                                foundationactor[myUndo[last].dindex][imageindex].setVisible(true);
                                foundationactor[myUndo[last].dindex][imageindex].setX(foundationx[myUndo[last].dindex]);
                                foundationactor[myUndo[last].dindex][imageindex].setY(foundationy + fixshade[imageindex]);
                                foundationactor[myUndo[last].dindex][imageindex].setZIndex(1);
                            } else {
                                // turn on the next card down
                                deck[foundation[myUndo[last].dindex][i - 1]].visible = true;
                                deck[foundation[myUndo[last].dindex][i - 1]].actor[cardf][imageindex].setVisible(true);
                                if (n + 1 > 0)
                                    deck[foundation[myUndo[last].dindex][i - 1]].actor[cardf][imageindex].setZIndex(n + 1);
                                deck[foundation[myUndo[last].dindex][i - 1]].actor[cardf][imageindex].setY(foundationy);
                                deck[foundation[myUndo[last].dindex][i - 1]].actor[cardf][imageindex].setX(foundationx[myUndo[last].dindex]);
                            }
                            deck[tableau[k][n]].actor[cardf][imageindex].setZIndex(highz);
                            deck[tableau[k][n]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[k], tableauy + yy, myUndo[last].time));
                        }
                    }
                }
                if (myUndo[last].dest == 'T') {
                    k = myUndo[last].sindex;
                    // Locates the moved run in the destination column by its first card.
                    for (i = 0; tableau[myUndo[last].dindex][i] != myUndo[last].cardid && i < 52; i++) {
                    }
                    if (i < 52) {
                        int yy = 0;
                        for (n = 0; tableau[k][n] != 999 && n < 52; n++) {
                            if (deck[tableau[k][n]].visible)
                                yy = yy - overlap;
                            else
                                yy = yy - boverlap;
                        }
                        if (n < 52) {
                            // Moves the whole run from cardid to the top of that column back, each
                            // card one overlap lower than the one before.
                            while (tableau[myUndo[last].dindex][i] != 999 && n < 52) {
                                tableau[k][n] = tableau[myUndo[last].dindex][i];
                                deck[tableau[k][n]].visible = true;
                                tableau[myUndo[last].dindex][i] = 999;
                                if (enablemoving) {
                                    wearemoving = true;
                                    deck[tableau[k][n]].actor[cardf][imageindex].setZIndex(highz);
                                    deck[tableau[k][n]].actor[cardf][imageindex].addAction(Actions.moveTo(tableaux[k], tableauy + yy, myUndo[last].time));
                                    yy = yy - overlap;
                                }
                                i++;
                                n++;
                            }
                            if (enablemoving) {
                                wearemoving = true;
                                // An emptied column gets its placeholder back at Z 1, under any
                                // cards.
                                if (tableau[myUndo[last].dindex][0] == 999) {
                                    // redraw tableau pre-empty actor
                                    tableauactor[myUndo[last].dindex][imageindex].setVisible(true);
                                    tableauactor[myUndo[last].dindex][imageindex].setX(tableaux[myUndo[last].dindex]);
                                    tableauactor[myUndo[last].dindex][imageindex].setY(tableauy + fixshade[imageindex]);
                                    tableauactor[myUndo[last].dindex][imageindex].setZIndex(1);
                                }
                            }
                        }
                    }
                    myUndo[last].source = 'X';
                    if (undoindex != 0) {
                        undoindex--;
                    }
                }
            }
            if (myUndo[last].source == 'F') {
                if (myUndo[last].dest == 'F') {
                    k = myUndo[last].sindex;
                    // Only slot 0 is moved back, so this record covers a foundation that held a
                    // single card.
                    foundation[k][0] = foundation[myUndo[last].dindex][0];
                    deck[foundation[k][0]].visible = true;
                    foundation[myUndo[last].dindex][0] = 999;
                    if (enablemoving) {
                        wearemoving = true;
                        if (foundation[myUndo[last].dindex][0] == 999) {
                            // restore the foundation pre-empty actor
                            foundationactor[myUndo[last].dindex][imageindex].setVisible(true);
                            foundationactor[myUndo[last].dindex][imageindex].setX(foundationx[myUndo[last].dindex]);
                            foundationactor[myUndo[last].dindex][imageindex].setY(foundationy + fixshade[imageindex]);
                            foundationactor[myUndo[last].dindex][imageindex].setZIndex(1);
                        }
                        deck[foundation[k][0]].actor[cardf][imageindex].setZIndex(highz);
                        deck[foundation[k][0]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[k], foundationy, myUndo[last].time));
                    }
                }
                if (myUndo[last].dest == 'T') {
                    k = myUndo[last].sindex;
                    for (i = 0; tableau[myUndo[last].dindex][i] != 999 && i < 52; i++) {
                    }
                    if (i != 0) i--;
                    // The card returns to the first empty slot of foundation sindex.
                    for (n = 0; foundation[k][n] != 999 && n < 52; n++) {
                    }
                    foundation[k][n] = tableau[myUndo[last].dindex][i];
                    deck[foundation[k][n]].visible = true;
                    tableau[myUndo[last].dindex][i] = 999;
                    if (enablemoving) {
                        wearemoving = true;
                        if (tableau[myUndo[last].dindex][0] == 999) {
                            // redraw tableau pre-empty actor
                            tableauactor[myUndo[last].dindex][imageindex].setVisible(true);
                            tableauactor[myUndo[last].dindex][imageindex].setX(tableaux[myUndo[last].dindex]);
                            tableauactor[myUndo[last].dindex][imageindex].setY(tableauy + fixshade[imageindex]);
                            tableauactor[myUndo[last].dindex][imageindex].setZIndex(1);
                        }
                        deck[foundation[k][n]].actor[cardf][imageindex].setZIndex(highz);
                        deck[foundation[k][n]].actor[cardf][imageindex].addAction(Actions.moveTo(foundationx[k], foundationy, myUndo[last].time));
                    }
                }
                myUndo[last].source = 'X';
                if (undoindex != 0) {
                    undoindex--;
                }
            }
            if (myUndo[last].source == 'L') {
                if (myUndo[last].dest == 'F') {
                    int found = 0;
                    i = 0;
                    // Searches the four piles for cardid; if it is not found, i ends at 4 and
                    // nothing changes.
                    while (found == 0 && i < 4) {
                        for (int j = 0; foundation[i][j] != 999 && j < 52; j++) {
                            if (foundation[i][j] == myUndo[last].cardid)
                                found = 1;
                        }
                        if (found == 0)
                            i++;
                    }
                    if (i < 4) {
                        myUndo[last].dindex = i;
                        for (i = 0; foundation[myUndo[last].dindex][i] != 999 && i < 52; i++) {
                        }
                        if (i != 0) i--;
                        n = 0;
                        // Every flipped card is hidden first, so that only the cards redrawn below
                        // end up visible.
                        while (flipped[n] != 999 && n < 52) {
                            deck[flipped[n]].visible = false;
                            n++;
                        }
                        // The card returns to the first empty slot of flipped, on top.
                        flipped[n] = foundation[myUndo[last].dindex][i];
                        deck[flipped[n]].visible = true;

                        foundation[myUndo[last].dindex][i] = 999;
                        // redraw the flipped cards
                        for (int j = 0; j < myUndo[last].sindex; j++) {
                            deck[flipped[n - j]].visible = true;
                        }
                        if (enablemoving) {
                            wearemoving = true;
                            if (foundation[myUndo[last].dindex][0] == 999) {
                                // restore the foundation pre-empty actor
                                foundationactor[myUndo[last].dindex][imageindex].setVisible(true);
                                foundationactor[myUndo[last].dindex][imageindex].setX(foundationx[myUndo[last].dindex]);
                                foundationactor[myUndo[last].dindex][imageindex].setY(foundationy + fixshade[imageindex]);
                                foundationactor[myUndo[last].dindex][imageindex].setZIndex(1);
                            } else {
                                // turn on the next card down
                                deck[foundation[myUndo[last].dindex][i - 1]].visible = true;
                                deck[foundation[myUndo[last].dindex][i - 1]].actor[cardf][imageindex].setVisible(true);
                                if (n + 1 > 0)
                                    deck[foundation[myUndo[last].dindex][i - 1]].actor[cardf][imageindex].setZIndex(n + 1);
                                else
                                    deck[foundation[myUndo[last].dindex][i - 1]].actor[cardf][imageindex].setZIndex(0);
                                deck[foundation[myUndo[last].dindex][i - 1]].actor[cardf][imageindex].setY(foundationy);
                                deck[foundation[myUndo[last].dindex][i - 1]].actor[cardf][imageindex].setX(foundationx[myUndo[last].dindex]);
                            }
                            deck[flipped[n]].actor[cardf][imageindex].setZIndex(51);
                            // Cards fan out by a third of the card width, using integer division.
                            // Example: cardX 100 and sindex 3 give flippedx + 33 * 2 = flippedx +
                            // 66.
                            deck[flipped[n]].actor[cardf][imageindex].addAction(Actions.moveTo(flippedx + cardX[imageindex] / 3 * (myUndo[last].sindex - 1), flippedy, myUndo[last].time));
                        }
                    }
                }
                if (myUndo[last].dest == 'T') {
                    for (i = 0; tableau[myUndo[last].dindex][i] != 999; i++) {
                    }
                    if (i != 0) i--;
                    n = 0;
                    while (flipped[n] != 999) {
                        deck[flipped[n]].visible = false;
                        n++;
                    }
                    flipped[n] = tableau[myUndo[last].dindex][i];
                    deck[flipped[n]].visible = true;
                    tableau[myUndo[last].dindex][i] = 999;
                    // redraw the flipped cards
                    for (i = 0; i < myUndo[last].sindex; i++) {
                        deck[flipped[n - i]].visible = true;
                    }
                    if (enablemoving) {
                        wearemoving = true;
                        if (tableau[myUndo[last].dindex][0] == 999) {
                            // restore the tableau pre-empty actor
                            tableauactor[myUndo[last].dindex][imageindex].setVisible(true);
                            tableauactor[myUndo[last].dindex][imageindex].setX(tableaux[myUndo[last].dindex]);
                            tableauactor[myUndo[last].dindex][imageindex].setY(tableauy + fixshade[imageindex]);
                            tableauactor[myUndo[last].dindex][imageindex].setZIndex(1);
                        }
                        deck[flipped[n]].actor[cardf][imageindex].setZIndex(51);
                        deck[flipped[n]].actor[cardf][imageindex].addAction(Actions.moveTo(flippedx + cardX[imageindex] / 3 * (myUndo[last].sindex - 1), flippedy, myUndo[last].time));
                    }
                }
                myUndo[last].source = 'X';
                if (undoindex != 0) {
                    undoindex--;
                }
            }
            if (myUndo[last].source == 'D') {
                // i becomes the index of the top waste card; an empty waste leaves it at 0.
                for (i = 0; waste[i] != 999; i++) {
                }
                if (i != 0) {
                    i--;
                }
                n = 0;
                // Refills flipped from slot 0 in reverse waste order: waste a, b, c becomes
                // flipped c, b, a. waste[0] is copied after the loop, so it moves even when the
                // waste held one card.
                while (i != 0) {
                    flipped[n] = waste[i];
                    deck[flipped[n]].visible = false;
                    waste[i] = 999;
                    i--;
                    n++;
                }
                flipped[n] = waste[i];
                waste[i] = 999;
                // if undoing a multiple deal then show the last dealt cards again
                if (myUndo[last].sindex != 0) {
                    // Shows the last sindex cards of flipped. Example: 10 cards and sindex 3 give
                    // n = 10 - 3 = 7, so slots 7, 8 and 9 are shown.
                    for (p = 0; flipped[p] != 999; p++) {
                    }
                    n = p - 1;
                    for (i = 0; i < myUndo[last].sindex; i++) {
                        n--;
                    }
                    n++;
                    for (i = 0; i < myUndo[last].sindex; i++) {
                        deck[flipped[n]].visible = true;
                        n++;
                    }
                }
                myUndo[last].source = 'X';
                if (undoindex != 0) {
                    undoindex--;
                }
            }
            if (myUndo[last].source == 'W') {
                // p is the top card of flipped and i the first empty waste slot.
                for (p = 0; flipped[p] != 999; p++) {
                }
                if (p != 0) p--;
                for (i = 0; waste[i] != 999; i++) {
                }
                int nn = 0;
                // Sends flipped cards back to the waste from the top down until cardid is reached.
                // cardid itself is moved after the loop.
                while (p < 52 && last < 64) {
                    if (flipped[p] != myUndo[last].cardid) {
                        waste[i] = flipped[p];
                        flipped[p] = 999;
                        if (enablemoving) {
                            wearemoving = true;
                            // Z counts down from 5 for each card sent back, so the first card to
                            // reach the waste is drawn above the ones that follow.
                            deck[waste[i]].actor[cardf][imageindex].setZIndex(5 - nn);
                            deck[waste[i]].actor[cardf][imageindex].addAction(Actions.moveTo(wastex, wastey, 0.25f));
                            nn++;
                        }
                        p--;
                        i++;
                    } else {
                        break;
                    }
                }
                // The record is marked done and undoindex lowered only inside this block.
                if (p < 52 && i < 52 && last < 64) {
                    waste[i] = flipped[p];
                    flipped[p] = 999;
                    if (enablemoving) {
                        wearemoving = true;
                        deck[waste[i]].actor[cardf][imageindex].setZIndex(5 - nn);
                        deck[waste[i]].actor[cardf][imageindex].addAction(Actions.moveTo(wastex, wastey, 0.25f));
                    }
                    // redraw the cards for multiple drop
                    if (myUndo[last].sindex != 0) {
                        for (p = 0; flipped[p] != 999; p++) {
                        }
                        n = p - 1;
                        for (i = 0; i < myUndo[last].sindex; i++) {
                            n--;
                        }
                        n++;
                        for (i = 0; i < myUndo[last].sindex; i++) {
                            deck[flipped[n]].visible = true;
                            deck[flipped[n]].actor[cardf][imageindex].setVisible(true);
                            deck[flipped[n]].actor[cardf][imageindex].setZIndex(i + 1);
                            deck[flipped[n]].actor[cardf][imageindex].setY(flippedy);
                            // Lays the shown cards out again at a third of the card width apart,
                            // starting at flippedx.
                            deck[flipped[n]].actor[cardf][imageindex].setX(flippedx + cardX[imageindex] / 3 * i);
                            n++;
                        }
                    }
                    myUndo[last].source = 'X';
                    if (undoindex != 0) {
                        undoindex--;
                    }
                }
            }
        }
    }

    /**
     * Hides every actor for both values of each actor index, so nothing from a set not in use
     * stays on screen. newPi is reused as the loop counter.
     */
    public void SetAllInvisible() {
        for (int sf = 0; sf < 2; sf++) {
            newPi = 0;
            while (newPi < 52) {
                for (int cf = 0; cf < 2; cf++) {
                    deck[newPi].actor[cf][sf].setVisible(false);
                    deck[newPi].bactor[cf][sf].setVisible(false);
                }
                newPi++;
            }
            newPi = 0;
            while (newPi < 4) {
                foundationactor[newPi][sf].setVisible(false);
                newPi++;
            }
            newPi = 0;
            while (newPi < 7) {
                tableauactor[newPi][sf].setVisible(false);
                newPi++;
            }
            glowactor[sf].setVisible(false);
            flippedactor[sf].setVisible(false);
            wasteactor[sf].setVisible(false);
        }
    }

    /**
     * Only looks at the actors of the current cardf and imageindex set; returns 0 if every card is
     * at Z 0.
     */
    public int HighestZ() {
        int hi = 0;
        for (int n = 0; n < 52; n++) {
            if (deck[n].actor[cardf][imageindex].getZIndex() > hi)
                hi = deck[n].actor[cardf][imageindex].getZIndex();
        }
        return hi;
    }

    private float GetGameWidth() {
        return width;
    }

    private float GetGameHeight() {
        return height;
    }

    public void Resizer() {
        CalcTableLayout();
        // The screen name is set to "Rotate Screen" and then to "Play", so "Play" is the name left
        // in place.
        androidservices.setScreenName("Rotate Screen");
        androidservices.setScreenName("Play");
    }

    /**
     * Saving runs before any resource is disposed. With no prefs nothing is saved, but disposal
     * still happens.
     */
    public void Cleanup() {
        if (prefs != null) {
            if (savegames) {
                SaveUndo();
                SaveTable();
            }
            // Preferences values are written to storage only when flush() is called.
            prefs.putBoolean("savedleader", solved);
            prefs.putBoolean("menuup", menuup);
            prefs.flush();
        }
        // libGDX batches, textures, sounds, stages and atlases hold native resources that the
        // garbage collector does not free, so each must be disposed here.
        batch.dispose();
        uiskin.dispose();
        background[0][0].dispose();
        background[0][1].dispose();
        background[1][0].dispose();
        background[1][1].dispose();
        images[0].dispose();
        images[1].dispose();
        images[2].dispose();
        deal1sound.dispose();
        deal3sound.dispose();
        multisound.dispose();
        menusound.dispose();
        cheerssound.dispose();
        gameStage.dispose();
        settingsatlas.dispose();
        atlas[0].dispose();
        atlas[1].dispose();
        winner.cleanup();
    }
}
