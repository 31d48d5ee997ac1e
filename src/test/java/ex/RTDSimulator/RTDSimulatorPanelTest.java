/*
 * Drives the RTDSimulator soft front panel through SfpFixture, with a freshly connected panel and
 * card for each test. A test either sets state on the card over the fixture's own connection and
 * polls until the panel shows it, or acts on a widget and polls the card with waitCard until the
 * value arrives. Both directions need polling because the panel's device calls and reads run
 * asynchronously. Widgets are found by component name and a zero-based index; for per-channel
 * widgets, index i is card channel i+1, and card-wide widgets use index 0.
 */
package ex.RTDSimulator;

import ex.SfpFixture;
import ex.spec.RTDSimulatorConstants.VTEXRTDSimulatorEUConversionEnum;
import ex.spec.RTDSimulatorConstants.VTEXRTDSimulatorModeEnum;
import ex.spec.RTDSimulatorConstants.VTEXRTDSimulatorPresetModeEnum;
import ex.spec.RTDSimulatorConstants.VTEXRTDSimulatorRTDTypeEnum;
import ex.spec.RTDSimulatorConstants.VTEXRTDSimulatorTriggerInputEnum;
import ex.spec.RTDSimulatorConstants.VTEXRTDSimulatorTriggerOutputEnum;
import ex.swing.UpdatableCheckBox;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static card.RTDSimulatorCard.FIRMWARE_VERSION;
import static card.RTDSimulatorCard.MODULE_VERSION;
import static ex.SfpFixture.edt;
import static ex.SfpFixture.waitFor;
import static ex.spec.RTDSimulator.Req.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The jobs of the two tabs, done as a user does them in the window the program opens, against the
 * card's stand-in.
 */
public class RTDSimulatorPanelTest {
    /**
     * A new fixture is made before each test, so card and panel state never carries over from one
     * test to the next.
     */
    private SfpFixture f;

    @Before
    public void start() throws Exception {
        // connected returns only once the status shows slot 1 and the first poll has filled
        // OutputData, so the panel holds the card's state before a test acts.
        f = SfpFixture.connected();
    }

    @After
    public void close() throws Exception {
        f.close();
    }

    @Test
    public void deviceInformationShowsVersions() throws Exception {
        // The page fills in only after the panel has read the versions, so the test waits for the
        // firmware string before reading the whole text.
        JTextPane page = f.find(JTextPane.class, null, 0);
        waitFor("firmware version", () -> page.getText().contains(FIRMWARE_VERSION));
        String text = edt(page::getText);
        // The panel's own version is fixed text; the hardware line echoes the card's
        // MODULE_VERSION.
        assertTrue(text.contains("Soft Front Panel Version: <tt>3.14.0</tt>"));
        assertTrue(text.contains("Hardware Version: <tt>" + MODULE_VERSION + "</tt>"));
    }

    @Test
    public void monitorShowsChannelsAndCard() throws Exception {
        // The fixture's card drives 10 mA, above the 5 mA limit, so enabling channel 2 makes that
        // channel report over-current.
        f.card(rsSetEnabled, 2, true);
        f.card(rsSetMode, VTEXRTDSimulatorModeEnum.VTEXRTDSimulatorModeOpen.intValue());
        f.card(rsSetDelay, 7);
        // Index 1 is channel 2. In Open mode the output field shows Open instead of a number, and
        // Delay shows the 7 set just before.
        waitFor("Open mode", () -> "Open".equals(f.field("OutputData", 1).getText())
                && "7".equals(f.field("Delay", 0).getText()));
        assertTrue(f.find(UpdatableCheckBox.class, "Enabled", 1).isSelected());
        assertEquals("Overflow", f.field("MeasuredResistance", 1).getText());
        // Ten decimals; 10.0 is the fixture's excitation current, which the card reports only for
        // an enabled channel, while channel 1 (index 0) is disabled and reads 0.
        assertEquals("10.0000000000", f.field("MeasuredCurrent", 1).getText());
        JTextField overCurrent = f.field("OverCurrentStatus", 1);
        assertEquals("1", overCurrent.getText());
        // An active over-current is drawn in red.
        assertEquals(Color.RED, overCurrent.getForeground());
        // The card answers latched as the stored latch or the current over-current, so it reads 1
        // as soon as channel 2 is over the limit.
        assertEquals("1", f.field("LatchedOverCurrentStatus", 1).getText());
        assertEquals("0", f.field("OverCurrentStatus", 0).getText());
        assertEquals("0.0000000000", f.field("MeasuredCurrent", 0).getText());
        // UnitType is disabled in Open mode; the temperature-mode wait at the end shows it turning
        // back on.
        assertFalse(f.find(JComboBox.class, "UnitType", 1).isEnabled());

        // The asserted backplane fail-safe line turns the status button red.
        JButton failSafe = f.find(JButton.class, "RedButton", 0);
        // The button's red state is only visible as drawn pixels, so the button is painted into an
        // image and its centre pixel is sampled.
        BufferedImage image = new BufferedImage(failSafe.getWidth(), failSafe.getHeight(), BufferedImage.TYPE_INT_RGB);
        edt(() -> {
            failSafe.paint(image.getGraphics());
            return null;
        });
        assertEquals(Color.RED.getRGB(), image.getRGB(image.getWidth() / 2, image.getHeight() / 2));

        f.card(rsSetMode, VTEXRTDSimulatorModeEnum.VTEXRTDSimulatorModeTemperature.intValue());
        waitFor("temperature mode", () -> f.find(JComboBox.class, "RTDType", 1).isEnabled()
                && f.find(JComboBox.class, "UnitType", 1).isEnabled());
    }

