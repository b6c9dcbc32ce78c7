// The fake machine behind the LeService stand-in (USE_FAKE=true): one byte-level model of the
// five machine types. It takes the bytes written to the transparent-data characteristic, cuts
// them into frames "F0 | cmd | client | meter | payload | checksum", drops a frame whose checksum
// (sum of the earlier bytes & 0xFF) is wrong, and answers with cmd + 0x10 the way each type's
// driver parses it; the sport data it answers with advances while a workout runs, and a console's
// or rower's new workout (its mode frame) starts from zero. Once the app has set a time target,
// the time it shows is the time left (the console and rower go on at 0:00 until the app stops
// them). The treadmill counts down three seconds once the app has loaded its workout (the start
// key pressed), stops at the targets the app set, and after a stop slows its belt for two seconds
// before it is at rest.
package com.issc.impl;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FakeMachine {
    public static final int SPINNING_BIKE = 0, CONSOLE = 1, TREADMILL = 2, ROWER = 3, AIR_BIKE = 4;
    public static final String[] NAMES = { "Fake spinning bike", "Fake console", "Fake treadmill", "Fake rower", "Fake air bike" };
    /** The meter id each type answers the probe with (byte 3 of the B0 frame). */
    public static final int[] METER = { 0xC8, 0x01, 0xD2, 0xE7, 0xEB };
    private static final String ADDRESS = "00:FA:CE:00:00:0";

    private final int mType;
    private final ByteArrayOutputStream mIn = new ByteArrayOutputStream();
    /** 0 stopped, 1 running, 2 paused. */
    private int mRun = 0;
    private long mRunStart, mRunBefore;
    /** The treadmill: when its countdown ends and when its belt was stopped (ms), 0 for none. */
    private long mCountdownEnd, mStopped;
    /** The time target (minutes) and the treadmill's other targets (hundredths of a km, kcal), 0 for none. */
    private int mTargetMin, mTargetDist, mTargetCal;

    public FakeMachine(int type) {
        mType = type;
    }

    public static String address(int type) {
        return ADDRESS + type;
    }

    /** The machine type of a fake device's address, or -1 for any other device. */
    public static int typeOf(String address) {
        if (address == null || !address.startsWith(ADDRESS) || address.length() != ADDRESS.length() + 1) {
            return -1;
        }
        int t = address.charAt(ADDRESS.length()) - '0';
        return t >= 0 && t < NAMES.length ? t : -1;
    }

    /** An advertisement holding the device's complete local name (AD type 0x09). */
    public static byte[] scanRecord(int type) {
        byte[] name = NAMES[type].getBytes();
        byte[] rec = new byte[name.length + 2];
        rec[0] = (byte) (name.length + 1);
        rec[1] = 0x09;
        System.arraycopy(name, 0, rec, 2, name.length);
        return rec;
    }

    /** A key of the machine's own panel, pressed by its user (the numbers of key()). */
    public synchronized void pressKey(int k) {
        key(k);
    }

    /** Takes written bytes; returns the notifications to send back, each at most 20 bytes. */
    public synchronized List<byte[]> receive(byte[] data) {
        mIn.write(data, 0, data.length);
        byte[] buf = mIn.toByteArray();
        List<byte[]> out = new ArrayList<byte[]>();
        int i = 0;
        while (i < buf.length) {
            if ((buf[i] & 0xFF) != 0xF0) {
                i++;
                continue;
            }
            if (i + 1 >= buf.length) {
                break;
            }
            int len = requestLength(buf[i + 1] & 0xFF);
            if (len == 0) {
                i++;
                continue;
            }
            if (i + len > buf.length) {
                break;
            }
            byte[] frame = new byte[len];
            System.arraycopy(buf, i, frame, 0, len);
            if (checksum(frame, len - 1) == (frame[len - 1] & 0xFF)) {
                byte[] reply = answer(frame);
                if (reply != null) {
                    // one frame per notification; a frame longer than 20 bytes is split
                    for (int p = 0; p < reply.length; p += 20) {
                        byte[] chunk = new byte[Math.min(20, reply.length - p)];
                        System.arraycopy(reply, p, chunk, 0, chunk.length);
                        out.add(chunk);
                    }
                }
                i += len;
            } else {
                i++;
            }
        }
        mIn.reset();
        mIn.write(buf, i, buf.length - i);
        return out;
    }

    public static int checksum(byte[] b, int n) {
        int sum = 0;
        for (int i = 0; i < n; i++) {
            sum += b[i] & 0xFF;
        }
        return sum & 0xFF;
    }

    /** The length of each request frame as the type's driver writes it, 0 for one it never sends. */
    private int requestLength(int cmd) {
        if (cmd == 0xA0 || cmd == 0xA1 || cmd == 0xA2) {
            return 5;
        }
        if (mType == SPINNING_BIKE || mType == AIR_BIKE) {
            return cmd == 0xA5 ? 5 : 0;
        }
        if (mType == TREADMILL) {
            switch (cmd) {
            case 0xA3: return 12;
            case 0xA4: return 16;
            case 0xA5: case 0xAF: return 6;
            case 0xA6: case 0xA7: case 0xA8: case 0xA9: case 0xAA: return 25;
            case 0xAB: return 5;
            case 0xAC: case 0xE0: return 8;
            default: return 0;
            }
        }
        switch (cmd) {
        case 0xA3: case 0xA5: case 0xA6: return 6;
        case 0xA4: return mType == ROWER ? 12 : 15;
        case 0xA8: return 7;
        default: return 0;
        }
    }

    private byte[] answer(byte[] req) {
        int cmd = req[1] & 0xFF;
        boolean plain = mType == SPINNING_BIKE || mType == AIR_BIKE;
        // consoles, rowers and treadmills send every value plus one
        int o = plain ? 0 : 1;
        int client = 0x01; // client id 1 on the bikes, 0 (sent as 1) on the others
        switch (cmd) {
        case 0xA0:
            return frame(0xB0, client, METER[mType]);
        case 0xA1:
            if (plain) {
                return frame(0xB1, client, METER[mType], 2, 60); // wheel 26.0 in
            }
            if (mType == TREADMILL) {
                // min and max speed, incline mode, min and max incline
                return frame(0xB1, req[2] & 0xFF, req[3] & 0xFF, 1 + o, 16 + o, 1 + o, 0 + o, 12 + o);
            }
            return frame(0xB1, req[2] & 0xFF, req[3] & 0xFF, 16 + o); // max load
        case 0xA2:
            return sportData(req);
        case 0xA5:
            if (plain) {
                return frame(0xB5, client, METER[mType], 1); // hand pulse on
            }
            key((req[4] & 0xFF) - o);
            return echo(req);
        case 0xA3:
            if (mType != TREADMILL) {
                // a new workout's mode: the workout starts anew, from rest, its totals from zero
                mRun = 0;
                mRunBefore = 0;
            }
            return echo(req);
        case 0xA4:
            mTargetMin = (req[4] & 0xFF) - o;
            if (mType == TREADMILL) {
                mTargetDist = ((req[5] & 0xFF) - o) * 100 + (req[6] & 0xFF) - o;
                mTargetCal = ((req[7] & 0xFF) - o) * 100 + (req[8] & 0xFF) - o;
            }
            return echo(req);
        case 0xAF:
            if (mType == TREADMILL && (req[4] & 0xFF) - o == 1) {
                // the workout is loaded: its user presses start, the treadmill counts down
                mRun = 0;
                mRunBefore = 0;
                mStopped = 0;
                mCountdownEnd = System.currentTimeMillis() + 3000;
            }
            return echo(req);
        case 0xAB:
            return frame(0xBB, 0 + o, METER[mType], 0 + o); // client 0, machine type 0
        case 0xE0: {
            // the crypt test: answer a * b % c of the numbers sent
            int a = ((req[3] & 0xFF) - o) * 100 + (req[5] & 0xFF) - o;
            int b = ((req[4] & 0xFF) - o) * 100 + (req[2] & 0xFF) - o;
            int c = (req[6] & 0xFF) - o;
            return frame(0xE0, 0 + o, METER[mType], a * b % c + o);
        }
        default:
            return echo(req);
        }
    }

    /** A key command: the console and rower send 1 start, 2 pause, 3 stop; the treadmill 1 start, 2 stop, 4 pause. */
    private void key(int k) {
        long now = System.currentTimeMillis();
        if (k == 1) {
            if (mRun == 0) {
                mRunBefore = 0;
            }
            if (mRun != 1) {
                mRunStart = now;
            }
            mRun = 1;
            mCountdownEnd = 0;
        } else if ((k == 2 && mType != TREADMILL) || k == 4) {
            if (mRun == 1) {
                mRunBefore += now - mRunStart;
            }
            mRun = 2;
        } else if (k == 3 && mType == TREADMILL) {
            // total reset
            mRun = 0;
            mRunBefore = 0;
            mStopped = 0;
        } else {
            // a stop keeps the totals until the next start
            if (mRun == 1) {
                mRunBefore += now - mRunStart;
            }
            if (mRun != 0) {
                mStopped = now;
            }
            mRun = 0;
        }
    }

    private int seconds() {
        long ms = mRunBefore + (mRun == 1 ? System.currentTimeMillis() - mRunStart : 0);
        return (int) (ms / 1000);
    }

    private byte[] sportData(byte[] req) {
        int c = req[2] & 0xFF, m = req[3] & 0xFF;
        if (mType == SPINNING_BIKE || mType == AIR_BIKE) {
            // the bike is pedalled as soon as it is connected: rpm, crank rpm or watt, pulse
            int t = (int) (System.currentTimeMillis() / 1000 % 20);
            int rpm = 60 + t, pulse = 100 + t;
            return frame(0xB2, c, m, 0, 0, 0, 0, rpm / 100, rpm % 100, rpm / 100, rpm % 100, 0, 0, 0, 0,
                    pulse / 100, pulse % 100);
        }
        long now = System.currentTimeMillis();
        if (mCountdownEnd != 0 && now >= mCountdownEnd) {
            mRun = 1;
            mRunStart = mCountdownEnd;
            mCountdownEnd = 0;
        }
        int s = seconds();
        int dist = 20 * s * 100 / 3600;         // hundredths of a km
        int cal = s / 10;
        if (mType == TREADMILL && mRun == 1 && ((mTargetMin > 0 && s >= mTargetMin * 60)
                || (mTargetDist > 0 && dist >= mTargetDist) || (mTargetCal > 0 && cal >= mTargetCal))) {
            key(2);
        }
        // the time shown: the time left of a time target, else the time run
        int t = mTargetMin > 0 ? Math.max(0, mTargetMin * 60 - s) : s;
        int run = mRun == 1 ? 1 : 0;
        int speed10 = run * 200;                // 20.0 km/h
        int pulse = 100 + run * 20, rpm = run * 70, watt10 = run * 1200;
        if (mType == TREADMILL) {
            // status 1 stop, 2 start, 3 pause; action 1 countdown, 3 general; rest 1 at rest, 2 slowing down
            int status = mRun == 1 || mCountdownEnd != 0 ? 2 : (mRun == 2 ? 3 : 1);
            int action = mCountdownEnd != 0 ? 1 : 3;
            int rest = mRun == 0 && mStopped != 0 && now - mStopped < 2000 ? 2 : 1;
            return frame(0xB2, c, m, t % 60 + 1, t / 60 % 100 + 1, dist / 100 + 1, dist % 100 + 1, cal / 100 + 1,
                    cal % 100 + 1, pulse / 100 + 1, pulse % 100 + 1, speed10 / 100 + 1, speed10 % 100 + 1, 1,
                    status + 1, action + 1, rest + 1);
        }
        int dist10 = dist / 10;
        if (mType == ROWER) {
            int strokes = s / 3, spm = run * 24, split = run * 130; // 2:10 per 500 m
            int metres = 20 * s * 1000 / 3600;  // the rower counts metres
            int watt = watt10 / 10;             // and whole watts
            return frame(0xB2, c, m, t / 60 % 100 + 1, t % 60 + 1, strokes / 100 + 1, strokes % 100 + 1, spm / 100 + 1,
                    spm % 100 + 1, metres / 100 + 1, metres % 100 + 1, cal / 100 + 1, cal % 100 + 1, pulse / 100 + 1,
                    pulse % 100 + 1, watt / 100 + 1, watt % 100 + 1, split / 60 + 1, split % 60 + 1, 5 + 1, run + 1);
        }
        return frame(0xB2, c, m, t / 60 % 100 + 1, t % 60 + 1, speed10 / 100 + 1, speed10 % 100 + 1, rpm / 100 + 1,
                rpm % 100 + 1, dist10 / 100 + 1, dist10 % 100 + 1, cal / 100 + 1, cal % 100 + 1, pulse / 100 + 1,
                pulse % 100 + 1, watt10 / 100 + 1, watt10 % 100 + 1, 5 + 1, run + 1);
    }

    /** An acknowledgement: the request with cmd + 0x10 and a new checksum. */
    private static byte[] echo(byte[] req) {
        byte[] r = req.clone();
        r[1] = (byte) (req[1] + 0x10);
        r[r.length - 1] = (byte) checksum(r, r.length - 1);
        return r;
    }

    private static byte[] frame(int cmd, int... fields) {
        byte[] r = new byte[fields.length + 3];
        r[0] = (byte) 0xF0;
        r[1] = (byte) cmd;
        for (int i = 0; i < fields.length; i++) {
            r[i + 2] = (byte) fields[i];
        }
        r[r.length - 1] = (byte) checksum(r, r.length - 1);
        return r;
    }
}
