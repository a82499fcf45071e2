/*
 * Builds one text block from a ReleaseInfo subclass by reflection when constructed, then either
 * prints it to standard output or shows it in a Swing window; both methods reuse that same text.
 */
package com.lanbelor.releaseinfo.fhirclient;

import com.lanbelor.releaseinfo.ReleaseInfo;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows the values of a ReleaseInfo class, a line each, as text or in a window.
 */
public class JReleaseInfoViewer {

	private final String text;

	public JReleaseInfoViewer(Class<? extends ReleaseInfo> infoClass) throws Exception {
		// Needs a no-argument constructor the caller can reach; if there is none, the reflection
		// exception goes out of this constructor.
		ReleaseInfo info = infoClass.getDeclaredConstructor().newInstance();
		String text = "";
		for (String name : new String[] {"Project", "Version", "BuildNumber", "BuildDate", "BuildTimeStamp",
				"Company", "Copyright", "Mail", "Home", "BuildHost"}) {
			// Each name must match a public no-argument getter, so "Version" calls getVersion()
			// and adds a line such as "Version: 4.0.0"; a missing getter throws
			// NoSuchMethodException.
			text += name + ": " + infoClass.getMethod("get" + name).invoke(info) + "\n";
		}
		this.text = text;
	}

	public void showText() {
		System.out.print(text);
	}

	public void showInfo() {
		// The window is built later on the event thread, so this returns before the frame exists.
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("Release information");
			frame.add(new JTextArea(text));
			// Closing the window disposes only this frame and does not end the program.
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.pack();
			frame.setVisible(true);
		});
	}
}
