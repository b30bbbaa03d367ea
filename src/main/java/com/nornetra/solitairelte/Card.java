/*
 * Turns pointer events on one card's images into plain fields that other code reads later.
 * SetupTouch attaches listeners for both style slots at one index. Both face styles write the same
 * touch, drag and timing fields, and both back styles share the back flags, so a reader need not
 * know which style is on screen.
 */
package com.nornetra.solitairelte;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * One playing card. actor holds the face and bactor the back, each indexed by face or back style,
 * then orientation. The listeners only set flags; CardTable polls and clears them each frame.
 */
public class Card {

	public Image [][] actor;
	public Image [][] bactor;
	String cardfilename;
	char suit;
	int val;
	boolean isred;
	boolean visible;
	boolean touchd;
	boolean touchu;
	boolean btouchd;
	boolean btouchu;
	boolean drag;
	int dragx;
	int dragy;
	int ox;
	int oy;
	long dtime;

	/**
	 * actor[0..1][which] and bactor[0..1][which] must be assigned first. dragx and dragy are the
	 * pointer in the face actor's own coordinates; ox and oy are where the face was when touched.
	 */
	public void SetupTouch(int which) {

		for (int style = 0; style < 2; style++) {
			final Image face = actor[style][which];
			face.addListener(new InputListener() {

				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

					// touchu is cleared on every press, so after a press it turns true only once
					// that press is released.
					touchd=true;
					touchu=false;
					// Keeps the face's stage position at the moment of the press, in whole pixels,
					// before any drag moves it.
					ox=(int)face.getX();
					oy=(int)face.getY();
					dtime=System.currentTimeMillis();
					// Returning true claims the press, so scene2d sends this pointer's later drag
					// and up events to this listener.
					return true;
				}

				public void touchDragged(InputEvent event, float x, float y, int pointer) {

					drag=true;
					dragx=(int)x;
					// The int casts drop fractions of a pixel.
					dragy=(int)y;
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

					touchu=true;
				}
			});

			bactor[style][which].addListener(new InputListener() {

				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

					btouchd=true;
					// Claiming the press here is what makes touchUp below get called for it.
					return true;
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

					btouchu=true;
				}
			});
		}
	}

}
