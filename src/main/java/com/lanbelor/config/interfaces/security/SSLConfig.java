package com.lanbelor.config.interfaces.security;

import java.nio.ByteBuffer;

/**
 * A TLS version with JKS key and trust stores.
 */
public interface SSLConfig {

	String tlsVersion();

	KeyStoreConfig keyStore();

	TrustStoreConfig trustStore();

	record KeyStoreConfig(ByteBuffer keyStoreBytes, String keyStorePwd) {
	}

	record TrustStoreConfig(ByteBuffer trustStoreBytes, String trustStorePwd) {
	}
}
