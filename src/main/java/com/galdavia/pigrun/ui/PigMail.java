/*
 * Holds at most one text message and draws it as wrapped text near the top right corner of the
 * canvas. addMessage stamps the message with the tick last passed to update. Later update calls
 * drop the message once more than its duration has passed. drawMessages draws only while
 * hasMessage is set and msg is non-null.
 */
package com.galdavia.pigrun.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.galdavia.pigrun.graphics.BitmapManager;
import com.galdavia.pigrun.settings.VideoSettings;

public class PigMail {

	public static final int DURATION_NORMAL = 4500;

	public class Message {

		public static final int STATE_APPEARING = 1;
		public static final int STATE_VISIBLE = 2;
		public static final int STATE_HIDING = 3;

		public int state = STATE_APPEARING;
		public String title = null;
		public String text = null;
		public int duration = DURATION_NORMAL;
		public long startTick = 0;
		public String wholeMessage = null;
		public int spriteId = 21;
		
		public Message(String title, String text) {
			if(title != null)
				this.wholeMessage = title + "\n" + text;
			else 
				this.wholeMessage = text;
		}

	}

	public Message msg = null;
	public boolean hasMessage = false;
	public TextPaint tp = null;
	private BitmapManager bmm = null;
	public int canvasWidth = 0;
	public long currentTick = 0;
	private int spriteSize = 48;
	private int mailBoxWidth = 195;

	public void update(long tick) {
		// update tick
		currentTick = tick;

		// if the message has expired, remove it
		if (hasMessage && msg != null) {
			// Time counts from the tick stored by addMessage; with the default 4500, a message
			// added at tick 1000 goes on the first update whose tick is above 5500.
			if (currentTick - msg.startTick > msg.duration) {
				removeMessages();
			}
		}

	}

	public void removeMessages() {
		hasMessage = false;
		msg = null;
	}

	public PigMail(int cw, VideoSettings dpi) {

		spriteSize = dpi.spriteSize;
		// A third of the canvas width, but at least 200: a 480-wide canvas gives 160, which is
		// raised to 200.
		mailBoxWidth = cw / 3;
		if (mailBoxWidth < 200)
			mailBoxWidth = 200;
		canvasWidth = cw;
		bmm = BitmapManager.getInstance();
		tp = new TextPaint();
		tp.setAntiAlias(true);
		tp.setShadowLayer(0.1f, 1.0f, 1.0f, Color.parseColor("#ffffff"));

	}

	public void drawMessages(Canvas c) {

		
		if (hasMessage && msg != null) {

			// Text wraps at the box width less 5 on each side.
			StaticLayout mTextLayout = new StaticLayout(msg.wholeMessage, tp,
					mailBoxWidth - (2*5), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F,
					false);

			int bgh =	mTextLayout.getHeight()+2*5;
			
			if (bgh < spriteSize+2)
				bgh = spriteSize+2*5;

			bgh += 2*5;
			
			// Saving and restoring keeps the translation to this message, so later drawing on the
			// canvas keeps its origin.
			c.save();

			// move the origin to the place where statictext should draw
			c.translate(canvasWidth - mailBoxWidth + 5, 5 + 5);

			// draw static text
			mTextLayout.draw(c);

			c.restore();
		}
	}

	public void addMessage(String title, String text, int spriteId) {
		// only messages with text are shown
		if(text != null) {
			
			// Replaces any earlier message, since only one is held.
			msg = new Message(title,text);
			msg.startTick = currentTick;
			msg.spriteId = spriteId;						
			
			hasMessage = true;
		}
		
	}
	
	public void addMessage(String title, String text, int spriteId, int duration) {
		
	}
}
