package it.selnomex.mondo.auth;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;

import stub.MondoServer;

/**
 * Starts the stand-in for the Mondo service (stubs/) on a free port for each test, and points
 * mondo.config at a copy of mondo.cfg that names it.
 */
public abstract class StandInTest {

	private MondoServer server;
	protected String mondoUrl;

	@Before
	public void startStandIn() throws Exception {
		Properties settings = new Properties();
		settings.load(new FileInputStream("stubs/mondo-server.properties"));
		settings.setProperty("port", "0");
		server = new MondoServer(settings);
		server.start();

		Properties config = new Properties();
		config.load(new FileInputStream("mondo.cfg"));
		mondoUrl = "http://localhost:" + server.getPort();
		config.setProperty("mondo.url", mondoUrl);
		File file = File.createTempFile("mondo", ".cfg");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		config.store(out, null);
		out.close();
		System.setProperty("mondo.config", file.getPath());
	}

	@After
	public void stopStandIn() {
		System.clearProperty("mondo.config");
		server.stop();
	}

}
