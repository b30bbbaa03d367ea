/*
 * Drives a real game window from the test thread. Start builds the game through
 * DesktopLauncher.CreateGame, runs the LWJGL3 application on a thread of its own and waits for the
 * table. After that, each look at the stage goes through Call, which posts a task to the game's
 * render thread and blocks until it finishes, so actors are read between frames. Input moves the
 * cursor and invokes the window's own GLFW mouse-button callback, so clicks go through the backend
 * and stage as real ones do. Preferences live in one folder per run name.
 */
package com.nornetra.solitairelte;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationLogger;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3FileHandle;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.nornetra.solitairelte.desktop.DesktopLauncher;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWMouseButtonCallback;

/**
 * Test helper: starts the real game as the launcher builds it, in a window of its own with its
 * own preferences folder under target/, and plays it through the window's input as a player does.
 */
class GameRun {

	/**
	 * Every pile key the game saves, in the order Snapshot joins them; Position empties each one
	 * before its own pairs are written.
	 */
	static final String[] PILES = {"waste", "flipped", "foundation0", "foundation1", "foundation2",
		"foundation3", "tableau0", "tableau1", "tableau2", "tableau3", "tableau4", "tableau5", "tableau6"};

	final String dir;
	final Preferences seed;
	SolitaireLte game;
	Thread thread;
	/**
	 * Set by the game thread's uncaught-exception handler and read from the test thread, hence
	 * volatile; Call attaches it as the cause once the game thread has died.
	 */
	volatile Throwable failure;
	/**
	 * Filled from the game thread by the logger Start installs while tests read it, so the list is
	 * synchronized.
	 */
	final List<String> log = Collections.synchronizedList(new ArrayList<String>());

	/** A fresh preferences folder; seed holds what the game finds there at its start. */
	GameRun(String name) {
		dir = "target/prefs/" + name;
		// Deleting the file gives each run empty preferences even if an earlier run used this
		// name; tests must use distinct names to stay apart.
		new File(dir, "solitairelte").delete();
		seed = Prefs();
	}

	Preferences Prefs() {
		// A new handle on the same file each call, so it reads what the game has flushed to disk
		// so far rather than a cached copy.
		return new Lwjgl3Preferences(new Lwjgl3FileHandle(new File(dir, "solitairelte"), Files.FileType.Local));
	}

	/**
	 * Seeds a saved game in the game's own keys: pairs of key and pile string, every other pile
	 * empty, every card face up unless "visible" is given. The first-start panel is passed.
	 */
	GameRun Position(String... pairs) {
		StringBuilder visible = new StringBuilder();
		// One 'V' per card index 0-51, so every card starts face up; the string ends in "|" as
		// every saved string here does.
		for (int i = 0; i < 52; i++) visible.append('V');
		seed.putString("visible", visible + "|");
		for (String pile : PILES) seed.putString(pile, "|");
		// The pairs are written after the defaults, so a given pile or "visible" overrides them;
		// an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pairs.length; i += 2) seed.putString(pairs[i], pairs[i + 1]);
		seed.putBoolean("loadsavedgame", true);
		seed.putBoolean("savegames", true);
		return this;
	}

	/** Starts the game with the seeded preferences and waits for the table. */
	GameRun Start() {
		// Only the first Start flushes the seed; a Restart keeps what the game itself saved, so
		// seed changes made after the first start are never written.
		if (game == null) seed.flush();
		final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Solitaire LTE test");
		config.setWindowedMode(1280, 720);
		config.setForegroundFPS(60);
		// Points the backend's preferences at this run's folder, the same file Prefs opens.
		config.setPreferencesConfig(dir, Files.FileType.Local);
		game = DesktopLauncher.CreateGame();
		// The Lwjgl3Application constructor runs the game loop and returns only when the app ends,
		// so it needs its own thread; Call, Start and Quit check whether that thread is alive.
		thread = new Thread(() -> new Lwjgl3Application(game, config));
		thread.setUncaughtExceptionHandler((t, e) -> failure = e);
		thread.start();
		long end = System.currentTimeMillis() + 30000;
		// Polls every 20 ms until inSplash reaches 2 and the table exists, giving up after 30
		// seconds or as soon as the game thread dies.
		while (game.inSplash != 2 || game.myCardTable == null) {
			if (System.currentTimeMillis() > end || !thread.isAlive()) throw new AssertionError("the table never came up");
			Sleep(20);
		}
		// The logger is swapped on the game thread once the table is up, so lines logged earlier
		// are not in log.
		On(() -> Gdx.app.setApplicationLogger(new Lwjgl3ApplicationLogger() {
			public void log(String tag, String message) {
				log.add(tag + ": " + message);
			}
		}));
		// Waits out any actions running at start, so the positions read next are final.
		Settle();
		return this;
	}

