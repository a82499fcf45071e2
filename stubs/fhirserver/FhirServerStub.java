// Stand-in for a FHIR server: HAPI's server, Patients in memory, on Jetty, https with client certificates.
package fhirserver;

import ca.uhn.fhir.context.FhirContext;
import ca.uhn.fhir.rest.server.RestfulServer;
import ca.uhn.fhir.rest.server.provider.HashMapResourceProvider;

import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.hl7.fhir.r4.model.Patient;

public class FhirServerStub {

	public static Server start(int httpPort, int httpsPort) throws Exception {
		RestfulServer fhir = new RestfulServer(FhirContext.forR4());
		fhir.registerProvider(new HashMapResourceProvider<>(fhir.getFhirContext(), Patient.class));
		SslContextFactory.Server tls = new SslContextFactory.Server();
		tls.setKeyStorePath("stubs/localhost.jks");
		tls.setKeyStorePassword("changeit");
		tls.setNeedClientAuth(true);
		Server server = new Server(httpPort);
		ServerConnector https = new ServerConnector(server, tls);
		https.setPort(httpsPort);
		server.addConnector(https);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(fhir, "/fhir/*");
		server.setHandler(context);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(8080, 8443).join();
	}
}
