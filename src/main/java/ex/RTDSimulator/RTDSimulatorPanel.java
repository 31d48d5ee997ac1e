/*
 * Builds a scrollable Swing grid for an eight-channel RTD simulator in one slot and keeps it in
 * step with the module. The constructor fills one GridBagLayout panel and moves a single shared
 * GridBagConstraints object through it. Column 0 holds the row labels, columns 1 to 8 hold the
 * per-channel widgets for channels 1 to 8, and column 9 plus row 0 hold the slot-wide controls.
 * Each widget is created lazily, and its setter callback passes new values to RTDSimulatorCore
 * along with the connected client, the slot and, for channel widgets, the channel number. Once
 * start has run and the panel is visible, a MonitorThread reads the module into
 * RTDSimulatorCore.RTDSim and waits MONITOR_HOLDOFF_MSEC between rounds, and runUpdate copies
 * those values back into the widgets.
 */
package ex.RTDSimulator;

import ex.Client;
import ex.Sfp;
import ex.SfpPanel;
import ex.platform.PlatformCore;
import ex.spec.RTDSimulatorConstants.VTEXRTDSimulatorEUConversionEnum;
import ex.spec.RTDSimulatorConstants.VTEXRTDSimulatorModeEnum;
import ex.spec.RTDSimulatorConstants.VTEXRTDSimulatorPresetModeEnum;
import ex.spec.RTDSimulatorConstants.VTEXRTDSimulatorRTDTypeEnum;
import ex.spec.RTDSimulatorConstants.VTEXRTDSimulatorTriggerInputEnum;
import ex.spec.RTDSimulatorConstants.VTEXRTDSimulatorTriggerOutputEnum;
import ex.swing.UpdatableCheckBox;
import ex.swing.UpdatableComboBox;
import ex.swing.UpdatableNumberField;
import ex.util.MonitorThread;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;

/**
 * Implements the SfpPanel lifecycle of start, stop, visible, locked and close. sfpCalls supplies
 * the connected client, the slot number and the status and progress reporting used throughout the
 * panel.
 */
public class RTDSimulatorPanel extends JScrollPane implements SfpPanel {
	Sfp sfpCalls;

	private static final long serialVersionUID = -1;
	private JPanel cpanel = null;
	/**
	 * Holds the channel sub panels in channel order, so the entry at list position i carries
	 * channel number i + 1. runUpdate relies on this order to pair Panels.get(i) with
	 * RTDSim.channels.get(i).
	 */
	private ArrayList<RTDSimulatorSubPanel> Panels = new ArrayList<RTDSimulatorSubPanel>();
	private boolean isStarted = false;
	/**
	 * Sets how many milliseconds finishWait sleeps after each monitor round. At 100 the panel
	 * polls at most about ten times a second, less the time each read takes.
	 */
	private int MONITOR_HOLDOFF_MSEC = 100;
	/**
	 * Stays null whenever no polling thread is running. startMonitor, stop and visible test it so
	 * that a second thread is never started on top of a running one.
	 */
	private MonitorThread monitorThread = null;
	/**
	 * Created on the first call of getSystemButtonsPanel and reused after that, so the system
	 * buttons are placed into the grid once.
	 */
	private SystemButtonsPanel sysPanel = null;
	/**
	 * This instance is separate from sysPanel. update reads its reset flag and clears it each time
	 * the monitor refreshes the global panel.
	 */
	SystemButtonsPanel sysButton = new SystemButtonsPanel();
	/**
	 * Holds the slot-wide controls. Its index stays null because it is built with the two-argument
	 * getRTDSimulatorSubPanel.
	 */
	RTDSimulatorSubPanel globalPanel = null;
	
	// Channel selectable as marker output reference
	public enum VTRTDSimulatorChannelOutputEnum implements Client.IntValue{
		
		/**
		 * Each constant carries its channel number as intValue and its label as the text shown in
		 * the Marker Output Channel combo box.
		 */
		CH1 (1,"CH1"),
		CH2 (2,"CH2"),
		CH3 (3,"CH3"),
		CH4 (4,"CH4"),
		CH5 (5,"CH5"),
		CH6 (6,"CH6"),
		CH7 (7,"CH7"),
		CH8 (8,"CH8")
		;
		
		private final int intValue;
		private final String stringValue;

		/**
		 * Sorts the varargs by runtime type: an Integer becomes intValue and a String becomes
		 * stringValue. When several values of one kind are given, the last one wins. A missing
		 * Integer leaves Integer.MIN_VALUE, and a missing String leaves the text empty. For CH3
		 * (3,"CH3") this gives intValue 3 and text CH3.
		 */
		VTRTDSimulatorChannelOutputEnum(final Object... args) {
			Integer intValue = Integer.MIN_VALUE;
			String stringValue = "";
			for(final Object arg : args) {
				if (arg instanceof Integer) {
					intValue = (Integer) arg;
				}
				else if (arg instanceof String) {
					stringValue = (String) arg;
				}
			}
			
			this.intValue = intValue;
			this.stringValue = stringValue;
		}
		
		public int intValue() {
			return this.intValue;
		}
		
		@Override
		public String toString() {
			return this.stringValue;
		}
	}
	
	
	/**
	 * Builds nothing: sfpCalls, cpanel and globalPanel stay null and Panels stays empty.
	 */
	public RTDSimulatorPanel(){
		
	}

