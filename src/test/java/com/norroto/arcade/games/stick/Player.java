/*
 * Starts and plays the game from JUnit on the test thread, while every read or change of game
 * state runs on the libGDX render thread through onRender. freshSaves builds the working directory
 * and saves, and launch then runs DesktopLauncher on a daemon thread and waits for the main menu.
 * Tests may write saves between those two calls. All taps go through waitFor and touch, which
 * first wait for the wait screen to go, then send stage touch events in screen coordinates. The
 * field helpers reach private state by reflection. The play helpers (playSingle, land, dropStick,
 * openRaceMenu) each wait until the game is ready for the next step.
 */
package com.norroto.arcade.games.stick;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.StreamUtils;
import com.norroto.arcade.games.stick.Game.OpenGift;
import com.norroto.arcade.games.stick.Game.Platform;
import com.norroto.arcade.games.stick.Game.RaceMenu;
import com.norroto.arcade.games.stick.Game.Sticker;
import com.norroto.arcade.games.stick.desktop.DesktopLauncher;
import com.norroto.arcade.games.stick.desktop.DesktopPlatformController;
import com.norroto.arcade.games.stick.my.LanguageManager;
import com.norroto.arcade.games.stick.my.MessageDialog;
import com.norroto.arcade.games.stick.my.Misc;
import com.norroto.arcade.games.stick.my.MyImage;
import com.norroto.arcade.games.stick.my.MyLabel;
import com.norroto.arcade.games.stick.my.PrefManager;
import com.norroto.arcade.games.stick.my.Wait;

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
		// Fresh saves come first, because the launch reads whatever the pref folder holds.
		freshSaves();
		launch(launcherArgs);
	}

	/** An empty pref/ folder; PrefManager can write to it before the launch. */
	public static void freshSaves() throws Exception {
		// The working directory of the test run; the assets are expected two levels above it.
		File here = new File("").getAbsoluteFile();
		File assets = new File(here, "../../assets").getCanonicalFile();
		// Deleting pref every time keeps a test from seeing the saves of the one before.
		delete(new File(here, "pref"));
		for (File f : assets.listFiles()) {
			File link = new File(here, f.getName());
			// The check does not follow links, so a link made by an earlier run, even one pointing
			// nowhere, is left as it is and createSymbolicLink never meets an existing path.
			if (!f.getName().equals("pref") && !Files.exists(link.toPath(), java.nio.file.LinkOption.NOFOLLOW_LINKS))
				Files.createSymbolicLink(link.toPath(), f.toPath());
		}
		// Lets PrefManager reach files on the test thread before DesktopLauncher has set up the
		// backend.
		Gdx.files = new Lwjgl3Files();
		// the same platforms and gifts each time
		Misc.MiscRandom.setSeed(7);
	}

	/** Starts the game as the launcher does and waits for the main menu. */
	public static void launch(String... launcherArgs) throws Exception {
		// A daemon thread, so a game loop that never returns does not keep the JVM alive after the
		// tests.
		Thread game = new Thread(() -> DesktopLauncher.main(launcherArgs));
		game.setDaemon(true);
		game.start();
		// The main menu counts as ready when its intro has gone and the menu buttons have slid to
		// y = 0, so taps land where the buttons rest.
		waitFor("the main menu", 60, () -> !Main.animGroup.isVisible() && Main.mainGroup.isVisible()
				&& Player.<Group>field(MainMenu.class, "menuButtonGroup").getY() == 0);
	}

	/**
	 * Deletes children first, because File.delete removes only empty folders; listFiles gives null
	 * for a file or a missing path, which ends the recursion.
	 */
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
		// A FutureTask is both the Runnable that postRunnable needs and the future that carries
		// back the result or the exception the callable threw.
		FutureTask<T> task = new FutureTask<T>(what);
		Gdx.app.postRunnable(task);
		// Blocks until the next frame has run the task; after 20 seconds it throws
		// TimeoutException instead of hanging the test.
		return task.get(20, TimeUnit.SECONDS);
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Checks the condition on the render thread until it holds. */
	public static void waitFor(String what, float seconds, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (System.currentTimeMillis() < end) {
			// Until the game has made Gdx.app and its groups, nothing can be posted, so those
			// early rounds only sleep.
			if (Gdx.app != null && Main.animGroup != null && onRender(condition::holds))
				return;
			// Checks about ten times a second, each check costing one render frame.
			Thread.sleep(100);
		}
		// Reaching the deadline fails the test, and the message names what was awaited.
		fail("waited " + seconds + " s for " + what);
	}

	/** A finger down and up at the middle of the actor, through the stage. */
	public static void tap(Actor actor) throws Exception {
		// Stage coordinates go to screen coordinates because touch sends screen positions, as a
		// real finger does.
		Vector2 at = onRender(() -> Main.stage.stageToScreenCoordinates(
				actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))));
		touch(at.x, at.y);
	}

	/** A finger down and up at a point of the screen, in the game's thousandths from the top left. */
	public static void tapAt(float x, float y) throws Exception {
		// Thousandths of the window's pixel size: 500 by 500 is the middle and 970 by 30 is near
		// the top right.
		touch(Gdx.graphics.getWidth() * x / 1000, Gdx.graphics.getHeight() * y / 1000);
	}

	/** On the render thread: the first image of the group, at any depth, that shows this texture. */
	public static Image find(Group group, Texture texture) {
		// The first match in findAll's order, which is depth first, or null if no image shows the
		// texture.
		java.util.List<Image> found = findAll(group, texture);
		return found.isEmpty() ? null : found.get(0);
	}

	/** On the render thread: every image of the group, at any depth, that shows this texture, in drawing order. */
	public static java.util.List<Image> findAll(Group group, Texture texture) {
		java.util.List<Image> found = new java.util.ArrayList<Image>();
		for (Actor actor : group.getChildren()) {
			// Only images drawn by a TextureRegionDrawable can match, and the texture is compared
			// by identity, so it must be the same object the texture manager hands out.
			if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture() == texture)
				found.add((Image) actor);
			// Groups are searched after their own check, which puts a group's descendants right
			// after it in the list.
			if (actor instanceof Group)
				found.addAll(findAll((Group) actor, texture));
		}
		return found;
	}

	/** A finger put down at a point of the screen and dragged by (dx, dy), in thousandths, in small steps. */
	public static void drag(float x, float y, float dx, float dy) throws Exception {
		// The window size is read once on the test thread, so all 21 events use the same scale.
		int w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
		onRender(() -> Main.stage.touchDown((int) (w * x / 1000), (int) (h * y / 1000), 0, 0));
		for (int i = 1; i <= 20; i++) {
			int step = i;
			// Step i of 20 is at x + dx * i / 20; with dx = 200 it moves 10 thousandths a step,
			// and dx is a float, so nothing is rounded before the scaling.
			onRender(() -> Main.stage.touchDragged((int) (w * (x + dx * step / 20) / 1000), (int) (h * (y + dy * step / 20) / 1000), 0));
		}
		onRender(() -> Main.stage.touchUp((int) (w * (x + dx) / 1000), (int) (h * (y + dy) / 1000), 0, 0));
	}

	/** A finger down and up at a point of the stage. */
	public static void tapOnStage(float x, float y) throws Exception {
		// Stage coordinates, unlike tapAt's thousandths, are converted through the stage's
		// viewport.
		Vector2 at = onRender(() -> Main.stage.stageToScreenCoordinates(new Vector2(x, y)));
		touch(at.x, at.y);
	}

	/** Waits, as a player does, until no wait screen blocks the touch. */
	private static void touch(float x, float y) throws Exception {
		// The wait screen's image is read once, and each check reads its current visibility on the
		// render thread.
		MyImage blocker = field(Wait.class, "backImage");
		waitFor("no wait screen", 10, () -> !blocker.image.isVisible());
		// Down and up are posted one after the other, each once the one before has run.
		onRender(() -> Main.stage.touchDown((int) x, (int) y, 0, 0));
		onRender(() -> Main.stage.touchUp((int) x, (int) y, 0, 0));
	}

	/** On the render thread: the message dialog's middle line, where a single message stands, while it is open. */
	public static String dialog() throws Exception {
		// Read even while closed, so the reflection fails the same way open or not.
		MyLabel text = field(MessageDialog.class, "info2Text");
		// Null while closed, so checks like message.equals(dialog()) stay false until the dialog
		// opens with that text.
		return MessageDialog.isOpen ? text.label.getText().toString() : null;
	}

	/** Taps the message dialog's button once the dialog has popped in. */
	public static void tapDialogOk() throws Exception {
		MyImage ok = field(MessageDialog.class, "buttonOkayImage");
		// The group has no actions once its pop-in has ended, so the button is then at its resting
		// place.
		waitFor("the dialog in place", 5, () -> !MessageDialog.dialogGroup.hasActions() && ok.image.isVisible());
		tap(ok.image);
	}

	/** Starts as a returning player whom the server answers with this reply; waits for the message. */
	public static void returningPlayerIsTold(String reply, String messageKey) throws Exception {
		// The Responder is made first, since its URL goes to the launcher.
		Responder server = new Responder(reply);
		freshSaves();
		// The saves are written after freshSaves has emptied pref and before launch reads them.
		returningPlayer(41, "secret");
		launch(server.url);
		String message = LanguageManager.getInstance().getString(messageKey);
		// The expected text comes from LanguageManager, so the check holds in any language the
		// game loads.
		waitFor("the message " + messageKey, 10, () -> message.equals(dialog()));
	}

	/** A returning player's saves, written before the launch. */
	public static void returningPlayer(int id, String confirm) {
		PrefManager.setUserID(id);
		PrefManager.setConfirmString(confirm);
		PrefManager.setUsername("returning");
	}

	/** The main menu's play, then, after the first time, "single"; waits until a stick can grow. */
	public static void playSingle() throws Exception {
		tap(Player.<MyImage>field(MainMenu.class, "playImage").image);
		// The saved firstplay value decides whether play goes straight into a run or opens a
		// second choice.
		if (onRender(() -> PrefManager.GetPrefInt("firstplay", 0)) != 0) {
			// Gives the second choice time to come in before it is tapped.
			Thread.sleep(800);
			tap(Player.<MyImage>field(MainMenu.class, "singleImage").image);
		}
		// An alpha of 1 means the game screen has faded in, and canStick means a touch now grows a
		// stick.
		waitFor("a run", 10, () -> Main.gameGroup.isVisible() && Main.gameGroup.getColor().a == 1 && Main.gamer.canStick);
	}

	/** Puts just these gifts in the gap ahead, then lands across it. */
	public static void walkOver(int... gifts) throws Exception {
		placeAhead(gifts);
		land();
	}

	public static void placeAhead(int... gifts) throws Exception {
		onRender(() -> {
			// Removing the gifts first leaves only the ones given, so a test knows what the walk
			// picks up.
			Main.gamer.gifter.removeGifts();
			for (int i = 0; i < gifts.length; i++)
				giftAhead(gifts[i], (i - gifts.length / 2f) * 45);
			return null;
		});
	}

	/** On the render thread: a gift in the middle of the gap ahead, where a walk across picks it up. */
	public static void giftAhead(int which, float shift) throws Exception {
		Platform platform = Main.gamer.platform;
		// The gap runs from the standing platform's right edge to the target's left edge.
		float from = Player.<Float>field(platform.platformInfos[platform.standingPlatformIndex], "right");
		float to = Player.<Float>field(platform.platformInfos[platform.targetPlatformIndex], "left");
		// The midpoint of the gap less half a gift width, plus the shift; the height is 1000 less
		// the platform height, 20 and the gift's height.
		Main.gamer.gifter.addGift(which, (from + to - Main.gamer.gifter.giftWidth) / 2 + shift,
				1000 - Platform.platformHeight - 20 - Main.gamer.gifter.giftHeight, false);
	}

	/** Drops a stick onto the next platform and waits until the hero stands there. */
	public static void land() throws Exception {
		// The platform count before the drop lets the wait below tell the new landing from the old
		// one.
		int before = onRender(() -> Main.gamer.platform.currentPlatform.get());
		dropStick(true);
		// Not moving means the platforms have scrolled into place, so the next stick starts from a
		// settled screen.
		waitFor("the landing", 10, () -> Main.gamer.canStick && Main.gamer.platform.currentPlatform.get() > before
				&& !Player.<Boolean>field(Main.gamer.platform, "moving"));
	}

	/** The digits of the run's score labels, as a number. */
	public static int shownScore() throws Exception {
		return onRender(() -> {
			String digits = "";
			for (MyLabel label : Main.gamer.scoreLabels)
				digits += label.label.getText();
			return Integer.parseInt(digits);
		});
	}

	/** The main menu's play, then "race"; waits for the race menu. */
	public static void openRaceMenu() throws Exception {
		// Set before the tap so play always shows the second choice, where race is.
		onRender(() -> { PrefManager.SetPrefInt("firstplay", 1); return null; });
		tap(Player.<MyImage>field(MainMenu.class, "playImage").image);
		Thread.sleep(800);
		tap(Player.<MyImage>field(MainMenu.class, "raceImage").image);
		waitFor("the race menu", 10, () -> Main.raceMenuGroup.isVisible() && Main.raceMenuGroup.getColor().a == 1);
	}

	/** A quick tap on the race in the middle of the race menu. */
	public static void tapRace() throws Exception {
		MyImage strip = field(RaceMenu.class, "bigImage");
		tap(strip.image);
	}

	/** A finger held on the play field for that long. */
	public static void hold(long millis) throws Exception {
		// The middle of the screen, where a touch is on the play field.
		onRender(() -> Main.stage.touchDown(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0, 0));
		Thread.sleep(millis);
		onRender(() -> Main.stage.touchUp(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0, 0));
	}

	/**
	 * Holds until the stick reaches the middle of the next platform, or, when not landing, well
	 * past its far edge, and lets go on that frame.
	 */
	public static void dropStick(boolean land) throws Exception {
		dropStick(Main.gamer.platform, Main.gamer.sticker, land);
	}

	/** The same in a race, or wherever that platform and stick are played. */
	public static void dropStick(Platform platform, Sticker sticker, boolean land) throws Exception {
		// The length the stick needs, measured from the standing platform's right edge.
		float reach = onRender(() -> {
			Object standing = platform.platformInfos[platform.standingPlatformIndex];
			Object target = platform.platformInfos[platform.targetPlatformIndex];
			float left = Player.<Float>field(target, "left"), right = Player.<Float>field(target, "right");
			// For example, with the standing right edge at 100 and the target from 300 to 340, a
			// landing needs 320 - 5 - 100 = 215 and a fall 340 + 150 - 100 = 390.
			return (land ? (left + right) / 2 - 5 : right + 150) - Player.<Float>field(standing, "right");
		});
		int x = Gdx.graphics.getWidth() / 2, y = Gdx.graphics.getHeight() / 2;
		onRender(() -> Main.stage.touchDown(x, y, 0, 0));
		// The && calls touchUp only on the frame the stick is long enough, and the | true makes
		// that frame end the loop whatever touchUp returns; until then each round re-checks on the
		// next frame.
		while (!onRender(() -> sticker.stickSize >= reach && Main.stage.touchUp(x, y, 0, 0) | true))
			;
	}

	/** Taps the gift box that is shown, waits for its gift, then taps on. */
	public static void openBox() throws Exception {
		waitFor("a gift box", 10, () -> Main.openGiftGroup.isVisible());
		tap(Player.<MyImage>field(OpenGift.class, "boxImage").image);
		// The box may be tapped on only once closable has turned true.
		waitFor("the gift", 10, () -> Player.<Boolean>field(OpenGift.class, "closable"));
		// Near the top middle of the screen.
		tapAt(500, 50);
	}

	/** Another player on the game server, with this score today and as best. */
	public static void otherPlayer(String url, String name, int score) throws Exception {
		// The reply is split on ';' and its second and third fields go into the later requests,
		// the second encoded with EncodeID.
		String[] created = get(url + "?p1=" + Misc.EncodeID(1100) + "&p4=" + name).split(";");
		String player = "&p8=" + Misc.EncodeID(Integer.parseInt(created[1])) + "&p10=" + created[2];
		get(url + "?p1=" + Misc.EncodeID(1000) + "&p4=" + Misc.EncodeID(score) + "&p7=" + name + player);
		get(url + "?p1=" + Misc.EncodeID(1400) + "&p2=" + name + "&p3=" + Misc.EncodeID(1000) + "&p4="
				+ Misc.EncodeID(Integer.parseInt(created[1])) + "&p5=" + Misc.EncodeID(score) + "&p6=" + created[2]);
	}

	private static String get(String url) throws Exception {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			// Reads the whole body and decodes it as UTF-8; try-with-resources closes the stream
			// even when the read fails.
			return new String(StreamUtils.copyStreamToByteArray(in), "UTF-8");
		}
	}

	/** A private field of one of the game's objects. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		// Starts at the object's own class and walks up its superclasses until one declares the
		// name, since getDeclaredField only sees a class's own fields.
		Class<?> type = owner.getClass();
		while (!java.util.Arrays.stream(type.getDeclaredFields()).anyMatch(f -> f.getName().equals(name)))
			type = type.getSuperclass();
		Field f = type.getDeclaredField(name);
		// Needed to read private fields.
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	/** A private static field of one of the game's classes. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Class<?> owner, String name) throws Exception {
		// Looks only at this class's own fields, not its superclasses.
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		// Static fields take null as the owner.
		return (T) f.get(null);
	}
}
