package ex;

import java.io.IOException;

/**
 * Calls a soft front panel offers its panels.
 */
public interface Sfp {
    /**
     * @return the version of the soft front panel
     */
    String getVersion();

    /**
     * Shows that a device call is running.
     */
    void progressStart();

    /**
     * Shows that no device call is running.
     */
    void progressFinish();

    /**
     * Shows a message in the status line.
     * @param message the message
     */
    void statusInfo(String message);

    /**
     * Shows a warning in the status line.
     * @param message the warning
     */
    void statusWarning(String message);

    /**
     * @return the connected client
     * @throws IOException if no client is connected
     */
    Client getConnectedClient() throws IOException;

    /**
     * @return the slot of the module
     */
    int getSlot();

    /**
     * @return the chassis of the module
     */
    int getChassis();
}
