/*
 * Tests starting the soft front panel. A normal start against RTDSimulatorCard builds the window
 * with two started tabs, and closing it disposes every window, stops both panels and drops the
 * connection. A port with no listener, or a slot other than the card's, shows a connect failure in
 * the status and leaves the channels panel unstarted. Running the Sfp main class with no arguments
 * prints its usage and exits with code 2.
 */
package ex.RTDSimulator;

import ex.SfpFixture;
import ex.SfpPanel;

import java.awt.Window;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

import org.junit.Test;

import static ex.SfpFixture.edt;
import static ex.SfpFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Starting the program: the window, the connection and the panels, and closing it again.
 */
public class StartTest {

    @Test
    public void startsConnectsAndCloses() throws Exception {
        SfpFixture f = SfpFixture.connected();
        JTabbedPane tabs = f.find(JTabbedPane.class, null, 0);
        assertEquals("VTI RTDSimulator Soft Front Panel", f.frame().getTitle());
        assertEquals(2, tabs.getTabCount());
        assertEquals("Device Information", tabs.getTitleAt(0));
        // The channels tab is the one selected at start.
        assertEquals("RTD Channels", tabs.getTitleAt(tabs.getSelectedIndex()));
        SfpPanel info = (SfpPanel) tabs.getComponentAt(0);
        SfpPanel channels = (SfpPanel) tabs.getComponentAt(1);
        assertTrue(info.isStarted() && channels.isStarted());
        f.click("PresetPoints", 0);
        RTDPresetDialog dialog = SfpFixture.window(RTDPresetDialog.class);
        edt(() -> {
            SfpFixture.all(dialog.getContentPane(), JButton.class, "RedButton").get(0).doClick();
            return null;
        });

        f.close();
        // After close, no window the program opened may still be displayable.
        for (Window window : edt(Window::getWindows))
            assertFalse(window.toString(), window.isDisplayable());
        assertFalse(info.isStarted() || channels.isStarted());
        try {
            // getConnectedClient throws IOException once the connection is closed.
            f.sfp.getConnectedClient();
            fail("still connected");
        } catch (IOException e) {
            // Closed
        }
    }

    @Test
    public void failsToConnectToNoDeviceOrAWrongSlot() throws Exception {
        int unused;
        // Binding and then closing a socket yields a port that was free and now has no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            unused = socket.getLocalPort();
        }
        SfpFixture noDevice = new SfpFixture();
        noDevice.open("127.0.0.1:" + unused, "1");
        waitFor("refused", () -> noDevice.status().equals("Failed to connect: Connection refused"));
        noDevice.close();

        SfpFixture wrongSlot = new SfpFixture();
        // The card sits in slot 1 and answers every operation addressed to another slot with an
        // error retval.
        wrongSlot.open("127.0.0.1:" + wrongSlot.card.getPort(), "2");
        waitFor("wrong slot", () -> wrongSlot.status().startsWith("Failed to connect: Device returned error"));
        JTabbedPane tabs = wrongSlot.find(JTabbedPane.class, null, 0);
        // A failed connect must leave the channels panel unstarted.
        assertFalse(((SfpPanel) tabs.getComponentAt(1)).isStarted());
        wrongSlot.close();
    }

    @Test
    public void printsUsageWithoutArguments() throws Exception {
        // The usage path exits the process, so Sfp runs in its own JVM with this test's classpath;
        // redirectErrorStream merges stderr so the text is read whichever stream it goes to.
        Process sfp = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), "Sfp").redirectErrorStream(true).start();
        assertTrue(sfp.waitFor(30, TimeUnit.SECONDS));
        assertEquals(2, sfp.exitValue());
        assertEquals("Usage: Sfp <host>[:<port>] <slot> [<chassis>]",
                new String(sfp.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim());
    }
}
