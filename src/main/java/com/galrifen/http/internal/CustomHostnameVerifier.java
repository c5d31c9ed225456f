/*
 * Implements the javax.net.ssl HostnameVerifier callback, which an HTTPS connection consults when
 * it matches a server's certificate.
 */
package com.galrifen.http.internal;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class CustomHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {

        return true;
    }
}
