package me.privetia.survprotect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the plug-in through the stand-in server, as its README does, one test a job.
 */
class SurvProtectTest {

	/**
	 * JUnit gives every test its own empty folder, so no file carries over between tests.
	 */
	@TempDir
	File folder;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream console = System.out;
	private Server server;

	@BeforeEach
	void start() throws Exception {
		// Set before the server starts, so the version checks of every test but the update one
		// stay on this machine.
		System.setProperty("survprotect.update-url", "http://localhost:1/legacy/update.php");
		// Autoflush sends every println into out at once.
		System.setOut(new PrintStream(out, true));
		server = new Server(folder);
	}

	@AfterEach
	void stop() throws InterruptedException {
		// Stopped while stdout is still redirected, so whatever quitting and disabling print goes
		// to out.
		server.stop();
		System.setOut(console);
	}

	private String run(String... lines) {
		// Clearing first leaves only what these lines printed.
		out.reset();
		for(String line : lines)
			server.run(line);
		return out.toString();
	}

	private Path file(String name) {
		return new File(folder, "plugins/SurvProtect/" + name).toPath();
	}

	private Path userFile(String player) {
		// Same formula as the stub Player's UUID; for ASCII names the default charset here and
		// UTF-8 there give the same bytes.
		return file("userdata/" + UUID.nameUUIDFromBytes(("OfflinePlayer:" + player).getBytes()) + ".yml");
	}

	/** Bob is watched, Alice watches. */
	private void watch() {
		run("join Alice", "join Bob", "console surveillance mode Bob true", "console surveillance watch Alice true");
	}

	/**
	 * A bare /surveillance answers with the usage list, which includes the clear line; spreload
	 * needs no arguments.
	 */
	@Test
	void enablingWritesTheFilesAndBothCommandsAnswer() {
		assertTrue(Files.exists(file("config.yml")) && Files.exists(file("lang.yml")));
		String said = run("console surveillance", "console spreload");
		assertTrue(said.contains("[Console] /Surveillance clear <player> "), said);
		assertTrue(said.contains("[Console] [SurvProtect] Files were successfully reloaded."), said);
	}

	@Test
	void modeAndWatchAreSavedInThePlayersFile() throws IOException {
		// The stub matches permission nodes literally, so Dave's success shows the command accepts
		// the node sp.* itself.
		run("join Bob", "join Carol world sp.set.surveillance", "join Dave world sp.*");
		assertTrue(run("Carol /surveillance mode Bob true").contains("[Carol] Bob surveillance mode set to true"));
		assertTrue(run("Dave /surveillance watch Bob true").contains("[Dave] Bob surveillance watch mode set to true"));
		// The console's false overwrites Dave's true, so the file holds the last value set.
		run("console surveillance watch Bob false");
		String data = Files.readString(userFile("Bob"));
		assertTrue(data.contains("surveillance-mode: true") && data.contains("surveillance-watch-mode: false"), data);
	}

	@Test
	void surveillanceRefusesMisuse() throws IOException {
		run("join Bob", "join Eve", "join Zed creative sp.set.surveillance");
		// Only lowercase true and false are accepted; TRUE and 1 get the subcommand's usage line.
		assertEquals("[Console] /Surveillance mode <player> <true/false>\n", run("console surveillance mode Bob TRUE"));
		assertEquals("[Console] /Surveillance watch <player> <true/false>\n", run("console surveillance watch Bob 1"));
		assertEquals("[Console] That player is not online.\n", run("console surveillance mode Nobody true"));
		assertEquals("[Console] That player is not online.\n", run("console surveillance clear Nobody"));
		// A fourth argument gives wrong-usage instead of a usage line.
		assertEquals("[Console] Wrong usage.\n", run("console surveillance mode Bob true now"));
		assertEquals("[Eve] You do not have permission to do that.\n", run("Eve /surveillance mode Bob true"));
		// Zed holds the permission but stands outside the enabled worlds, where the command
		// answers nothing at all.
		assertEquals("", run("Zed /surveillance mode Bob true"));
		// None of the refused calls wrote surveillance-mode to Bob's file.
		assertFalse(Files.readString(userFile("Bob")).contains("surveillance-mode"));
	}

