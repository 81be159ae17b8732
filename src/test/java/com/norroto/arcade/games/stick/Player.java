package com.norroto.arcade.games.stick;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norroto.arcade.games.stick.desktop.DesktopLauncher;
import com.norroto.arcade.games.stick.desktop.DesktopPlatformController;
import com.norroto.arcade.games.stick.my.MessageDialog;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.PrefManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;

/**
 * Drives the real game as a player would: starts it as the launcher does, in a working directory
 * of its own that links to assets/ and has a fresh pref/ folder, then acts on the render thread.
 */
public class Player {

	/** Starts the game once for this JVM, with fresh saves, and waits for the main menu. */
	public static void start(String... launcherArgs) throws Exception {
		freshSaves();
		launch(launcherArgs);
	}

	/** An empty pref/ folder; PrefManager can write to it before the launch. */
	public static void freshSaves() throws Exception {
		File here = new File("").getAbsoluteFile();
		File assets = new File(here, "../../assets").getCanonicalFile();
		delete(new File(here, "pref"));
		for (File f : assets.listFiles()) {
			File link = new File(here, f.getName());
			if (!f.getName().equals("pref") && !Files.exists(link.toPath(), java.nio.file.LinkOption.NOFOLLOW_LINKS))
				Files.createSymbolicLink(link.toPath(), f.toPath());
		}
		Gdx.files = new Lwjgl3Files();
	}

	/** Starts the game as the launcher does and waits for the main menu. */
	public static void launch(String... launcherArgs) throws Exception {
		Thread game = new Thread(() -> DesktopLauncher.main(launcherArgs));
		game.setDaemon(true);
		game.start();
		waitFor("the main menu", 60, () -> !Main.animGroup.isVisible() && Main.mainGroup.isVisible()
				&& Main.mainGroup.getColor().a == 1 && MainMenu.userNameLabel != null);
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				delete(c);
		f.delete();
	}

	public static DesktopPlatformController platform() {
		return (DesktopPlatformController) Main.platformController;
	}

	/** Runs on the render thread and returns its result. */
	public static <T> T onRender(Callable<T> what) throws Exception {
		FutureTask<T> task = new FutureTask<T>(what);
		Gdx.app.postRunnable(task);
		return task.get(20, TimeUnit.SECONDS);
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Checks the condition on the render thread until it holds. */
	public static void waitFor(String what, float seconds, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < end) {
			if (Gdx.app != null && Main.animGroup != null && onRender(condition::holds))
				return;
			Thread.sleep(100);
		}
		fail("waited " + seconds + " s for " + what);
	}

	/** A finger down and up at the middle of the actor, through the stage. */
	public static void tap(Actor actor) throws Exception {
		Vector2 at = onRender(() -> Main.stage.stageToScreenCoordinates(
				actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))));
		touch(at.x, at.y);
	}

	/** A finger down and up at a point of the screen, in the game's thousandths from the top left. */
	public static void tapAt(float x, float y) throws Exception {
		touch(Gdx.graphics.getWidth() * x / 1000, Gdx.graphics.getHeight() * y / 1000);
	}

	private static void touch(float x, float y) throws Exception {
		onRender(() -> Main.stage.touchDown((int) x, (int) y, 0, 0));
		onRender(() -> Main.stage.touchUp((int) x, (int) y, 0, 0));
	}

	/** On the render thread: the message dialog's middle line, where a single message stands, while it is open. */
	public static String dialog() throws Exception {
		MyLabel text = field(MessageDialog.class, "info2Text");
		return MessageDialog.isOpen ? text.label.getText().toString() : null;
	}

	public static void tapDialogOk() throws Exception {
		MyImage ok = field(MessageDialog.class, "buttonOkayImage");
		tap(ok.image);
	}

	/** A returning player's saves, written before the launch. */
	public static void returningPlayer(int id, String confirm) {
		PrefManager.setUserID(id);
		PrefManager.setConfirmString(confirm);
		PrefManager.setUsername("returning");
	}

	/** A private static field of one of the game's classes. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Class<?> owner, String name) throws Exception {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(null);
	}
}
