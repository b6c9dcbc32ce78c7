/*
 * These tests drive the console, rower and treadmill drivers with frames built by frame(), which
 * appends the checksum. They check that bad checksums are dropped, that frames split over several
 * reads are put back together, and that identification ids and payloads follow the plus-one rule.
 * In the final test the rower's outgoing commands are captured and echoed back as the machine
 * would echo them. The drivers keep their results in static fields such as ADSportData.MaxLoad and
 * ADFunction.ClientID, so tests reset what they change.
 */
package com.cynovia.cyapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.api.ADSpinningBikeController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The frame rules the drivers rest on: "F0 | cmd | client | meter | payload | checksum", the
 * checksum being the sum of the earlier bytes & 0xFF; frames that arrive split; the ids the
 * machines identify themselves with; values sent as decimal digits plus one.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameRulesTest {

    /** The bytes with their checksum appended. */
    static byte[] frame(int... v) {
        // The extra slot holds the checksum. Casting the int sum to byte keeps its low 8 bits, the
        // same as sum & 0xFF. For example, F0+B0+01+C8 = 617 = 0x269 gives 0x69.
        byte[] b = new byte[v.length + 1];
        int sum = 0;
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
            sum += v[i];
        }
        b[v.length] = (byte) sum;
        return b;
    }

    @After
    public void serialAgain() {
        // Tests switch drivers to Bluetooth LE. Calling the setter on fresh instances puts the
        // serial interface back for later tests, so the setting outlives the instance that made
        // it.
        new ADFunction().setServiceInterface(ADFunction.ServiceInterface.ServiceInterfaceBluetooth);
        new GCiRowerFunction().setServiceInterface(GCiRowerFunction.ServiceInterface.ServiceInterfaceBluetooth);
    }

    @Test
    public void aFrameWithAWrongChecksumIsDropped() {
        ADFunction console = new ADFunction();
        console.SetADFunction(null);
        // MaxLoad is preset to 1 so the first assertion can tell that the corrupted frame changed
        // nothing.
        ADSportData.MaxLoad = 1;
        byte[] maxLoad = frame(0xF0, 0xB1, 0x01, 0x01, 0x11);
        byte[] bad = maxLoad.clone();
        // Index 5 is the checksum byte of this six-byte frame, so only the checksum is wrong.
        bad[5]++;
        console.GetrReadData001(bad);
        assertEquals(1, ADSportData.MaxLoad);
        console.GetrReadData001(maxLoad);
        // The payload 0x11 (17) arrives as the load plus one, giving 16.
        assertEquals(16, ADSportData.MaxLoad);

        assertTrue(ADSpinningBikeController.compareChecksum(frame(0xF0, 0xB0, 0x01, 0xC8)));
        byte[] probe = frame(0xF0, 0xB0, 0x01, 0xC8);
        // Lowering the checksum byte by one is enough for compareChecksum to reject the frame.
        probe[4]--;
        assertFalse(ADSpinningBikeController.compareChecksum(probe));
    }

    @Test
    public void sportDataSplitOverBluetoothLeAndTheFramesAfterIt() {
        ADFunction console = new ADFunction();
        console.SetADFunction(null);
        console.setServiceInterface(ADFunction.ServiceInterface.ServiceInterfaceBluetooth_LE);
        // 21 bytes: 20 in one notification, the checksum in the next; rpm 70
        byte[] sport = frame(0xF0, 0xB2, 1, 1, 1, 1, 1, 1, 1, 71, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2);
        // Over LE the first 20 bytes come in one call and the checksum in the next. The rpm byte
        // 71 minus one gives 70 once the frame is complete.
        console.GetrReadData(Arrays.copyOfRange(sport, 0, 20));
        console.GetrReadData(Arrays.copyOfRange(sport, 20, 21));
        assertEquals(70, ADSportData.Rpm);
        // A whole frame right after the split one shows the reassembly buffer was emptied: 0x0B -
        // 1 = 10.
        console.GetrReadData(frame(0xF0, 0xB1, 0x01, 0x01, 0x0B));
        assertEquals(10, ADSportData.MaxLoad);
        // a short frame split over two notifications waits for its rest
        byte[] load = frame(0xF0, 0xB1, 0x01, 0x01, 0x09);
        // Only three bytes in the first read, so no load is applied until the other three arrive.
        console.GetrReadData(Arrays.copyOfRange(load, 0, 3));
        console.GetrReadData(Arrays.copyOfRange(load, 3, 6));
        assertEquals(8, ADSportData.MaxLoad);

        GCiRowerFunction rower = new GCiRowerFunction();
        rower.SetADFunction(null);
        rower.setServiceInterface(GCiRowerFunction.ServiceInterface.ServiceInterfaceBluetooth_LE);
        // 23 bytes: 20, then 3; 24 strokes a minute
        byte[] rowing = frame(0xF0, 0xB2, 1, 0xE7, 1, 1, 1, 1, 1, 25, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 2);
        rower.GetrReadData(Arrays.copyOfRange(rowing, 0, 20));
        rower.GetrReadData(Arrays.copyOfRange(rowing, 20, 23));
        assertEquals(24, ADSportData.SPM);
        rower.GetrReadData(frame(0xF0, 0xB1, 0x01, 0xE7, 0x0D));
        assertEquals(12, ADSportData.MaxLoad);
        load = frame(0xF0, 0xB1, 0x01, 0xE7, 0x0B);
        rower.GetrReadData(Arrays.copyOfRange(load, 0, 3));
        rower.GetrReadData(Arrays.copyOfRange(load, 3, 6));
        assertEquals(10, ADSportData.MaxLoad);
    }

    @Test
    public void aFrameSplitOverSerialReadsWaitsForItsRest() {
        ADFunction console = new ADFunction();
        console.SetADFunction(null);
        ADSportData.MaxLoad = 1;
        byte[] maxLoad = frame(0xF0, 0xB1, 0x01, 0x01, 0x09);
        // The stray 0x33 before F0 is skipped. The three frame bytes that follow are held, and
        // MaxLoad stays 1 until the remaining bytes complete the frame.
        console.GetrReadData001(new byte[] { 0x33, maxLoad[0], maxLoad[1], maxLoad[2] });
        assertEquals(1, ADSportData.MaxLoad);
        console.GetrReadData001(Arrays.copyOfRange(maxLoad, 3, 6));
        assertEquals(8, ADSportData.MaxLoad);
    }

    @Test
    public void identificationCodes() {
        // the treadmill names its client, meter and machine type, each sent plus one
        ADiRunningFunction treadmill = new ADiRunningFunction();
        // Client 0x04 gives 3 and meter 0xD3 gives 0xD2, each minus one.
        treadmill.GetrReadData(frame(0xF0, 0xBB, 0x04, 0xD3, 0x01), RuntimeEnvironment.getApplication());
        assertEquals(3, ADiRunningFunction.getClientIdType());
        assertEquals(0xD2, ADiRunningFunction.getMeterIDType());

        // a console's connection status 04 hands over its client id
        ADFunction console = new ADFunction();
        // Client byte 0x06 minus one gives "5", and the status byte is 04.
        console.GetrReadData001(frame(0xF0, 0xB7, 0x06, 0x02, 0x04));
        assertEquals("5", ADFunction.ClientID);
        // The same kind of frame with status 02 leaves ClientID at "5", so only status 04 sets it.
        console.GetrReadData001(frame(0xF0, 0xB7, 0x09, 0x02, 0x02));
        assertEquals("5", ADFunction.ClientID);
        // The ids are static, so they are reset for the tests that follow.
        ADFunction.ClientID = "00";
        ADFunction.MeterID = "00";
    }

    /** The rower's link, keeping what the driver writes. */
    static class Capture extends iRowerADBluetoothService {
        /**
         * Writes are appended in order; sent() consumes them from the front.
         */
        final List<byte[]> sent = new ArrayList<byte[]>();

        @Override
        public void write001(byte[] data) {
            sent.add(data);
        }
    }

    @Test
    public void theRowerSendsMinutesAndLoadAsDecimalNumbers() {
        Capture link = new Capture();
        GCiRowerFunction rower = new GCiRowerFunction();
        rower.SetADFunction(link);
        rower.setServiceInterface(GCiRowerFunction.ServiceInterface.ServiceInterfaceBluetooth_LE);
        rower.iConsoleDisconnect();
        GCiRowerFunction.ClientID = "00";
        // Meter "230" matches the 0xE7 (231) meter byte the rower frames carry under the plus-one
        // rule.
        GCiRowerFunction.MeterID = "230";
        rower.SetDistanceType("KM");

        rower.OtherMode(15, 0, 0);
        // 15 minutes goes out as 16 at payload index 4.
        assertEquals(16, sent(rower, link, 0xA4)[4]);
        rower.Start();
        sent(rower, link, 0xA5);
        rower.SetRideLoad(12);
        // A load of 12 goes out as 13.
        assertEquals(13, sent(rower, link, 0xA6)[4]);
    }

    /** Runs the driver's send loop, answering each command the way the rower does, until it sends cmd. */
    private static byte[] sent(GCiRowerFunction rower, Capture link, int cmd) {
        // Gives up after 20 passes of the send loop. Each pass may write several commands, and
        // each is drained in order.
        for (int i = 0; i < 20; i++) {
            rower.commandLoop();
            while (!link.sent.isEmpty()) {
                byte[] s = link.sent.remove(0);
                // Commands from 0xA3 up get an echo with the command raised by 0x10 (A4 becomes
                // B4), which lets the driver move on to its next command.
                if ((s[1] & 0xFF) >= 0xA3) {
                    byte[] reply = s.clone();
                    reply[1] += 0x10;
                    int sum = 0;
                    // The sum runs over signed bytes, but the cast to byte keeps the same low 8
                    // bits as an unsigned sum would.
                    for (int j = 0; j < reply.length - 1; j++) {
                        sum += reply[j];
                    }
                    reply[reply.length - 1] = (byte) sum;
                    rower.GetrReadData001(reply);
                }
                // The echo has already been fed back before returning, so the driver's state
                // includes this command's acknowledgement.
                if ((s[1] & 0xFF) == cmd) {
                    return s;
                }
            }
        }
        // fail throws; the return after it exists only because Java requires one.
        fail("never sent " + Integer.toHexString(cmd));
        return null;
    }
}
