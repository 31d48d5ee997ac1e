package ex.RTDSimulator;

import ex.Client;
import ex.Sfp;
import ex.platform.PlatformCore;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

public class SystemButtonsPanel extends JPanel {
    public static final long serialVersionUID = -1L;

    private JButton lockButton = null;
    private JButton resetButton = null;
    private JButton selfTestButton = null;

    private Action lockAction = null;
    private Action unLockAction = null;
    private Action resetAction = null;
    private Action selfTestAction = null;

    /**
     * 180 * 1000 = 180000 ms, set on the client just for the self test call.
     */
    private static int SELFTEST_TIMEOUT_MS = 180 * 1000; // 3 minutes

    /**
     * Static, so the flag is shared by every SystemButtonsPanel instance. It becomes true only
     * after a reset completes without error, and goes back to false only through setResetFalse.
     */
    private static boolean reset = false;
    private Sfp sfpCalls = null;

    /**
     * Default constructor.
     */
    public SystemButtonsPanel() {
    }

    /**
     * Constructor for a panel that deals with connection-related tasks.
     * @param sfpCalls the target calls, cannot be null
     */
    public SystemButtonsPanel(Sfp sfpCalls) {
        // All four actions dereference sfpCalls, so a panel built with the default constructor
        // must not have its buttons used.
        this.sfpCalls = sfpCalls;
    }

    /**
     * Gets the panel with Lock/Reset/Self Test buttons.
     * @param cpanel   Main panel of tool
     * @param c        GridBag with constraints.
     */
    public void systemButtons(JPanel cpanel, GridBagConstraints c) {
        c.fill = GridBagConstraints.CENTER;

        // Buttons stack in grid column 9 from row 5: Lock at 5, Reset at 6, Self Test at 7. The
        // caller's constraints object is modified and left at row 7.
        c.gridx = 9;
        c.gridy = 5;
        cpanel.add(getLockButton(),c);

        c.gridy++;
        cpanel.add(getResetButton(),c);

        c.gridy++;
        cpanel.add(getSelfTestButton(),c);
    }

    /**
     * Gets the reset variable, used for checking if reset has been pressed already.
     * @return the reset value
     */
    public boolean getResetStatus() {
        return reset;
    }

    /**
     * Sets the reset status as true.
     */
    private void setResetStatus() {
        reset = true;
    }

    /**
     * Sets the reset status as false.
     */
    public void setResetFalse() {
        reset = false;
    }

    /**
     * Sets the buttons enabled or disabled.  Defaults to disabled.
     * @param value The value for enabling or disabling the buttons.
     */
    public void setAllEnabled(boolean value) {
        // Each action is created disabled, and a button follows its action's enabled state, so the
        // actions are enabled here: each then disables itself, and its button, while its call runs.
        this.getLockButton().getAction().setEnabled(value);
        this.getResetButton().getAction().setEnabled(value);
        this.getSelfTestButton().getAction().setEnabled(value);
    }

    /**
     * Get the Lock Button, creating if necessary.
     * @return the Lock Button
     */
    private JButton getLockButton() {
        if (lockButton == null) {
            lockButton = new JButton("Lock");
            lockButton.setAction(getLockAction());
            lockButton.setName("OrangeButton");
            lockButton.setPreferredSize(new Dimension(80, 20));
        }
        return lockButton;
    }

    /**
     * Get the Lock Action
     * @return the Lock Action
     */
    private Action getLockAction() {
        if (lockAction == null) {
            lockAction = new AbstractAction("Lock") {
                public static final long serialVersionUID = -1L;
                @Override
                public void actionPerformed(ActionEvent event) {
                    // Disabling the action blocks repeated clicks while the device call runs; done
                    // re-enables it whatever the outcome.
                    setEnabled(false);
                    sfpCalls.progressStart();
                    new SwingWorker<Void, Void>() {
                        @Override
                        public Void doInBackground() throws IOException {
                            // Runs off the event thread, so the device call does not freeze the
                            // UI.
                            Client client = sfpCalls.getConnectedClient();
                            int slot = sfpCalls.getSlot();
                            PlatformCore.lock(client, slot);
                            return null;
                        }
                        @Override
                        public void done() {
                            sfpCalls.progressFinish();
                            // Inside the worker, setEnabled resolves to the enclosing action,
                            // since SwingWorker has no such method.
                            setEnabled(true);
                            // get rethrows a failure from doInBackground as ExecutionException, so
                            // the button is switched only on success. An interrupted wait is
                            // dropped without any status message.
                            try {
                                get();
                                // Swapping the action flips the button between Lock and Unlock.
                                // setAction copies the new action's enabled state, which starts
                                // false, so the action is enabled, and the button with it.
                                lockButton.setAction(getUnLockAction());
                                getUnLockAction().setEnabled(true);
                                sfpCalls.statusInfo("Lock Success");
                            } catch (InterruptedException e) {
                                // Ignore
                            } catch (ExecutionException e) {
                                sfpCalls.statusWarning("Failed to lock: " + PlatformCore.getMessage(e));
                            }
                        }
                    }.execute();
                }
            };
            lockAction.setEnabled(false);
        }
        return lockAction;
    }

