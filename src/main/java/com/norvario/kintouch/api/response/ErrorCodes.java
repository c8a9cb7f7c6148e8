package com.norvario.kintouch.api.response;

/**
 * Named server error codes, kept as strings like the responses' code field.
 */
public class ErrorCodes {
    public static final String NOT_AUTHORIZED_ERROR_CODE = "11";
}
