package ex.util;

import ex.Client;
import ex.Sfp;
import ex.platform.PlatformCore;

import java.io.IOException;

import javax.swing.SwingUtilities;

/**
 * Polls a module until stopped: each cycle reads the device on this thread and shows what it read
 * on the event dispatch thread.
 */
public class MonitorThread extends Thread {
    private final Sfp sfpCalls;
    private final Client client;
    private final int slot;
    private final MonitorCalls calls;
    private volatile boolean running = true;

    /**
     * The steps of the poll.
     */
    public interface MonitorCalls {
        /**
         * Called once before the first cycle.
         */
        void start(Client client, int slot) throws IOException;

        /**
         * Called at the start of each cycle.
         */
        void startWait(Client client, int slot) throws IOException;

        /**
         * Reads the device, on the monitor thread.
         */
        void getUpdate(Client client, int slot) throws IOException;

        /**
         * Shows what getUpdate read, on the event dispatch thread.
         */
        void runUpdate();

        /**
         * Called at the end of each cycle.
         */
        void finishWait(Client client, int slot) throws IOException, InterruptedException;
    }

    /**
     * @param sfpCalls the soft front panel whose client and slot are polled
     * @param calls    the steps of the poll
     * @throws IOException if no client is connected
     */
    public MonitorThread(Sfp sfpCalls, MonitorCalls calls) throws IOException {
        super("Monitor");
        this.sfpCalls = sfpCalls;
        this.client = sfpCalls.getConnectedClient();
        this.slot = sfpCalls.getSlot();
        this.calls = calls;
    }

    @Override
    public void run() {
        try {
            calls.start(client, slot);
            while (running) {
                calls.startWait(client, slot);
                calls.getUpdate(client, slot);
                if (!running)
                    break;
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        calls.runUpdate();
                    }
                });
                calls.finishWait(client, slot);
            }
        } catch (final Exception e) {
            // A stop interrupts the wait and may close the client; only a failure while running
            // is reported.
            if (running) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        sfpCalls.statusWarning("Monitor stopped: " + PlatformCore.getMessage(e));
                    }
                });
            }
        }
    }

    /**
     * Ends the poll. Returns at once, so it may be called on the event dispatch thread while this
     * thread waits for it.
     */
    public void stopMonitor() {
        running = false;
        interrupt();
    }
}
