// Part of the stand-in for the app's web back end: the race relay on UDP.
package quaveza.giant.com.fit_hi_way_tv.server;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import quaveza.giant.com.fit_hi_way_tv.GamepadSocketServer;

/**
 * Part of the back end's stand-in (not part of the app): the race relay on 127.0.0.1 at a free
 * UDP port, which it hands to the app's relay client (GamepadSocketServer.BROADCAST_PORT), so that
 * test runs side by side don't share it. Each packet is one member's message,
 * "account,;,Command,,roomId,,account,,name,,timestamp,,distance,,ready,,end,,memberId,,dropOut,;,account";
 * the relay keeps the member in the room of {@link RaceApi} and answers the sender with
 * "Bn;,;" and each member as "name,,account,,distance,,ready,,end,,memberId", members joined by
 * ";;" and closed by ";;" and the room's status.
 * Commands: A1 enter (B1), A2 ready (B2), A3 status (B3), A4 leave (B1), A5 start (B5),
 * A8 disband (B8). A started room answers everyone B5, a disbanded or unknown one B8.
 */
public class RaceRelay {
    private static DatagramSocket socket;

    /** Starts the relay once on its own thread. */
    static synchronized void start() {
        if (socket != null) return;
        try {
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        GamepadSocketServer.BROADCAST_PORT = socket.getLocalPort();
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[2048];
            while (true) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    byte[] reply = answer(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "race relay");
        thread.setDaemon(true);
        thread.start();
    }

    /** The answer to one member's message. */
    static String answer(String message) {
        String[] parts = message.split(",;,");
        String[] f = (parts.length > 1 ? parts[1] : "").split(",,", -1);
        if (f.length < 10) return "B3;,;";
        String command = f[0].trim();
        String account = f[2];
        synchronized (RaceApi.rooms) {
            RaceApi.Room room = RaceApi.rooms.get(f[1].trim());
            if (room == null || room.status.equals("0")) return "B8;,;0";
            String code;
            if (command.equals("A4")) {
                room.members.remove(account);
                code = "B1";
            } else {
                if (RaceApi.join(BackEnd.store, room, account)) {
                    RaceApi.Member m = room.members.get(account);
                    m.name = f[3];
                    m.distance = f[5];
                    m.ready = f[6];
                    m.end = f[7];
                    m.id = f[8];
                }
                boolean owner = account.equals(room.owner);
                if (command.equals("A5") && owner) room.status = "3";
                if (command.equals("A8") && owner) room.status = "0";
                code = room.status.equals("0") ? "B8" : room.status.equals("3") ? "B5"
                        : command.equals("A1") ? "B1" : command.equals("A2") ? "B2" : "B3";
            }
            StringBuilder out = new StringBuilder(code).append(";,;");
            for (RaceApi.Member m : room.members.values()) {
                out.append(m.name).append(",,").append(m.account).append(",,").append(m.distance).append(",,")
                        .append(m.ready).append(",,").append(m.end).append(",,").append(m.id).append(";;");
            }
            return out.append(room.status).toString();
        }
    }
}
