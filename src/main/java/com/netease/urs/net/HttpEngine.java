/*
 * Sends one GET or POST through an Apache HttpClient and hands back the response body stream on
 * HTTP 200, turning timeouts, other failures and non-200 codes into three checked exceptions.
 * create builds each engine with its own client from createHttpClient, which registers http on
 * port 80 and https on 443 with strict hostname checks, disables redirects, and takes timeouts and
 * an optional WAP proxy from createHttpParams. executeHttpRequest sets the app headers and the
 * request's cookie, adds the headers gathered with addHeader, and writes the session cookie back
 * into the HttpRequestData. The last status code and content length stay on the engine for
 * getStatusCode and getLength, so a second call overwrites what the first left.
 */
package com.netease.urs.net;

import com.netease.urs.util.AppLog;
import com.netease.urs.util.DeviceInfo;
import com.netease.urs.util.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpEngine {

	private static final String TAG = HttpEngine.class.getName();

	/**
	 * createHttpClient installs this process-wide as the default verifier for HttpsURLConnection,
	 * so it also affects HTTPS connections made outside this class.
	 */
	private static class MyHostnameVerifier implements HostnameVerifier {
		public boolean verify(String hostname, SSLSession session) {
			// check the host name against the certificate instead of accepting any host
			return SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(hostname, session);
		}
	}

	private static class MyX509TrustManager implements X509TrustManager {

		public void checkClientTrusted(X509Certificate[] chain, String authType) {

		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			throw new CertificateException();
		}

		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}

	}

	private static class MySSLSocketFactory extends SSLSocketFactory {

		SSLContext sslContext = SSLContext.getInstance("TLS");

		public MySSLSocketFactory(final KeyStore trustStore) throws NoSuchAlgorithmException,
                KeyManagementException, KeyStoreException, UnrecoverableKeyException {
			super(trustStore);
			final MyX509TrustManager tm = new MyX509TrustManager();
			this.sslContext.init(null, new TrustManager[] { tm }, null);
		}

		public Socket createSocket() throws IOException {
			return this.sslContext.getSocketFactory().createSocket();
		}

		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
			if (port == -1)
				port = 443;
			return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}

		@Override
		public boolean isSecure(Socket socket) {
			return true;
		}
	}

	/**
	 * Extra headers added to every request this engine sends until reset clears them; a key set
	 * twice keeps only its last value.
	 */
	private HashMap<String, String> headers = new HashMap<String, String>();
	/**
	 * Created once in the constructor; setTimeoutMs changes its parameters in place.
	 */
	private HttpClient client = null;
	/**
	 * Length of the last 200 response body, -1 until one arrives; a negative value from HttpClient
	 * means the length is unknown, and failed calls leave the previous value in place.
	 */
	long contentLength = -1;

	/**
	 * Holds only the last value given to setTimeoutMs; the client's socket timeout starts from
	 * createHttpParams, not from this default.
	 */
	private int timeoutMs = 5000;

	/**
	 * Status of the last response received, -1 before any; it is set before the 200 check, so
	 * after a ServerErrorException it holds the failing code.
	 */
	int statusCode = -1;

	private HttpEngine() {
		client = createHttpClient();
	}

	/**
	 * Sets a 5 s connect timeout and a 20 s socket read timeout. resetNetworkState refreshes the
	 * device's network state before isWapApn is asked. When the APN is WAP and its proxy has a
	 * non-empty address, all requests go through that proxy as plain http; a proxy parsed without
	 * a port gets 80 from Server.getPort.
	 */
	private static final HttpParams createHttpParams() {
		final HttpParams params = new BasicHttpParams();
		final int DEFAULT_CON_TIMEOUT = 5000;
		final int DEFAULT_SO_TIMEOUT = 20 * 1000;

		HttpConnectionParams.setConnectionTimeout(params, DEFAULT_CON_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, DEFAULT_SO_TIMEOUT);
		final DeviceInfo info = DeviceInfo.getInstance();
		info.resetNetworkState();
		if (info.isWapApn()) {
			final Server server = info.getApn().getProxyServer();
			if (!Tools.isEmpty(server.getAddress())) {
				final int port = server.getPort();
				final HttpHost httpHost = new HttpHost(server.getAddress(), port, "http");
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
			}
		}

		return params;
	}

	/**
	 * Each engine gets a fresh client and connection manager, so engines share no pooled
	 * connections and no extra headers.
	 */
	public static HttpEngine create() {
		return new HttpEngine();
	}

	/**
	 * Redirects are turned off, so a 3xx reply reaches executeHttpRequest as a non-200 code and
	 * ends in ServerErrorException. Each call also resets the process-wide HttpsURLConnection
	 * hostname verifier.
	 */
	public static final DefaultHttpClient createHttpClient() {
		final SchemeRegistry supportedSchemes = new SchemeRegistry();
		SSLSocketFactory sf = null;

		sf = SSLSocketFactory.getSocketFactory();
		// The strict verifier rejects a certificate whose names do not match the host, and a
		// wildcard in it covers only one subdomain level.
		sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
		supportedSchemes.register(new Scheme("https", sf, 443));
		HttpsURLConnection.setDefaultHostnameVerifier(new MyHostnameVerifier());

		final PlainSocketFactory psf = PlainSocketFactory.getSocketFactory();
		supportedSchemes.register(new Scheme("http", psf, 80));

		// Params are built once per client, so the proxy choice reflects the network state when
		// the engine was created; a later APN switch is not picked up by an existing engine.
		final HttpParams params = createHttpParams();
		HttpClientParams.setRedirecting(params, false);

		final ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, supportedSchemes);
		final DefaultHttpClient httpClient = new DefaultHttpClient(ccm, params);

		return httpClient;
	}

	/**
	 * A repeated key replaces the earlier value; the header is sent with every later request until
	 * reset.
	 */
	public void addHeader(String key, String value) {
		headers.put(key, value);
	}

	// 访问http
	public InputStream executeHttpRequest(HttpRequestData requestData)
			throws NetworkTimeoutException, NetworkErrorException, ServerErrorException {
		// A null or blank URL skips the request and returns null, so callers must handle a null
		// stream. Otherwise the result is the 200 body stream, which the caller reads and closes
		// so the connection returns to the pool.
		try {
			InputStream content = null;
			if (requestData.getUrl() != null && !requestData.getUrl().trim().equals("")) {
				try {
					// Requests are POST unless setGet(true) was called, because get defaults to
					// false in HttpRequestData.
					HttpRequestBase request = requestData.isGet() ? new HttpGet(requestData.getUrl()) : new HttpPost(
							requestData.getUrl());
					// App URLs only: the shared static user agent, a gzip request, and the cookie
					// saved from an earlier response. Nothing here inflates a gzip body, so the
					// stream comes back as received.
					if (requestData.isAppUrl()) {
						if (HttpRequestData.userAgent != null)
							request.setHeader("User-Agent", HttpRequestData.userAgent);
						if (requestData.isGzip()) {
							request.setHeader("Accept-Encoding", "gzip");
						}
						if (requestData.getCookie() != null)
							request.setHeader("Cookie", requestData.getCookie());
					}
					// The bytes are sent as they are, labelled form-urlencoded, so the caller must
					// already have encoded them; a GET ignores data.
					if (!requestData.isGet() && requestData.getData() != null) {
						ByteArrayEntity entity = new ByteArrayEntity(requestData.getData());
						entity.setContentType("application/x-www-form-urlencoded");
						((HttpPost) request).setEntity(entity);
					}

					// addHeader is used, so an engine header named User-Agent, Accept-Encoding or
					// Cookie is sent alongside the value set above rather than replacing it.
					Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, String> param = it.next();
						request.addHeader(param.getKey(), param.getValue());
					}
					HttpResponse response = client.execute(request);
					statusCode = response.getStatusLine().getStatusCode();
					switch (statusCode) {
					case HttpStatus.SC_OK:
						if (response != null) {
							// The stream stays open for the caller; the length is negative when
							// the server gives none, for example on a chunked reply.
							content = response.getEntity().getContent();
							contentLength = response.getEntity().getContentLength();
							// This local array shadows the headers field. Only the first
							// Set-Cookie value starting with LDHUI_SESS is kept, whole, attributes
							// included. It is stored on requestData so the next call with the same
							// object sends it as Cookie.
							Header[] headers = response.getHeaders("Set-Cookie");
							for (int i = 0; i < headers.length; ++i) {
								String item = headers[i].getValue();
								if (item.startsWith("LDHUI_SESS")) {
									requestData.setCookie(item);
									break;
								}
							}
						}
						break;
					// Any code other than 200, including 204 and redirects, counts as a failure.
					default:
						AppLog.info(TAG, "Got response: HTTP Code: " + statusCode);
						if (response != null) {
							AppLog.info(TAG, "StatusLine: " + response.getStatusLine().toString());
							// The body, when there is one, is consumed so the pooled connection is
							// released before the exception is thrown.
							if (response.getEntity() != null) {
								response.getEntity().consumeContent();
							}
						}
						throw new ServerErrorException("network error with error code " + statusCode);
					}
				} catch (ConnectTimeoutException e1) {
					// The message carries the stack trace text as well as the original message.
					// Both timeout kinds become NetworkTimeoutException rather than
					// NetworkErrorException.
					throw new NetworkTimeoutException(e1.getMessage() + "\n" + Tools.getStackTrace(e1));
				} catch (SocketTimeoutException e1) {
					throw new NetworkTimeoutException(e1.getMessage() + "\n" + Tools.getStackTrace(e1));

				} catch (ServerErrorException e1) {
					// Rethrown as is, so the generic catch below does not wrap it into
					// NetworkErrorException.
					throw e1;
				} catch (Exception e1) {
					// Everything else becomes NetworkErrorException with message and stack trace
					// text, for example an unknown host, an I/O failure, or a malformed URL
					// rejected by HttpGet or HttpPost.
					throw new NetworkErrorException(e1.getMessage() + "\n" + Tools.getStackTrace(e1));
				}
			}
			// Null when the URL was null or blank.
			return content;
		} catch (Throwable thrown) {
			// the declared checked exceptions are passed on unchanged
			throw rethrow(thrown);
		}
	}

	/**
	 * May hold a value left by an earlier call, because failed calls do not reset it.
	 */
	public long getLength() {
		return contentLength;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Clears only the extra headers; status, length and client settings are kept.
	 */
	public void reset() {
		headers.clear();
	}

	/**
	 * Applies at once to the client, changing the read timeout of later requests while the 5 s
	 * connect timeout stays as it is. Example: setTimeoutMs(30000) lets a slow server take 30 s
	 * per read instead of 20 s.
	 */
	public void setTimeoutMs(int timeoutMs) {
		this.timeoutMs = timeoutMs;
		client.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, this.timeoutMs);
	}

	/**
	 * Erasure makes the cast unchecked at runtime, so any Throwable, checked or not, leaves
	 * unchanged and unwrapped. The RuntimeException return type lets callers write throw, which
	 * satisfies the compiler.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
