/*
 * Android Service that, once created, uses a Timer to send the current game-mode state to a fixed
 * UDP relay, first after 500 ms and then every 2345 ms, and passes each reply on to the app as a
 * broadcast. The state lives in public static fields that other code sets between sends.
 * sendUdpBroadCastPackage builds one delimited message from those fields, sends it from a fresh
 * socket, waits for a single reply and broadcasts it with action MY_MESSAGE through the static
 * context acs. onDestroy blanks the fields and cancels the timer.
 */
package quaveza.giant.com.fit_hi_way_tv;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Timer;
import java.util.TimerTask;

public class GamepadSocketServer extends Service {
    public static String seperator = ",;," ;
    public static String account=" ";
    public static String Command=" ";
    public static String roonId=" ";
    public static String memberName=" ";
    public static String memberTimestamp=" ";
    public static double memberDistance=0;
    public static String isReady="false";
    public static String isEnd="false";
    public static String memberid=" ";
    public static String DropOutflag=" ";
    /**
     * Set to the service in onCreate and used to broadcast replies; if a send runs before then,
     * the resulting NullPointerException is caught by the outer catch and the reply is dropped.
     */
    public static Context acs;
    public static String MY_MESSAGE = "com.giant.gamemodeMessage";
    /** The relay's UDP port; runs and tests point it at the back end's replacement. */
    public static int BROADCAST_PORT = 26000;
    public static String relayIp = "203.0.113.17";
    public  boolean isRecived=false;
    Timer timer = new Timer();
    class MyTask extends TimerTask {

        @Override
        public void run() {
            // Each tick sends on a new thread, so a send still waiting for its reply does not hold
            // up the timer's next tick.
            new Thread() {
                @Override
                public void run() {
                    sendUdpBroadCastPackage();
                }
            }.start();
        }
    }
    public static void sendnow(){
        sendUdpBroadCastPackage();
    }
    public static void sendUdpBroadCastPackage()
    {
        try{
            memberTimestamp=" "+ System.currentTimeMillis();
            // Starts with account and the literal ",;,", then the ten fields joined by ",,", then
            // seperator and account again; memberDistance prints as a double, e.g. "0.0". Only the
            // trailing delimiter comes from seperator, so changing that field leaves the first one
            // as ",;,".
            String UpongMessage = account +",;,"
                    +Command+",,"
                    +roonId+",,"
                    +account+",,"
                    +memberName+",,"
                    +memberTimestamp+",,"
                    +memberDistance+",,"
                    +isReady+",,"
                    +isEnd+",,"
                    +memberid+",,"
                    +DropOutflag;
                String UpongMessage2 = UpongMessage+seperator+account;
                byte[] b = UpongMessage2.getBytes("UTF-8");

                DatagramSocket client = new DatagramSocket();
                InetAddress addr = InetAddress.getByName(relayIp);
                DatagramPacket sendPacket = new DatagramPacket(b, b.length, addr, BROADCAST_PORT);
                client.send(sendPacket);

                byte[] recvBuf = new byte[1024];
                DatagramPacket recvPacket
                        = new DatagramPacket(recvBuf , recvBuf.length);
                // receive() waits at most one timer period for a reply, and the socket is closed
                // either way; any exception is dropped silently.
                client.setSoTimeout(2345);
                try {
                    client.receive(recvPacket);
                } finally {
                    client.close();
                }

                // Reached only when a reply arrived in time; a timeout in receive jumps to the
                // outer catch, so no broadcast is sent for that tick.
                Intent intent = new Intent();
                intent.setAction(MY_MESSAGE);
                // The whole 1024-byte buffer is decoded, so a shorter reply arrives with trailing
                // NUL characters after its text.
                intent.putExtra("msg", new String(recvBuf,"utf-8"));
                if(new String(recvBuf).length()>5){
                }
                acs.sendBroadcast(intent);
                client.close();
        }
        catch(Exception  e){
        }
        Log.e("MainActivity", "----------------------");
    }

    @Override
    public void onCreate() {
        acs = this;
        try{
        Log.e("FFFG","onCreate");
        // The first send comes 500 ms after creation and the rest every 2345 ms, the same span as
        // the receive timeout.
        timer.schedule(new MyTask(), 500, 2345);
        } catch(Exception e){

            }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Sets the shared message fields to empty strings rather than the single spaces they start
        // with, so any later send carries empty parts until they are set again.
        account = "";
        Command = "";
        roonId = "";
        memberName = "";
        memberTimestamp = "";
        memberDistance = 0;
        isReady = "";
        isEnd = "";
        memberid = "";
        try{
            timer.cancel();
        }catch(Exception e){


        }

        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no IBinder, even though mBinder exists.
        return null;
    }

    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * Schedules another MyTask on the same timer from a new thread; after timer.cancel() the
     * schedule call throws IllegalStateException, which the catch swallows.
     */
    public void startClient(){
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    timer.schedule(new MyTask(), 500, 2345);
                } catch (Exception e) {

                }
            }
        }).start();
    }

    public class GamepadServerBinder extends Binder {
        public GamepadSocketServer getService() {
            return(GamepadSocketServer.this);
        }
    }
    public GamepadSocketServer.GamepadServerBinder mBinder = new GamepadSocketServer.GamepadServerBinder();

}