	public RTDSimulatorPanel(Sfp sfpCalls) {
		this.sfpCalls = sfpCalls;

		cpanel = new JPanel();
		cpanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		constraints.gridy++;
		// default_yval is 5 here, since gridy starts at 4 and is raised once. Each channel column
		// restarts from this row, and its first increment puts its Ch label on row 6, beside the
		// Channel Name label.
		int default_yval = constraints.gridy;
		constraints.insets = new Insets(0, 1, 0, 1);
		//
		// Add row labels
		//
		constraints.gridy++;
		// The fourteen labels fill rows 6 to 19 in the same order in which the three-argument
		// getRTDSimulatorSubPanel places a channel's widgets. Both advance gridy by one per row,
		// so a new row must be added at the same position in both places or every later row
		// shifts.
		cpanel.add(new JLabel("Channel Name"), constraints);

		constraints.gridy++;
		cpanel.add(new JLabel("Enabled"), constraints);

		constraints.gridy++;
		cpanel.add(new JLabel("EU Type"), constraints);

		constraints.gridy++;
		cpanel.add(new JLabel("RTD Type"), constraints);

		constraints.gridy++;
		cpanel.add(new JLabel("Output Value/Start Resistance"), constraints);

		constraints.gridy++;
		cpanel.add(new JLabel("Measured Current (mA)"), constraints);

		constraints.gridy++;
		cpanel.add(new JLabel("Measured Resistance"), constraints);
		
		constraints.gridy++;
		cpanel.add(new JLabel("Overcurrent Status"), constraints);
		
		constraints.gridy++;
		cpanel.add(new JLabel("Latched OverCurrent Status"), constraints);

		constraints.gridy++;
		cpanel.add(new JLabel("Preset Mode"), constraints);

		constraints.gridy++;
		cpanel.add(new JLabel("Preset Points"), constraints);

		constraints.gridy++;
		cpanel.add(new JLabel("Ramp End Resistance"), constraints);

		constraints.gridy++;
		cpanel.add(new JLabel("Ramp Time(Seconds)"), constraints);

		constraints.gridy++;
		cpanel.add(new JLabel("Marker Value"), constraints);

		// Each pass moves one column to the right, covering columns 1 to 8, and resets gridy. The
		// reset is needed because the sub panel leaves the shared constraints at row 19.
		int channels = 8;
		for (int i = 1; i<=channels ; i++){
		constraints.gridx++;
		constraints.gridy = default_yval;
		RTDSimulatorSubPanel subPanel = new RTDSimulatorSubPanel();
			// Adds the channel's widgets straight into cpanel rather than into the sub panel
			// itself. The sub panel only builds and caches them for later updates.
			subPanel.getRTDSimulatorSubPanel(this, constraints,  i);
			Panels.add(subPanel);
		}
		// The global call puts the Mode combo across row 0 and the slot-wide controls in column 9,
		// rows 8 to 19. The system buttons are then placed using the constraints as that call left
		// them (column 9, fill BOTH), and all of them are enabled.
		globalPanel = new RTDSimulatorSubPanel();
		globalPanel.getRTDSimulatorSubPanel(this, constraints);
		globalPanel.getSystemButtonsPanel(cpanel, constraints).setAllEnabled(true);

		// Shows the grid through the scroll pane's viewport, so the grid scrolls when the window
		// is smaller than it.
		getViewport().add(cpanel);
		
	}

	/**
	 * Internal Subclasses
	 */

	public class RTDSimulatorSubPanel extends JPanel {
		private static final long serialVersionUID = -1;
		/**
		 * Each instance serves either one channel, with index 1 to 8, or the slot-wide column,
		 * with index null. The getters below build its widgets on first use and cache them in
		 * these fields, so repeated getter calls from runUpdate reach the same component already
		 * placed in the grid. Only widgets whose setters ignore index are built for the global
		 * panel.
		 */
		RTDSimulatorPanel parent = null;

		Integer index = null;
		UpdatableComboBox<VTEXRTDSimulatorModeEnum> inputModeBox = null;
		UpdatableComboBox<VTEXRTDSimulatorEUConversionEnum> unitTypeBox = null;
		UpdatableComboBox<VTEXRTDSimulatorRTDTypeEnum> rtdTypeBox = null;
		UpdatableCheckBox enabledBox = null;
		UpdatableNumberField<Double> outputDataBox = null;
		UpdatableNumberField<Double> measuredCurrentBox = null;
		UpdatableNumberField<Double> measuredResistanceBox = null;
		UpdatableNumberField<Integer> overCurrentStatusBox = null;
		UpdatableNumberField<Integer> latchedOverCurrentStatusBox = null;
		UpdatableNumberField<Integer> backplaneFailSafeStatusBox = null;
		UpdatableNumberField<Integer> delayBox = null;
		UpdatableComboBox<VTEXRTDSimulatorPresetModeEnum> presetModeBox = null;
		UpdatableNumberField<Double> presetResPtsBox =null;
		UpdatableNumberField<Double> rampEndResBox = null;
		UpdatableNumberField<Double> rampTimeBox = null;
		UpdatableNumberField<Double> rampTrigOutValueBox = null;
		UpdatableComboBox<VTEXRTDSimulatorTriggerInputEnum> trigInputSrc = null;
		UpdatableComboBox<VTEXRTDSimulatorTriggerOutputEnum> trigOutputSrc = null;
		UpdatableComboBox<VTRTDSimulatorChannelOutputEnum> trigOutputChannelBox = null;
		/**
		 * InitAction and AbortAction take turns on initButton. Whichever action is installed sets
		 * the button's text and decides what a click does.
		 */
		private Action InitAction = null;
		private JButton initButton = null;
		private Action AbortAction = null;
		private Action swTriggerAction = null;
		private JButton swTrigButton = null;
		private JButton presetPoints = null;
		private JButton backPlaneFailSafeStatusButton = null;
		/**
		 * Status flags are shown in numeric fields as 1 for true and 0 for false.
		 */
		private int INT_TRUE = 1;
		private int INT_FALSE = 0;
		
		public RTDSimulatorSubPanel() {
			
		}

