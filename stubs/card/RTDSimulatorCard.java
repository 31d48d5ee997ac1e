/*
 * STAND-IN for the RTD simulator card and the chassis it sits in. There is no card on these
 * machines: this plain stand-in speaks the chassis' wire protocol (see ex.Client) for one card in
 * one slot, so the soft front panel can be run and tested. It stores what is set and reports it
 * back; it simulates no real analogue hardware.
 *
 * Run:  java -cp target/classes stubs/card/RTDSimulatorCard.java [port] [slot] [current-mA] [failsafe]
 *   port        TCP port on 127.0.0.1 (default ex.Client.DEFAULT_PORT; 0 takes a free one)
 *   slot        slot the card sits in (default 1)
 *   current-mA  excitation current the measuring instrument drives through each enabled channel
 *               (default 1.0; above OVER_CURRENT_MA the channel reports over-current)
 *   failsafe    true if the backplane fail-safe line is asserted (default false)
 */
package card;

import ex.Client;
import ex.platform.PlatformCore;
import ex.spec.RTDSimulatorConstants;
import ex.spec.RTDSimulatorErrors;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class RTDSimulatorCard extends Thread {
    public static final int CHANNELS = 8;
    public static final double OVER_CURRENT_MA = 5.0;
    public static final String FIRMWARE_VERSION = "stand-in 1.0";
    public static final String MODULE_VERSION = "RTD simulator stand-in, rev A";

    private final ServerSocket server;
    private final int slot;
    private final double currentMilliAmps;
    private final boolean failSafe;

    // Card state, guarded by this object.
    private final boolean[] enabled = new boolean[CHANNELS + 1];
    private final boolean[] latchedOverCurrent = new boolean[CHANNELS + 1];
    private final double[] output = new double[CHANNELS + 1];
    private final double[] endResistance = new double[CHANNELS + 1];
    private final double[] rampTime = new double[CHANNELS + 1];
    private final double[] triggerOutputLevel = new double[CHANNELS + 1];
    private final int[] euConversion = new int[CHANNELS + 1];
    private final int[] rtdType = new int[CHANNELS + 1];
    private final int[] presetMode = new int[CHANNELS + 1];
    private final double[][] presetPoints = new double[CHANNELS + 1][];
    private int mode;
    private int referenceChannel;
    private int triggerInput;
    private int triggerOutput;
    private int delay;
    private boolean initiated;
    private boolean locked;

    /**
     * Thrown while handling an operation; its code is the operation's retval.
     */
    private static class CardError extends Exception {
        private static final long serialVersionUID = -1L;
        final int code;

        CardError(int code) {
            this.code = code;
        }
    }

    public RTDSimulatorCard(int port, int slot, double currentMilliAmps, boolean failSafe) throws IOException {
        super("RTDSimulatorCard");
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.slot = slot;
        this.currentMilliAmps = currentMilliAmps;
        this.failSafe = failSafe;
        powerOn();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Client.DEFAULT_PORT;
        int slot = args.length > 1 ? Integer.parseInt(args[1]) : 1;
        double current = args.length > 2 ? Double.parseDouble(args[2]) : 1.0;
        boolean failSafe = args.length > 3 && Boolean.parseBoolean(args[3]);
        RTDSimulatorCard card = new RTDSimulatorCard(port, slot, current, failSafe);
        System.out.println("RTD simulator card stand-in on 127.0.0.1:" + card.getPort() + ", slot " + slot
                + ", excitation " + current + " mA, backplane fail-safe " + failSafe);
        card.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    /**
     * The state at power-on, which Reset restores.
     */
    private synchronized void powerOn() {
        for (int ch = 1; ch <= CHANNELS; ch++) {
            enabled[ch] = false;
            latchedOverCurrent[ch] = false;
            output[ch] = 100.0;
            endResistance[ch] = 200.0;
            rampTime[ch] = 1.0;
            triggerOutputLevel[ch] = 0.0;
            euConversion[ch] = 1000;
            rtdType[ch] = 1000;
            presetMode[ch] = 1000;
            presetPoints[ch] = new double[0];
        }
        mode = 1002;
        referenceChannel = 1;
        triggerInput = 1000;
        triggerOutput = 1002;
        delay = 0;
        initiated = false;
        locked = false;
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                new Thread("RTDSimulatorCard connection") {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }.start();
            } catch (IOException e) {
                // Closed
            }
        }
    }

    /**
     * Answers one connection's requests until it closes.
     */
    private void serve(Socket socket) {
        try (Socket s = socket;
             ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream())) {
            out.flush();
            ObjectInputStream in = new ObjectInputStream(s.getInputStream());
            while (true) {
                Object[] request = (Object[]) in.readObject();
                out.writeObject(answer((Integer) request[0], (String[]) request[1], (Object[][]) request[2]));
                out.reset();
                out.flush();
            }
        } catch (IOException | ClassNotFoundException e) {
            // Connection closed
        }
    }

    private synchronized Object[][] answer(int toSlot, String[] names, Object[][] args) {
        Object[][] reply = new Object[names.length][];
        for (int k = 0; k < names.length; k++) {
            try {
                if (toSlot != slot)
                    throw new CardError(RTDSimulatorErrors.FWRTDSIMULATOR_E_INTERNAL_ERROR);
                reply[k] = handle(names[k], args[k]);
            } catch (CardError e) {
                reply[k] = new Object[] { e.code };
            }
        }
        for (int ch = 1; ch <= CHANNELS; ch++) {
            if (overCurrent(ch))
                latchedOverCurrent[ch] = true;
        }
        return reply;
    }

    /**
     * Carries out one operation.
     * @return { retval, value... }
     */
    private Object[] handle(String name, Object[] a) throws CardError {
        switch (name) {
        case "rsNull":
            return ok();
        case "pcLock":
            locked = true;
            return ok();
        case "pcUnlock":
            locked = false;
            return ok();
        case "pcReset":
            powerOn();
            return ok();
        case "pcGetFirmwareVersion":
            return ok(FIRMWARE_VERSION);
        case "pcGetModuleVersion":
            return ok(MODULE_VERSION);
        case "pcSelfTest":
            return new Object[] { 0, 0, "Stand-in self test passed" };
        case "rsGetNumChannels":
            return ok(CHANNELS);
        case "rsGetBackplaneFailSafe":
            return ok(failSafe);
        case "rsGetEnabled":
            return ok(enabled[channel(a)]);
        case "rsSetEnabled":
            enabled[channel(a)] = (Boolean) a[1];
            return ok();
        case "rsGetOutput":
            return ok(output[channel(a)]);
        case "rsSetOutput":
            output[channel(a)] = (Double) a[1];
            return ok();
        case "rsGetMeasuredCurrent":
            return ok(enabled[channel(a)] ? currentMilliAmps : 0.0);
        case "rsGetMeasuredResistance":
            return ok(enabled[channel(a)] ? output[channel(a)] : 0.0);
        case "rsGetOverCurrent":
            return ok(overCurrent(channel(a)));
        case "rsGetLatchedOverCurrent":
            return ok(latchedOverCurrent[channel(a)] || overCurrent(channel(a)));
        case "rsGetEndResistance":
            return ok(endResistance[channel(a)]);
        case "rsSetEndResistance":
            endResistance[channel(a)] = (Double) a[1];
            return ok();
        case "rsGetRampTime":
            return ok(rampTime[channel(a)]);
        case "rsSetRampTime":
            rampTime[channel(a)] = (Double) a[1];
            return ok();
        case "rsGetTriggerOutputLevel":
            return ok(triggerOutputLevel[channel(a)]);
        case "rsSetTriggerOutputLevel":
            triggerOutputLevel[channel(a)] = (Double) a[1];
            return ok();
        case "rsGetEUConversion":
            return ok(euConversion[channel(a)]);
        case "rsSetEUConversion":
            euConversion[channel(a)] = (Integer) a[1];
            return ok();
        case "rsGetRTDType":
            return ok(rtdType[channel(a)]);
        case "rsSetRTDType":
            rtdType[channel(a)] = (Integer) a[1];
            return ok();
        case "rsGetPresetMode":
            return ok(presetMode[channel(a)]);
        case "rsSetPresetMode":
            presetMode[channel(a)] = (Integer) a[1];
            return ok();
        case "rsGetPresetPoints":
            return ok(presetPoints[channel(a)].clone());
        case "rsSetPresetPoints":
            double[] points = (double[]) a[1];
            if (points.length < 2)
                throw new CardError(RTDSimulatorErrors.FWRTDSIMULATOR_E_INVALID_NUMBER_PRESET_POINTS);
            presetPoints[channel(a)] = points.clone();
            return ok();
        case "rsGetMode":
            return ok(mode);
        case "rsSetMode":
            if (PlatformCore.valueOf(RTDSimulatorConstants.VTEXRTDSimulatorModeEnum.values(), (Integer) a[0]) == null)
                throw new CardError(RTDSimulatorErrors.FWRTDSIMULATOR_E_INVALID_MODE);
            mode = (Integer) a[0];
            return ok();
        case "rsGetTriggerOutputReferenceChannel":
            return ok(referenceChannel);
        case "rsSetTriggerOutputReferenceChannel":
            referenceChannel = channel(a);
            return ok();
        case "rsGetTriggerInput":
            return ok(triggerInput);
        case "rsSetTriggerInput":
            triggerInput = (Integer) a[0];
            return ok();
        case "rsGetTriggerOutput":
            return ok(triggerOutput);
        case "rsSetTriggerOutput":
            triggerOutput = (Integer) a[0];
            return ok();
        case "rsGetDelay":
            return ok(delay);
        case "rsSetDelay":
            delay = (Integer) a[0];
            return ok();
        case "rsInitiate":
            if (initiated)
                throw new CardError(RTDSimulatorErrors.FWRTDSIMULATOR_E_ALREADY_INITIATED);
            initiated = true;
            return ok();
        case "rsAbort":
            initiated = false;
            return ok();
        case "rsSendSoftwareTrigger":
            if (!initiated)
                throw new CardError(RTDSimulatorErrors.FWRTDSIMULATOR_E_CARD_NOT_INITIATED);
            if (triggerInput != 1000)
                throw new CardError(RTDSimulatorErrors.FWRTDSIMULATOR_E_TRIGGER_SOURCE_NOT_SOFTWARE);
            return ok();
        default:
            throw new CardError(RTDSimulatorErrors.FWRTDSIMULATOR_E_INTERNAL_ERROR);
        }
    }

    /**
     * @return the channel number in the first argument
     * @throws CardError if it is outside 1..8
     */
    private static int channel(Object[] a) throws CardError {
        int ch = (Integer) a[0];
        if (ch < 1 || ch > CHANNELS)
            throw new CardError(RTDSimulatorErrors.FWRTDSIMULATOR_E_INVALID_CHANNEL_NUMBER);
        return ch;
    }

    private boolean overCurrent(int ch) {
        return enabled[ch] && currentMilliAmps > OVER_CURRENT_MA;
    }

    private static Object[] ok(Object... values) {
        Object[] reply = new Object[values.length + 1];
        reply[0] = 0;
        System.arraycopy(values, 0, reply, 1, values.length);
        return reply;
    }
}
