package ex.swing;

import ex.Sfp;
import ex.platform.PlatformCore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutionException;

import javax.swing.JComboBox;
import javax.swing.SwingWorker;

/**
 * A combo box that sends a user's choice to the device through its setter and shows the device's
 * value through update.
 */
public class UpdatableComboBox<E> extends JComboBox<E> {
    private static final long serialVersionUID = -1L;

    /**
     * Set while update selects an item, because JComboBox reports every selection as an action.
     */
    private boolean updating = false;
    /**
     * The last item the device was known to hold, restored when a set fails.
     */
    private E shown = null;

    /**
     * Sends a new value to the device.
     */
    public interface Setter<E> {
        void set(E value) throws Exception;
    }

    /**
     * @param sfpCalls the soft front panel, for warnings
     * @param items    the items to choose from
     * @param name     the name used in warnings
     * @param setter   called off the event dispatch thread with the chosen item
     */
    public UpdatableComboBox(final Sfp sfpCalls, E[] items, final String name, final Setter<E> setter) {
        super(items);
        setName(name);
        shown = getItemAt(0);
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                if (updating)
                    return;
                @SuppressWarnings("unchecked")
                final E value = (E) getSelectedItem();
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
                            shown = value;
                        } catch (InterruptedException e) {
                            // Ignore
                        } catch (ExecutionException e) {
                            update(shown);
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
    public void update(E value) {
        shown = value;
        updating = true;
        setSelectedItem(value);
        updating = false;
    }
}
