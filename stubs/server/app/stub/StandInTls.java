package app.stub;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the stories API, for runs and tests on this machine: the TLS certificate of
 * {@link StoriesStandInServer}. keytool makes it once, for localhost and 127.0.0.1, into
 * target/stand-in-tls.p12; {@link #trust()} makes this JVM's HttpsURLConnections trust it.
 * No provider is named: once Robolectric has put its Conscrypt first, the JDK's own TLS cannot
 * start, so both sides take whichever provider comes first.
 */
public final class StandInTls {
    private static final Path KEYSTORE = Paths.get("target", "stand-in-tls.p12");
    private static final String PASSWORD = "stand-in";

    private StandInTls() {
    }

    /**
     * Sets the default socket factory of HttpsURLConnection to one that trusts the stand-in's
     * certificate only; the host name to use is localhost.
     */
    public static void trust() throws IOException, GeneralSecurityException {
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keyStore());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagers.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    static SSLContext serverContext() throws IOException, GeneralSecurityException {
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore(), PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    /**
     * Runs keytool when the keystore is missing; it writes to a file of its own that is then
     * moved in place, so a reader never sees half a keystore.
     */
    private static synchronized KeyStore keyStore() throws IOException, GeneralSecurityException {
        if (!Files.exists(KEYSTORE)) {
            Files.createDirectories(KEYSTORE.getParent());
            Path made = KEYSTORE.resolveSibling(KEYSTORE.getFileName() + "." + ProcessHandle.current().pid());
            Files.deleteIfExists(made);
            Process keytool = new ProcessBuilder(
                    Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=localhost",
                    "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", made.toString(), "-storepass", PASSWORD)
                    .inheritIO().start();
            try {
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed with exit code " + keytool.exitValue());
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
            Files.move(made, KEYSTORE, StandardCopyOption.ATOMIC_MOVE);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEYSTORE)) {
            store.load(in, PASSWORD.toCharArray());
        }
        return store;
    }
}
