/*
 * Builds an IMondo from a properties file. getDefault reads the file named by the mondo.config
 * system property, or mondo.cfg if that property is unset, and copies six settings into public
 * fields. It then opens the three key paths through findAsResource and passes them with the
 * default credentials to a MondoClient. Errors are logged or printed: a failed configuration
 * leaves those fields null, and a failed construction yields a null instance.
 */
package it.selnomex.mondo.auth;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MondoFactory {

	public static final Logger logger = Logger.getLogger(MondoFactory.class.getName());

	/**
	 * Set by propertiesConfiguration; each stays null if the file fails to load or lacks that key.
	 */
	public String MONDO_URL;
	public String PUBLIC_KEY;
	public String PRIVATE_KEY;
	public String MONDO_PUBLIC_KEY;
	public String MONDO_DEFAULT_USER;
	public String MONDO_DEFAULT_PASSWORD;

	private MondoFactory() {
	}

	public static IMondo getDefault() {
		
		// Runs on every call. With FINE as this logger's level, its finer and finest messages
		// below are discarded.
		logger.setLevel(Level.FINE);
		
		MondoFactory f = new MondoFactory();
		f.getConfiguration();
		return f.getServiceInstance();
	}

	private IMondo getServiceInstance() {
		// Logs the current thread's stack so the log shows who asked for an instance.
		logger.fine("MONDO [ SERVICE INSTANCE ] url = " + MONDO_URL + " callers (stackTrace):"
				+ Arrays.toString(Thread.currentThread().getStackTrace()));
		return getServiceInstance(MONDO_URL, PUBLIC_KEY, PRIVATE_KEY, MONDO_PUBLIC_KEY,
				MONDO_DEFAULT_USER, MONDO_DEFAULT_PASSWORD);
	}

	/**
	 * Returns null on failure; MondoClient then prints the key-loading exception and leaves its
	 * fields unset.
	 */
	private static InputStream getFileStream(String path) {
		logger.finest("PATH = " + path);
		try {
			return findAsResource(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The API key path becomes the client's B key, and the public and private key paths become its
	 * A keys.
	 */
	public IMondo getServiceInstance(String mondo_url, String public_key_path,
			String private_key_path, String mondo_public_key,
			String default_usr, String default_psw) {
		try {
			return new MondoClient(mondo_url, getFileStream(mondo_public_key), getFileStream(public_key_path),
					getFileStream(private_key_path), default_usr, default_psw);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void getConfiguration() {

		String mondo_config = System.getProperty("mondo.config");

		// An explicit property takes precedence. If that file fails, the return below means
		// mondo.cfg is not tried as a fallback.
		if (mondo_config != null) {
			logger.info("file configuration " + mondo_config);
			try {
				propertiesConfiguration(mondo_config);
			} catch (Exception e) {
				logger.severe("[ error ] failed to process file configuration " + mondo_config);
				e.printStackTrace();
			}
			return;
		}

		logger.info("file configuration mondo.cfg [ dafault ]");
		try {
			propertiesConfiguration("mondo.cfg");
		} catch (Exception e) {
			logger.severe("[ error ] failed to process file configuration mondo.cfg");
			e.printStackTrace();
		}

	}

	// Looks for the path on the file system first, then on the available class loaders
	public static final InputStream findAsResource(String path) throws FileNotFoundException {

		URL url = null;

		if (new File(path).exists())
			return new FileInputStream(path);

		ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();

		if (contextClassLoader != null) {
			url = contextClassLoader.getResource(path);
			if (url != null)
				try {
					return url.openStream();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		url = MondoFactory.class.getClassLoader().getResource(path);

		if (url != null)
			try {
				return url.openStream();
			} catch (IOException e) {
				e.printStackTrace();
			}

		url = ClassLoader.getSystemClassLoader().getResource(path);

		if (url != null)
			try {
				return url.openStream();
			} catch (IOException e) {
				e.printStackTrace();
			}

		// Class.getResourceAsStream resolves a relative path against this class's package, unlike
		// the class loader lookups above, and returns null when nothing is found.
		return MondoFactory.class.getResourceAsStream(path);

	}

	private void propertiesConfiguration(String mondo_config) throws FileNotFoundException, IOException {

		Properties p = new Properties();

		// If no location matches, in is null and p.load throws NullPointerException, which
		// getConfiguration catches and logs as severe.
		InputStream in = MondoFactory.findAsResource(mondo_config);
		p.load(in);
		in.close();

		MONDO_URL = p.getProperty("mondo.url");
		PUBLIC_KEY = p.getProperty("mondo.publickey");
		PRIVATE_KEY = p.getProperty("mondo.privatekey");
		MONDO_PUBLIC_KEY = p.getProperty("mondo.apipublickey");
		MONDO_DEFAULT_USER = p.getProperty("mondo.default.username");
		MONDO_DEFAULT_PASSWORD = p.getProperty("mondo.default.password");
		
		logger.finer("MONDO_URL = " + MONDO_URL);
		logger.finer("PUBLIC_KEY = " + PUBLIC_KEY);
		logger.finer("PRIVATE_KEY = " + PRIVATE_KEY);
		logger.finer("MONDO_PUBLIC_KEY = " + MONDO_PUBLIC_KEY);
		logger.finer("MONDO_DEFAULT_USER = " + MONDO_DEFAULT_USER);
		
		// Only a mask is logged for the password.
		logger.finer("MONDO_DEFAULT_PASSWORD = [ ***** ]");
	}

}
