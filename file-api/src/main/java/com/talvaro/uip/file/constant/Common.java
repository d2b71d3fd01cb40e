/*
 * Shared names for the file-name header, binary content type and multipart file field.
 */
package com.talvaro.uip.file.constant;

public class Common {
    public static final String HEADER_FILE_NAME = "file-name";
    public static final String CONTENT_TYPE = "application/octet-stream";
    public static final String Multipart_Field_NAME="file";
}