	@Test
	void clearRemovesTheLoggedCommands() throws IOException {
		watch();
		// With no watcher online, Bob's command is written under commands in his file.
		run("quit Alice", "Bob /give Bob diamond");
		assertTrue(Files.readString(userFile("Bob")).contains("commands:"));
		assertTrue(run("console surveillance clear Bob").contains("[Console] Bob surveillance data have been cleared."));
		assertFalse(Files.readString(userFile("Bob")).contains("commands"));
	}

	@Test
	void reloadTakesTheEditedFiles() throws IOException {
		run("join Alice world sp.reload", "join Eve", "join Zed creative sp.set.surveillance");
		// lang.yml keeps only two messages, and world_the_end in enabled-worlds becomes creative.
		Files.writeString(file("lang.yml"), "no-permission: '&cNo.'\nwrong-usage: '&cUsage.'\n");
		Files.writeString(file("config.yml"), Files.readString(file("config.yml")).replace("- world_the_end", "- creative"));
		assertEquals("[Alice] [SurvProtect] Files were successfully reloaded.\n", run("Alice /spreload"));
		assertEquals("[Eve] No.\n", run("Eve /spreload"));
		// The extra argument returns the reloaded wrong-usage text.
		assertEquals("[Console] Usage.\n", run("console spreload now"));
		// Zed now gets the usage list, so the reload also reread the world list.
		assertTrue(run("Zed /surveillance").contains("[Zed] /Surveillance mode"));
	}

	@Test
	void commandAlertReachesWatchersAndIsLoggedWithoutThem() throws IOException {
		watch();
		// The alert keeps the command's case, and while a watcher receives it nothing is logged
		// under the default config.
		assertTrue(run("Bob /GameMode 1").contains("[Alice] (!) Bob executed /GameMode 1"));
		assertFalse(Files.readString(userFile("Bob")).contains("commands:"));
		run("quit Alice", "Bob /gamemode 1");
		// The log entry is a list item: the date, the time with dashes, a colon, then the command.
		assertTrue(Files.readString(userFile("Bob")).matches("(?s).*- \\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d:/gamemode 1\n.*"));
	}

	@Test
	void commandAlertRules() throws IOException {
		// Bob is not in surveillance mode; holding sp.surveillance is enough for his commands to
		// alert.
		run("join Alice", "join Bob world sp.surveillance", "console surveillance watch Alice true");
		assertTrue(run("Bob /op Bob").contains("[Alice] (!) Bob executed /op Bob"));
		// /spawn raises no alert, and the stub calls it unknown since no plug-in command has that
		// name.
		assertEquals("[Bob] Unknown command.\n", run("Bob /spawn"));
		// With save-commands-in-data-while-online turned on and reloaded, the command is logged
		// even though Alice is online, and the entry is lower-cased.
		Files.writeString(file("config.yml"), Files.readString(file("config.yml")).replace("save-commands-in-data-while-online: false", "save-commands-in-data-while-online: true"));
		run("console spreload", "Bob /give Bob tnt");
		assertTrue(Files.readString(userFile("Bob")).contains(":/give bob tnt"));
	}

	@Test
	void itemDropAlert() {
		watch();
		// Amounts above one take a plural; the material is lower-cased with underscores as spaces.
		assertTrue(run("drop Bob DIAMOND 3").contains("[Alice] (!) Bob dropped 3 diamonds"));
		assertTrue(run("drop Bob LAVA_BUCKET 1").contains("[Alice] (!) Bob dropped 1 lava bucket\n"));
		assertEquals("", run("drop Bob STONE 5"));
	}

	@Test
	void blockPlaceAlertRecordsChests() throws IOException {
		watch();
		// Plain blocks are reported without a place; chests add x, y and z, with y printed as a
		// decimal.
		assertEquals("[Alice] (!) Bob placed tnt\n", run("place Bob TNT 1 64 2"));
		assertEquals("[Alice] (!) Bob placed trapped chest at x: 1 y: 64.0 z: 2\n", run("place Bob TRAPPED_CHEST 1 64 2"));
		assertEquals("", run("place Bob STONE 1 64 2"));
		// The chest is stored in chest-locations.yml in the stub Location's text form.
		assertTrue(Files.readString(file("chest-locations.yml")).contains("- Location{world=world,x=1.0,y=64.0,z=2.0}"));
	}

