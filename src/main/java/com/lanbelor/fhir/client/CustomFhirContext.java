/*
 * Builds a FHIR context whose REST clients come from a SecureApacheRestfulClientFactory, so that
 * TLS settings can be set on the context and reach the clients it makes. The overloads of
 * setSSLContext build an SSLContext from in-memory JKS key store and trust store bytes, or take a
 * ready one, and pass it to that one factory. The hostname verifier is passed on the same way.
 */
package com.lanbelor.fhir.client;

import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.context.FhirVersionEnum;

import com.lanbelor.config.interfaces.security.SSLConfig;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * see @see ca.uhn.fhir.context.FhirContext
 */
public class CustomFhirContext extends FhirContext {

	/**
	 * Field initializers run after the super constructor returns, so this factory exists by the
	 * time the constructor body registers it. Every setter below changes this same instance.
	 */
	private SecureApacheRestfulClientFactory restfulClientFactory = new SecureApacheRestfulClientFactory(this);

	public CustomFhirContext(FhirVersionEnum theVersion) {
		super(theVersion);
		// Without this call the context would keep its default client factory, and the TLS
		// settings below would never reach any client.
		setRestfulClientFactory(restfulClientFactory);
	}

	public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
		restfulClientFactory.setHostnameVerifier(hostnameVerifier);
	}

	public void setSSLContext(SSLContext sslContext) {
		restfulClientFactory.setSslContext(sslContext);
	}

	public void setSSLContext(String tlsVersion, byte[] privateKey, String privateCertpwd, byte[] truststore, String truststorePwd) throws Exception {
		SSLContext sslContext = createContext(tlsVersion, privateKey, privateCertpwd, truststore, truststorePwd);
		if (sslContext != null) {
			setSSLContext(sslContext);
		}
	}

	/**
	 * A null config leaves the current TLS setup unchanged. Otherwise the backing arrays of both
	 * stores are read, so the key store and trust store must both be present.
	 */
	public void setSSLContext(SSLConfig sslConfig) throws Exception {
		if (sslConfig != null) {
			SSLContext sslContext = createContext(sslConfig.tlsVersion(),
					sslConfig.keyStore().keyStoreBytes().array(),
					sslConfig.keyStore().keyStorePwd(),
					sslConfig.trustStore().trustStoreBytes().array(),
					sslConfig.trustStore().trustStorePwd());
			if (sslContext != null) {
				setSSLContext(sslContext);
			}
		}
	}

	/**
	 * Builds a context for the given protocol name. Key managers are loaded only when key bytes
	 * are given; with null they stay null, and SSLContext.init then uses its default key managers.
	 * A null password is passed on as null and is never turned into an empty one.
	 */
	private static SSLContext createContext(String tlsVersion, byte[] privateKey, String privateCertpwd, byte[] truststore, String truststorePwd) throws Exception {
		SSLContext sslCtx = SSLContext.getInstance(tlsVersion);
		KeyManager[] km = null;
		if (privateKey != null) {
			KeyManagerFactory kmfactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			KeyStore ks = KeyStore.getInstance("JKS");
			ks.load(new ByteArrayInputStream(privateKey), privateCertpwd != null ? privateCertpwd.toCharArray() : null);
			kmfactory.init(ks, privateCertpwd != null ? privateCertpwd.toCharArray() : null);
			km = kmfactory.getKeyManagers();
		}

		// create KeyStore for trusted certs
		TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		KeyStore ts = KeyStore.getInstance("JKS");
		// The trust store is required, because a null array makes the ByteArrayInputStream
		// constructor throw NullPointerException.
		ts.load(new ByteArrayInputStream(truststore), truststorePwd != null ? truststorePwd.toCharArray() : null);
		tmFactory.init(ts);
		TrustManager[] tm = tmFactory.getTrustManagers();

		sslCtx.init(km, tm, new SecureRandom());

		return sslCtx;
	}
}
