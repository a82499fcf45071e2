/*
 * Runs a FHIR client against a local server by creating a Patient and reading it back, first over
 * plain http and then over https. The https tests use client certificates: one passes with the
 * keys set, then fails once a hostname verifier refuses every host; another fails because it gives
 * no client certificate.
 */
package com.lanbelor.fhir.client;

import static org.junit.Assert.*;

import ca.uhn.fhir.context.FhirVersionEnum;
import ca.uhn.fhir.rest.client.exceptions.FhirClientConnectionException;

import com.lanbelor.config.interfaces.security.SSLConfig;

import fhirserver.FhirServerStub;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.hl7.fhir.r4.model.HumanName;
import org.hl7.fhir.r4.model.Patient;
import org.junit.BeforeClass;
import org.junit.Test;

public class CustomFhirContextTest {

	/**
	 * The record's accessors supply the three methods SSLConfig asks for.
	 */
	record Tls(String tlsVersion, KeyStoreConfig keyStore, TrustStoreConfig trustStore) implements SSLConfig {
	}

	static Server server;
	static byte[] store;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick free ports. Connector 0 is the http one made with the
		// server, and connector 1 is the https one added after it.
		server = FhirServerStub.start(0, 0);
		// This is the JKS file the server uses, so here it serves as both the client's key store
		// and its trust store.
		store = Files.readAllBytes(Path.of("stubs/localhost.jks"));
	}

	static String createAndRead(CustomFhirContext context, int connector) {
		int port = ((ServerConnector) server.getConnectors()[connector]).getLocalPort();
		var client = context.newRestfulGenericClient((connector == 0 ? "http" : "https") + "://localhost:" + port + "/fhir");
		var id = client.create().resource(new Patient().addName(new HumanName().setFamily("Doe"))).execute().getId();
		// The read uses only the id part of the created id, and returns the family name so callers
		// can check the round trip gives "Doe".
		return client.read().resource(Patient.class).withId(id.getIdPart()).execute().getNameFirstRep().getFamily();
	}

	@Test
	public void createsAndReadsOverHttp() {
		assertEquals("Doe", createAndRead(new CustomFhirContext(FhirVersionEnum.R4), 0));
	}

	@Test
	public void mutualTlsFromSslConfigUntilTheHostnameVerifierRefuses() throws Exception {
		var context = new CustomFhirContext(FhirVersionEnum.R4);
		var bytes = ByteBuffer.wrap(store);
		context.setSSLContext(new Tls("TLSv1.3", new SSLConfig.KeyStoreConfig(bytes, "changeit"), new SSLConfig.TrustStoreConfig(bytes, "changeit")));
		// The https call below is still expected to succeed after this null call.
		context.setSSLContext((SSLConfig) null);
		assertEquals("Doe", createAndRead(context, 1));
		// A verifier that returns false for every host must make the same call fail.
		context.setHostnameVerifier((host, session) -> false);
		assertThrows(FhirClientConnectionException.class, () -> createAndRead(context, 1));
	}

	@Test
	public void serverRefusesWithoutClientCertificate() throws Exception {
		var context = new CustomFhirContext(FhirVersionEnum.R4);
		// The first two store arguments are null, so the client sends no certificate and the
		// server, which needs one, refuses.
		context.setSSLContext("TLSv1.3", null, null, store, "changeit");
		assertThrows(FhirClientConnectionException.class, () -> createAndRead(context, 1));
	}
}
