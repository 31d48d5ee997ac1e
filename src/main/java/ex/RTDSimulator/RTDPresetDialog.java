package ex.RTDSimulator;

import ex.platform.PlatformCore;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * This type defines a dialog to set the Preset Resistance Points of a RTD
 * Simulator channel.
 * <p>
 * When the user selects the <b>OK</b> button the user-supplied Preset Points
 * are passed to set(). When the user selects the <b>Cancel</b> button no
 * action is performed.
 */
public class RTDPresetDialog extends JDialog {
	private static final long serialVersionUID = -1;

	// panel & backing components
	private Container edit = null;
	private JPanel buttonPanel = null;
	private JButton okButton = null;
	private JButton cancelButton = null;
	private InputMode inputMode = null;
	private JTextField presetPtsField1, presetPtsField2, presetPtsField3,
	                   presetPtsField4, presetPtsField5 = null,
	                   presetPtsField6, presetPtsField7, presetPtsField8,
	                   presetPtsField9, presetPtsField10 = null;

	RTDSimulatorPanel parent = null;
	Integer index = null;

	/**
	 * A enumerated type to represent the input mode of the dialog.
	 */
	public enum InputMode {
		/**
		 * The <b>OK</b> button was pressed.
		 */
		OK("OK"),
		/**
		 * The <b>Cancel</b> button was pressed. The backing points are
		 * unchanged.
		 */
		CANCEL("Cancel");

		private String string;

		InputMode(String string) {
			this.string = string;
		}

		@Override
		public String toString() {
			return string;
		}
	}

	/**
	 * Creates a RTD Simulator Preset dialog box, filled with the current
	 * Preset Points of the given channel.
	 *
	 * @param rtdParent
	 *            The calling RTDSimulatorPanel instance. Used for set and
	 *            status updates
	 * @param channelNumber
	 *            RTD Simulator Channel number that these preset point changes
	 *            target
	 */
	public RTDPresetDialog(RTDSimulatorPanel rtdParent, Integer channelNumber) {

		// Initialize the frame.
		setContentPane(getBackPane());
		setResizable(true);
		pack();

		// Center the dialog on the screen.
		setLocationRelativeTo(null);
		setTitle("Preset Points");

		parent = rtdParent;
		index = channelNumber;

		// The fields already exist because getBackPane ran first in this constructor.
		// channelNumber is 1-based, hence index - 1.
		double[] presetPtsArray = RTDSimulatorCore.RTDSim.channels.get(index - 1).presetPts;
		int presetPtsSize = presetPtsArray.length;

		// Fills at most ten fields. A shorter array leaves the remaining fields blank, and values
		// past the tenth are not shown.
		if (presetPtsSize > 0) {
			presetPtsField1.setText(Double.toString(presetPtsArray[0]));
		}
		if (presetPtsSize > 1) {
			presetPtsField2.setText(Double.toString(presetPtsArray[1]));
		}
		if (presetPtsSize > 2) {
			presetPtsField3.setText(Double.toString(presetPtsArray[2]));
		}
		if (presetPtsSize > 3) {
			presetPtsField4.setText(Double.toString(presetPtsArray[3]));
		}
		if (presetPtsSize > 4) {
			presetPtsField5.setText(Double.toString(presetPtsArray[4]));
		}
		if (presetPtsSize > 5) {
			presetPtsField6.setText(Double.toString(presetPtsArray[5]));
		}
		if (presetPtsSize > 6) {
			presetPtsField7.setText(Double.toString(presetPtsArray[6]));
		}
		if (presetPtsSize > 7) {
			presetPtsField8.setText(Double.toString(presetPtsArray[7]));
		}
		if (presetPtsSize > 8) {
			presetPtsField9.setText(Double.toString(presetPtsArray[8]));
		}
		if (presetPtsSize > 9) {
			presetPtsField10.setText(Double.toString(presetPtsArray[9]));
		}
	}

