/*
 * Checks three framework pieces. Client must turn an error retval from RTDSimulatorCard into a
 * RetvalException, and a peer that never answers into a SocketTimeoutException. PlatformCore must
 * map an int code to an enum constant and an exception to a message. UpdatableNumberField must
 * pass only parsed numbers to its setter and must leave a focused field alone on update. Swing
 * steps run on the event dispatch thread through SfpFixture.edt, and waitFor polls wherever the
 * effect arrives later.
 */
package ex;

import card.RTDSimulatorCard;
import ex.RTDSimulator.RTDSimulatorSfp;
import ex.platform.PlatformCore;
import ex.spec.RTDSimulator;
import ex.spec.RTDSimulatorConstants.VTEXRTDSimulatorModeEnum;
import ex.swing.UpdatableNumberField;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JFrame;

import org.junit.Test;

import static ex.Client.opCreate;
import static ex.SfpFixture.edt;
import static ex.SfpFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/**
 * The rules of the framework that the jobs rest on.
 */
public class FrameworkTest {

    @Test
    public void clientTurnsErrorsIntoExceptions() throws Exception {
        // Slot 1, 1 mA (below the card's 5 mA over-current limit) and fail-safe off; port 0 lets
        // the server socket take a free port, which getPort then reads back.
        RTDSimulatorCard card = new RTDSimulatorCard(0, 1, 1.0, false);
        card.start();
        Client client = new Client("127.0.0.1", card.getPort());
        try {
            // Channel 9 is past the card's 8 channels, so the card's channel check fails and the
            // reply carries a nonzero retval; the client must raise that rather than return
            // normally.
            client.opSendRecv(1, new Client.Operation[] { opCreate(RTDSimulator.Req.rsGetEnabled, 9) },
                    new Client.Operation[] { opCreate(RTDSimulator.Resp.rsGetEnabled) });
            fail("no RetvalException");
        } catch (Client.RetvalException e) {
            assertEquals("Device returned error 0x800B8002", e.getMessage());
        } finally {
            // Closing the client ends the card's per-connection thread, whose readObject then
            // fails; card.close only stops new connections.
            client.close();
            card.close();
        }

        // A peer that opens its stream and never answers.
        try (ServerSocket silent = new ServerSocket(0)) {
            // The peer writes only the object stream header and then sends nothing, so the request
            // gets no reply at all.
            new Thread(() -> {
                try {
                    new ObjectOutputStream(silent.accept().getOutputStream()).flush();
                } catch (IOException e) {
                    // Closed
                }
            }).start();
            client = new Client("127.0.0.1", silent.getLocalPort());
            // With a 200 ms read timeout the call fails quickly instead of blocking the test.
            client.setTimeout(200);
            try {
                client.opSendRecv(1, new Client.Operation[] { opCreate(RTDSimulator.Req.rsNull) },
                        new Client.Operation[] { opCreate(RTDSimulator.Resp.rsNull) });
                fail("no timeout");
            } catch (SocketTimeoutException e) {
                // A read timeout is an IOException
            } finally {
                client.close();
            }
        }
    }

    @Test
    public void platformCoreLooksUpCodesAndMessages() {
        // 1001 is the code that ModeShort carries; 999 matches no constant, so valueOf gives null
        // instead of throwing.
        assertEquals(VTEXRTDSimulatorModeEnum.VTEXRTDSimulatorModeShort,
                PlatformCore.valueOf(VTEXRTDSimulatorModeEnum.values(), 1001));
        assertNull(PlatformCore.valueOf(VTEXRTDSimulatorModeEnum.values(), 999));
        // getMessage reports the cause's message, and where the cause has none, its class name.
        assertEquals("refused", PlatformCore.getMessage(new ExecutionException(new IOException("refused"))));
        assertEquals("java.lang.NullPointerException",
                PlatformCore.getMessage(new ExecutionException(new NullPointerException())));
    }

    /**
     * A non-number and update call no setter, and update leaves a focused field's text alone.
     */
    @Test
    public void numberFieldSetsOnlyTypedNumbers() throws Exception {
        // The field reports rejected text on this panel's status label, which is how the test sees
        // the rejection.
        DefaultSfp sfp = new RTDSimulatorSfp();
        List<Number> set = new ArrayList<>();
        // set::add records each value the field hands to its setter, so an empty list proves that
        // no set happened.
        UpdatableNumberField<Double> field = edt(() -> new UpdatableNumberField<Double>(sfp, "Output", set::add));
        // The field has to sit in a visible window so it can take focus later in the test.
        JFrame frame = edt(() -> {
            JFrame window = new JFrame();
            window.add(field);
            window.pack();
            window.setVisible(true);
            // With precision 2, update(1.5) is shown as 1.50.
            field.setPrecision(2);
            field.update(1.5);
            return window;
        });
        assertEquals("1.50", edt(field::getText));
        edt(() -> {
            field.setText("abc");
            field.postActionEvent();
            return null;
        });
        assertEquals("Output: \"abc\" is not a number", edt(() -> sfp.getStatusLabel().getText()));
        assertEquals(List.of(), set);

        edt(() -> {
            field.setText("2.5");
            field.postActionEvent();
            // requestFocusInWindow completes asynchronously, so focus is awaited before update is
            // tried.
            field.requestFocusInWindow();
            return null;
        });
        // The setter may run after postActionEvent returns, so the list is polled instead of read
        // once.
        waitFor("set", () -> set.equals(List.of(2.5)));
        waitFor("focus", field::isFocusOwner);
        edt(() -> {
            field.update(3.0);
            return null;
        });
        // The text stays 2.5 because the field owns focus, and the list shows that update called
        // no setter either.
        assertEquals("2.5", edt(field::getText));
        assertEquals(List.of(2.5), set);
        frame.dispose();
    }
}
