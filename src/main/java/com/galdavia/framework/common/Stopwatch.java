package com.galdavia.framework.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

/**
 * Хронометър, за броене на време...
 * 
 * Може и като таймер, като се слага флаг timerMode на true и се задава limit
 * На време. Ако се гръмне лимита - праща съобщение за timeIsUp.
 * 
 * 
 */
public class Stopwatch {
	/**
	 * Codes start at 1; state is -1 only until a constructor runs.
	 */
	static final int STATE_ZERO = 1;
	static final int STATE_RUNNING = 2;
	static final int STATE_PAUSED = 3;

	/** Countdown? */
	public boolean timerMode = false;

	/** Interface, за приемане на събитието time is up... */
	static public interface OnTimeUpListener {
		void timeIsUp();
	}

	/** Състояние */
	public int state = -1;
	/** Време = interval */
	public long currentTime = 0;
	/** Лимит, ако има. */
	public long timeLimit = 0;
	/** Listener */
	public OnTimeUpListener listener = null;

	public Context ctx = null;

	// Интервал за update
	final int UPDATE_INTERVAL = 100; // милисекунди

	/**
	 * Wall-clock start in milliseconds. After a pause it is shifted back by the elapsed time so
	 * counting continues.
	 */
	long mStartTime;

	/**
	 * Created on the constructing thread, so ticks run on that thread's looper.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Хронометър с режим и лимит
	 * 
	 * @param tm
	 *            дали е броене надолу, или нагоре.
	 * @param time
	 *            лимит/време
	 */
	public Stopwatch(boolean tm, long time) {
		state = STATE_ZERO;

		timerMode = tm;
		timeLimit = time;
	}

	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			long start = mStartTime;
			long millis = 0;
			boolean run = true;

			if (timerMode) {
				millis = System.currentTimeMillis() - start;
				// Remaining time, e.g. a limit of 60000 with 15000 elapsed gives 45000.
				currentTime = timeLimit - millis;
			} else {
				millis = System.currentTimeMillis() - start;
				currentTime = millis;
			}

			// On expiry the tick is not re-posted, time is clamped to 0 after stop(), and only
			// then is the listener told.
			if (currentTime < 0) {
				stop();
				run = false;
				currentTime = 0;

				if (listener != null)
					listener.timeIsUp();
			}

			if (mHandler != null && run)
				mHandler.postDelayed(mUpdateTimeTask, UPDATE_INTERVAL);
		}
	};

	/**
	 * Стартиране
	 */
	public void runTimer() {
		// The first tick comes after one interval, not immediately.
		mHandler.postDelayed(mUpdateTimeTask, UPDATE_INTERVAL);
		state = STATE_RUNNING;
	}

	/**
	 * Пускане
	 */
	public void start() {
		if (state == STATE_ZERO) {
			mStartTime = System.currentTimeMillis();
			runTimer();
		} else if (state == STATE_PAUSED) {
			// началото се измества с вече изминалото време
			mStartTime = System.currentTimeMillis() - currentTime;
			runTimer();
		}
	}

	/**
	 * Старт и стоп
	 */
	public void startOrStop() {
		if (state == STATE_RUNNING) {
			stop();
		} else {
			start();
		}
	}

	/**
	 * reset
	 */
	public void reset() {
		stop();
		currentTime = 0;
		state = STATE_ZERO;
	}

	/**
	 * Спиране
	 */
	public void stop() {
		// Stores elapsed time, not remaining time, even in timer mode, so start() can rebuild
		// mStartTime from it.
		if (state == STATE_RUNNING) {
			long millis = 0;
			millis = System.currentTimeMillis() - mStartTime;
			currentTime = millis;
			mHandler.removeCallbacks(mUpdateTimeTask);
			state = STATE_PAUSED;
		}
	}

	/**
	 * Възобновяване
	 * 
	 * @param ctx
	 *            Context
	 */
	public void resume(Context ctx) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		if (settings.getBoolean("qtLeftRunning", false)) {
			mStartTime = settings.getLong("qtStartTime",
					System.currentTimeMillis());
			runTimer();
		}

		// Read after runTimer(), so the stored state overrides the RUNNING state that runTimer()
		// set.
		state = settings.getInt("qtState", STATE_ZERO);
		currentTime = settings.getLong("qtTime", 0);
		// Rebases the start so a later start() resumes from the stored time.
		if (state == STATE_PAUSED) {
			mStartTime = System.currentTimeMillis() - currentTime;
		}
	}

	/**
	 * Хронометър в начално състояние.
	 */
	public Stopwatch() {
		state = STATE_ZERO;
	}

	/**
	 * Слагане на listener
	 * 
	 * @param lux
	 *            listener...
	 */
	public void setOnTimeUpListener(OnTimeUpListener lux) {
		listener = lux;
	}
}