	@Test
	void breakingARecordedChestForgetsIt() throws IOException {
		watch();
		// Eve is not watched, yet her break still removes the chest at 1 64 2 while the one at 5
		// 64 5 stays.
		run("place Bob CHEST 1 64 2", "place Bob CHEST 5 64 5", "join Eve", "break Eve CHEST 1 64 2");
		String locations = Files.readString(file("chest-locations.yml"));
		assertFalse(locations.contains("x=1.0"), locations);
		assertTrue(locations.contains("x=5.0"), locations);
	}

	@Test
	void playerDataFollowsJoinsWorldsAndQuits() throws IOException {
		// Joining in creative writes no file; moving into world_nether creates it.
		run("join Bob creative");
		assertFalse(Files.exists(userFile("Bob")));
		run("world Bob world_nether");
		assertTrue(Files.readString(userFile("Bob")).contains("account-name: Bob"));
		run("quit Bob");
		// Quitting dropped Bob's cached tree, so the next join rereads this edited file and adds
		// account-name after the existing key.
		Files.writeString(userFile("Bob"), "surveillance-mode: true\n");
		run("join Bob");
		assertEquals("surveillance-mode: true\naccount-name: Bob\n", Files.readString(userFile("Bob")));
	}

	@Test
	void worldsAndOperatorsRaiseNoAlert() {
		// Bob stands in a disabled world, Carl is an operator, and Wes watches from a disabled
		// world.
		run("join Alice", "join Bob creative", "join Carl world op", "join Wes creative");
		run("console surveillance mode Bob true", "console surveillance mode Carl true", "console surveillance watch Alice true", "console surveillance watch Wes true");
		// Only the stub's unknown-command replies appear; neither watched player raises an alert.
		assertEquals("[Bob] Unknown command.\n[Carl] Unknown command.\n", run("Bob /gamemode 1", "drop Bob DIAMOND 2", "place Bob TNT 1 2 3", "Carl /gamemode 1", "drop Carl DIAMOND 2", "place Carl TNT 1 2 3"));
		run("world Bob world");
		// Once Bob is in world, only Alice is alerted; Wes, still in creative, is not.
		assertEquals("[Alice] (!) Bob placed tnt\n", run("place Bob TNT 1 2 3"));
	}

	@Test
	void updateNoticeForOperatorsDoesNotHoldTheirJoin() throws Exception {
		// Port 0 lets the system pick a free port.
		HttpServer versions = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		CountDownLatch answer = new CountDownLatch(1);
		Iterator<String> version = List.of("2.0", "1.0").iterator();
		versions.createContext("/legacy/update.php", exchange -> {
			try {
				// Every exchange waits for the latch, so the joins must finish while their checks
				// are still pending.
				answer.await();
			} catch(InterruptedException e) {
				throw new IOException(e);
			}
			// The first exchange answers 2.0, the second 1.0 and any later one 500, which makes
			// openStream throw so that check fails.
			exchange.sendResponseHeaders(version.hasNext() ? 200 : 500, 0);
			exchange.getResponseBody().write(version.hasNext() ? version.next().getBytes() : new byte[0]);
			exchange.close();
		});
		versions.start();
		System.setProperty("survprotect.update-url", "http://localhost:" + versions.getAddress().getPort() + "/legacy/update.php");
		try {
			// The preemptive five-second limit fails the test if a join waits for its check, and
			// nothing may be printed before the latch opens.
			assertEquals("", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> run("join Alice world op", "join Bob", "join Carl world op", "join Dave world op")));
			answer.countDown();
			server.stop();
			// Only Alice is told; the other answers, 1.0 (the running version) and the failing
			// 500, give no notice.
			assertEquals("[Alice] Stable Version: 2.0 is out! You are still running version: 1.0\n[Alice] Update at: https://spigotmc.org/resources/56767\n", out.toString());
		} finally {
			// Counting down again frees a handler still blocked when an assertion failed earlier;
			// on an open latch it does nothing.
			answer.countDown();
			versions.stop(0);
		}
	}

}
