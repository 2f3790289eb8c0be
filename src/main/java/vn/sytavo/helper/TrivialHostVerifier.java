/*
 * A hostname verifier that hands every check to the default verifier HttpsURLConnection held when
 * this class was loaded.
 */
package vn.sytavo.helper;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrivialHostVerifier implements HostnameVerifier {

    /**
     * This is captured once at class load, so later changes to the default verifier are not picked
     * up.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        return PLATFORM_VERIFIER.verify(hostname, sslSession);
    }
}