    @Test
    public void channelSettingsReachTheCard() throws Exception {
        // UnitType on index 2 is enabled only in temperature mode, so the mode is set and awaited
        // first.
        f.card(rsSetMode, VTEXRTDSimulatorModeEnum.VTEXRTDSimulatorModeTemperature.intValue());
        waitFor("temperature mode", () -> f.find(JComboBox.class, "UnitType", 2).isEnabled());

        UpdatableCheckBox enabled = f.find(UpdatableCheckBox.class, "Enabled", 2);
        edt(() -> {
            // After power-on every channel is disabled, so one click turns channel 3 on.
            enabled.doClick();
            return null;
        });
        // Index 2 on the panel is channel 3 on the card.
        f.waitCard(true, rsGetEnabled, 3);
        f.choose("UnitType", 2, VTEXRTDSimulatorEUConversionEnum.VTEXRTDSimulatorEUConversionKelvin);
        // The card stores int codes, so each wait compares against the code that the chosen
        // constant carries rather than against the enum item.
        f.waitCard(1001, rsGetEUConversion, 3);
        f.choose("RTDType", 2, VTEXRTDSimulatorRTDTypeEnum.VTEXRTDSimulatorRTDTypeCU10);
        f.waitCard(1007, rsGetRTDType, 3);
        f.type("OutputData", 2, "150.5");
        // Typed text reaches the card as a Double, so the expected 150.5 must be a Double for
        // Objects.equals in waitCard.
        f.waitCard(150.5, rsGetOutput, 3);
        f.choose("PresetMode", 2, VTEXRTDSimulatorPresetModeEnum.VTEXRTDSimulatorPresetModeEnd);
        f.waitCard(1001, rsGetPresetMode, 3);
        f.type("RampEndResistance", 2, "220");
        // 220.0, not 220: an Integer would never equal the Double the card answers, and the wait
        // would time out.
        f.waitCard(220.0, rsGetEndResistance, 3);
        f.type("RampTime", 2, "2.5");
        f.waitCard(2.5, rsGetRampTime, 3);
        f.type("RampTrigOutValue", 2, "0.5");
        f.waitCard(0.5, rsGetTriggerOutputLevel, 3);

        f.type("OutputData", 2, "12x");
        // The status names the field and quotes the rejected text.
        assertEquals("OutputData: \"12x\" is not a number", f.status());
        // Channel 3 keeps 150.5 and channel 2 keeps its power-on 100.0, so the bad text changed no
        // channel.
        assertEquals(150.5, f.card(rsGetOutput, 3));
        assertEquals(100.0, f.card(rsGetOutput, 2));
    }

