package ex.swing;

import ex.Sfp;
import ex.platform.PlatformCore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutionException;

import javax.swing.JCheckBox;
import javax.swing.SwingWorker;

/**
 * A check box that sends a user's click to the device through its setter and shows the device's
 * value through update.
 */
public class UpdatableCheckBox extends JCheckBox {
    private static final long serialVersionUID = -1L;

    /**
     * Sends a new value to the device.
     */
    public interface Setter {
        void set(boolean value) throws Exception;
    }

    /**
     * @param sfpCalls the soft front panel, for warnings
     * @param name     the name used in warnings
     * @param setter   called off the event dispatch thread with the clicked value
     */
    public UpdatableCheckBox(final Sfp sfpCalls, final String name, final Setter setter) {
        setName(name);
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                final boolean value = isSelected();
                new SwingWorker<Void, Void>() {
                    @Override
                    public Void doInBackground() throws Exception {
                        setter.set(value);
                        return null;
                    }

                    @Override
                    public void done() {
                        try {
                            get();
                        } catch (InterruptedException e) {
                            // Ignore
                        } catch (ExecutionException e) {
                            // The box goes back to what the device still holds.
                            setSelected(!value);
                            sfpCalls.statusWarning("Failed to set " + name + ": " + PlatformCore.getMessage(e));
                        }
                    }
                }.execute();
            }
        });
    }

    /**
     * Shows the device's value without calling the setter.
     * @param value the value
     */
    public void update(boolean value) {
        setSelected(value);
    }
}
