package ex;

import card.RTDSimulatorCard;
import ex.RTDSimulator.RTDSimulatorSfp;
import ex.spec.RTDSimulator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static ex.Client.opCreate;
import static org.junit.Assert.fail;

/**
 * The card's stand-in on a free port (10 mA excitation, above its over-current limit, and the
 * backplane fail-safe line asserted) and the soft front panel started against it as Sfp's main
 * starts it.
 */
public class SfpFixture {
    public final RTDSimulatorCard card;
    public final DefaultSfp sfp = new RTDSimulatorSfp();
    private Client client = null;

    public SfpFixture() throws Exception {
        card = new RTDSimulatorCard(0, 1, 10.0, true);
        card.start();
    }

    /**
     * Starts the panel against the card's slot and waits until it polls.
     */
    public static SfpFixture connected() throws Exception {
        SfpFixture f = new SfpFixture();
        f.open("127.0.0.1:" + f.card.getPort(), "1");
        waitFor("connected", () -> f.status().equals("RTDSimulator in slot 1"));
        waitFor("first poll", () -> "100.0".equals(f.field("OutputData", 0).getText()));
        return f;
    }

    public void open(String... args) throws Exception {
        DefaultSfp.initStandalone(sfp, args);
        edt(() -> null);
    }

    public JFrame frame() {
        return (JFrame) SwingUtilities.getWindowAncestor(sfp);
    }

    public String status() throws Exception {
        return edt(() -> sfp.getStatusLabel().getText());
    }

    /**
     * Closes the window as a user does, then the card.
     */
    public void close() throws Exception {
        edt(() -> {
            frame().dispatchEvent(new WindowEvent(frame(), WindowEvent.WINDOW_CLOSING));
            return null;
        });
        if (client != null)
            client.close();
        card.close();
    }

    /**
     * Sends one operation to the card through a connection of the test's own.
     * @return the value the card answers to a get, else null
     */
    public Object card(RTDSimulator.Req req, Object... args) throws Exception {
        if (client == null)
            client = new Client("127.0.0.1", card.getPort());
        Client.Operation[] recv = { opCreate(RTDSimulator.Resp.valueOf(req.name())) };
        client.opSendRecv(1, new Client.Operation[] { opCreate(req, args) }, recv);
        return req.name().startsWith("rsGet") ? recv[0].getArg(1) : null;
    }

    /**
     * Waits until the card answers the expected value.
     */
    public void waitCard(Object expected, RTDSimulator.Req req, Object... args) throws Exception {
        waitFor(req + " = " + expected, () -> Objects.equals(expected, card(req, args)));
    }

    /**
     * @return the index-th component of that type and name, in the order they were laid out
     */
    public <T extends Component> T find(Class<T> type, String name, int index) throws Exception {
        return edt(() -> all(sfp, type, name).get(index));
    }

    public JTextField field(String name, int index) throws Exception {
        return find(JTextField.class, name, index);
    }

    /**
     * Types the text into the field and presses Enter.
     */
    public void type(String name, int index, String text) throws Exception {
        JTextField field = field(name, index);
        edt(() -> {
            field.setText(text);
            field.postActionEvent();
            return null;
        });
    }

    /**
     * Chooses an item of a combo box as a user does.
     */
    public void choose(String name, int index, Object item) throws Exception {
        JComboBox<?> box = find(JComboBox.class, name, index);
        edt(() -> {
            box.setSelectedItem(item);
            return null;
        });
    }

    /**
     * Clicks the index-th button showing that text.
     * @return the button clicked
     */
    public JButton click(String text, int index) throws Exception {
        return edt(() -> {
            JButton button = buttons(text).get(index);
            button.doClick();
            return button;
        });
    }

    public boolean hasButton(String text) throws Exception {
        return edt(() -> !buttons(text).isEmpty());
    }

    private List<JButton> buttons(String text) {
        List<JButton> buttons = new ArrayList<>();
        for (JButton b : all(sfp, JButton.class, null))
            if (text.equals(b.getText()))
                buttons.add(b);
        return buttons;
    }

    /**
     * @return the showing window of that type, waiting for it
     */
    public static <T extends Window> T window(Class<T> type) throws Exception {
        AtomicReference<T> found = new AtomicReference<>();
        waitFor(type.getSimpleName(), () -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    found.set(type.cast(w));
            return found.get() != null;
        });
        return found.get();
    }

    /**
     * @return the components below root of that type and, unless null, that name
     */
    public static <T extends Component> List<T> all(Container root, Class<T> type, String name) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (name == null || name.equals(c.getName())))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(all((Container) c, type, name));
        }
        return found;
    }

    public static <T> T edt(Callable<T> call) throws Exception {
        if (SwingUtilities.isEventDispatchThread())
            return call.call();
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null)
            throw failure.get();
        return result.get();
    }

    /**
     * Checks the condition on the event dispatch thread until it holds, for 10 s at most.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            try {
                if (edt(condition))
                    return;
            } catch (IndexOutOfBoundsException e) {
                // Not laid out yet
            }
        }
        fail("Timed out waiting for " + what);
    }
}
