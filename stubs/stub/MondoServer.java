/*
 * Stand-in for the Mondo service, which can't be had here. It answers the calls MondoClient makes,
 * with the same encrypted protocol, and keeps users and messages in memory.
 * Start: java -cp "target/classes:target/test-classes:target/lib/*" stub.MondoServer stubs/mondo-server.properties
 */
package stub;

import it.selnomex.mondo.auth.model.Applicazione;
import it.selnomex.mondo.auth.model.MondoAppList;
import it.selnomex.mondo.auth.model.MondoMessage;
import it.selnomex.mondo.auth.model.MondoMessageList;
import it.selnomex.mondo.auth.model.MondoUser;
import it.selnomex.mondo.auth.model.MondoUserList;
import it.selnomex.mondo.auth.security.SecureMessage;
import it.selnomex.mondo.auth.security.SecureMessageFactory;
import it.selnomex.mondo.auth.security.SecureResponse;
import it.selnomex.mondo.auth.security.utils.KeyUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.TreeSet;
import java.util.function.Predicate;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class MondoServer {

	private final HttpServer server;
	private final RSAPublicKey publicKey;
	private final RSAPrivateKey privateKey;

	private final Map<String, MondoUser> users = new LinkedHashMap<String, MondoUser>();
	private final Map<Integer, MondoMessage> messages = new LinkedHashMap<Integer, MondoMessage>();
	private final MondoAppList applications = new MondoAppList();
	private int nextMessageId = 1;

	public MondoServer(Properties p) throws Exception {
		publicKey = KeyUtils.loadKey(p.getProperty("publickey"), RSAPublicKey.class);
		privateKey = KeyUtils.loadKey(p.getProperty("privatekey"), RSAPrivateKey.class);
		String admin = p.getProperty("admin.username");
		users.put(admin, new MondoUser(admin, p.getProperty("admin.password"), null, null, null, null, null, null,
				true, false, false));
		for (String key : new TreeSet<String>(p.stringPropertyNames()))
			if (key.startsWith("application.")) {
				Applicazione application = new Applicazione();
				application.setId_applicazione(key.substring("application.".length()));
				application.setNome(p.getProperty(key));
				applications.add(application);
			}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
				Integer.parseInt(p.getProperty("port"))), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws Exception {
		Properties p = new Properties();
		p.load(new FileInputStream(args[0]));
		MondoServer server = new MondoServer(p);
		server.start();
		System.out.println("Mondo stand-in on http://localhost:" + server.getPort());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		// The body is k=v&k=v with URL-encoded values
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(readAll(exchange.getRequestBody()), "UTF-8").split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				form.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		String call = exchange.getRequestURI().getPath();
		try {
			SecureMessage request = new SecureMessage(form.get(SecureMessage.DATA), form.get(SecureMessage.KEY),
					new BigInteger(form.get(SecureMessage.MODULUS)), new BigInteger(form.get(SecureMessage.EXPONENT)));
			@SuppressWarnings("unchecked")
			Map<String, Object> data = SecureMessageFactory.decode(request, privateKey, Map.class).getData();
			Object result = authorized(data) ? answer(call, data, form) : null;
			RSAPublicKey caller = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(
					new RSAPublicKeySpec(new BigInteger(form.get("modulus")), new BigInteger(form.get("exponent"))));
			SecureResponse response = new SecureResponse(call, result == null ? null : result.getClass().getName(),
					SecureMessageFactory.create(result, publicKey, caller));
			byte[] body = new Gson().toJson(response).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		}
		exchange.close();
	}

	private boolean authorized(Map<String, Object> data) {
		MondoUser user = users.get(data.get("username"));
		return user != null && user.getPwd().equals(data.get("password")) && !Boolean.TRUE.equals(user.getDisabled());
	}

	private Object answer(String call, Map<String, Object> data, Map<String, String> form) {
		switch (call) {
		case "/verify":
			return users.get(data.get("username"));
		case "/find-user":
			return users.get(data.get("find_username"));
		case "/find-all-users":
			return find(users.values(), new MondoUserList(), u -> true);
		case "/create-user":
			return users.containsKey(data.get("user_username")) ? null : putUser(data);
		case "/update-user":
			return users.containsKey(data.get("user_username")) ? putUser(data) : null;
		case "/search-users":
			return find(users.values(), new MondoUserList(), u -> contains(u.getUsername(), form.get("user:username"))
					&& contains(u.getName(), form.get("user:name")) && contains(u.getSurname(), form.get("user:surname")));
		case "/delete-user":
			return users.remove(form.get("user:username"));
		case "/find-administrators":
			return find(users.values(), new MondoUserList(), u -> Boolean.TRUE.equals(u.getAmministratore()));
		case "/add-message":
			return putMessage(nextMessageId++, null, data);
		case "/update-message":
			Integer id = integer(data.get("id"));
			return messages.containsKey(id) ? putMessage(id, integer(data.get("reply")), data) : null;
		case "/delete-message":
			return messages.remove(integer(data.get("id")));
		case "/find-all-messages":
			return find(messages.values(), new MondoMessageList(), m -> true);
		case "/find-all-messages-to":
			return find(messages.values(), new MondoMessageList(),
					m -> Objects.equals(m.getDestinatario(), data.get("usernameTo")));
		case "/find-message-by-id":
			return messages.get(integer(data.get("idMessage")));
		case "/delete-message-by-users":
			MondoMessageList removed = find(messages.values(), new MondoMessageList(),
					m -> Objects.equals(m.getDestinatario(), data.get("userTo"))
							&& Objects.equals(m.getMittente(), data.get("userFrom")));
			messages.values().removeAll(removed);
			return removed;
		case "/archive-message":
			MondoMessageList archived = find(messages.values(), new MondoMessageList(),
					m -> Objects.equals(m.getDestinatario(), data.get("usernameTo"))
							&& Objects.equals(m.getMittente(), data.get("usernameFrom"))
							&& m.getTimestamp().toString().equals(data.get("timestamp")));
			for (MondoMessage message : archived)
				message.setArchiviato(true);
			return archived;
		case "/get-applications":
			return applications;
		default:
			return null;
		}
	}

	private MondoUser putUser(Map<String, Object> data) {
		MondoUser user = new MondoUser((String) data.get("user_username"), (String) data.get("user_password"),
				(String) data.get("user_name"), (String) data.get("user_surname"),
				(String) data.get("user_organization"), (String) data.get("user_job"), (String) data.get("user_email"),
				(String) data.get("user_url"), (Boolean) data.get("user_administrator"),
				(Boolean) data.get("user_disabled"), (Boolean) data.get("user_allow_notice"));
		users.put(user.getUsername(), user);
		return user;
	}

	private MondoMessage putMessage(Integer id, Integer reply, Map<String, Object> data) {
		MondoMessage message = new MondoMessage(id, (String) data.get("usernameFrom"), (String) data.get("usernameTo"),
				(String) data.get("text"), reply, Long.parseLong((String) data.get("timestamp")),
				(Boolean) data.get("archiviato"));
		messages.put(id, message);
		return message;
	}

	// Numbers arrive as Double
	private static Integer integer(Object number) {
		return number == null ? null : ((Number) number).intValue();
	}

	private static <E, L extends List<E>> L find(Collection<E> all, L list, Predicate<E> filter) {
		for (E e : all)
			if (filter.test(e))
				list.add(e);
		return list;
	}

	// Ignores case; an empty value matches all
	private static boolean contains(String field, String value) {
		return (field == null ? "" : field).toLowerCase().contains(value == null ? "" : value.toLowerCase());
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

}