		 /**
		  * Two-argument overload that lays out the slot-wide column. The Mode label goes at column
		  * 0, row 0, and its combo spans columns 1 to 8 with gridwidth 8, which is then reset to 1
		  * for the single-column cells. Column 9 then alternates label and control: Delay on rows
		  * 8 and 9, Trigger Input Source on 10 and 11, Marker Output Channel on 12 and 13, Marker
		  * Output Destination on 14 and 15, Initiate on 16, software trigger on 17, and the
		  * fail-safe label and indicator on 18 and 19.
		  */
		 public void  getRTDSimulatorSubPanel(RTDSimulatorPanel parent, GridBagConstraints constraints) {
			 this.parent = parent;
				JPanel cpanel = parent.cpanel;
				constraints.gridx = 0;
				constraints.gridy = 0;
				JLabel mode = new JLabel("Mode");
				mode.setForeground(Color.BLUE);
				cpanel.add(mode, constraints);
				constraints.gridx++;
				constraints.gridwidth = 8;
				cpanel.add(getInputModeBox(), constraints);
				constraints.gridwidth = 1;
				constraints.gridx = 9;
				constraints.gridy = 8;
				constraints.fill = GridBagConstraints.CENTER;
				cpanel.add(new JLabel("Delay"), constraints);
				constraints.gridy++;
				constraints.fill = GridBagConstraints.BOTH;
				cpanel.add(getDelayBox(), constraints);
				constraints.gridy++;
				constraints.fill = GridBagConstraints.CENTER;
				cpanel.add(new JLabel("Trigger Input Source"), constraints);
				constraints.gridy++;
				cpanel.add(getTriggerInputSrcBox(), constraints);
				constraints.gridy++;
				cpanel.add(new JLabel("Marker Output Channel"), constraints);
				constraints.gridy++;
				cpanel.add(getTrigOutputChannelBox(), constraints);
				constraints.gridy++;
				cpanel.add(new JLabel("Marker Output Destination"), constraints);
				constraints.gridy++;
				cpanel.add(getTriggerOutputSrcBox(), constraints);
				constraints.gridy++;
				// getInitButton must run before anything else asks for getInitAction, because
				// building the action calls setEnabled on initButton.
				cpanel.add(getInitButton(), constraints);
				constraints.gridy++;
				cpanel.add(getSwTriggerButton(), constraints);
				constraints.gridy++;
				cpanel.add(new JLabel("BackplaneFailSafe Status"), constraints);
				constraints.gridy++;
				cpanel.add(getBackplaneFailSafeStatusButton(), constraints);
				constraints.fill = GridBagConstraints.BOTH;
		}
		 
		 /**
		  * Three-argument overload that lays out one channel column. It raises gridy once before
		  * each widget, so starting from default_yval 5 the Ch label lands on row 6 and the
		  * ramp-trigger output value on row 19, lining up with the labels in column 0.
		  */
		 public void  getRTDSimulatorSubPanel(RTDSimulatorPanel parent, GridBagConstraints constraints, int channel_num) {
				this.parent = parent;
				JPanel cpanel = parent.cpanel;
				index = channel_num;
				constraints.fill = GridBagConstraints.CENTER;
				constraints.gridy++;
				JLabel ch = new JLabel(String.format("Ch%d", index));
				ch.setForeground(java.awt.Color.BLUE);
				cpanel.add(ch, constraints); // Channel Name
				constraints.fill = GridBagConstraints.CENTER;
				constraints.gridy ++;
				cpanel.add(getEnabledBox(), constraints); // Enabled
				constraints.gridy ++;
				constraints.fill = GridBagConstraints.BOTH;
				cpanel.add(getUnitTypeBox(), constraints); // EU Type
				constraints.gridy ++;
				cpanel.add(getRTDTypeBox(), constraints); // RTD Type
				constraints.gridy ++;
				cpanel.add(getOutputDataBox(), constraints); // Output Data
				constraints.gridy ++;
				cpanel.add(getMeasuredCurrentBox(), constraints); // Measured Current
				// Measured current and resistance are display-only: they are disabled for editing
				// and filled in by the monitor. The current field's precision is set to 10.
				getMeasuredCurrentBox().setEnabled(false);
				getMeasuredCurrentBox().setPrecision(10);
				constraints.gridy ++;
				cpanel.add(getMeasuredResistanceBox(), constraints); // Measured Resistance
				getMeasuredResistanceBox().setEnabled(false);
				constraints.gridy ++;
				cpanel.add(getOverCurrentStatusBox(), constraints); // OverCurrent Status
				constraints.gridy ++;
				cpanel.add(getLatchedOverCurrentStatusBox(), constraints); // Latched OverCurrent Status
				constraints.gridy ++;
				cpanel.add(getPresetModeBox(), constraints); // PresetMode
				constraints.gridy ++;
				cpanel.add(getPresetPointsButton(), constraints); // Preset Points
				constraints.gridy ++;
				cpanel.add(getRampEndResBox(), constraints); // Ramp End Res
				constraints.gridy ++;
				cpanel.add(getRampTimeBox(), constraints); // Ramp Time
				constraints.gridy ++;
				cpanel.add(getRampTrigOutValueBox(), constraints); // Ramp-trigger Output Value	
		 }

		/**
		 * Creates the system buttons panel only once per RTDSimulatorPanel, storing it in
		 * parent.sysPanel, and lets it place its buttons using the constraints passed in.
		 */
		private SystemButtonsPanel getSystemButtonsPanel(JPanel cpanel, GridBagConstraints constraints) {
			if (parent.sysPanel == null) {
				parent.sysPanel = new SystemButtonsPanel(sfpCalls);
				parent.sysPanel.systemButtons(cpanel, constraints);
			}
			return parent.sysPanel;
		}

		private UpdatableCheckBox getEnabledBox() {
			if (enabledBox == null) {
				// The setter sends setRTDSimulatorEnabled for this channel's index. runUpdate
				// later writes the module's reported value back through update.
				enabledBox = new UpdatableCheckBox(sfpCalls, "Enabled", new UpdatableCheckBox.Setter() {
					@Override
					public void set(boolean val) throws Exception {
						RTDSimulatorCore.setRTDSimulatorEnabled(parent.sfpCalls.getConnectedClient(), 
							parent.sfpCalls.getSlot(), index, val);
					}
				});
			}
			return enabledBox;
		}

		private UpdatableNumberField<Double> getOutputDataBox() {
			if (outputDataBox == null) {
				// Sends the value as a double for this channel. runUpdate overwrites this field
				// with Open or Short text while the slot is in those modes.
				outputDataBox = new UpdatableNumberField<Double>(sfpCalls, "OutputData", new UpdatableNumberField.Setter() {
					@Override
					public void set (Number n) throws Exception {
						RTDSimulatorCore.setRTDSimulatorOutputData(parent.sfpCalls.getConnectedClient(), 
								parent.sfpCalls.getSlot(), index, n.doubleValue());
					}
				} );
			}
			return outputDataBox;
		}

		private UpdatableNumberField<Double> getMeasuredCurrentBox() {
			if (measuredCurrentBox == null) {
				// Read-only field: get asks the module for this channel's current, and set is left
				// empty, so nothing is written back.
				measuredCurrentBox = new UpdatableNumberField<Double>(sfpCalls, "MeasuredCurrent", new UpdatableNumberField.GettingSetter() {
					
					@Override 
					public Number get() throws Exception {
						return RTDSimulatorCore.getRTDSimulatorMeasuredCurrent(parent.sfpCalls.getConnectedClient(), 
								parent.sfpCalls.getSlot(), index);
					}

					@Override
					public void set(Number n) throws Exception {
					}
				} );
			}
			return measuredCurrentBox;
		}

