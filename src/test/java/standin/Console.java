package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import me.branotor.StoneTreasures.MainTreasures;

/** Test helper: a stand-in server with the plugin loaded from plugin.yml, driven by console lines. */
public class Console {
	public final File dir;
	public final String started;
	private final StandinServer server;

	private Console(File dir, String version, String worldGuard) throws Exception {
		this.dir = dir;
		this.server = new StandinServer(dir, version, worldGuard);
		// The startup output is kept so tests can check the plugin's start messages.
		started = capture(() -> server.start());
	}

	public static Console start(File dir) throws Exception {
		return new Console(dir, "1.12.2", null);
	}

	public static Console start(File dir, String version, String worldGuard) throws Exception {
		return new Console(dir, version, worldGuard);
	}

	/** Starts a server and adds the types of types.yml (common and rare) to the live config, default's chance at 0, saved. */
	public static Console withTypes(File dir) throws Exception {
		Console console = start(dir);
		// The casts assume types.yml holds a top-level treasure-types map.
		Map<?, ?> types = (Map<?, ?>) ((Map<?, ?>) new Yaml().load(Console.class.getResourceAsStream("/types.yml"))).get("treasure-types");
		for (Map.Entry<?, ?> type : types.entrySet()) {
			console.config().set("treasure-types." + type.getKey(), type.getValue());
		}
		// With default at 0, breaks drop only the types a test chooses.
		console.config().set("treasure-types.default.percent-chance", 0.0);
		// Saving makes the file match the live config before any command runs.
		console.config().save();
		return console;
	}

	/** Runs the lines at the console and gives back all they printed. */
	public String run(String... lines) throws Exception {
		return capture(() -> {
			for (String line : lines) {
				server.run(line);
			}
		});
	}

	/** The plugin's live configuration, for setting values of a test's own. */
	public FileConfiguration config() {
		// This is the in-memory config. Changes reach configFile() only after save() or a command
		// that saves.
		return JavaPlugin.getPlugin(MainTreasures.class).getConfig();
	}

	/** config.yml as written in the data folder. */
	public String configFile() throws IOException {
		return new String(Files.readAllBytes(new File(dir, "plugins/StoneTreasures/config.yml").toPath()), StandardCharsets.UTF_8);
	}

	interface Action {
		void run() throws Exception;
	}

	/**
	 * System.out is shared by the whole process, so captures run one at a time. The stream is
	 * restored even when the action throws.
	 */
	private static synchronized String capture(Action action) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush keeps every println in the buffer before it is read.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			action.run();
		} finally {
			System.setOut(old);
		}
		String text = out.toString("UTF-8");
		return text;
	}
}