	CardTable Table() {
		return game.myCardTable;
	}

	static void Sleep(long ms) {
		try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
	}

	/** Runs on the game's own thread, between two frames, and waits for the answer. */
	<T> T Call(Callable<T> job) {
		FutureTask<T> task = new FutureTask<T>(job);
		Gdx.app.postRunnable(task);
		// 400 waits of 50 ms give the task about 20 seconds; every timeout checks the game thread,
		// so a crash ends the wait at once with the crash as cause.
		for (int i = 0; i < 400; i++) {
			try {
				return task.get(50, TimeUnit.MILLISECONDS);
			} catch (TimeoutException e) {
				if (!thread.isAlive()) throw new AssertionError("the game stopped", failure);
			} catch (Exception e) {
				// An exception thrown by the job arrives here wrapped in ExecutionException and is
				// rethrown wrapped once more.
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("the game hangs");
	}

	void On(Runnable job) {
		Call(() -> { job.run(); return null; });
	}

	void Frames(int n) {
		// Each empty job waits for the game thread to run one posted task, so n calls span about n
		// frames.
		for (int i = 0; i < n; i++) On(() -> {});
	}

	/** Lets frames run until no actor on the stage has an action left (CheckMoving then ends the move). */
	void Settle() {
		for (int i = 0; i < 600; i++) {
			Frames(3);
			// Checks for actions every three frames, up to 600 rounds. Once nothing is busy, three
			// more frames let the game act on the ended actions before the caller reads state.
			if (!Call(() -> Busy(Stage()))) { Frames(3); return; }
		}
		throw new AssertionError("animations never ended");
	}

	/** Lets frames run until the game shows what is asked for, 15 seconds at most. */
	void Until(Callable<Boolean> shown) {
		for (int i = 0; i < 300; i++) {
			try {
				// The check runs on the test thread, so a check that reads actors wraps its reads
				// in Call, as the resize test does.
				if (shown.call()) return;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			Frames(3);
		}
		throw new AssertionError("never came to pass");
	}

	static boolean Busy(Stage stage) {
		for (Actor a : stage.getActors()) if (a.hasActions()) return true;
		return false;
	}

	Stage Stage() {
		// The game's stage is taken to be the input processor; any other processor makes this cast
		// throw.
		return (Stage) Gdx.input.getInputProcessor();
	}

	static String Region(Actor a) {
		// Only images drawn from a named atlas region have a name; labels, plain textures and
		// other actors give null and never match.
		if (!(a instanceof Image) || !(((Image) a).getDrawable() instanceof TextureRegionDrawable)) return null;
		Object r = ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion();
		return r instanceof AtlasRegion ? ((AtlasRegion) r).name : null;
	}

	/** The visible images drawn from an atlas region, in drawing order (the topmost last). */
	List<Actor> Shown(String region) {
		return Call(() -> {
			List<Actor> found = new ArrayList<Actor>();
			for (Actor a : Stage().getActors()) if (a.isVisible() && region.equals(Region(a))) found.add(a);
			return found;
		});
	}

	/** The topmost visible image of a region, such as a card face ("kinghearts") or a button ("1200undo"). */
	Actor Find(String region) {
		List<Actor> found = Shown(region);
		if (found.isEmpty()) throw new AssertionError("nothing shows " + region);
		// The last match in stage order is drawn on top, and it is the one scene2d's hit test
		// reaches first when images overlap.
		return found.get(found.size() - 1);
	}

	/** The visible label showing a text, or null. */
	Label Text(String text) {
		return Call(() -> {
			for (Actor a : Stage().getActors())
				if (a.isVisible() && a instanceof Label && ((Label) a).getText().toString().equals(text)) return (Label) a;
			return null;
		});
	}

	/** The topmost visible panel row under a label, to tap beside the label. */
	Actor Row(String text) {
		Label label = Text(text);
		if (label == null) throw new AssertionError("no row shows " + text);
		return Call(() -> {
			Actor row = null;
			// Keeps the last visible image whose box holds the point one unit above the label's
			// origin, which is the topmost row behind the label.
			for (Actor a : Stage().getActors())
				if (a.isVisible() && a instanceof Image && a.getX() <= label.getX() && label.getX() <= a.getX() + a.getWidth()
						&& a.getY() <= label.getY() + 1 && label.getY() + 1 <= a.getY() + a.getHeight()) row = a;
			return row;
		});
	}

	void TapText(String text) {
		Tap(Text(text));
	}

	void TapRow(String text) {
		Tap(Screen(Row(text), 0.95f, 0.5f));
	}

	/** The screen position of an actor's point (fx, fy are fractions of its size). */
	Vector2 Screen(Actor a, float fx, float fy) {
		// Goes from the actor's local point to stage coordinates, then to screen coordinates,
		// whose y runs down from the window's top edge as setCursorPosition uses it.
		return Call(() -> Stage().stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() * fx, a.getHeight() * fy))));
	}