		private UpdatableNumberField<Double> getMeasuredResistanceBox() {
			if (measuredResistanceBox == null) {
				measuredResistanceBox = new  UpdatableNumberField<Double>(sfpCalls, "MeasuredResistance", new UpdatableNumberField.GettingSetter() {
					
					@Override 
					public Number get() throws Exception {
						return RTDSimulatorCore.getRTDSimulatorMeasuredResistance(parent.sfpCalls.getConnectedClient(), 
								parent.sfpCalls.getSlot(), index);
					}

					@Override
					public void set(Number n) throws Exception {
					}
				} );
			}
			return measuredResistanceBox;
		}
		
		private UpdatableNumberField<Integer> getOverCurrentStatusBox() {
			if (overCurrentStatusBox == null) {
				overCurrentStatusBox = new UpdatableNumberField<Integer> (sfpCalls, "OverCurrentStatus", new UpdatableNumberField.GettingSetter() {
					
					@Override 
					public Number get() throws IOException {
						// Turns the boolean status into a number for display; for example, an
						// active overcurrent reads as INT_TRUE, which is 1.
						return RTDSimulatorCore.getRTDSimulatorOverCurrentStatus(parent.sfpCalls.getConnectedClient(), 
								parent.sfpCalls.getSlot(), index) ? INT_TRUE: INT_FALSE;
					}

					@Override
					public void set(Number n) throws IOException {
					}
				} );
			}
			
			return overCurrentStatusBox;
		}
		
		private UpdatableNumberField<Integer> getLatchedOverCurrentStatusBox() {
			if (latchedOverCurrentStatusBox == null) {
				latchedOverCurrentStatusBox = new UpdatableNumberField<Integer> (sfpCalls, "LatchedOverCurrentStatus", new UpdatableNumberField.GettingSetter() {
					
					@Override 
					public Number get() throws Exception {
						return RTDSimulatorCore.getRTDSimulatorLatchedOverCurrentStatus(parent.sfpCalls.getConnectedClient(), 
								parent.sfpCalls.getSlot(), index) ? INT_TRUE: INT_FALSE;
					}

					@Override
					public void set(Number n) throws IOException {
					}
				} );
			}
			
			return latchedOverCurrentStatusBox;
		}
		
		private UpdatableNumberField<Integer> getDelayBox() {
			if (delayBox == null) {
				// Delay is slot-wide rather than per channel, so both get and set pass only the
				// slot. The setter truncates with intValue, so a Number of 2.7 would be sent as 2.
				delayBox = new UpdatableNumberField<Integer> (sfpCalls, "Delay", new UpdatableNumberField.GettingSetter() {
					@Override 
					public Number get() throws Exception {
						return RTDSimulatorCore.getRTDSimulatorDelay(parent.sfpCalls.getConnectedClient(), 
								parent.sfpCalls.getSlot());
					}

					@Override
					public void set(Number n) throws IOException {
						RTDSimulatorCore.setRTDSimulatorDelay(parent.sfpCalls.getConnectedClient(), 
								parent.sfpCalls.getSlot(), n.intValue());
						
					}
				} );
			}
			
			return delayBox;
		}
		
		private UpdatableNumberField<Integer> getBackplaneFailSafeStatusBox() {
			if (backplaneFailSafeStatusBox == null) {
				backplaneFailSafeStatusBox = new UpdatableNumberField<Integer> (sfpCalls, "BackplaneFailSafeStatus", new UpdatableNumberField.GettingSetter() {
					
					@Override 
					public Number get() throws Exception {
						// Reads the slot's fail-safe flag as 1 or 0.
						return RTDSimulatorCore.getRTDSimulatorBackplaneFailSafeStatus(parent.sfpCalls.getConnectedClient(), 
								parent.sfpCalls.getSlot()) ? INT_TRUE : INT_FALSE;
					}

					@Override
					public void set(Number n) throws IOException {
					}
				} );
			}
			
			return backplaneFailSafeStatusBox;
		}
		
