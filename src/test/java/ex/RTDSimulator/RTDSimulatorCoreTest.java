/*
 * Checks how RTDSimulatorCore.Status maps channel numbers 1..8 to the names CH1..CH8 and back. A
 * number outside that range gives an empty name. Name lookup ignores case and gives 0 for an
 * unknown name such as CH9.
 */
package ex.RTDSimulator;

import org.junit.Test;

import static ex.RTDSimulator.RTDSimulatorCore.Status.getRTDSimulatorChannel;
import static ex.RTDSimulator.RTDSimulatorCore.Status.getRTDSimulatorChannelList;
import static org.junit.Assert.assertEquals;

/**
 * The channel names that the card settings are chosen by.
 */
public class RTDSimulatorCoreTest {

    @Test
    public void channelNames() throws Exception {
        int count = RTDSimulatorCore.Status.numRTDSimulatorChannels;
        assertEquals(8, getRTDSimulatorChannelList(null, 1).length);
        assertEquals("CH1", getRTDSimulatorChannelList(null, 1)[0]);
        assertEquals("CH8", getRTDSimulatorChannel(count));
        assertEquals("", getRTDSimulatorChannel(0));
        assertEquals("", getRTDSimulatorChannel(count + 1));
        assertEquals(2, getRTDSimulatorChannel("ch2"));
        assertEquals(0, getRTDSimulatorChannel("CH9"));
    }
}
