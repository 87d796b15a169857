// Stand-in for the app's quote push server (subquote.example:8991), which can't be had here: a
// plain socket server on 127.0.0.1 speaking the app's quote protocol. Both ways a packet is "HQSR",
// the body's length in bytes as 8 digits, then the body. The app sends JSON bodies: msgType "2"
// subscribes the symbols ("CODE.MARKET,...") to the packet kind named by pageID, "1" unsubscribes,
// "0" is the heartbeat. Each subscription is answered at once with one packet per symbol, its
// fields separated by NUL, taken from the records of a data file of quotes (a list of objects
// found by "stockcode"):
//   102  code, market, time, price, change, change rate as shown
//   103  code, market, time, price, open, high, low, previous close, change, change rate as shown
//   104  code, market, time, price, volume, open, high, low, previous close, change, change rate as
//        shown, ticks, five levels, buy/sell ratio
//   105  code, market, time, price, change, change rate as shown, five levels, buy/sell ratio
//   106  inner code, code, market, price, change rate (a plain number, as the watchlist sorts it),
//        change rate as shown, US extended-hours flag, price and change rate
// The app points its quote socket here with the system property stock.quote.server=HOST:PORT.
package server;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

public final class QuoteServer {

    private final ServerSocket socket;
    private final File quotes;

    private QuoteServer(ServerSocket socket, File quotes) {
        this.socket = socket;
        this.quotes = quotes;
    }

    /** Listens on 127.0.0.1 (port 0: any free port), answering from the quotes file. */
    public static QuoteServer start(File quotes, int port) throws IOException {
        QuoteServer server = new QuoteServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), quotes);
        Thread accept = new Thread(server::accept, "stub-quote-server");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    /** host:port, the value of stock.quote.server. */
    public String address() {
        return "127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread reader = new Thread(() -> serve(client), "stub-quote-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void serve(Socket client) {
        try (Socket s = client) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] header = new byte[12];
            while (true) {
                in.readFully(header);
                String head = new String(header, StandardCharsets.UTF_8);
                if (!head.startsWith("HQSR")) throw new IOException("not a quote packet: " + head);
                byte[] text = new byte[Integer.parseInt(head.substring(4))];
                in.readFully(text);
                Map<String, Object> message = (Map<String, Object>) Json.parse(new String(text, StandardCharsets.UTF_8));
                if (!"2".equals(message.get("msgType"))) continue;
                String kind = String.valueOf(message.get("pageID"));
                for (String symbol : String.valueOf(message.get("symbols")).split(",")) {
                    String code = symbol.contains(".") ? symbol.substring(0, symbol.lastIndexOf('.')) : symbol;
                    Map<String, Object> quote = quote(code);
                    if (quote == null) {
                        System.err.println("[stub quote server] no quote for " + symbol);
                        continue;
                    }
                    String body = packet(kind, quote);
                    if (body == null) {
                        System.err.println("[stub quote server] no packet kind " + kind);
                        break;
                    }
                    byte[] packet = body.getBytes(StandardCharsets.UTF_8);
                    out.write(String.format("HQSR%08d", packet.length).getBytes(StandardCharsets.UTF_8));
                    out.write(packet);
                    out.flush();
                }
            }
        } catch (IOException | RuntimeException e) {
            // The app closed the connection, or sent what isn't the protocol: the connection ends.
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> quote(String code) throws IOException {
        List<Object> records = (List<Object>) Json.parse(new String(Files.readAllBytes(quotes.toPath()), StandardCharsets.UTF_8));
        for (Object record : records) {
            if (code.equals(((Map<String, Object>) record).get("stockcode"))) return (Map<String, Object>) record;
        }
        return null;
    }

    private static String packet(String kind, Map<String, Object> q) {
        String[] names;
        switch (kind) {
            case "103": names = new String[] {"stockcode", "market", "time", "nowprice", "open", "high", "low", "preclose", "updown", "updownrateshow"}; break;
            case "104": names = new String[] {"stockcode", "market", "time", "nowprice", "volume", "open", "high", "low", "preclose", "updown", "updownrateshow", "ticks", "five", "ratio"}; break;
            case "105": names = new String[] {"stockcode", "market", "time", "nowprice", "updown", "updownrateshow", "five", "ratio"}; break;
            case "106": names = new String[] {"innercode", "stockcode", "market", "nowprice", "updownrate", "updownrateshow", "uspqphshow", "uspx", "usupdownrate"}; break;
            case "102": names = new String[] {"stockcode", "market", "time", "nowprice", "updown", "updownrateshow"}; break;
            default: return null;
        }
        StringBuilder body = new StringBuilder(kind);
        for (String name : names) {
            Object value = q.get(name);
            body.append('\0').append(value == null ? "" : Json.text(value));
        }
        return body.toString();
    }
}