	/**
	 * Create the panel and components and return a container instance.
	 */
	private Container getBackPane() {
		if (edit == null) {
			// create panel and layout
			edit = new JPanel();
			edit.setLayout(new GridBagLayout());

			// add components
			GridBagConstraints c = new GridBagConstraints();
			// One column of full-width rows. Rows from the fifth field onward get weighty 1.0, so
			// extra height goes to them rather than to the first four fields or the buttons.
			c.fill = GridBagConstraints.BOTH;
			c.weightx = 1.0;
			c.gridx = 0;
			c.weighty = 0.0;
			c.gridy = 0;

			// Each field is null on this first pass, so getPresetPtsField creates it.
			presetPtsField1 = getPresetPtsField(presetPtsField1);
			edit.add(presetPtsField1, c);
			c.gridy++;
			presetPtsField2 = getPresetPtsField(presetPtsField2);
			edit.add(presetPtsField2, c);
			c.gridy++;
			presetPtsField3 = getPresetPtsField(presetPtsField3);
			edit.add(presetPtsField3, c);
			c.gridy++;
			presetPtsField4 = getPresetPtsField(presetPtsField4);
			edit.add(presetPtsField4, c);
			c.gridy++;
			c.weighty = 1.0;
			presetPtsField5 = getPresetPtsField(presetPtsField5);
			edit.add(presetPtsField5, c);
			c.gridy++;
			c.weighty = 1.0;
			presetPtsField6 = getPresetPtsField(presetPtsField6);
			edit.add(presetPtsField6, c);
			c.gridy++;
			c.weighty = 1.0;
			presetPtsField7 = getPresetPtsField(presetPtsField7);
			edit.add(presetPtsField7, c);
			c.gridy++;
			c.weighty = 1.0;
			presetPtsField8 = getPresetPtsField(presetPtsField8);
			edit.add(presetPtsField8, c);
			c.gridy++;
			c.weighty = 1.0;
			presetPtsField9 = getPresetPtsField(presetPtsField9);
			edit.add(presetPtsField9, c);
			c.gridy++;
			c.weighty = 1.0;
			presetPtsField10 = getPresetPtsField(presetPtsField10);
			edit.add(presetPtsField10, c);
			c.gridy++;

			c.weighty = 1.0;
			edit.add(new JSeparator(), c);
			c.gridy++;
			c.weighty = 0.0;
			edit.add(new JSeparator(), c);
			c.gridy++;

			edit.add(getButtonPanel(), c);
		}
		return edit;
	}

