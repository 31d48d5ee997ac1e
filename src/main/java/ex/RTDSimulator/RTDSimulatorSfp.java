package ex.RTDSimulator;

import ex.Client;
import ex.DefaultSfp;
import ex.Sfp;
import ex.Slot;

import java.awt.Component;
import java.io.IOException;

/**
 * RTDSimulator Soft Front Panel Tool.
 *
 */
public class RTDSimulatorSfp extends DefaultSfp implements Sfp {

    private static final long serialVersionUID = -1L;
    private InfoPanel infoPanel = null;
    private RTDSimulatorPanel rtdSimulatorPanel = null;

    /**
     * Main method used to launch Soft Front Panel tool.
     * @param args Command line arguments to configure Client and window.
     */
    public static void main(String[] args) {
        initStandalone(new RTDSimulatorSfp(),args);
    }

    /**
     * Get the tabs for this device.
     * @return an array of tabs to display on the tabbed pane.
     */
    protected Component[] getTabs() {
        // The info tab comes first and the RTD channel tab second; getDefaultTab picks the second
        // one.
        return new Component[] {
            getInfoPanel(),
            getRTDSimulatorPanel(),
        };
    }

    /**
     * Get the RTDSimulator Panel
     * @return the RTDSimulator Panel
     */
    private RTDSimulatorPanel getRTDSimulatorPanel() {
        // Created once and cached, so getTabs and getDefaultTab hand out the same component
        // instance.
        if (rtdSimulatorPanel == null) {
            rtdSimulatorPanel = new RTDSimulatorPanel(this);
            rtdSimulatorPanel.setName("RTD Channels");
        }
        return rtdSimulatorPanel;
    }

    /**
     * Get the default shown tab.
     * @return  the default tab
     */
    @Override
    protected Component getDefaultTab() {
        // Returns the cached instance that getTabs also places in the tab array, so the default
        // tab is always one of the shown tabs.
        return getRTDSimulatorPanel();
    }

    /**
     * Gets the title of this Soft Front Panel.
     * @return the title
     */
    @Override
    public String getTitle() {
        return "VTI RTDSimulator Soft Front Panel";
    }

    /**
     * Get the version of this revision of the Soft Front Panel.
     * @return the version.
     */
    @Override
    public String getVersion() {
        return "3.14.0";
    }

    /**
     * Main panel for SFP Device info
     * @return main panel
     */
    private Component getInfoPanel() {
        if (infoPanel == null) {
            infoPanel = new InfoPanel(this);
            infoPanel.setName("Device Information");
        }
        return infoPanel;
    }

    @Override
    protected Slot.Type query(Client client, int slot, int chassis) throws IOException {
        // The chassis argument is not passed on; the query goes by client and slot only.
        return RTDSimulatorCore.query(client, slot);
    }
}
