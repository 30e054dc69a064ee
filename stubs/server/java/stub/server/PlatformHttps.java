// Stand-in for Android's HTTPS URLConnection on loopback: as on Android, a streaming mode applies only when a body is
// written (the JVM's own connection refuses to read a GET once setChunkedStreamingMode was called).
package stub.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * Passes most calls on to the JVM's connection, but setSSLSocketFactory, setHostnameVerifier,
 * setIfModifiedSince and setAllowUserInteraction are not passed on, so unlike the platform class
 * they change only this wrapper and never the request, and getUseCaches and
 * getInstanceFollowRedirects read this wrapper's own fields.
 */
public final class PlatformHttps extends HttpsURLConnection {
    private static URL jvmHttps;
    private final HttpsURLConnection real;
    private int chunkLength = -1;

    private PlatformHttps(URL url, HttpsURLConnection real) {
        super(url);
        this.real = real;
    }

    /** Routes https URLs of 127.0.0.1 through this connection, with tls; every other URL keeps the JVM's own handler. */
    static synchronized void install(SSLSocketFactory tls) throws MalformedURLException {
        if (jvmHttps != null) {
            return;
        }
        jvmHttps = new URL("https://127.0.0.1/");
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                URLConnection real = new URL(jvmHttps, url.toString()).openConnection();
                if (!"127.0.0.1".equals(url.getHost())) {
                    return real;
                }
                ((HttpsURLConnection) real).setSSLSocketFactory(tls);
                return new PlatformHttps(url, (HttpsURLConnection) real);
            }
        });
    }

    /**
     * Unlike the platform class, which throws IllegalStateException once connected or in
     * fixed-length mode, this only records the length, and it takes effect only if set before
     * getOutputStream.
     */
    @Override public void setChunkedStreamingMode(int chunkLength) { this.chunkLength = chunkLength; }
    @Override public OutputStream getOutputStream() throws IOException {
        if (chunkLength >= 0) {
            real.setChunkedStreamingMode(chunkLength);
        }
        return real.getOutputStream();
    }

    @Override public void connect() throws IOException { real.connect(); }
    @Override public void disconnect() { real.disconnect(); }
    @Override public boolean usingProxy() { return real.usingProxy(); }
    @Override public String getCipherSuite() { return real.getCipherSuite(); }
    @Override public Certificate[] getLocalCertificates() { return real.getLocalCertificates(); }
    @Override public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException { return real.getServerCertificates(); }
    @Override public void setRequestMethod(String method) throws ProtocolException { real.setRequestMethod(method); }
    @Override public String getRequestMethod() { return real.getRequestMethod(); }
    @Override public void setRequestProperty(String key, String value) { real.setRequestProperty(key, value); }
    @Override public void addRequestProperty(String key, String value) { real.addRequestProperty(key, value); }
    @Override public String getRequestProperty(String key) { return real.getRequestProperty(key); }
    @Override public Map<String, List<String>> getRequestProperties() { return real.getRequestProperties(); }
    @Override public void setDoOutput(boolean doOutput) { real.setDoOutput(doOutput); }
    @Override public boolean getDoOutput() { return real.getDoOutput(); }
    @Override public void setDoInput(boolean doInput) { real.setDoInput(doInput); }
    @Override public boolean getDoInput() { return real.getDoInput(); }
    @Override public void setUseCaches(boolean useCaches) { real.setUseCaches(useCaches); }
    @Override public void setConnectTimeout(int timeout) { real.setConnectTimeout(timeout); }
    @Override public int getConnectTimeout() { return real.getConnectTimeout(); }
    @Override public void setReadTimeout(int timeout) { real.setReadTimeout(timeout); }
    @Override public int getReadTimeout() { return real.getReadTimeout(); }
    @Override public void setInstanceFollowRedirects(boolean follow) { real.setInstanceFollowRedirects(follow); }
    @Override public void setFixedLengthStreamingMode(int length) { real.setFixedLengthStreamingMode(length); }
    @Override public void setFixedLengthStreamingMode(long length) { real.setFixedLengthStreamingMode(length); }
    @Override public InputStream getInputStream() throws IOException { return real.getInputStream(); }
    @Override public InputStream getErrorStream() { return real.getErrorStream(); }
    @Override public int getResponseCode() throws IOException { return real.getResponseCode(); }
    @Override public String getResponseMessage() throws IOException { return real.getResponseMessage(); }
    @Override public String getHeaderField(String name) { return real.getHeaderField(name); }
    @Override public String getHeaderField(int n) { return real.getHeaderField(n); }
    @Override public String getHeaderFieldKey(int n) { return real.getHeaderFieldKey(n); }
    @Override public Map<String, List<String>> getHeaderFields() { return real.getHeaderFields(); }
    @Override public String getContentType() { return real.getContentType(); }
    @Override public int getContentLength() { return real.getContentLength(); }
    @Override public long getContentLengthLong() { return real.getContentLengthLong(); }
    @Override public String getContentEncoding() { return real.getContentEncoding(); }
}
