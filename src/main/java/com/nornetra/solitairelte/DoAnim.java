/*
 * Shows a cup that zooms and spins into view, a looping frame animation and an optional native ad
 * image on a scene2d stage. addactor builds the actors, showme is called repeatedly to lay them
 * out and advance the animation, and hideme resets them so the next showme starts the zoom again.
 * lang and androidservices must be set before addactor and showme run. Ad positions and sizes in
 * lang are in device pixels and are converted to table units with realToScreenX and realToScreenY.
 */
package com.nornetra.solitairelte;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

public class DoAnim {

	private Image cupactor;
	public Image nativead;
	public Texture nativeregion;	
	private Texture cuptexture;
	/**
	 * Table width and height used to center the cup and animation; t holds a scale factor or an
	 * old width inside showme.
	 */
	private float aw,ah,t;
	private TextureAtlas animsatlas;
	private Array<TextureAtlas.AtlasRegion> animframes;
	private Image animactor;
	/**
	 * Seconds elapsed in the frame animation; it goes back to 0 in addactor and hideme.
	 */
	private float animindex;
	private TextureRegion frame;
	private TextureRegion actorframe;
	private Animation<TextureRegion> myanim;	
	private CardTable ct;
	/**
	 * True until the first showme after addactor or hideme, so the zoom starts once per showing.
	 */
	private boolean dozoom;
	public boolean onscreen;
	public GameLang lang;
	/**
	 * Records whether showme asked the platform to show its native view, so hideme only hides it
	 * in that case.
	 */
	private boolean showingnative=false;
	public ActionResolver androidservices;

	
	public DoAnim(CardTable ct_) {
		super();
		
		ct = ct_;
		
		onscreen=false;
		
		
	}	
	
	public void addactor(Stage stg) {
				
		if(nativead==null) {
			if(!lang.smallnative) {
				nativeregion = new Texture(Gdx.files.internal("data/native.png"));
			}else {
				nativeregion = new Texture(Gdx.files.internal("data/smallnative.png"));
			}
			nativead = new Image(nativeregion);
		}
		
		stg.addActor(nativead);

		// The image is 2.5% larger than the ad rectangle and is moved left and down by half the
		// extra, so it stays centered: a 400-unit ad gives a 410-unit image shifted by 5 units.
		nativead.setWidth(realToScreenX(lang.nativesizex)*1.025f);
		nativead.setHeight(realToScreenY(lang.nativesizey)*1.025f);
		nativead.setX(realToScreenX(lang.nativex)-(nativead.getWidth()-realToScreenX(lang.nativesizex))/2);
		nativead.setY(realToScreenY(lang.nativey)-(nativead.getHeight()-realToScreenY(lang.nativesizey))/2);
		nativead.setVisible(false);
		
		aw=ct.height;
		ah=ct.width;
				
		// A later call replaces the textures of the one before, so those are released first.
		if(cuptexture!=null) cuptexture.dispose();
		cuptexture = new Texture(Gdx.files.internal("data/animation/cup.png"));
		cupactor = new Image(cuptexture);
		
		if(lang.nativesizex!=0) {
			float usew,useh;
			int size;
			
			// cup size is clamped relative to the native ad width
			usew=ct.width*.95f; useh=ct.height*.95f;
			// The cup size is the shorter side at 95% minus 1.2 ad widths, clamped between 1.2 and
			// 1.45 ad widths: a 720x1280 table with a 400-unit ad gives 684-480=204, which is
			// raised to 480.
			size=(int) ((usew<useh?usew:useh)-realToScreenX(lang.nativesizex)*1.2f);
			
			if(size<(realToScreenX(lang.nativesizex)*1.2f)) 							
				size=(int) (realToScreenX(lang.nativesizex)*1.2f);				
			
			if(size>realToScreenX(lang.nativesizex)*1.45f) {
				size=(int) (realToScreenX(lang.nativesizex)*1.45f);
			}
			
			cupactor.setWidth(size);
			cupactor.setHeight(size);
			
		}else {
			float usew,useh;
			float size;
			
			// With no ad layout, the cup is 65% of the shorter side, for example 468 on a 720x1280
			// table.
			usew=ct.width*.65f; useh=ct.height*.65f;
			size=usew<useh?usew:useh;			

			cupactor.setWidth(size);
			cupactor.setHeight(size);

		}
		
		// The origin is centered so that the scale and rotation actions pivot on the middle of the
		// cup.
		cupactor.setOrigin(cupactor.getWidth()/2,cupactor.getHeight()/2);
		cupactor.setVisible(false);
		cupactor.setScale(0.015f);
		cupactor.setRotation(0);
		stg.addActor(cupactor);
		
		if(animsatlas!=null) animsatlas.dispose();
		animsatlas = new TextureAtlas(Gdx.files.internal("data/animation/pack"));
		animframes = animsatlas.findRegions("frame");
		// Each frame lasts 0.05 seconds, and getKeyFrame is called with looping on.
		myanim = new Animation<TextureRegion>(0.05f, animframes);
		animindex=0;			
		frame = myanim.getKeyFrame(animindex,true);
		// A copy, so that setting the shown frame in showme leaves the atlas's first frame as it is.
		actorframe = new TextureAtlas.AtlasRegion((TextureAtlas.AtlasRegion) frame);
		animactor =  new Image(actorframe);
		animactor.setOrigin(0, 0);
		animactor.setZIndex(230);
		animactor.setVisible(false);
		stg.addActor(animactor);
				
		dozoom=true;
	}
	
