package com.lanbelor.fhir.client;

import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.rest.client.apache.ApacheRestfulClientFactory;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * An ApacheRestfulClientFactory whose https connections use the SSL context and hostname verifier
 * set here, else the defaults.
 */
public class SecureApacheRestfulClientFactory extends ApacheRestfulClientFactory {

	private SSLContext sslContext;
	private HostnameVerifier hostnameVerifier;

	public SecureApacheRestfulClientFactory(FhirContext theFhirContext) {
		super(theFhirContext);
	}

	public synchronized void setSslContext(SSLContext sslContext) {
		this.sslContext = sslContext;
		resetHttpClient();
	}

	public synchronized void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
		this.hostnameVerifier = hostnameVerifier;
		resetHttpClient();
	}

	/**
	 * The parent sets a connection manager of its own that ignores the builder's TLS setup.
	 */
	@Override
	protected HttpClientBuilder getHttpClientBuilder() {
		return new HttpClientBuilder() {
			@Override
			public CloseableHttpClient build() {
				setConnectionManager(null);
				setSSLContext(sslContext);
				setSSLHostnameVerifier(hostnameVerifier);
				setMaxConnTotal(getPoolMaxTotal());
				setMaxConnPerRoute(getPoolMaxPerRoute());
				setConnectionTimeToLive(getConnectionTimeToLive(), TimeUnit.MILLISECONDS);
				return super.build();
			}
		};
	}
}
