/*
 * Runs the release-info program both ways: with "-t" it checks the printed text, and without
 * arguments it checks the window's text and that closing the window disposes it.
 */
package com.lanbelor.releaseinfo.fhirclient;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class AppReleaseInfoTest {

	/**
	 * (?s) lets ".+" match across the lines between Version and BuildHost.
	 */
	static final String VALUES = "(?s)Project: FhirClient\nVersion: 4.0.0\n.+\nBuildHost: jenkins 10.10.8.68\n";

	@Test
	public void textPrintsTheValues() throws Exception {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		System.setOut(new PrintStream(text));
		AppReleaseInfo.main(new String[] {"-t"});
		assertTrue(text.toString().matches(VALUES));
	}

	@Test
	public void windowShowsTheValuesUntilClosed() throws Exception {
		AppReleaseInfo.main(new String[0]);
		// Waits until the event thread has run the tasks queued before this one, so a window
		// queued with invokeLater exists by now.
		SwingUtilities.invokeAndWait(() -> {});
		JFrame frame = (JFrame) Frame.getFrames()[0];
		assertTrue(((JTextArea) frame.getContentPane().getComponent(0)).getText().matches(VALUES));
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		// The close event disposes the frame, so it is no longer displayable.
		assertFalse(frame.isDisplayable());
	}
}
