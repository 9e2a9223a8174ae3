/*
 * Stand-in for the chat server that the app's Online mode logs in to (talk.google.com:5222,
 * service gmail.com), which can't be had here. It is a small XMPP server on 127.0.0.1:5222,
 * enough for the Smack 3 client: the stream and its features without TLS, SASL PLAIN checked
 * against stubs/chat-accounts.txt, resource binding and session, presence taken, and each chat
 * message handed to the connected sessions of the account that it is addressed to, with the
 * sender's full id as from. It answers nothing by itself: the recharge server's side is another
 * client logged in as the recipient's account. The test JVM reaches it through stubs/hosts.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

public final class ChatServer {
	private static final String DOMAIN = "gmail.com";
	private static final String SASL = "urn:ietf:params:xml:ns:xmpp-sasl";

	private final Map<String, String> accounts = new HashMap<>();
	private final List<Session> sessions = new CopyOnWriteArrayList<>();
	private final ServerSocket listener;

	private ChatServer(File dir) throws IOException {
		for (String line : Files.readAllLines(new File(dir, "chat-accounts.txt").toPath(), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				String[] account = line.split("\\|", 2);
				accounts.put(account[0], account[1]);
			}
		}
		listener = new ServerSocket(5222, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					Session session = new Session(listener.accept());
					sessions.add(session);
					new Thread(session::run, "chat-session").start();
				}
			} catch (IOException closed) {
				// the server was stopped
			}
		}, "chat-accept");
		accept.setDaemon(true);
		accept.start();
	}

	/** Starts the server on 127.0.0.1:5222 with the accounts file in dir. */
	public static ChatServer start(File dir) throws IOException {
		return new ChatServer(dir);
	}

	/** Ends every stream, so that the clients close without trying to reconnect, then stops. */
	public void stop() throws IOException {
		listener.close();
		for (Session session : sessions) {
			session.send("</stream:stream>");
			session.close();
		}
	}

	/** A stanza or one of its children, as read from a stream. */
	private static final class Element {
		String name;
		String namespace;
		final Map<String, String> attributes = new LinkedHashMap<>();
		final List<Element> children = new ArrayList<>();
		final StringBuilder text = new StringBuilder();

		Element child(String childName) {
			for (Element child : children) {
				if (child.name.equals(childName)) {
					return child;
				}
			}
			return null;
		}

		String toXml(String parentNamespace) {
			StringBuilder xml = new StringBuilder("<").append(name);
			if (!namespace.equals(parentNamespace)) {
				xml.append(" xmlns=\"").append(escape(namespace)).append('"');
			}
			for (Map.Entry<String, String> attribute : attributes.entrySet()) {
				xml.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
			}
			xml.append('>').append(escape(text.toString()));
			for (Element child : children) {
				xml.append(child.toXml(namespace));
			}
			return xml.append("</").append(name).append('>').toString();
		}
	}

	private static Element read(XmlPullParser parser) throws Exception {
		Element element = new Element();
		element.name = parser.getName();
		element.namespace = parser.getNamespace();
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			String prefix = parser.getAttributePrefix(i);
			element.attributes.put((prefix == null ? "" : prefix + ":") + parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		while (true) {
			int event = parser.next();
			if (event == XmlPullParser.START_TAG) {
				element.children.add(read(parser));
			} else if (event == XmlPullParser.TEXT) {
				element.text.append(parser.getText());
			} else if (event == XmlPullParser.END_TAG || event == XmlPullParser.END_DOCUMENT) {
				return element;
			}
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private final class Session {
		private final Socket socket;
		private final OutputStream out;
		/** The account's id once SASL succeeded, and the full id once a resource is bound. */
		private String user;
		private String fullId;
		private int streams;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		synchronized void send(String xml) {
			try {
				out.write(xml.getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (IOException gone) {
				close();
			}
		}

		void close() {
			sessions.remove(this);
			try {
				socket.close();
			} catch (IOException ignored) {
				// already closed
			}
		}

		void run() {
			try {
				XmlPullParser parser = new MXParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
				parser.setInput(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event == XmlPullParser.START_TAG && parser.getName().equals("stream")) {
						openStream();
					} else if (event == XmlPullParser.START_TAG) {
						handle(read(parser));
					} else if (event == XmlPullParser.END_TAG && parser.getName().equals("stream")) {
						send("</stream:stream>");
						break;
					}
				}
			} catch (Exception disconnected) {
				// the client went away
			}
			close();
		}

		private void openStream() {
			send("<stream:stream xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\" from=\""
					+ DOMAIN + "\" id=\"s" + hashCode() + "-" + (++streams) + "\" version=\"1.0\">");
			if (user == null) {
				send("<stream:features><mechanisms xmlns=\"" + SASL + "\"><mechanism>PLAIN</mechanism></mechanisms></stream:features>");
			} else {
				send("<stream:features><bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind\"/>"
						+ "<session xmlns=\"urn:ietf:params:xml:ns:xmpp-session\"/></stream:features>");
			}
		}

		private void handle(Element stanza) {
			if (stanza.name.equals("auth") && user == null) {
				authenticate(stanza);
			} else if (user == null) {
				send("</stream:stream>");
				close();
			} else if (stanza.name.equals("iq")) {
				answer(stanza);
			} else if (stanza.name.equals("message") && fullId != null && stanza.attributes.containsKey("to")) {
				route(stanza);
			}
			// presence is taken as it comes: this server keeps no rosters to tell it to
		}

		/** SASL PLAIN: [authorization id] NUL log-in name NUL password. */
		private void authenticate(Element auth) {
			String[] parts = "PLAIN".equals(auth.attributes.get("mechanism"))
					? new String(Base64.getDecoder().decode(auth.text.toString().trim()), StandardCharsets.UTF_8).split("\0", -1)
					: new String[0];
			if (parts.length >= 2 && parts[parts.length - 1].equals(accounts.get(parts[parts.length - 2]))) {
				user = parts[parts.length - 2];
				send("<success xmlns=\"" + SASL + "\"/>");
			} else {
				send("<failure xmlns=\"" + SASL + "\"><not-authorized/></failure>");
			}
		}

		private void answer(Element iq) {
			String id = escape(iq.attributes.getOrDefault("id", ""));
			String type = iq.attributes.getOrDefault("type", "");
			Element bind = iq.child("bind");
			if (type.equals("set") && bind != null) {
				Element resource = bind.child("resource");
				fullId = user + "/" + (resource == null || resource.text.length() == 0 ? "standin" : resource.text.toString().trim());
				send("<iq type=\"result\" id=\"" + id + "\"><bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind\"><jid>"
						+ escape(fullId) + "</jid></bind></iq>");
			} else if (type.equals("set") && iq.child("session") != null) {
				send("<iq type=\"result\" id=\"" + id + "\"/>");
			} else if (type.equals("get") && iq.child("query") != null && iq.child("query").namespace.equals("jabber:iq:roster")) {
				send("<iq type=\"result\" id=\"" + id + "\"><query xmlns=\"jabber:iq:roster\"/></iq>");
			} else if (type.equals("get") || type.equals("set")) {
				send("<iq type=\"error\" id=\"" + id + "\"><error type=\"cancel\"><service-unavailable"
						+ " xmlns=\"urn:ietf:params:xml:ns:xmpp-stanzas\"/></error></iq>");
			}
		}

		/** Hands the message to every session of the addressed account (its bare id), or the one full id. */
		private void route(Element message) {
			String to = message.attributes.get("to");
			message.attributes.put("from", fullId);
			String xml = message.toXml("jabber:client");
			for (Session session : sessions) {
				if (session.fullId != null && (session.fullId.equals(to) || session.user.equals(to))) {
					session.send(xml);
				}
			}
		}
	}
}
