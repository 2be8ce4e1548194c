package com.galdavia.pigrun.ui;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextPaint;

import com.galdavia.framework.common.SSize;
import com.galdavia.pigrun.graphics.BitmapManager;
import com.galdavia.pigrun.graphics.Sprite;
import com.galdavia.pigrun.graphics.SpriteSet;
import com.galdavia.pigrun.objects.PocketItem;
import com.galdavia.pigrun.pigstuff.PigChar;
import com.galdavia.pigrun.pigstuff.PigRunGame;
import com.galdavia.pigrun.pigstuff.Pockets;
import com.galdavia.pigrun.settings.GameSettings;
import com.galdavia.pigrun.settings.VideoSettings;

/**
 * Draws the in-game HUD, the pause and end-of-level menus and the touch controls, and maps touches
 * to input flags or menu events. The draw code shows the pause menu for GAME_STATE_PAUSED, the end
 * menu for GAME_STATE_FAILED and GAME_STATE_COMPLETED, and the touch controls otherwise.
 */
public class GameUI {
	
	public boolean SCREENSHOT_MODE = false;
	
	public boolean jumpPressed = false;
	public boolean divePressed = false;
	
	 
	//  game HUD stuff
	public static final int MENU_RESUME = 0;
	public static final int MENU_LEAVE = 1;
	public static final int MENU_RESTART = 2;
	
	//  menu events
	public static final int MENU_EVENT_RESUME	= 1;
	public static final int MENU_EVENT_LEAVE	= 2;
	public static final int MENU_EVENT_RESTART	= 3;
	public static final int MENU_EVENT_SOUND	= 4;
	public static final int MENU_EVENT_MUSIC	= 5;
	public static final int MENU_EVENT_SCREEN	= 6;
	public static final int MENU_EVENT_NEXT		= 7;
	public static final int MENU_EVENT_PREV		= 8;
	
	
	public int gameState = PigRunGame.GAME_STATE_NONE;

	/** hp */
	public int maxHP = 5;
	public int currentHP = 5;
	public char[] timeString = null;

	/** bitmap manager  instance */
	BitmapManager bmm = null;

	// text paint
	public TextPaint tp = null;
	public TextPaint winText = null;
	
	public int size = 24;
	
	/** canvas size */
	private int canvasHeight = 0;
	private int canvasWidth = 0;
	
	
	public InputState state = null;
	
	private int buttonSize = 100;
	
	private int buttonMiddle = buttonSize/2;
	
	private int halfOfButtonSprite = 25;
	
	private SpriteSet controlSprites = null;
	private SSize buttonSpriteSize = null;
	
	// touch controls layout setting
	public int controlsLayout = 0;
	// touch controls padding
	public int controlsPadding = 0;
	// touch controls area
	public float controlsArea = 1.2f;
	// touch controls bitmap style
	public int controlsStyle = 0;
	
	// temps used in touch calculation
	int paddingPxY = 0;
	int paddingPxX = 0;
	
	// touch rects
	Rect rectBtnJump = null;
	Rect rectBtnDive = null;
	Rect rectBtnUse = null;
	
	
	int jumpTop = 0;
	int powerTop = 0;
	int jumpLeft = 0;
	int diveLeft = 0;
	int powerLeft = 0;
	
	
	Pockets pockets = null;
	
	public GameSettings gameSettings = null;
	
	// text height for centering
	private int textHeight = 0; 
	
	/** modifier, used to scale up buttons etc.. */	
	private float modifier = 1;
	
	/** alternative hud mode */
	private boolean smallHud = false;
	
	Rect r = new Rect();
	