	void Button(int action) {
		On(() -> {
			long window = ((Lwjgl3Graphics) Gdx.graphics).getWindow().getWindowHandle();
			// GLFW returns the current callback only when a new one is set, so it is taken out
			// with null, put straight back, then called as GLFW calls it on a real click.
			GLFWMouseButtonCallback mouse = GLFW.glfwSetMouseButtonCallback(window, null);
			GLFW.glfwSetMouseButtonCallback(window, mouse);
			mouse.invoke(window, GLFW.GLFW_MOUSE_BUTTON_LEFT, action, 0);
		});
	}

	void Move(Vector2 at) {
		On(() -> Gdx.input.setCursorPosition((int) at.x, (int) at.y));
	}

	/** A click at a screen position: press, a few frames, release, then the moves it starts. */
	void Tap(Vector2 at) {
		Move(at);
		Button(GLFW.GLFW_PRESS);
		// Frames pass between press and release, so the game's per-frame polling sees the press on
		// its own before the release.
		Frames(3);
		Button(GLFW.GLFW_RELEASE);
		Frames(3);
		Settle();
	}

	void Tap(Actor a) {
		Tap(Screen(a, 0.5f, 0.5f));
	}

	/** A tap near the top edge of a card, the part a card laid over it leaves uncovered. */
	void TapTop(String region) {
		Tap(Screen(Find(region), 0.5f, 0.9f));
	}

	void Tap(String region) {
		Tap(Find(region));
	}

	/** Presses on an actor, moves the pointer in steps onto the target and lets go there. */
	void Drag(Actor from, Actor onto) {
		// Both ends use the same point within their actor, so the held card moves by exactly the
		// offset between the two actors.
		Vector2 start = Screen(from, 0.5f, 0.8f), end = Screen(onto, 0.5f, 0.8f);
		Move(start);
		Button(GLFW.GLFW_PRESS);
		Frames(3);
		// Wall-clock time passes after the press as well as frames; Card stamps its press with
		// System.currentTimeMillis.
		Sleep(20);
		for (int i = 1; i <= 8; i++) {
			// Eight equal steps with two frames each, so the pointer arrives in small moves; step
			// 8 lands exactly on end.
			Move(new Vector2(start.x + (end.x - start.x) * i / 8, start.y + (end.y - start.y) * i / 8));
			Frames(2);
		}
		Button(GLFW.GLFW_RELEASE);
		Frames(3);
		Settle();
	}

	/** The phone's back key, Escape on the desktop. */
	void Back() {
		// Sends Escape straight to the stage's keyDown, without going through the window's
		// keyboard input.
		On(() -> Stage().keyDown(Input.Keys.ESCAPE));
	}

	/** The card index of a saved-game letter: 'a'-'z' are cards 0-25, 'A'-'Z' are 26-51. */
	static int Card(char letter) {
		// Any char at or above 'a' counts as lower case: 'z' gives 25, 'A' 26 and 'Z' 51. The '|'
		// end mark must be stripped first, as Snapshot does, or it gives 27.
		return letter >= 'a' ? letter - 'a' : letter - 'A' + 26;
	}

	/** The game's own saved state: SaveTable and SaveUndo into its preferences, then one key. */
	String Saved(String key) {
		return Call(() -> {
			// Saving first makes the preferences hold the table as it is now, not as it was last
			// saved; this runs on the game thread, so no frame changes the table mid-save.
			Table().SaveTable();
			Table().SaveUndo();
			return Table().prefs.getString(key);
		});
	}

	/** Quits, then starts again on what the game saved. */
	GameRun Restart() {
		Quit();
		return Start();
	}

	/** Quits as the back key does and waits for the program to end. */
	void Quit() {
		// Does nothing if the game never started or has already ended, so the @After hooks can
		// call it after a test that quit on its own.
		if (thread == null || !thread.isAlive()) return;
		On(() -> Gdx.app.exit());
		// Waits up to 20 seconds; if the app has not ended by then, it returns anyway with the
		// thread still running.
		try { thread.join(20000); } catch (InterruptedException e) { throw new RuntimeException(e); }
	}
}