    /**
     * Get the Unlock Action
     * @return the Unlock Action
     */
    private Action getUnLockAction() {
        if (unLockAction == null) {
            unLockAction = new AbstractAction("Unlock") {
                public static final long serialVersionUID = -1L;
                @Override
                public void actionPerformed(ActionEvent event) {
                    setEnabled(false);
                    sfpCalls.progressStart();
                    new SwingWorker<Void, Void>() {
                        @Override
                        public Void doInBackground() throws IOException {
                            Client client = sfpCalls.getConnectedClient();
                            int slot = sfpCalls.getSlot();
                            PlatformCore.unlock(client, slot);
                            return null;
                        }
                        @Override
                        public void done() {
                            sfpCalls.progressFinish();
                            setEnabled(true);
                            try {
                                get();
                                // Mirror of the lock path: after unlocking, the button goes back
                                // to the lock action and is re-enabled for the same reason.
                                lockButton.setAction(getLockAction());
                                lockButton.setEnabled(true);
                                sfpCalls.statusInfo("Unlock Success");
                            } catch (InterruptedException e) {
                                // Ignore
                            } catch (ExecutionException e) {
                                sfpCalls.statusWarning("Failed to unlock: " + PlatformCore.getMessage(e));
                            }
                        }
                    }.execute();
                }
            };
            unLockAction.setEnabled(false);
        }
        return unLockAction;
    }

    /**
     * Get the Reset button, creating if necessary.
     * @return the Reset Button
     */
    private JButton getResetButton() {
        if (resetButton == null) {
            resetButton = new JButton("Reset");
            resetButton.setAction(getResetAction());
            resetButton.setName("OrangeButton");
            resetButton.setPreferredSize(new Dimension(80, 20));
        }
        return resetButton;
    }

    /**
     * Get the Reset Action
     * @return the Reset Action
     */
    private Action getResetAction() {
        if (resetAction == null) {
            resetAction = new AbstractAction("Reset") {
                public static final long serialVersionUID = -1L;
                @Override
                public void actionPerformed(ActionEvent event) {
                    setEnabled(false);
                    sfpCalls.progressStart();
                    new SwingWorker<Void, Void>() {
                        @Override
                        public Void doInBackground() throws IOException {
                            Client client = sfpCalls.getConnectedClient();
                            int slot = sfpCalls.getSlot();
                            int chassis = sfpCalls.getChassis();
                            PlatformCore.reset(client, slot, chassis);
                            return null;
                        }
                        @Override
                        public void done() {
                            sfpCalls.progressFinish();
                            setEnabled(true);
                            try {
                                get();
                                sfpCalls.statusInfo("Reset Success");
                                // The flag is set only after the reset call succeeds; a failed or
                                // interrupted reset leaves it unchanged.
                                setResetStatus();
                            } catch (InterruptedException e) {
                                // Ignore
                            } catch (ExecutionException e) {
                                sfpCalls.statusWarning("Failed to reset: " + PlatformCore.getMessage(e));
                            }
                        }
                    }.execute();
                }
            };
            resetAction.setEnabled(false);
        }
        return resetAction;
    }

    /**
     * Get the Self Test Button, creating if necessary.
     * @return the Self Test Button
     */
    private JButton getSelfTestButton() {
        if (selfTestButton == null) {
            selfTestButton = new JButton("Self Test");
            selfTestButton.setAction(getSelfTestAction());
            selfTestButton.setName("OrangeButton");
            selfTestButton.setPreferredSize(new Dimension(80, 20));
        }
        return selfTestButton;
    }

    /**
     * Get the Self Test Action
     * @return the Self Test Action
     */
    private Action getSelfTestAction() {
        if (selfTestAction == null) {
            selfTestAction = new AbstractAction("Self Test") {
                public static final long serialVersionUID = -1L;
                @Override
                public void actionPerformed(ActionEvent event) {
                    setEnabled(false);
                    sfpCalls.progressStart();
                    sfpCalls.statusInfo("Self test running.");
                    new SwingWorker<PlatformCore.SelfTestResult, Void>() {
                        @Override
                        public PlatformCore.SelfTestResult doInBackground() throws IOException {
                            Client client = sfpCalls.getConnectedClient();
                            int slot = sfpCalls.getSlot();
                            // The long timeout must be in place before selfTest is called; the
                            // default is restored once selfTest returns or fails.
                            client.setTimeout(SELFTEST_TIMEOUT_MS);
                            try {
                                return PlatformCore.selfTest(client, slot);
                            } finally {
                                client.setDefaultTimeout();
                            }
                        }
                        @Override
                        public void done() {
                            try {
                                PlatformCore.SelfTestResult r = get();
                                // A result code of 0 means the self test passed; any other code is
                                // shown together with the device's message.
                                if (r.code == 0) {
                                    String msg = "Self test completed successfully.";
                                    JOptionPane.showMessageDialog(null, msg, "Success", JOptionPane.PLAIN_MESSAGE);
                                    sfpCalls.statusInfo(msg);
                                } else {
                                    String msg = String.format("Self test failed with result %d: %s", r.code, r.message);
                                    JOptionPane.showMessageDialog(null, msg, "Failure", JOptionPane.ERROR_MESSAGE);
                                    sfpCalls.statusWarning(msg);
                                }
                            } catch (InterruptedException e) {
                                // Ignore
                            } catch (ExecutionException e) {
                                String msg = "Self test failed to run: " + PlatformCore.getMessage(e);
                                JOptionPane.showMessageDialog(null, msg, "Failure", JOptionPane.ERROR_MESSAGE);
                                sfpCalls.statusWarning(msg);
                            }
                            // Unlike the other actions, progress is finished and the action
                            // re-enabled only after the dialog is closed, because
                            // showMessageDialog returns only then.
                            sfpCalls.progressFinish();
                            setEnabled(true);
                        }
                    }.execute();
                }
            };
            selfTestAction.setEnabled(false);
        }
        return selfTestAction;
    }

    /**
     * Sets the state of the button as either part of a sub-panel or part of the main panel.
     * @param isSubPanel  True if part of a subpanel, otherwise false.
     */
    public void setIsSubPanel(boolean isSubPanel) {
        // Only the lock button is hidden in a sub-panel; reset and self test stay visible.
        getLockButton().setVisible(!isSubPanel);
    }
}
