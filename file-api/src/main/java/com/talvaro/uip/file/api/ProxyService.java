/*
 * Reads content at a URL as bytes or into a named local file.
 */
package com.talvaro.uip.file.api;

import java.io.IOException;

public interface ProxyService {

    byte[] read(String url) throws IOException;
    String read(String url,String fileName,String localDirectory) throws IOException;
}
