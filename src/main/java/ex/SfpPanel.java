package ex;

/**
 * A tab of a soft front panel, started once the module is connected.
 */
public interface SfpPanel {
    /**
     * Releases what the panel holds when the window closes.
     */
    void close();

    /**
     * @return whether the panel is started
     */
    boolean isStarted();

    /**
     * Tells the panel whether the module is locked.
     * @param value true if locked
     */
    void locked(boolean value);

    /**
     * Starts the panel once the module is connected.
     */
    void start();

    /**
     * Stops the panel.
     */
    void stop();

    /**
     * Tells the panel whether its tab is shown.
     * @param value true if shown
     */
    void visible(boolean value);
}
