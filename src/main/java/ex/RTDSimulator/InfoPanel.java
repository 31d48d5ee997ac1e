/*
 * Shows device details for a soft front panel as read-only HTML in a scrolling text pane. start()
 * marks the panel started, shows progress and reads the firmware and hardware versions on a
 * SwingWorker background thread through updateGlobals(). Its done() callback then ends the
 * progress and rebuilds the page through updateTextPane(). stop() clears the cached fields and
 * rebuilds the page, so only the soft front panel version stays listed.
 */
package ex.RTDSimulator;

import ex.Client;
import ex.Sfp;
import ex.SfpPanel;
import ex.platform.PlatformCore;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingWorker;

public class InfoPanel extends JPanel implements SfpPanel {
	public static final long serialVersionUID = -1;

	private Sfp sfpCalls = null;
	private boolean isStarted = false;

	private URL logoUrl = null;

	private String firmwareVersion = null;
	private String hardwareVersion = null;
	private String manufacturer = null;
	private String model = null;
	private String description = null;

	private JScrollPane scrollPane = null;
	private JTextPane textPane = null;

	/**
	 * Creates the information panel for the given soft front panel.
	 */
	public InfoPanel(Sfp sfpCalls)
	{
		this.sfpCalls = sfpCalls;
		// The first render happens before any device query, so the page lists only the soft front
		// panel version.
		initialize();
	}

	/**
	 * Create the scroll pane with the text pane.
	 */
	private void initialize()
	{
		setLayout(new BorderLayout());

		add(getScrollPane(), BorderLayout.CENTER);

		updateTextPane();
	}

	private JScrollPane getScrollPane()
	{
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getTextPane());
		}
		return scrollPane;
	}

	private JTextPane getTextPane()
	{
		if (textPane == null) {
			textPane = new JTextPane();
			textPane.setEditable(false);
			// The HTML content type makes setText() in updateTextPane() render the tags rather
			// than show them as literal text.
			textPane.setContentType("text/html");
		}
		return textPane;
	}

	public void close()
	{
	}

	public boolean isStarted()
	{
		return isStarted;
	}

	public void locked(boolean value)
	{
	}

	/**
	 * Initialize device information
	 */
	public void start()
	{
		isStarted = true;

		sfpCalls.progressStart();

		// The device query runs off the event thread so that slow I/O does not freeze the UI, and
		// done() is called back on the event thread.
		new SwingWorker<Void, Void>() {

			@Override
			public Void doInBackground() throws IOException
			{
				updateGlobals();
				return null;
			}

			@Override
			public void done()
			{
				sfpCalls.progressFinish();

				// get() rethrows a failure from doInBackground() as an ExecutionException, so the
				// page is refreshed only after a successful query. An interrupt is ignored and
				// leaves the page unchanged.
				try {
					get();

					updateTextPane();
				}
				catch (InterruptedException e) {}
				catch (ExecutionException e) {
					sfpCalls.statusWarning("Failed to query device information: " + PlatformCore.getMessage(e));
				}
			}
		}.execute();
	}

	public void stop()
	{
		isStarted = false;
		firmwareVersion = null;
		hardwareVersion = null;
		manufacturer = null;
		model = null;
		description = null;
		updateTextPane();
	}

	public void visible(boolean value)
	{
	}

	private void updateTextPane()
	{
		StringBuilder builder = new StringBuilder();

		builder.append("<html>\n" +
				"<head>\n" +
				"<title>Device Info</title>\n" +
				"</head>\n" +
				"<body>\n");

		if (logoUrl != null)
			builder.append("<p><img src='" + logoUrl + "' alt='logo'></p>\n");

		{
			// With manufacturer "A" and model "B" the heading becomes "A<br>B". With only a model
			// it is "B", and with neither no h2 is written.
			String heading = null;
			String next = "";
			if ((manufacturer != null) && !manufacturer.isEmpty()) {
				heading = next + manufacturer;
				next = heading + "<br>";
			}
			if ((model != null) && !model.isEmpty()) {
				heading = next + model;
				next = heading + "<br>";
			}
			if (heading != null)
				builder.append("<h2>" + heading + "</h2>\n");
		}

		if ((description != null) && !description.isEmpty())
			builder.append("<p>" + description + "</p>\n");

		builder.append("<p><b><u>Version Information</u></b></p>\n" +
				"<ul>\n");

		builder.append("<li>Soft Front Panel Version: <tt>" + sfpCalls.getVersion() + "</tt>\n");

		if ((firmwareVersion != null) && !firmwareVersion.isEmpty())
			builder.append("<li>Firmware Version: <tt>" + firmwareVersion + "</tt>\n");

		if ((hardwareVersion != null) && !hardwareVersion.isEmpty())
			builder.append("<li>Hardware Version: <tt>" + hardwareVersion + "</tt>\n");

		builder.append("</ul>\n");

		builder.append("</body>\n" +
				"</html>\n");

		// Each call replaces the whole document.
		getTextPane().setText(builder.toString());
	}

	private void updateGlobals() throws IOException
	{
		Client client = sfpCalls.getConnectedClient();
		int slot = sfpCalls.getSlot();
		int chassis = sfpCalls.getChassis();

		// get the firmware version of this SFP module

		firmwareVersion = PlatformCore.getFirmwareVersion(client, slot);

		// get the hardware version of this SFP module

		try {
			// A RetvalException leaves hardwareVersion at its previous value, which is null
			// initially or after stop(), so that list item is omitted. Other IOExceptions reach
			// done() as an ExecutionException.
			hardwareVersion = PlatformCore.getModuleVersion(client, slot, chassis);
		}
		catch (Client.RetvalException e) { /* hardware version won't be shown */ }
	}
}