	/**
	 * constructor
	 * @param cHeight  canvas height
	 * @param cWidth  canvas width
	 * @param dpi density pixels
	 * @param gs  game settings
	 */
	public GameUI(int cHeight, int cWidth, VideoSettings dpi, GameSettings gs) {
		
		// initialize controls settings
		controlsLayout 	= gs.controlsLayout;
		controlsPadding = gs.controlsPadding;
		controlsStyle 	= gs.controlsStyle;
		controlsArea	= gs.controlsArea;
		//  initialize hud size
		this.smallHud = gs.forceSmallHUD;		
		this.gameSettings = gs;
		//  get modifier
		this.modifier 	= dpi.modifier;
		// initialize canvas size
		canvasHeight = cHeight;
		canvasWidth = cWidth;
		// initialize Input State
		state = new InputState();
				
		// init flags
		drawDash = false;
		drawJump = false;
		drawBeer = false;
		drawPepper = false;
		
		// bitmap manager instance
		bmm = BitmapManager.getInstance();
		// get default size
		size = bmm.sets[SpriteSet.UI_ICONS].size.w;
		
		// get control bitmaps
		controlSprites 		= bmm.sets[SpriteSet.CONTROLS];
		buttonSpriteSize 	= controlSprites.size;
		halfOfButtonSprite	= buttonSpriteSize.w/2;
		// The touch area scales the sprite width by controlsArea, e.g. a 64 px sprite at 1.2 gives
		// 76 px (76.8 truncated), so buttonMiddle is 38 and halfOfButtonSprite is 32.
		buttonSize  		= (int) (buttonSpriteSize.w * controlsArea);
		buttonMiddle 		= buttonSize/2;
		
		// initialize text paint
		tp = new TextPaint();
		tp.setTextSize(size-4);
		tp.setAntiAlias(true);
		tp.setFakeBoldText(true);
		// Text height is measured once on a digit string; the time and acorn counters are placed
		// with it, so it must be measured after the text size is set.
		String testString = "0123456789123456798123456789";		
		Rect bounds = new Rect();
		tp.getTextBounds(testString, 0, testString.length(), bounds);
		textHeight = bounds.height();
		
		// init controls
		setupControls();
		
		//   init buttons left - right / top/bottom
		SSize sm = bmm.sets[SpriteSet.MENU_ITEMS].size;
		
		//  pause table menu buttons , rectangles
		//  start
		//  restart
		//  pause in game button rect 
		
		btnPlay 	= new Rect(10 , canvasHeight-10-sm.h, sm.w+10, canvasHeight-10);
		btnRestart 	= new Rect(canvasWidth-10-sm.w, canvasHeight-10-sm.h, canvasWidth-10, canvasHeight-10);
		// The pause hit area is a fixed 100x80 px in the top-left and is not scaled by modifier.
		inGamePause	= new Rect(0, 0, 100, 80);
		
		
		//   in Game mode buttons 
		//  Screenshot
		// next, exit, previous
		int left = canvasWidth-10-sm.w;
		btnScreen 	= new Rect(left, 10 , left+sm.w, 10+sm.h);		
		btnNext		= new Rect(left, 10+sm.h+10 , left+sm.w, 10+sm.h+10+sm.h);
		left = left-10-sm.w;
		btnExit		= new Rect(left, 10+sm.h+10 , left+sm.w, 10+sm.h+10+sm.h);
		left = left-10-sm.w;
		btnPrev 	= new Rect(left, 10+sm.h+10 , left+sm.w, 10+sm.h+10+sm.h);
		
		// sound and music
		
		left = canvasWidth-10-sm.w-10-sm.w;
		
		btnMusic 	= new Rect(left, 10 , left+sm.w, 10+sm.h);
		left = left-10-sm.w;
		btnSound 	= new Rect(left, 10 , left+sm.w, 10+sm.h);
		
		
		
	}

	
	/**
	 * Must be called before draw(), which reads pockets without a null check.
	 */
	public void update(PigChar pigSprite, char[] time, Pockets pock) {
		
		//  update pockets
		pockets = pock;
		
		//  set hp values
		//  current hit point value
		currentHP = pock.hpCount;
		maxHP = pock.maxHP;
		
		//  update timestring
		timeString = time;
		
		// reset flags
		drawDash = false;
		drawBeer = false;
		drawPepper = false;
		drawJump = false;
		
		// controls are only drawn while the pig can be controlled
		if(pigSprite.controlable) {
			
			// if pig can use items, draw (pass) pepper
			// or beer 
			if(pigSprite.canUseItems()) {

				// if inventory is not empty
				if(!pock.empty()) {
					// get first usable ID
					int itemId = pock.getUsableItemID();					
					// pepper
					drawPepper = (itemId == PocketItem.PEPPER);					
					// beer
					drawBeer = (itemId == PocketItem.BEER);
				}
				
			}			

			// draw jump button
			if(pigSprite.jumpCount < PigChar.JUMP_MAX_COUNT)
				drawJump = true;
			
			// drawAcorns is not cleared with the other flags, so once shown the acorn counter
			// stays visible.
			drawAcorns = true;
			drawDash = true;
			
		}
	}
	
