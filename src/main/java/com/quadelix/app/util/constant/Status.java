/*
 * Integer codes: the HTTP statuses 200, 401, 403 and 404, plus mode and on/off values. USER_MODE
 * and ON are both 1, so a bare value cannot tell them apart.
 */
package com.quadelix.app.util.constant;

public class Status {

    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int USER_MODE = 1;
    public static final int REVIEWS_MODE = 323;
    public static final int OFF = 0;
    public static final int SUCCESS = 200;
    public static final int UNAUTHORIZED = 401;
    public static final int HUSTLER_MODE = 2;
    public static final int ON = 1;
}
