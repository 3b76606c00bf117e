/*
 * Adapts a java.net URLConnection to FileDownloader's connection interface, so downloads go
 * through it; Creator builds one connection per URL from one shared Configuration. The constructor
 * only opens the connection object, through the proxy when one is set, and applies any timeouts
 * that are set. Headers and the request method must be set before execute connects, because
 * URLConnection rejects request changes once it is connected.
 */
package com.ixnevel.corelib.core.download;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * FileDownloader's connection over {@link HttpURLConnection}, with the timeouts and proxy that a
 * {@link Configuration} sets.
 */
public class XSFileDownloadUrlConnection implements FileDownloadConnection {

    protected final URLConnection connection;

    public XSFileDownloadUrlConnection(String url, Configuration configuration) throws IOException {
        URL target = new URL(url);
        // openConnection does not connect yet, so headers and the method can still be changed
        // afterwards.
        connection = configuration.proxy != null ? target.openConnection(configuration.proxy) : target.openConnection();
        // A null timeout means none was set, and the connection keeps its own default.
        if (configuration.connectTimeout != null) {
            connection.setConnectTimeout(configuration.connectTimeout);
        }
        if (configuration.readTimeout != null) {
            connection.setReadTimeout(configuration.readTimeout);
        }
    }

    @Override
    public void addHeader(String name, String value) {
        connection.addRequestProperty(name, value);
    }

    @Override
    public boolean dispatchAddResumeOffset(String etag, long offset) {
        // Always false: this connection adds no resume offset itself.
        return false;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }

    @Override
    public Map<String, List<String>> getRequestHeaderFields() {
        // URLConnection throws IllegalStateException when request properties are read after it has
        // connected.
        return connection.getRequestProperties();
    }

    @Override
    public Map<String, List<String>> getResponseHeaderFields() {
        // Reading response headers connects first if execute has not yet run.
        return connection.getHeaderFields();
    }

    @Override
    public String getResponseHeaderField(String name) {
        return connection.getHeaderField(name);
    }

    @Override
    public boolean setRequestMethod(String method) throws java.net.ProtocolException {
        // Only HTTP connections have a method; any other URL scheme returns false and keeps its
        // default method.
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).setRequestMethod(method);
            return true;
        }
        return false;
    }

    @Override
    public void execute() throws IOException {
        connection.connect();
    }

    @Override
    public int getResponseCode() throws IOException {
        // A connection that is not HTTP has no status, so it reports the interface's
        // NO_RESPONSE_CODE.
        return connection instanceof HttpURLConnection
                ? ((HttpURLConnection) connection).getResponseCode() : NO_RESPONSE_CODE;
    }

    @Override
    public void ending() {
        try {
            // Closes the body stream; any IOException is swallowed, so ending never throws.
            connection.getInputStream().close();
        } catch (IOException ignored) {
            // Nothing left to release.
        }
    }

    public static class Configuration {
        /**
         * Each field stays null until its setter is called, and the constructor leaves a null
         * setting alone.
         */
        private Proxy proxy;
        private Integer connectTimeout;
        private Integer readTimeout;

        public Configuration proxy(Proxy proxy) {
            this.proxy = proxy;
            return this;
        }

        public Configuration connectTimeout(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public Configuration readTimeout(int timeout) {
            this.readTimeout = timeout;
            return this;
        }
    }

    /**
     * Every connection it creates reads the same Configuration, so a change to that Configuration
     * reaches the connections created after the change.
     */
    public static class Creator implements FileDownloadHelper.ConnectionCreator {
        private final Configuration configuration;

        public Creator(Configuration configuration) {
            this.configuration = configuration;
        }

        @Override
        public FileDownloadConnection create(String url) throws IOException {
            return new XSFileDownloadUrlConnection(url, configuration);
        }
    }
}