    @Test
    public void presetPointsDialog() throws Exception {
        // Points are set on card channel 2 directly, and the test waits until the panel's poll has
        // copied them into its model at index 1.
        f.card(rsSetPresetPoints, 2, new double[] { 1, 2, 3 });
        waitFor("points read", () -> RTDSimulatorCore.RTDSim.channels.get(1).presetPts.length == 3);

        RTDPresetDialog dialog = openPresetDialog(1);
        List<JTextField> fields = SfpFixture.all(dialog.getContentPane(), JTextField.class, null);
        // Three points fill the first three fields and the fourth is blank, which gives the
        // trailing space.
        assertEquals("1.0 2.0 3.0 ", edt(() -> fields.get(0).getText() + " " + fields.get(1).getText() + " "
                + fields.get(2).getText() + " " + fields.get(3).getText()));
        // Cancel after an edit in field 0 must send nothing, so the card keeps 1, 2, 3.
        press(dialog, "Cancel", fields.get(0), "9");
        // A delta of 0 demands exact doubles.
        assertArrayEquals(new double[] { 1, 2, 3 }, (double[]) f.card(rsGetPresetPoints, 2), 0);

        dialog = openPresetDialog(1);
        // Filling the blank fourth field with 4 makes OK send four points.
        press(dialog, "OK", SfpFixture.all(dialog.getContentPane(), JTextField.class, null).get(3), "4");
        assertEquals("New Preset Points Set", f.status());
        assertArrayEquals(new double[] { 1, 2, 3, 4 }, (double[]) f.card(rsGetPresetPoints, 2), 0);
    }

    /**
     * The first blank field ends the list, a non-number keeps the dialog open and fewer than two
     * points are not sent.
     */
    @Test
    public void presetPointsRules() throws Exception {
        // Channel 1 starts with no points after power-on, so every field starts blank.
        RTDPresetDialog dialog = openPresetDialog(0);
        List<JTextField> fields = SfpFixture.all(dialog.getContentPane(), JTextField.class, null);
        edt(() -> {
            fields.get(0).setText("5");
            fields.get(3).setText("8");
            return null;
        });
        // Field 1 holds x between 5 and 8, so OK is refused and the dialog stays open.
        press(dialog, "OK", fields.get(1), "x");
        assertEquals("Only numerals allowed...", f.status());
        assertTrue(dialog.isShowing());
        // Now the fields read 5, 6, blank, 8. The blank third field ends the list, so only 5 and 6
        // are sent and the 8 is dropped.
        press(dialog, "OK", fields.get(1), "6");
        assertArrayEquals(new double[] { 5, 6 }, (double[]) f.card(rsGetPresetPoints, 1), 0);

        // Channel 3 has no points and only field 0 is filled, so one point falls below the minimum
        // of two.
        dialog = openPresetDialog(2);
        press(dialog, "OK", SfpFixture.all(dialog.getContentPane(), JTextField.class, null).get(0), "5");
        assertEquals("Minimum 2 Preset Points required", f.status());
        // Length 0 shows that channel 3 received no points.
        assertEquals(0, ((double[]) f.card(rsGetPresetPoints, 3)).length);
    }

    @Test
    public void cardSettingsReachTheCard() throws Exception {
        // Card-wide settings sit at index 0 and are read back with no channel argument.
        f.choose("InputMode", 0, VTEXRTDSimulatorModeEnum.VTEXRTDSimulatorModeResistanceRamp);
        f.waitCard(1003, rsGetMode);
        f.type("Delay", 0, "5");
        f.waitCard(5, rsGetDelay);
        f.choose("Trigger Input Source", 0, VTEXRTDSimulatorTriggerInputEnum.VTEXRTDSimulatorTriggerInputFrontpanel);
        f.waitCard(1001, rsGetTriggerInput);
        // The panel's own channel enum is used here, and CH4 reaches the card as reference channel
        // 4.
        f.choose("Trigger Output Channel", 0, RTDSimulatorPanel.VTRTDSimulatorChannelOutputEnum.CH4);
        f.waitCard(4, rsGetTriggerOutputReferenceChannel);
        f.choose("Trigger Output Source", 0, VTEXRTDSimulatorTriggerOutputEnum.VTEXRTDSimulatorTriggerOutputNone);
        f.waitCard(1000, rsGetTriggerOutput);
    }

    @Test
    public void initiateAndAbort() throws Exception {
        f.click("Initiate", 0);
        waitForStatus("Initiated...");
        // Clicking the button now labelled Abort disables it straight away while its call runs.
        assertFalse("Abort takes no second click while it runs", clickLeavesEnabled("Abort"));
        waitForStatus("Aborted...");
        // Once the abort is done, the button shows Initiate again.
        assertTrue(f.hasButton("Initiate"));

        // Initiating the card behind the panel's back makes the panel's next Initiate fail,
        // because the card refuses an initiate while already initiated.
        f.card(rsInitiate);
        JButton initiate = f.click("Initiate", 0);
        waitForStatus("Failed to initiate : Device returned error 0x800B8007");
        // The button is disabled right after the click even though the previous call failed, and
        // it comes back once this failure is reported.
        assertFalse("Initiate takes no second click after a failure", clickLeavesEnabled("Initiate"));
        waitFor("Initiate failed again", initiate::isEnabled);

        // An Abort that fails can be tried again.
        f.card(rsAbort);
        // The card was aborted directly, so this Initiate succeeds.
        f.click("Initiate", 0);
        waitForStatus("Initiated...");
        // Closing the panel's connection makes its next Abort call fail.
        f.sfp.getConnectedClient().close();
        JButton abort = f.click("Abort", 0);
        // After the failure the button is enabled again and still reads Abort, so the user can
        // retry; a new click disables it once more.
        waitFor("Abort enabled after its failure", abort::isEnabled);
        assertEquals("Abort", edt(abort::getText));
        assertFalse(clickLeavesEnabled("Abort"));
    }

