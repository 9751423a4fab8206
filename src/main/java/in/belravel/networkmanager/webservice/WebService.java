/*
 * Sends one HTTP or HTTPS request with a JSON content type and returns the whole response body as
 * a string, turning every failure into a NetworkException. call opens the connection, adds the
 * caller's headers, sets timeouts, writes the POST body when one is given and then reads the body
 * line by line. When the public trustAllHosts flag is set and the URL is https, call first
 * installs a process-wide default socket factory whose trust manager delegates to the platform
 * default. It also sets a host verifier that delegates to the platform default verifier.
 */
package in.belravel.networkmanager.webservice;

import in.belravel.networkmanager.exception.NetworkException;
import in.belravel.networkmanager.helper.Constants;
import in.belravel.networkmanager.listener.WebserviceCallListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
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
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class WebService {

    private WebserviceCallListener webserviceCallListener;

    /**
     * Read only by call, and only for https URLs; it must be set before call runs to take that
     * branch.
     */
    public boolean trustAllHosts = false;
    /**
     * call takes its body from its own postData parameter, which hides this field inside call.
     */
    public String postData;

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public WebService() {
    }

    public WebService(WebserviceCallListener _webserviceCallListener) {
        this.webserviceCallListener = _webserviceCallListener;
    }

    /**
     * Captured once, when the class loads, from HttpsURLConnection's default verifier.
     */
    private final static HostnameVerifier DEFAULT_HOSTNAME_VERIFIER =
            HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Passes every check to the saved default verifier, so hostnames are checked as the default
     * would check them.
     */
    public final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return DEFAULT_HOSTNAME_VERIFIER.verify(hostname, session);
        }
    };

    /**
     * The body is returned only for a status below 400. For 400 or above, getInputStream throws
     * IOException, which becomes NetworkException(IO_EXCEPTION).
     */
    public String call(String methodURL, String webMethodType,
                       HashMap<String, String> headerParams,String postData) throws NetworkException {

        String webMethodResponse = null;
        String responseString = "";
        try {
            String serviceUrl = methodURL;
            // Only spaces are encoded: "a b" becomes "a%20b", and all other characters pass
            // through unchanged.
            serviceUrl = serviceUrl.replaceAll(" ", "%20");

            System.out.println("Web Service URL: " + serviceUrl);

            URL webServiceurl = new URL(serviceUrl);
            HttpURLConnection httpURLConnection;

            // The protocol is lowercased, so "HTTPS" also takes this branch.
            if (webServiceurl.getProtocol().toLowerCase().equals("https")) {
                if (trustAllHosts) {
                    // Install the default-delegating host verifier
                    trustAllHosts();
                    HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) webServiceurl
                            .openConnection();
                    httpsUrlConnection.setHostnameVerifier(DO_NOT_VERIFY);
                    httpURLConnection = httpsUrlConnection;
                } else {
                    httpURLConnection = (HttpsURLConnection) webServiceurl
                            .openConnection();
                }
            } else {
                httpURLConnection = (HttpURLConnection) webServiceurl
                        .openConnection();
            }

            httpURLConnection.setRequestMethod(webMethodType);

            // header param pass section
            httpURLConnection.setRequestProperty("Content-Type",
                    "application/json");
            if (headerParams != null) {
                Iterator<Map.Entry<String, String>> iter = headerParams.entrySet()
                        .iterator();

                while (iter.hasNext()) {
                    Map.Entry<String, String> pairs = iter.next();

                    // A null key or value in headerParams throws NullPointerException here, which
                    // the final catch reports as IO_EXCEPTION.
                    httpURLConnection.addRequestProperty(pairs.getKey()
                            .toString(), pairs.getValue().toString());
                }
            }

            // The read timeout of 150000 ms is 150 seconds, ten times the connect timeout.
            httpURLConnection.setConnectTimeout(15000);//15 seconds
            httpURLConnection.setReadTimeout(150000);

            // in case of POST method send postData json in request
            if (webMethodType.equalsIgnoreCase(Constants.POST_METHOD)) {
                if(postData != null) {
                    httpURLConnection.setDoOutput(true);
                    OutputStream os = httpURLConnection.getOutputStream();
                    try {
                        // getBytes uses the platform default charset.
                        os.write(postData.getBytes());
                        os.flush();
                    } finally {
                        os.close();
                    }
                }
            }

            // Reading the response message sends the request. The response code is fetched but not
            // used, so the status matters only through getInputStream throwing.
            String responseMsg = httpURLConnection.getResponseMessage();
            httpURLConnection.getResponseCode();
            System.out.println(responseMsg);

            InputStreamReader insr = new InputStreamReader(httpURLConnection
                    .getInputStream());

            BufferedReader br = new BufferedReader(insr);
            try {
                responseString = new String();

                System.out.println("Output from Server .... \n");

                // readLine strips line terminators, so a multi-line body is joined without
                // newlines: "a\nb" becomes "ab".
                while ((webMethodResponse = br.readLine()) != null) {
                    responseString = responseString + webMethodResponse;
                }
            } finally {
                br.close();
                httpURLConnection.disconnect();
            }
        } catch (MalformedURLException e) {
            // MalformedURLException is a subclass of IOException, so it has to be caught before
            // IOException to reach this handler.
            e.printStackTrace();
            throw new NetworkException(Constants.MALFORMED_URL_EXCEPTION);
        }catch (IOException ex){
            ex.printStackTrace();
            throw new NetworkException(Constants.IO_EXCEPTION);
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception, such as a NullPointerException from a header, ends with the
            // same IO_EXCEPTION message.
            throw new NetworkException(Constants.IO_EXCEPTION);
        }
        return responseString;
    }

    /**
     * Install a trust manager backed by the platform's default trust store.
     */
    public void trustAllHosts() {
        // On failure the exception is printed and the previous default socket factory stays in
        // place, because setDefaultSSLSocketFactory is never reached.
        try {
            // Create a trust manager that validates certificate chains against the platform defaults
            final X509TrustManager defaultTrustManager = defaultTrustManager();
            // Each method forwards to the platform manager, so this manager accepts exactly the
            // chains the default accepts.
            TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return defaultTrustManager.getAcceptedIssuers();
                }

                public void checkClientTrusted(X509Certificate[] chain,
                                               String authType) throws CertificateException {
                    defaultTrustManager.checkClientTrusted(chain, authType);
                }

                public void checkServerTrusted(X509Certificate[] chain,
                                               String authType) throws CertificateException {
                    defaultTrustManager.checkServerTrusted(chain, authType);
                }
            }};

            // Install the trust manager
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            HttpsURLConnection
                    .setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first X509TrustManager from the default-algorithm factory and throws
     * KeyStoreException if there is none.
     */
    private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system default trust store.
        tmf.init((KeyStore) null);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }
}
