/*
 * Integer status codes for responses: 200 and 500 follow HTTP, while 901 to 903 are outside the
 * standard HTTP range.
 */
package others.analytics.common;

public class HttpCode {

    public static final int HTTP_OK = 200; // OK
    public static final int HTTP_PARAM_ERROR = 903;
    public static final int HTTP_PARAM_MISSING = 902;
    public static final int HTTP_JSON_ERROR = 901;
    public static final int HTTP_SERVER_ERROR = 500;
    
    @Deprecated
    public static final int HTTP_SIGN_ERROR = 301;
    
}
