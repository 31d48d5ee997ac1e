package ex.swing;

import ex.Sfp;
import ex.platform.PlatformCore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import javax.swing.JTextField;
import javax.swing.SwingWorker;

/**
 * A text field for a number. Enter sends the typed number to the device through its setter;
 * update shows the device's value unless the user is typing in the field.
 */
public class UpdatableNumberField<N extends Number> extends JTextField {
    private static final long serialVersionUID = -1L;

    /**
     * Digits shown after the point for a Double, or -1 to show it as it is.
     */
    private int precision = -1;

    /**
     * Sends a new value to the device.
     */
    public interface Setter {
        void set(Number value) throws Exception;
    }

    /**
     * A setter whose value is read back from the device and shown after each set.
     */
    public interface GettingSetter extends Setter {
        Number get() throws Exception;
    }

    /**
     * @param sfpCalls the soft front panel, for warnings
     * @param name     the name used in warnings
     * @param setter   called off the event dispatch thread with the typed number
     */
    public UpdatableNumberField(final Sfp sfpCalls, final String name, final Setter setter) {
        setName(name);
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                final Number value;
                try {
                    value = Double.valueOf(getText().trim());
                } catch (NumberFormatException e) {
                    sfpCalls.statusWarning(name + ": \"" + getText() + "\" is not a number");
                    return;
                }
                new SwingWorker<Number, Void>() {
                    @Override
                    public Number doInBackground() throws Exception {
                        setter.set(value);
                        return (setter instanceof GettingSetter) ? ((GettingSetter) setter).get() : null;
                    }

                    @Override
                    public void done() {
                        try {
                            Number read = get();
                            if (read != null)
                                show(read);
                        } catch (InterruptedException e) {
                            // Ignore
                        } catch (ExecutionException e) {
                            sfpCalls.statusWarning("Failed to set " + name + ": " + PlatformCore.getMessage(e));
                        }
                    }
                }.execute();
            }
        });
    }

    /**
     * @param digits digits shown after the point for a Double
     */
    public void setPrecision(int digits) {
        precision = digits;
    }

    /**
     * Shows the device's value without calling the setter. The text is left alone while the field
     * has the keyboard focus, so the user can type.
     * @param value the value
     */
    public void update(Number value) {
        if (!isFocusOwner())
            show(value);
    }

    private void show(Number value) {
        if (value instanceof Double && precision >= 0)
            setText(String.format(Locale.ROOT, "%." + precision + "f", value));
        else
            setText(String.valueOf(value));
    }
}