	private boolean drawJump;
	private boolean drawDash;
	private boolean drawBeer;
	private boolean drawPepper;
	private boolean drawAcorns;

	/**
	 * The first matching rect wins, so where rects overlap jump beats dive, dive beats use, and a
	 * control beats pause. A release only clears the flag of the rect it lands in; pause is reset
	 * on every call.
	 */
	public void touch(Point p, boolean down) {
		// check place of touch
		// pause , use, jump, action
		state.pause = false;
		if(rectBtnJump.contains(p.x,  p.y)) {
			state.jump = down;
		} else if(rectBtnDive.contains(p.x, p.y)) {
			state.action = down;
		} else if(rectBtnUse.contains(p.x, p.y)) {
			state.use = down;
		} else 	if(inGamePause.contains(p.x, p.y)) {
			state.pause = true;
		}
	}
	
	Rect btnPause, btnPlay, btnRestart, btnNext, btnPrev, btnExit, btnScreen, btnMusic, btnSound;
	public Rect inGamePause;
	
	public void draw(Canvas c) {

		/*   HP bar   */
		int left = 5;
		int top = 5;

		int add = 3;
			top += size+ add;
		//  draw hit points -  if not dying
		if(gameState != PigRunGame.GAME_STATE_FAILED) {
		    // The HP sprite row is indexed by currentHP, so it must stay within the rows of the
		    // HEARTS set; row 0 is used while dying.
		    c.drawBitmap(bmm.sets[SpriteSet.HEARTS].sprites[currentHP][0], left, top, null);
		} else {
			// hide hit points
			c.drawBitmap(bmm.sets[SpriteSet.HEARTS].sprites[0][0], left, top, null);
		}
		
		
		//  draw inventory
		top += size + 2;
		left = 5;
		PocketItem item = null;
		// Every slot advances left, even empty ones, so each slot keeps a fixed position.
		for(int i=0; i<pockets.slots;i++) {
			// draw inventory contents
			if(i < pockets.items.size()) {
				item = pockets.items.get(i);					
				// beer
				if(item.itemID == PocketItem.BEER)
					c.drawBitmap(bmm.sets[SpriteSet.UI_ICONS].sprites[0][3], left, top, null);
				else
				// pepper
				if(item.itemID == PocketItem.PEPPER)
					c.drawBitmap(bmm.sets[SpriteSet.UI_ICONS].sprites[0][4], left, top, null);
			}
			left += size + 1;
		}
		
	
		//  TEXT  TIME
		if(timeString != null && tp != null) 
			c.drawText(timeString, 0, 5, size + 5 + 5, textHeight +2 + 5, tp);
		
		
		// acorns
		// icons / acorns
		if(drawAcorns) {
			// if is highres draw acorns closer
			float f = smallHud ? 1f : modifier;
			// The acorn counter draws only the first two characters of acornString, next to the
			// icon.
			c.drawBitmap(bmm.sets[SpriteSet.UI_ICONS].sprites[0][7], f*100f, 5f, null);			
			// draw acorns as text
			c.drawText(pockets.acornString, 0, 2, 2f+(f*100f + (size)), textHeight +2+5, tp);
		}
		
		/*   MENU STATES   */

		// outside of running and loading, the sound, music and screenshot buttons are available
		
		if (gameState != PigRunGame.GAME_STATE_RUNNING && gameState != PigRunGame.GAME_STATE_NONE) {
			

			//  pause button
			c.drawBitmap(bmm.sets[SpriteSet.UI_ICONS].sprites[0][2], 5f, 5f, null);			
			
			if(SCREENSHOT_MODE) {
				// no buttons to not clutter screenshot
				// only screenshot button to  save map
				
				// screenshot button
				c.drawBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_SCREEN_ENABLED], btnScreen.left, btnScreen.top, null);
			} else {										
				// sound options
				if(gameSettings.musicEnabled)
					c.drawBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_MUSIC], btnMusic.left, btnMusic.top, null);
				else 
					c.drawBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_MUSIC_DISABLED], btnMusic.left, btnMusic.top, null);
				
				if(gameSettings.soundsEnabled)
					c.drawBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_SOUND], btnSound.left, btnSound.top, null);
				else 
					c.drawBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_SOUND_DISABLED], btnSound.left, btnSound.top, null);

				// screenshot button
				c.drawBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_SCREEN], btnScreen.left, btnScreen.top, null);
			}			
		}
			
		
		/*   PAUSE MENU   */
		if (gameState == PigRunGame.GAME_STATE_PAUSED) {
			
			c.drawBitmap(bmm.sets[SpriteSet.UI_ICONS].sprites[0][2], 5f, 5f, null);
						
			// screenshot buttons
			if(!SCREENSHOT_MODE) {
			
				// pause table button draw
				c.drawBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_PLAY], btnPlay.left, btnPlay.top, null);
				//  restart button
				c.drawBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][1], btnRestart.left, btnRestart.top, null);
				//  back to menu button
				c.drawBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_TOP], btnExit.left, btnExit.top, null);			
				//  next map button
				c.drawBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_NEXT], btnNext.left, btnNext.top, null);			
				// previous map button
				c.drawBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_PREV], btnPrev.left, btnPrev.top, null);
				
				// The table is centred horizontally with its bottom edge on the vertical centre of
				// the screen.
				SSize sz = bmm.sets[SpriteSet.POPUPS].size;
				
				left = canvasWidth/2-sz.w/2;
				top = canvasHeight/2-sz.h;
				
				c.drawBitmap(bmm.sets[SpriteSet.POPUPS].sprites[1][0], left, top, null);
				
				cutOutAdSpace(c);				
			}
				
		}
		/* / MENU */
		
		
		
		//  controls for the game 
		if (gameState != PigRunGame.GAME_STATE_PAUSED && gameState != PigRunGame.GAME_STATE_COMPLETED && gameState != PigRunGame.GAME_STATE_FAILED) {
			
			// draw pause button
			c.drawBitmap(bmm.sets[SpriteSet.UI_ICONS].sprites[0][6], 5f, 5f, null);
		
			if(!SCREENSHOT_MODE) {
			
				// draw control buttons
				
				if(drawJump) 
					c.drawBitmap(controlSprites.sprites[controlsStyle][0], jumpLeft, jumpTop, null);
				if(drawDash)
					c.drawBitmap(controlSprites.sprites[controlsStyle][1], diveLeft, jumpTop, null);
				// Beer is checked first, but update() sets at most one of beer and pepper.
				if(drawBeer)
					c.drawBitmap(controlSprites.sprites[controlsStyle][2], powerLeft, powerTop, null);
				else
				if(drawPepper)
					c.drawBitmap(controlSprites.sprites[controlsStyle][3], powerLeft, powerTop, null);
				
			}
		//  draw more stuff while we are in Game Over or Complete
		}else if(gameState == PigRunGame.GAME_STATE_FAILED || gameState == PigRunGame.GAME_STATE_COMPLETED) {
			
			c.drawBitmap(bmm.sets[SpriteSet.UI_ICONS].sprites[0][2], 5f, 5f, null);

		
			// screenshot buttons
			if(!SCREENSHOT_MODE) {
			
				// next map button
				c.drawBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_NEXT], btnNext.left, btnNext.top, null);			
				// previous map button
				c.drawBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_PREV], btnPrev.left, btnPrev.top, null);			
				//  back to menu button
				c.drawBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][Sprite.UI_TOP], btnExit.left, btnExit.top, null);			
				//  restart button
				c.drawBitmap(bmm.sets[SpriteSet.MENU_ITEMS].sprites[0][1], btnRestart.left, btnRestart.top, null);
				
				cutOutAdSpace(c);				
			}
			
			if(gameState == PigRunGame.GAME_STATE_COMPLETED) {			
				//draw table in the middle of the screen
				SSize sz = bmm.sets[SpriteSet.POPUPS].size;
				left = canvasWidth/2-sz.w/2;
				top = canvasHeight/2-sz.h;				
				c.drawBitmap(bmm.sets[SpriteSet.POPUPS].sprites[0][0], left, top, null);					
			}
			
	       }

		
	}


	
	/** reserved for cutting out the ad space, currently does nothing */
	private void cutOutAdSpace(Canvas c) {
		
	}


	/**
	 * Returns a MENU_EVENT_* value, or 0 when nothing is hit or the state has no menu. In the
	 * pause menu both the pause area and play resume.
	 */
	public int heTouchedMeAt(int x, int y) {		
		if (gameState == PigRunGame.GAME_STATE_PAUSED) {
						
			if (inGamePause.contains(x,y)) {
				return MENU_EVENT_RESUME;
				
			} else if (btnSound.contains(x,y)) {
				   return MENU_EVENT_SOUND;
					  
			} else if (btnMusic.contains(x,y)) {
					   return MENU_EVENT_MUSIC;
						  
			} else if (btnScreen.contains(x,y)) {
						 return MENU_EVENT_SCREEN;
							  
			} else if (btnNext.contains(x,y)) {
							return MENU_EVENT_NEXT;
								
			} else if (btnPrev.contains(x,y)) {
							   return MENU_EVENT_PREV;	
							   
			} else if (btnPlay.contains(x,y)) {
				return MENU_EVENT_RESUME;
				
			} else if (btnExit.contains(x,y)) {
				return MENU_EVENT_LEAVE;
				
			} else if (btnRestart.contains(x,y)) {
				return MENU_EVENT_RESTART;
				
			} 
			
		} else if (gameState == PigRunGame.GAME_STATE_COMPLETED || gameState == PigRunGame.GAME_STATE_FAILED) {
			if (btnExit.contains(x,y)) {
				return MENU_EVENT_LEAVE;
				
			} else if (btnRestart.contains(x,y)) {
				return MENU_EVENT_RESTART;
				
			} else if (btnNext.contains(x,y)) {
				return MENU_EVENT_NEXT;
				
			} else if (btnPrev.contains(x,y)) {
				return MENU_EVENT_PREV;
				
			} else if (btnSound.contains(x,y)) {
			   return MENU_EVENT_SOUND;
				  
			} else if (btnMusic.contains(x,y)) {
				   return MENU_EVENT_MUSIC;
					  
			} else if (btnScreen.contains(x,y)) {
					 return MENU_EVENT_SCREEN;
						  
			}
		}		
		
		return 0;
	}

	/**
	 * Touch input flags; the copy constructor takes a snapshot that later touches do not change.
	 */
	public class InputState {
		public boolean pause=false, jump=false, use=false, action=false;
		public InputState() {
		}
		public InputState(InputState in) {
			jump = in.jump;
			use = in.use;
			action = in.action;
			pause = in.pause;
		}
	}


	/** setup controls */
	private void setupControls() {
		float proc;
		//  switch layout
		switch(controlsLayout) {
		// Jump is bottom-left, dive bottom-right and use above dive. Padding is a percent of
		// canvas height that lifts the buttons. E.g. height 480 and padding 10 give 48 px, so
		// jumpTop = 480-38-32-48 = 362 and powerTop = 286.
		case GameSettings.CONTROLS_LAYOUT_VERTICAL:
			//  sides layout + padding
			proc = controlsPadding/100f;
			paddingPxY = (int) (canvasHeight*proc);
			jumpTop = canvasHeight-buttonMiddle-halfOfButtonSprite-paddingPxY;
			jumpLeft = buttonMiddle-halfOfButtonSprite+10;
			diveLeft = canvasWidth-buttonMiddle-halfOfButtonSprite-10;
			powerLeft = diveLeft;
			powerTop = canvasHeight-buttonSize-buttonMiddle-halfOfButtonSprite-paddingPxY;
			//		               left                        top                                     right                                       bottom
			rectBtnJump = new Rect(0                , canvasHeight/4, canvasWidth/2 - 10 , canvasHeight);
			//		               left                      top                                            right            bottom
			rectBtnDive = new Rect(canvasWidth/2+ 10 , canvasHeight-buttonSize+1-paddingPxY , canvasWidth  , canvasHeight-1-paddingPxY);
			rectBtnUse = new Rect(canvasWidth/2+10   , canvasHeight-buttonSize-buttonSize-paddingPxY  , canvasWidth  , canvasHeight-buttonSize-1-paddingPxY);
			
			break;
		// All buttons sit on the bottom line; here the padding is horizontal but is still taken as
		// a percent of canvas height.
		case GameSettings.CONTROLS_LAYOUT_HORIZONTAL:
			//  bottom line + padding
			proc = controlsPadding/100f;
			paddingPxX = (int) (canvasHeight*proc);
			jumpTop = canvasHeight-buttonMiddle-halfOfButtonSprite;
			jumpLeft = buttonMiddle-halfOfButtonSprite+paddingPxX;
			diveLeft = canvasWidth-buttonMiddle-halfOfButtonSprite-paddingPxX;
			powerLeft = canvasWidth-buttonSize-buttonMiddle-halfOfButtonSprite-paddingPxX;
			powerTop = jumpTop;
			//		               left                        top                                     right                                       bottom
			rectBtnJump = new Rect(0                 			, canvasHeight/3  		, canvasWidth/2 - 10 , canvasHeight);

			rectBtnDive = new Rect(canvasWidth-buttonSize-paddingPxX          , canvasHeight/4  		, canvasWidth-1-paddingPxX 							   , canvasHeight);

			rectBtnUse = new Rect(canvasWidth-buttonSize-buttonSize-paddingPxX            , canvasHeight/4  		, canvasWidth-buttonSize-1-paddingPxX    			   , canvasHeight);			
						
			break;
		// Mirror of the vertical layout: dive and use on the left, jump on the right.
		case GameSettings.CONTROLS_LAYOUT_INVERT_VERT:
			//  sides layout + padding
			proc = controlsPadding/100f;
			paddingPxY = (int) (canvasHeight*proc);
			jumpTop = canvasHeight-buttonMiddle-halfOfButtonSprite-paddingPxY;
			diveLeft = buttonMiddle-halfOfButtonSprite+10;
			powerLeft = diveLeft;
			jumpLeft = canvasWidth-buttonMiddle-halfOfButtonSprite-10;
			powerTop = canvasHeight-buttonSize-buttonMiddle-halfOfButtonSprite-paddingPxY;
			
			//		               left                        top                                     right                                       bottom
			rectBtnDive = new Rect(0									,	canvasHeight-buttonSize+1-paddingPxY, canvasWidth/2 - 10 , canvasHeight);
			//		               left                        top                                     right                                       bottom
			rectBtnJump = new Rect(canvasWidth/2 + 10      , canvasHeight/4  , canvasWidth, canvasHeight);

			//		               left                             top                                     right                  		 bottom
			rectBtnUse = new Rect(0							, canvasHeight-buttonSize-buttonSize-paddingPxY  , canvasWidth/2 - 10 , canvasHeight-buttonSize-1-paddingPxY);
			
			break;
		// Mirror of the horizontal layout: dive and use at the left edge, jump on the right half.
		case GameSettings.CONTROLS_LAYOUT_INVERT_HOR:
			//  bottom line + padding
			proc = controlsPadding/100f;
			paddingPxX = (int) (canvasHeight*proc);
			jumpTop = canvasHeight-buttonMiddle-halfOfButtonSprite;
			diveLeft = buttonMiddle-halfOfButtonSprite+paddingPxX;
			powerLeft = buttonSize+buttonMiddle-halfOfButtonSprite+paddingPxX;
			jumpLeft = canvasWidth-buttonMiddle-halfOfButtonSprite-paddingPxX;
			powerTop = jumpTop;
			//		               left                        top                                     right                                       bottom
			rectBtnDive = new Rect(paddingPxX														, canvasHeight/4  , buttonSize+paddingPxX , canvasHeight);

			rectBtnUse = new Rect(buttonSize+paddingPxX							, canvasHeight/4  , buttonSize+buttonSize+paddingPxX    			   , canvasHeight);			
						
			rectBtnJump = new Rect(canvasWidth/2 + 10		, canvasHeight/4  , canvasWidth , canvasHeight);
			
			// Only the four CONTROLS_LAYOUT_* values assign the touch rects; touch() dereferences
			// them.
			break;
		}
		
	}
	
}
