package ex;

import ex.platform.PlatformCore;
import ex.swing.NamedColorButtonUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A soft front panel: the tabs of one module, a status line and a progress bar. A subclass names
 * its tabs and probes its module; initStandalone runs it in a window of its own.
 */
public abstract class DefaultSfp extends JPanel implements Sfp {
    private static final long serialVersionUID = -1L;

    private static final String USAGE = "Usage: Sfp <host>[:<port>] <slot> [<chassis>]";

    private volatile Client client = null;
    private int slot;
    private int chassis = 1;

    private JTabbedPane tabbedPane = null;
    private JLabel statusLabel = null;
    private JProgressBar progressBar = null;

    /**
     * @return the tabs to show; called once, by initStandalone
     */
    protected abstract Component[] getTabs();

    /**
     * @return the tab selected at start, one of getTabs()
     */
    protected abstract Component getDefaultTab();

    /**
     * @return the title of the window
     */
    public abstract String getTitle();

    /**
     * Probes the module in a slot.
     * @return the type of module in the slot
     * @throws IOException if the slot does not answer
     */
    protected abstract Slot.Type query(Client client, int slot, int chassis) throws IOException;

    /**
     * Runs a soft front panel in a window of its own: connects to the chassis, probes the slot
     * and starts the panels.
     * @param sfp  the soft front panel
     * @param args {@code <host>[:<port>] <slot> [<chassis>]}
     */
    public static void initStandalone(final DefaultSfp sfp, String[] args) {
        if (args.length < 2) {
            System.err.println(USAGE);
            System.exit(2);
        }
        int colon = args[0].lastIndexOf(':');
        final String host = (colon < 0) ? args[0] : args[0].substring(0, colon);
        final int port = (colon < 0) ? Client.DEFAULT_PORT : Integer.parseInt(args[0].substring(colon + 1));
        sfp.slot = Integer.parseInt(args[1]);
        if (args.length > 2)
            sfp.chassis = Integer.parseInt(args[2]);

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                UIManager.put("ButtonUI", NamedColorButtonUI.class.getName());
                sfp.initialize();
                final JFrame frame = new JFrame(sfp.getTitle());
                frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                frame.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent event) {
                        sfp.close();
                        // Hidden dialogs stay displayable and would keep the program running.
                        for (Window window : Window.getWindows())
                            window.dispose();
                    }
                });
                frame.setContentPane(sfp);
                frame.pack();
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
                sfp.connect(host, port);
            }
        });
    }

    /**
     * Lays out the tabs, the status line and the progress bar.
     */
    private void initialize() {
        setLayout(new BorderLayout());
        add(getTabbedPane(), BorderLayout.CENTER);
        JPanel statusPanel = new JPanel(new BorderLayout());
        statusPanel.add(getStatusLabel(), BorderLayout.CENTER);
        statusPanel.add(getProgressBar(), BorderLayout.EAST);
        add(statusPanel, BorderLayout.SOUTH);
    }

    private JTabbedPane getTabbedPane() {
        if (tabbedPane == null) {
            tabbedPane = new JTabbedPane();
            for (Component tab : getTabs())
                tabbedPane.addTab(tab.getName(), tab);
            tabbedPane.setSelectedComponent(getDefaultTab());
            tabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent event) {
                    for (Component tab : tabbedPane.getComponents()) {
                        if (tab instanceof SfpPanel)
                            ((SfpPanel) tab).visible(tab == tabbedPane.getSelectedComponent());
                    }
                }
            });
        }
        return tabbedPane;
    }

    JLabel getStatusLabel() {
        if (statusLabel == null) {
            statusLabel = new JLabel(" ");
        }
        return statusLabel;
    }

    private JProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = new JProgressBar();
        }
        return progressBar;
    }

    /**
     * Connects and probes the slot off the event dispatch thread, then starts the panels.
     */
    private void connect(final String host, final int port) {
        statusInfo("Connecting to " + host + ":" + port + "...");
        progressStart();
        new SwingWorker<Slot.Type, Void>() {
            @Override
            public Slot.Type doInBackground() throws IOException {
                Client connected = new Client(host, port);
                try {
                    Slot.Type type = query(connected, slot, chassis);
                    client = connected;
                    return type;
                } catch (IOException e) {
                    connected.close();
                    throw e;
                }
            }

            @Override
            public void done() {
                progressFinish();
                try {
                    statusInfo(get() + " in slot " + slot);
                    for (Component tab : getTabbedPane().getComponents()) {
                        if (tab instanceof SfpPanel)
                            ((SfpPanel) tab).start();
                    }
                } catch (InterruptedException e) {
                    // Ignore
                } catch (ExecutionException e) {
                    statusWarning("Failed to connect: " + PlatformCore.getMessage(e));
                }
            }
        }.execute();
    }

    /**
     * Stops and closes the panels and closes the connection.
     */
    private void close() {
        for (Component tab : getTabbedPane().getComponents()) {
            if (tab instanceof SfpPanel) {
                ((SfpPanel) tab).stop();
                ((SfpPanel) tab).close();
            }
        }
        Client closing = client;
        client = null;
        if (closing != null) {
            try {
                closing.close();
            } catch (IOException e) {
                // Closing anyway
            }
        }
    }

    @Override
    public void progressStart() {
        getProgressBar().setIndeterminate(true);
    }

    @Override
    public void progressFinish() {
        getProgressBar().setIndeterminate(false);
    }

    @Override
    public void statusInfo(String message) {
        getStatusLabel().setForeground(UIManager.getColor("Label.foreground"));
        getStatusLabel().setText(message);
    }

    @Override
    public void statusWarning(String message) {
        getStatusLabel().setForeground(Color.RED);
        getStatusLabel().setText(message);
    }

    @Override
    public Client getConnectedClient() throws IOException {
        Client connected = client;
        if (connected == null)
            throw new IOException("Not connected");
        return connected;
    }

    @Override
    public int getSlot() {
        return slot;
    }

    @Override
    public int getChassis() {
        return chassis;
    }
}
