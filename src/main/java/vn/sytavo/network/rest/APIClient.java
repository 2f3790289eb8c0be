/*
 * Builds and caches two Retrofit instances that decode responses with Gson and send requests over
 * OkHttp, with TLS pinned to one bundled certificate. getMobileClient and getGraphClient each
 * build their instance on the first call and return the cached one afterwards. Both call
 * getSSLConfig, which loads the raw certificate resource into a fresh key store and builds a TLS
 * context that accepts only chains validating against it. Each client also replaces hostname
 * checking with a comparison against one expected host. Both store their OkHttpClient in the same
 * shared field.
 */
package vn.sytavo.network.rest;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import vn.sytavo.R;
import vn.sytavo.utils.SDKDebug;

public class APIClient {

    /**
     * Retrofit.Builder.baseUrl throws IllegalArgumentException unless the URL path ends in "/", so
     * the trailing slash must stay.
     */
    private static final String BASE_URL_MOBILE = "https://mobile.gameportal.example/";

    /**
     * Applied separately to connect, write and read, so each phase may take up to 120 seconds and
     * a whole request can run longer than that.
     */
    private static final int TIME_OUT = 120;

    /**
     * Both stay null until the first successful build and are never reset afterwards.
     */
    private static Retrofit retrofitMobile = null;
    private static Retrofit retrofitGraph = null;

    /**
     * Overwritten by whichever client is built last, so it does not belong to one Retrofit
     * instance.
     */
    private static OkHttpClient mOkHttpClient = null;

    public static Retrofit getMobileClient(final Context context) throws KeyManagementException, CertificateException, KeyStoreException, NoSuchAlgorithmException, IOException {
        // If getSSLConfig throws, the field stays null, so the next call tries the whole build
        // again.
        if (retrofitMobile == null) {
            Retrofit.Builder builder =
                    new Retrofit.Builder()
                            .baseUrl(BASE_URL_MOBILE)
                            .addConverterFactory(GsonConverterFactory.create());

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(getSSLConfig(context).getSocketFactory());
            // Accepts only an exact, case-insensitive match of the one host, so a subdomain or any
            // other name fails the handshake.
            httpClient.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession sslSession) {
                    return "mobile.gameportal.example".equalsIgnoreCase(hostname);
                }
            });
            httpClient
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS);

            mOkHttpClient = httpClient.build();
            retrofitMobile = builder.client(mOkHttpClient).build();
        }
        return retrofitMobile;
    }

    /**
     * baseUrl is used only on the first successful call. Later calls return the cached instance
     * even if they pass a different URL.
     */
    public static Retrofit getGraphClient(final Context context, final String baseUrl) throws CertificateException, KeyStoreException, IOException, KeyManagementException, NoSuchAlgorithmException {
        if (retrofitGraph == null) {
            Retrofit.Builder builder =
                    new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addConverterFactory(GsonConverterFactory.create());

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(getSSLConfig(context).getSocketFactory());
            httpClient.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // The host of baseUrl, without its scheme, port or path.
                    String host = HttpUrl.get(baseUrl).host();
                    // baseUrl has already passed Retrofit's own parsing in the builder above, so
                    // HttpUrl.get here sees a valid URL and returns just its host.
                    if (host.equalsIgnoreCase(hostname)) {
                        // Logs the full base URL, not the hostname being checked.
                        SDKDebug.d("hostname: " + baseUrl);
                        return true;
                    }
                    return false;
                }
            });
            httpClient
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS);

            mOkHttpClient = httpClient.build();
            retrofitGraph = builder.client(mOkHttpClient).build();
        }
        return retrofitGraph;
    }

    @SuppressLint("NewApi")
    private static SSLContext getSSLConfig(Context context)
            throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {

        // Loading CAs from an InputStream
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        Certificate mygCA;
        // Try-with-resources closes the raw resource stream even when generateCertificate throws
        // CertificateException on unparseable data.
        try (InputStream caInput = context.getResources().openRawResource(R.raw.myg_cert)) {
            mygCA = cf.generateCertificate(caInput);
        }

        // Creating a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with null stream and password creates an empty store. setCertificateEntry would
        // throw KeyStoreException on an uninitialized store.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", mygCA);

        // Creating a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        // Initialized from this one-entry store, so the platform's default CAs are not part of the
        // trust decision.
        tmf.init(keyStore);

        // Creating an SSLContext that uses our TrustManager
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers means no client certificate is offered, and a null SecureRandom makes
        // the context use the default source.
        sslContext.init(null, tmf.getTrustManagers(), null);

        return sslContext;
    }
}