    @Test
    public void softwareTrigger() throws Exception {
        // Before Initiate the card refuses a software trigger with its not-initiated error.
        f.click("Software Trigger", 0);
        waitForStatus("Failed to software trigger: Device returned error 0x800B800F");

        f.click("Initiate", 0);
        waitForStatus("Initiated...");
        // The card accepts a software trigger only with trigger input 1000, which is the power-on
        // value and has not changed here.
        f.click("Software Trigger", 0);
        waitForStatus("Software Trigger Success");
    }

    @Test
    public void lockAndUnlock() throws Exception {
        // Lock is disabled while its call runs and then the button reads Unlock; Unlock works the
        // same way and leads back to Lock.
        assertFalse("Lock takes no second click while it runs", clickLeavesEnabled("Lock"));
        waitForStatus("Lock Success");
        assertFalse("Unlock takes no second click while it runs", clickLeavesEnabled("Unlock"));
        waitForStatus("Unlock Success");
        assertTrue(f.hasButton("Lock"));
    }

    @Test
    public void resetRestoresPowerOnState() throws Exception {
        f.click("Initiate", 0);
        waitForStatus("Initiated...");
        f.card(rsSetEnabled, 1, true);
        f.card(rsSetOutput, 1, 150.0);
        f.card(rsSetMode, VTEXRTDSimulatorModeEnum.VTEXRTDSimulatorModeOpen.intValue());

        // Reset restores the card's power-on state, which also clears initiated; that is why
        // Initiate succeeds again at the end.
        f.click("Reset", 0);
        waitForStatus("Reset Success");
        waitFor("Initiate button", () -> f.hasButton("Initiate"));
        assertEquals(false, f.card(rsGetEnabled, 1));
        assertEquals(100.0, f.card(rsGetOutput, 1));
        // The card's power-on values are disabled, output 100.0 and mode 1002.
        assertEquals(1002, f.card(rsGetMode));
        f.click("Initiate", 0);
        waitForStatus("Initiated...");
    }

    @Test
    public void selfTest() throws Exception {
        // The result is shown in a dialog, and window waits until it is showing.
        f.click("Self Test", 0);
        JDialog result = SfpFixture.window(JDialog.class);
        JOptionPane pane = SfpFixture.all(result, JOptionPane.class, null).get(0);
        assertEquals("Success", result.getTitle());
        assertEquals("Self test completed successfully.", pane.getMessage());
        edt(() -> {
            result.dispose();
            return null;
        });
        waitForStatus("Self test completed successfully.");
    }

    /**
     * Index is zero-based, so channel 1 here opens the dialog for card channel 2.
     */
    private RTDPresetDialog openPresetDialog(int channel) throws Exception {
        f.click("PresetPoints", channel);
        return SfpFixture.window(RTDPresetDialog.class);
    }

    /**
     * Types the text into the field and presses the dialog's button.
     */
    private void press(RTDPresetDialog dialog, String button, JTextField field, String text) throws Exception {
        // Every button in the dialog that shows the text is clicked, after the field has been
        // typed into.
        edt(() -> {
            field.setText(text);
            for (JButton b : SfpFixture.all(dialog.getContentPane(), JButton.class, null))
                if (button.equals(b.getText()))
                    b.doClick();
            return null;
        });
    }

    /**
     * Clicks the button showing that text.
     * @return whether it still takes a click straight after, while its device call runs
     */
    private boolean clickLeavesEnabled(String text) throws Exception {
        // The click and the isEnabled read happen in one event-thread task, so the state is read
        // before any later event can re-enable the button.
        return edt(() -> f.click(text, 0).isEnabled());
    }

    private void waitForStatus(String status) throws Exception {
        // The status changes only when the panel's device call completes, so it is polled.
        waitFor(status, () -> status.equals(f.status()));
    }
}