	public void showme(Stage stg) {
		
		onscreen=true;
		
		nativead.setX(realToScreenX(lang.nativex)-(nativead.getWidth()-realToScreenX(lang.nativesizex))/2);
		nativead.setY(realToScreenY(lang.nativey)-(nativead.getHeight()-realToScreenY(lang.nativesizey))/2);

		
		aw=ct.width;
		ah=ct.height;
		
		// The ad layout is used only when the ad has loaded, has a nonzero width and is allowed to
		// show; otherwise the cup is centered on the table.
		if(lang.nativeloaded&&lang.nativesizex!=0&&lang.shownative) {
			
			// The cup sits left of the ad, with its right 30% overlapping the ad's left edge.
			cupactor.setX(realToScreenX(lang.nativex)-cupactor.getWidth()*.7f );
			cupactor.setY(realToScreenY(lang.nativey)-realToScreenY(lang.nativesizey)*.075f );
			nativead.setVisible(true);
			
		}else {
			nativead.setVisible(false);
			
			cupactor.setX(aw/2-cupactor.getWidth()/2);
			cupactor.setY(ah/2-cupactor.getHeight()/2);
		}		
		
		
		if(dozoom) {
			if(lang.nativeloaded&&lang.nativesizex!=0&&lang.shownative) {
				androidservices.showNative();
				showingnative=true;
			}else {
				showingnative=false;
			}
			
			cupactor.setVisible(true);				
			cupactor.setScale(.01f);
			cupactor.setZIndex(999);
			// The cup grows from 1% to full size while turning one full circle, both over 3
			// seconds.
			cupactor.addAction(Actions.parallel(Actions.scaleTo(1f, 1f,3f),Actions.rotateTo(360,3f)));
			
			dozoom=false;
		}
		
		// In the centered layout the animation appears only after the zoom action has finished; in
		// the ad layout it appears at once.
		if(!dozoom&&(cupactor.getActions().size==0||(lang.nativesizex!=0&&lang.nativeloaded&&lang.shownative))) {
			
			frame = myanim.getKeyFrame(animindex,true);
			actorframe.setRegion(frame);
			
			if(lang.nativeloaded&&lang.nativesizex!=0&&lang.shownative) {
				
				// The same factor is applied to width and height, so the animation keeps its
				// aspect ratio while matching the ad width.
				t=realToScreenX(lang.nativesizex)/animactor.getWidth();
				
				animactor.setWidth(animactor.getWidth()*t);
				animactor.setHeight(animactor.getHeight()*t);
				
				animactor.setX(realToScreenX(lang.nativex));
				animactor.setY(realToScreenY(lang.nativey)+realToScreenY(lang.nativesizey)+realToScreenY(lang.nativesizey)*.0125f);
				
			}else {
				
				// The old width is kept so the height can be scaled by the same ratio as the width
				// when it is set to the cup width.
				t=animactor.getWidth();
				animactor.setWidth(cupactor.getWidth());
				animactor.setHeight(animactor.getHeight()*(animactor.getWidth()/t));
				animactor.setX(aw/2-animactor.getWidth()/2);
				animactor.setY(ah/2-animactor.getHeight()/2-cupactor.getHeight()/8);
				
			}
			
			animactor.setVisible(true);
			animactor.setZIndex(9999);
			
			// The animation advances only while showme keeps being called, by the frame's delta
			// time on each call.
			animindex+=Gdx.graphics.getDeltaTime();
			
		}
		
		// Raising the ad's index last keeps it above the cup and the animation.
		nativead.setZIndex(99999);
		
	}

	/**
	 * Converts device pixels to table units and truncates: 300 on a 1080-pixel-wide screen with a
	 * 720-wide table gives 200.
	 */
	private int realToScreenX(int z) {
		
		return (int) ((float)z/Gdx.graphics.getWidth()*ct.width);
	}
	
	private int realToScreenY(int z) {
		
		return (int) ((float)z/Gdx.graphics.getHeight()*ct.height);
		
	}
	

	
	public void hideme(Stage stg) {
		
		onscreen=false;
		
		animindex=0;
		animactor.setVisible(false);
		cupactor.setScale(.01f);
		cupactor.setRotation(0);
		cupactor.clearActions();
		cupactor.setVisible(false);
		
		nativead.setVisible(false);
		
		
		// showingnative is set only by showme, so hideNative is not called unless showNative was.
		if(showingnative) {
			androidservices.hideNative();
		}
		
		
		dozoom=true;
		
	}
	
	public void main() {
	}
	
	/**
	 * addactor must have run first, because all three textures are created there.
	 */
	public void cleanup() {
		cuptexture.dispose();
		animsatlas.dispose();
		nativeregion.dispose();
	}
	
}
