/*
 * Holds fixed release metadata for the application, such as its version, build number, build time
 * and contact details. Each value is a private static field with an instance getter that returns
 * it. The main method opens a release info viewer for this class, in text mode when the first
 * argument is "-t" and through showInfo otherwise.
 */
package com.lanbelor.releaseinfo.fhirclient;

import com.lanbelor.releaseinfo.ReleaseInfo;

import java.util.Date;

/**
 * Release information about this application.
 */
public class AppReleaseInfo extends ReleaseInfo {

	public static void main(String[] parms) throws Exception {
		// The length check comes first, so an empty argument list falls through to showInfo and
		// parms[0] is never read out of range.
		if ((parms.length != 0) && parms[0].equals("-t"))
		{
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showText();
		}
		else
		{
			JReleaseInfoViewer view = new JReleaseInfoViewer(AppReleaseInfo.class);
			view.showInfo();
		}
	}

    /**
     * The value is milliseconds since the epoch. It is kept apart from buildTimeStamp, and no code
     * checks that the two agree.
     */
    private static java.util.Date buildDate = new Date(1625729310019L);
    /**
     * The fields are static, so every instance returns the same values.
     */
    public java.util.Date getBuildDate() {return buildDate;}

    private static java.lang.String project = "FhirClient";
    public java.lang.String getProject() {return project;}

    private static java.lang.String buildTimeStamp = "2021-07-08T07:22:16Z";
    public java.lang.String getBuildTimeStamp() {return buildTimeStamp;}

    private static java.lang.String copyright = "Example Health Software.";
    public java.lang.String getCopyright() {return copyright;}

    private static java.lang.String mail = "office@example-health.example";
    public java.lang.String getMail() {return mail;}

    private static java.lang.String version = "4.0.0";
    public java.lang.String getVersion() {return version;}

    private static java.lang.String company = "Example Health Software.";
    public java.lang.String getCompany() {return company;}

    private static java.lang.String buildHost = "jenkins 10.10.8.68";
    public java.lang.String getBuildHost() {return buildHost;}

    /**
     * The build number is kept as a string and is never parsed.
     */
    private static java.lang.String buildNumber = "1968";
    public java.lang.String getBuildNumber() {return buildNumber;}

    private static java.lang.String home = "http://www.example-health.example";
    public java.lang.String getHome() {return home;}
}