		private JButton getPresetPointsButton() {
			if (presetPoints == null) {
				presetPoints =  new JButton("PresetPoints");
				// Keeps the button's natural width but fixes its height at 20 pixels so it fits
				// its grid row.
				presetPoints.setPreferredSize(new Dimension(
						presetPoints.getPreferredSize().width, 20));
				presetPoints.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent ev) {
						// Opens the preset-points dialog for this channel, passing the outer panel
						// and the channel number.
						RTDPresetDialog dialog = new RTDPresetDialog(parent, index);
						dialog.setVisible(true);
					}
				});
			}
			return presetPoints;
		}

		private UpdatableNumberField<Double> getRampEndResBox() {
			if (rampEndResBox == null) {
			// Sends the ramp end resistance for this channel as a double.
			rampEndResBox = new UpdatableNumberField<Double>(sfpCalls, "RampEndResistance", new UpdatableNumberField.Setter() {
				@Override
				public void set (Number n) throws Exception {
					RTDSimulatorCore.setRTDSimulatorRampEndRes(parent.sfpCalls.getConnectedClient(), 
							parent.sfpCalls.getSlot(), index, n.doubleValue());
					}
				} );
			}
			return rampEndResBox;
		}

		private UpdatableNumberField<Double> getRampTimeBox() {
			if (rampTimeBox == null) {
				// Sends the ramp time for this channel as a double; the row label gives seconds as
				// its unit.
				rampTimeBox = new UpdatableNumberField<Double>(sfpCalls, "RampTime", new UpdatableNumberField.Setter() {
					@Override
					public void set (Number n) throws Exception {
						RTDSimulatorCore.setRTDSimulatorRampTime(parent.sfpCalls.getConnectedClient(), 
								parent.sfpCalls.getSlot(), index, n.doubleValue());
						}
					} );
			}
			return rampTimeBox;
		}

		private UpdatableNumberField<Double> getRampTrigOutValueBox() {
			if (rampTrigOutValueBox == null) {
				// Sends the ramp-trigger output value for this channel; the row label calls it
				// Marker Value.
				rampTrigOutValueBox = new UpdatableNumberField<Double>(sfpCalls, "RampTrigOutValue", new UpdatableNumberField.Setter() {
					@Override
					public void set (Number n) throws Exception {
						RTDSimulatorCore.setRTDSimulatorRampTrigOutValue(parent.sfpCalls.getConnectedClient(), 
								parent.sfpCalls.getSlot(), index, n.doubleValue());
						}
					} );
			}
			return rampTrigOutValueBox;
		}

		private UpdatableComboBox<VTEXRTDSimulatorPresetModeEnum> getPresetModeBox() {
			if (presetModeBox == null) {
				// Sends the chosen preset mode for this channel.
				presetModeBox = new UpdatableComboBox<VTEXRTDSimulatorPresetModeEnum>(sfpCalls,
						VTEXRTDSimulatorPresetModeEnum.values(), "PresetMode",
						new UpdatableComboBox.Setter<VTEXRTDSimulatorPresetModeEnum> () {
					@Override
					public void set(final VTEXRTDSimulatorPresetModeEnum val) throws Exception {
					RTDSimulatorCore.setRTDSimulatorPresetMode(parent.sfpCalls.getConnectedClient(),
							parent.sfpCalls.getSlot(), index, val);
					}
				});
			}
			return presetModeBox;
		}
		
		/**
		 * The mode is slot-wide, so the setter passes only the slot. The mode that runUpdate reads
		 * back decides how the output and resistance fields are shown and whether the unit and RTD
		 * type boxes are enabled.
		 */
		private UpdatableComboBox<VTEXRTDSimulatorModeEnum> getInputModeBox() {
			if (inputModeBox == null) {
				inputModeBox = new UpdatableComboBox<VTEXRTDSimulatorModeEnum>(sfpCalls,
						VTEXRTDSimulatorModeEnum.values(),"InputMode",
						new UpdatableComboBox.Setter<VTEXRTDSimulatorModeEnum> () {
					@Override
					public void set(final VTEXRTDSimulatorModeEnum val) throws Exception {
					RTDSimulatorCore.setRTDSimulatorInputMode(parent.sfpCalls.getConnectedClient(),
							parent.sfpCalls.getSlot(), val);
					}
				});
			}
			return inputModeBox;
		}
		
		private UpdatableComboBox<VTEXRTDSimulatorEUConversionEnum> getUnitTypeBox() {
			if (unitTypeBox == null) {
				// Sends the engineering-unit conversion for this channel. runUpdate enables this
				// box only in the two temperature modes.
				unitTypeBox = new UpdatableComboBox<VTEXRTDSimulatorEUConversionEnum>(sfpCalls,
						VTEXRTDSimulatorEUConversionEnum.values(), "UnitType",
						new UpdatableComboBox.Setter<VTEXRTDSimulatorEUConversionEnum> () {
					@Override
					public void set( VTEXRTDSimulatorEUConversionEnum val) throws Exception {
					RTDSimulatorCore.setRTDSimulatorUnitType(parent.sfpCalls.getConnectedClient(),
							parent.sfpCalls.getSlot(), index, val);
					}
				});
			}
			return unitTypeBox;
		}
		private UpdatableComboBox<VTEXRTDSimulatorRTDTypeEnum> getRTDTypeBox() {
			if (rtdTypeBox == null) {
				// Sends the RTD type for this channel. It is enabled under the same mode rule as
				// the unit type box.
				rtdTypeBox = new UpdatableComboBox<VTEXRTDSimulatorRTDTypeEnum>(sfpCalls,
						VTEXRTDSimulatorRTDTypeEnum.values(), "RTDType",
						new UpdatableComboBox.Setter<VTEXRTDSimulatorRTDTypeEnum> () {
					@Override
					public void set(final VTEXRTDSimulatorRTDTypeEnum val) throws Exception {
					RTDSimulatorCore.setRTDSimulatorRTDType(parent.sfpCalls.getConnectedClient(),
							parent.sfpCalls.getSlot(), index, val);
					}
				});
			}
			return rtdTypeBox;
		}
		
		private UpdatableComboBox<VTEXRTDSimulatorTriggerInputEnum> getTriggerInputSrcBox() {
			if (trigInputSrc == null) {
				// Uses the outer panel's sfpCalls directly. Because every sub panel is created
				// inside an outer panel and handed that same panel as parent, this is the same
				// object as parent.sfpCalls.
				trigInputSrc = new UpdatableComboBox<VTEXRTDSimulatorTriggerInputEnum>(sfpCalls,
						VTEXRTDSimulatorTriggerInputEnum.values(), "Trigger Input Source",
						new UpdatableComboBox.Setter<VTEXRTDSimulatorTriggerInputEnum> () {
					@Override
					public void set(final VTEXRTDSimulatorTriggerInputEnum val) throws Exception {
					RTDSimulatorCore.setTriggerInputSource(
							sfpCalls.getConnectedClient(),
							sfpCalls.getSlot(),
							val);
					}
				});
			}
			return trigInputSrc;
		}
		
		private UpdatableComboBox<VTEXRTDSimulatorTriggerOutputEnum> getTriggerOutputSrcBox() {
			if (trigOutputSrc == null) {
				trigOutputSrc = new UpdatableComboBox<VTEXRTDSimulatorTriggerOutputEnum>(sfpCalls,
						VTEXRTDSimulatorTriggerOutputEnum.values(), "Trigger Output Source",
						new UpdatableComboBox.Setter<VTEXRTDSimulatorTriggerOutputEnum> () {
					@Override
					public void set( VTEXRTDSimulatorTriggerOutputEnum val) throws Exception {
					RTDSimulatorCore.setTriggerOutputSource(
						sfpCalls.getConnectedClient(),
						sfpCalls.getSlot(),
						val);
					}
				});
			}
			return trigOutputSrc;
		}
		
		private UpdatableComboBox<VTRTDSimulatorChannelOutputEnum> getTrigOutputChannelBox() {
			if (trigOutputChannelBox == null) {
				// Sends the chosen marker reference channel, CH1 to CH8, for the whole slot.
				trigOutputChannelBox = new UpdatableComboBox<VTRTDSimulatorChannelOutputEnum>(sfpCalls,
						VTRTDSimulatorChannelOutputEnum.values(), "Trigger Output Channel",
						new UpdatableComboBox.Setter<VTRTDSimulatorChannelOutputEnum> () {
					@Override
					public void set( VTRTDSimulatorChannelOutputEnum val) throws Exception {
					RTDSimulatorCore.setRTDSimulatorTriggerOutputReferenceChannel(
						sfpCalls.getConnectedClient(),
						sfpCalls.getSlot(), val);
					}
				});
			}
			return trigOutputChannelBox;
		}
		
	    /**
	     * setAction replaces the InitButton text with the action's name, so the button shows
	     * Initiate as soon as it is built.
	     */
	    private JButton getInitButton() {
	        if (initButton == null) {
	        	initButton = new JButton("InitButton");
	        	initButton.setPreferredSize(new Dimension(80, 20));
	        	initButton.setAction(this.getInitAction());	        	
	        }
	        return initButton;
	    }
	    private Action getInitAction() {
	        if (InitAction == null) {
	        	// A click disables the action, starts progress and runs RTDSimulatorCore.Initiate
	        	// on a worker thread. done then runs on the event thread, ends progress, and
	        	// either swaps Abort in or re-enables Initiate and shows a warning.
	        	InitAction = new AbstractAction("Initiate") {
					public static final long serialVersionUID = -1;
	        		@Override
	        		public void actionPerformed(ActionEvent ev) {
	        			this.setEnabled(false);
	        			sfpCalls.progressStart();
	        			new SwingWorker<Void,Void>() {
							@Override
							public Void doInBackground() throws IOException {
					        	final Client client = sfpCalls.getConnectedClient();
					        	final int slot = sfpCalls.getSlot();
		        				RTDSimulatorCore.Initiate(client, slot);
								return null;
							}
						
							@Override
							public void done() {
								sfpCalls.progressFinish();
								try {
									// get rethrows any failure from doInBackground as an
									// ExecutionException, which sends control to the warning
									// branch below.
									this.get();
									// Initiate and Abort share this one button; which action is
									// installed decides what a click does. The Abort action is
									// created disabled, so it is enabled after the swap, and the
									// button with it.
									RTDSimulatorSubPanel.this.initButton.setAction(getAbortAction());
									RTDSimulatorSubPanel.this.getAbortAction().setEnabled(true);
									// Re-enables Initiate while it is off the button, so it is
									// ready when Abort or update swaps it back.
									RTDSimulatorSubPanel.this.getInitAction().setEnabled(true);
									sfpCalls.statusInfo("Initiated...");
								}
								catch (final InterruptedException ex) {
					        		
								}
								catch (final ExecutionException ex) {
									RTDSimulatorSubPanel.this.getInitAction().setEnabled(true);
									sfpCalls.statusWarning("Failed to initiate : " + PlatformCore.getMessage(ex));
								}
							}
	        			}.execute();
	        		}
	        	};
	            // Runs only when the action is first built. initButton must already exist at this
	            // point, which getInitButton ensures by assigning the field before asking for the
	            // action. The following setAction then copies the action's enabled state back onto
	            // the button.
	            this.initButton.setEnabled(false);
	        }
	        return InitAction;
	    }
	    private Action getAbortAction() {
	        if (AbortAction == null) {
	        	// Mirrors Initiate: a click disables the action, runs RTDSimulatorCore.Abort in
	        	// the background and, on success, puts Initiate back on the shared button.
	        	AbortAction = new AbstractAction("Abort") {
					public static final long serialVersionUID = -1;
	        		@Override
	        		public void actionPerformed(ActionEvent ev) {
	        			this.setEnabled(false);
	        			sfpCalls.progressStart();
	        			new SwingWorker<Void,Void>() {
							@Override
							public Void doInBackground() throws IOException {
								final Client client = sfpCalls.getConnectedClient();
					        	final int slot = sfpCalls.getSlot();	
		        				RTDSimulatorCore.Abort(client, slot);
								return null;
							}
						
							@Override
							public void done() {
								sfpCalls.progressFinish();
								try {
									this.get();
									// Swapping back makes the next click initiate again. The
									// button and the Initiate action are both re-enabled so the
									// click is accepted.
									RTDSimulatorSubPanel.this.initButton.setAction(getInitAction());
									RTDSimulatorSubPanel.this.getInitButton().setEnabled(true);
									RTDSimulatorSubPanel.this.getInitAction().setEnabled(true);
									sfpCalls.statusInfo("Aborted...");
								}
								catch (final InterruptedException ex) {
					        		
								}
								catch (final ExecutionException ex) {
									// On failure Abort stays installed and is re-enabled, so the
									// user can retry.
									RTDSimulatorSubPanel.this.getAbortAction().setEnabled(true);
									sfpCalls.statusWarning("Failed to abort : " + PlatformCore.getMessage(ex));
								}
							}
	        			}.execute();
	        		}
	        	};
	        	// Abort starts disabled; the Initiate success path enables it when it installs it
	        	// on the button.
	        	this.AbortAction.setEnabled(false);
	        }
	        return AbortAction;

	    }
	    
	    /**
	     * Called on the global panel at the end of each runUpdate. It acts only when sysButton
	     * reports a reset: it restores Initiate if Abort is showing, refreshes both trigger source
	     * combos from RTDSimulatorCore.Status, and clears the flag, so the refresh runs once per
	     * reset.
	     */
	    public void update() {
	    	if (sysButton.getResetStatus()) {
				if (getInitButton().getAction() == getAbortAction()) {
					getInitButton().setAction(getInitAction());
					getInitButton().setEnabled(true);
					getInitAction().setEnabled(true);
				}
				getTriggerInputSrcBox().update    (RTDSimulatorCore.Status.TriggerInputSource);
				getTriggerOutputSrcBox().update   (RTDSimulatorCore.Status.TriggerOutputSource);
				sysButton.setResetFalse();
	    	}
	    }
	    
		private JButton getSwTriggerButton() {
			if (swTrigButton == null) {
				swTrigButton = new JButton("SW Trig");
				// Fixes the button at 120 by 20 pixels. Its text comes from the action installed
				// next.
				swTrigButton.setPreferredSize(new Dimension(120, 20));
				swTrigButton.setAction(getSwTriggerAction());
			}
			return swTrigButton;
		}
		
		private Action getSwTriggerAction() {
			if (swTriggerAction == null) {
				// The action disables itself while the trigger is in flight, so repeated clicks do
				// not queue up, and it is re-enabled in done on both success and failure.
				swTriggerAction = new AbstractAction("Software Trigger") {
					private static final long serialVersionUID = -1;
					@Override
					public void actionPerformed(ActionEvent ev) {
						this.setEnabled(false);
						sfpCalls.progressStart();
						new SwingWorker<Void, Void>() {
							@Override
							public Void doInBackground() throws IOException {
					        	final Client client = sfpCalls.getConnectedClient();
					        	final int slot = sfpCalls.getSlot();
								RTDSimulatorCore.SoftwareTrigger(client, slot);
								return null;
							}
							
							@Override
							public void done() {
								sfpCalls.progressFinish();
								try {
									this.get();
									// This setEnabled is the action's own: SwingWorker has no such
									// method, so the call resolves to the enclosing
									// AbstractAction.
									setEnabled(true);
									sfpCalls.statusInfo("Software Trigger Success");
								}
								catch (final InterruptedException ex) {
					        		
								}
								catch (final ExecutionException ex) {
									sfpCalls.statusWarning("Failed to software trigger: "
											+ PlatformCore.getMessage(ex));
									sfpCalls.progressFinish();
									setEnabled(true);
								}
								
							}
						}.execute();
					}
				};
			}
			return swTriggerAction;
		}
		
		private JButton getBackplaneFailSafeStatusButton() {
			if (backPlaneFailSafeStatusButton == null) {
				backPlaneFailSafeStatusButton = new JButton();
				backPlaneFailSafeStatusButton.setPreferredSize(new Dimension(20, 20));
				// The indicator state is carried by the component name. runUpdate switches it to
				// RedButton when the fail-safe flag is set and back to GreenButton when it is not.
				backPlaneFailSafeStatusButton.setName("GreenButton");
			}
			return backPlaneFailSafeStatusButton;
		}
		
	    /**
	     * Called by start for each channel panel. It reads the slot's channel list on a worker
	     * thread; done prints any failure, then enables the sub panel and finishes progress
	     * whether or not the read succeeded.
	     */
	    protected void init() {
	    	new SwingWorker<Void,Void>() {
	    		private String[] channels;
				@Override
				protected Void doInBackground() throws Exception {
					channels = RTDSimulatorCore.Status.getRTDSimulatorChannelList(
							sfpCalls.getConnectedClient(), 
							sfpCalls.getSlot());
					return null;
				}
				
				@Override
				protected void done() {
					try {
						this.get();
					} catch (final InterruptedException ex) {
						ex.printStackTrace();
					} catch (final ExecutionException ex) {
						ex.printStackTrace();
					}
					RTDSimulatorSubPanel.this.setEnabled(true);
					sfpCalls.progressFinish();
				}
	    	}.execute();
	    }
	    
	}

	@Override
	public void close() {
		//no cleanup
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	/**
	 * Ignores the lock flag and leaves the widgets unchanged.
	 */
	@Override
	public void locked(boolean value) {
		
	}

	/**
	 * Initialises every channel panel and marks the panel started. It starts polling only if no
	 * monitor is running and the panel is visible; otherwise visible(true) starts polling later.
	 */
	@Override
	public void start() {
		for (final RTDSimulatorSubPanel subPanel: this.Panels) {
			subPanel.init();
		}
		isStarted = true;
		if (monitorThread == null && this.isVisible())
			startMonitor();
	}

	@Override
	public void stop() {
		// Clearing the flag first stops a later visible(true) from restarting polling after a
		// stop.
		isStarted = false;
		// Disconnect this Monitor thread
		if (monitorThread != null) {
			monitorThread.stopMonitor();
			monitorThread = null;
		}
		
	}

	@Override
	public void visible(boolean value) {
		// Hiding the panel stops polling and drops the thread. Showing it restarts polling only if
		// start has run, and startMonitor ignores the call when a thread already exists.
		if (!value && monitorThread != null) {
			// Disconnect this Monitor thread
			monitorThread.stopMonitor();
			monitorThread=null;
		}
		if (value && isStarted)
			startMonitor();
		
	}
	
	/**
	 * Does nothing if a monitor already exists. If creating one throws an IOException, the field
	 * stays null and a warning is shown, so a later start or visible(true) can try again.
	 */
	private void startMonitor() {
		if (monitorThread == null ) {
			try {
				monitorThread = new MonitorThread(sfpCalls,
						new MonitorThread.MonitorCalls() {
							@Override
							public void finishWait(final Client client, final int slot) throws IOException, InterruptedException {
								// This sleep is the hold-off between rounds, which keeps the
								// monitor from polling the module back to back.
								Thread.sleep(MONITOR_HOLDOFF_MSEC);
							}
				
							@Override
							public void getUpdate(final Client client, final int slot) throws IOException {
								// Reads the module values and module settings into the static
								// fields of RTDSimulatorCore.RTDSim. runUpdate then reads those
								// fields, so the two callbacks share that state instead of passing
								// values to each other.
								RTDSimulatorCore.RTDSim.get(client, slot);
								RTDSimulatorCore.RTDSim.getModuleSettings(client, slot);
							}
				
							@Override
							public void runUpdate() {
								// mode is read once and used for every channel in this round.
								// RTDSim.channels must hold at least Panels.size() entries, and
								// its Boolean flags must be non-null because the if tests unbox
								// them. For example, i = 0 reads channels.get(0) into the panel
								// that carries Ch1.
								final VTEXRTDSimulatorModeEnum mode = RTDSimulatorCore.RTDSim.mode;
								for (int i = 0; i < Panels.size(); i++){
									RTDSimulatorSubPanel subPanel = Panels.get(i);
									final  Boolean enabled =  RTDSimulatorCore.RTDSim.channels.get(i).Enabled;
									final  Double output =  RTDSimulatorCore.RTDSim.channels.get(i).output;
									final  Double measuredCt =  RTDSimulatorCore.RTDSim.channels.get(i).measuredCt;
									final  Double measuredRes =  RTDSimulatorCore.RTDSim.channels.get(i).measuredRes;
									final Double rampEndRes =  RTDSimulatorCore.RTDSim.channels.get(i).rampEndRes;
									final Double rampTime =  RTDSimulatorCore.RTDSim.channels.get(i).rampTime;
									final Double trigOutValue =  RTDSimulatorCore.RTDSim.channels.get(i).trigOutValue;
									final Boolean overCtStatus =  RTDSimulatorCore.RTDSim.channels.get(i).overCtStatus;
									final Boolean latchedOverCtStatus =  RTDSimulatorCore.RTDSim.channels.get(i).latchedOverCtStatus;
									
									// Pushes the module's value into the check box so it reflects
									// the module's current state.
									subPanel.getEnabledBox().update(enabled);
									// In Open / Short mode show the mode name instead of the output value
									if ( 0 == mode.compareTo(VTEXRTDSimulatorModeEnum.VTEXRTDSimulatorModeOpen)) {
										subPanel.getOutputDataBox().setText("Open");
										subPanel.getOutputDataBox().setEnabled(false);
									} else if (0 == mode.compareTo(VTEXRTDSimulatorModeEnum.VTEXRTDSimulatorModeShort)) {
										subPanel.getOutputDataBox().setText("Short");
										subPanel.getOutputDataBox().setEnabled(false);
									} else {
										subPanel.getOutputDataBox().update(output);
										subPanel.getOutputDataBox().setEnabled(true);
									}

									subPanel.getMeasuredCurrentBox().update(measuredCt);
									
									// In Open / Short mode show "Overflow" / "0" instead of the measured resistance
									if ( 0 == mode.compareTo(VTEXRTDSimulatorModeEnum.VTEXRTDSimulatorModeOpen)) {
										subPanel.getMeasuredResistanceBox().setText("Overflow");
									} else if (0 == mode.compareTo(VTEXRTDSimulatorModeEnum.VTEXRTDSimulatorModeShort)) {
										subPanel.getMeasuredResistanceBox().setText("0");
									} else {
										subPanel.getMeasuredResistanceBox().update(measuredRes);
									}
									
									// Update OverCurrentStatus and LatchedOverCurrentStatus
									if (overCtStatus) {
										subPanel.getOverCurrentStatusBox().update(subPanel.INT_TRUE);
										subPanel.getOverCurrentStatusBox().setEnabled(true);
										// Red text marks an active flag. The false branch disables
										// the field instead, which greys it out.
										subPanel.getOverCurrentStatusBox().setForeground(Color.RED);
									} else {
										subPanel.getOverCurrentStatusBox().update(subPanel.INT_FALSE);
										subPanel.getOverCurrentStatusBox().setEnabled(false);
									}
									
									if (latchedOverCtStatus) {
										subPanel.getLatchedOverCurrentStatusBox().update(subPanel.INT_TRUE);
										subPanel.getLatchedOverCurrentStatusBox().setEnabled(true);
										subPanel.getLatchedOverCurrentStatusBox().setForeground(Color.RED);
									} else {
										subPanel.getLatchedOverCurrentStatusBox().update(subPanel.INT_FALSE);
										subPanel.getLatchedOverCurrentStatusBox().setEnabled(false);
									}
									
									// Ramp settings are pushed into their editable fields each
									// round, which overwrites the field contents with the module's
									// values.
									subPanel.getRampEndResBox().update(rampEndRes);
									subPanel.getRampTimeBox().update(rampTime);
									subPanel.getRampTrigOutValueBox().update(trigOutValue);
									// Re-enables the Enabled check box every round.
									subPanel.getEnabledBox().setEnabled(true);
								
								}
								// These values are slot-wide and are read after the per-channel
								// loop.
								final VTRTDSimulatorChannelOutputEnum    channelOutput  =  RTDSimulatorCore.RTDSim.channelOutput;
								final VTEXRTDSimulatorTriggerInputEnum   triggerInput   =  RTDSimulatorCore.RTDSim.triggerInput;
								final VTEXRTDSimulatorTriggerOutputEnum  triggerOutput  =  RTDSimulatorCore.RTDSim.triggerOutput;
								final Boolean                      		 backplaneFailSafeStatus = RTDSimulatorCore.RTDSim.backplaneFailSafe;
								final Integer                            delay          =	RTDSimulatorCore.RTDSim.delay;
								
								globalPanel.getInputModeBox().update(mode);
								globalPanel.getTrigOutputChannelBox().update(channelOutput);
								globalPanel.getTriggerInputSrcBox().update(triggerInput);
								globalPanel.getTriggerOutputSrcBox().update(triggerOutput);
								globalPanel.getDelayBox().update(delay);
								// Runs the reset check after the trigger combos have been set from
								// RTDSim. On a reset, the refresh from RTDSimulatorCore.Status is
								// therefore the last write to those two combos in this round.
								globalPanel.update();
								// The flag is unboxed here, so it must not be null.
								if (backplaneFailSafeStatus) {
									globalPanel.getBackplaneFailSafeStatusButton().setName("RedButton");
								} else {
									globalPanel.getBackplaneFailSafeStatusButton().setName("GreenButton");							
								}
								
								
								//Disable Unit type and RTD type based on the mode
								for (int i = 0; i < Panels.size(); i++){
									RTDSimulatorSubPanel subPanel = Panels.get(i);
									// For example, Temperature or TemperaturePreset enables both
									// boxes on all eight channels, while any other mode, such as
									// Open or Short, disables them.
									if ( mode != VTEXRTDSimulatorModeEnum.VTEXRTDSimulatorModeTemperature 
											&& mode != VTEXRTDSimulatorModeEnum.VTEXRTDSimulatorModeTemperaturePreset
									){
										subPanel.getUnitTypeBox().setEnabled(false);
										subPanel.getRTDTypeBox().setEnabled(false);
									}
									else{
										subPanel.getUnitTypeBox().setEnabled(true);
										subPanel.getRTDTypeBox().setEnabled(true);
									}
								}
						}

							// No setup is needed before the first poll, so this hook and startWait
							// are left empty.
							@Override
							public void start(final Client client, final int slot) throws IOException {
							}
				
							@Override
							public void startWait(final Client client, final int slot) throws IOException {
							}
						});
				// Polling begins here. stop and visible(false) end it through stopMonitor.
				monitorThread.start();
			} catch (IOException ex) {
				// Reports the failure in the status line; no thread is left running in that case.
				this.sfpCalls.statusWarning("Monitor failed to start: "+PlatformCore.getMessage(ex));
			}
		}
		
	}

}