	/**
	 * Create the panel containing the OK and Cancel buttons.
	 *
	 * @return the button panel.
	 */
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			buttonPanel.setName("GradientOnlyPanel");
			buttonPanel.add(getOkButton());
			buttonPanel.add(getCancelButton());
		}
		return buttonPanel;
	}

	/**
	 * @return the button component.
	 */
	private AbstractButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton(InputMode.OK.toString());
			okButton.setName("GreenButton");
			okButton.setPreferredSize(new Dimension(100, 20));
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// Fields are read top to bottom, and a field counts only if every field above
					// it counted, so the first blank field ends the list. For example, filling
					// fields 1, 2 and 4 yields two points and field 4 is ignored.
					boolean dataError = false;
					double[] presetPointsArray = new double[10];
					int pointCounter = 0;

					try {
						String str;

						str = presetPtsField1.getText();
						if (str.length() != 0) {
							pointCounter++;
							// parseDouble throws NumberFormatException on text that is not a
							// number, including a field holding only spaces. The catch below
							// handles it.
							presetPointsArray[0] = Double.parseDouble(str);
						}

						str = presetPtsField2.getText();
						if ((str.length() != 0) && (pointCounter == 1)) {
							pointCounter++;
							presetPointsArray[1] = Double.parseDouble(str);
						}

						str = presetPtsField3.getText();
						if ((str.length() != 0) && (pointCounter == 2)) {
							pointCounter++;
							presetPointsArray[2] = Double.parseDouble(str);
						}

						str = presetPtsField4.getText();
						if ((str.length() != 0) && (pointCounter == 3)) {
							pointCounter++;
							presetPointsArray[3] = Double.parseDouble(str);
						}

						str = presetPtsField5.getText();
						if ((str.length() != 0) && (pointCounter == 4)) {
							pointCounter++;
							presetPointsArray[4] = Double.parseDouble(str);
						}

						str = presetPtsField6.getText();
						if ((str.length() != 0) && (pointCounter == 5)) {
							pointCounter++;
							presetPointsArray[5] = Double.parseDouble(str);
						}

						str = presetPtsField7.getText();
						if ((str.length() != 0) && (pointCounter == 6)) {
							pointCounter++;
							presetPointsArray[6] = Double.parseDouble(str);
						}

						str = presetPtsField8.getText();
						if ((str.length() != 0) && (pointCounter == 7)) {
							pointCounter++;
							presetPointsArray[7] = Double.parseDouble(str);
						}

						str = presetPtsField9.getText();
						if ((str.length() != 0) && (pointCounter == 8)) {
							pointCounter++;
							presetPointsArray[8] = Double.parseDouble(str);
						}

						str = presetPtsField10.getText();
						if ((str.length() != 0) && (pointCounter == 9)) {
							pointCounter++;
							presetPointsArray[9] = Double.parseDouble(str);
						}
					}
					catch (Exception ex) {
						// After a parse error the dialog stays open and inputMode is unchanged, so
						// the user can correct the entry.
						dataError = true;
						parent.sfpCalls.statusWarning("Only numerals allowed...");
					}

					// hoping for minimum of 2 points as an array
					if (!dataError) {
						// Fewer than two points only produces a warning and nothing is sent, yet
						// the dialog still closes with InputMode.OK.
						if (pointCounter >= 2) {
							// Copies just the counted values so the array length equals the point
							// count. Three points give a length of 3, not 10.
							double[] presetPts = new double[pointCounter];
							for (int j = 0; j < pointCounter; j++) {
								presetPts[j] = presetPointsArray[j];
							}

							try {
								set(presetPts);
							}
							catch (IOException ioe) {
								// A device error is reported as a warning. The dialog still closes
								// with InputMode.OK.
								parent.sfpCalls.statusWarning("Error setting Preset Points:  " + PlatformCore.getMessage(ioe));
							}
						}
						else {
							parent.sfpCalls.statusWarning("Minimum 2 Preset Points required");
						}
						inputMode = InputMode.OK;
						setVisible(false);
					}
				}
			});
		}
		return okButton;
	}

	/**
	 * Sets new Preset Points
	 *
	 * @throws IOException
	 *             if the points could not be set on the device
	 */
	private void set(double[] presetPtsArray) throws IOException {
		// Passes index as the 1-based channel number, unlike the constructor, which subtracts 1 to
		// read the channel list.
		RTDSimulatorCore.setRTDSimulatorPresetResPts(parent.sfpCalls.getConnectedClient(), parent.sfpCalls.getSlot(), index, presetPtsArray);
		parent.sfpCalls.statusInfo("New Preset Points Set");
	}

	/**
	 * @return the button component.
	 */
	private AbstractButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JButton(InputMode.CANCEL.toString());
			cancelButton.setName("RedButton");
			cancelButton.setPreferredSize(new Dimension(100, 20));
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					inputMode = InputMode.CANCEL;
					setVisible(false);
				}
			});
		}
		return cancelButton;
	}

	/**
	 * @return the input mode of the last OK or Cancel
	 */
	public InputMode getInputMode() {
		// null until a button is pressed or clearInputMode is called.
		return inputMode;
	}

	/**
	 * Resets the input mode to "Canceled".
	 */
	public void clearInputMode() {
		// Calling this before showing the dialog makes a close without either button read as
		// Cancel.
		inputMode = InputMode.CANCEL;
	}

	/**
	 * @return the preset point text component.
	 */
	private JTextField getPresetPtsField(JTextField presetPtsField) {
		// Returns the given field unchanged when it already exists, so the same component is never
		// created twice.
		if (presetPtsField == null) {
			presetPtsField = new JTextField();
		}
		return presetPtsField;
	}

}
