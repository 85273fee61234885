/*
 * Builds endpoint path strings as compile-time constants by joining Key segments with "/", "?",
 * "&" and "=", with each placeholder written as a Key name in braces. Each nested class groups the
 * paths for one resource, and later fields reuse earlier ones, such as FROM_ID inside LIKE.
 */
package com.quadelix.app.util.constant;

public class URL {

  private static final String QUERY = "?";
  private static final String OTHER_QUERY = "&";
  private static final String EQUAL = "=";
  private static final String BAR = "/";
  private static final String PARAMETER_OPEN = "{";
  private static final String PARAMETER_CLOSE = "}";

  public static class AUTH {
    public static final String BASE = BAR + Key.AUTH;
    public static final String FIREBASE = BAR + Key.FIREBASE_TOKEN;
  }

  public static class USER {
    public static final String BASE = BAR + Key.USERS;
    /**
     * Gives "/users/{id}", and LIKE extends it to "/users/{id}/like".
     */
    public static final String FROM_ID = BASE + BAR + PARAMETER_OPEN + Key.ID + PARAMETER_CLOSE;
    public static final String LIKE = FROM_ID + BAR + Key.LIKE;
    /**
     * Gives "/users?gender={gender}&minAge={minAge}&maxAge={maxAge}", taking the query names and
     * the placeholders from the same Key values.
     */
    public static final String FIND =
        BASE + QUERY + Key.GENDER + EQUAL + PARAMETER_OPEN + Key.GENDER + PARAMETER_CLOSE
            + OTHER_QUERY + Key.MIN_AGE + EQUAL + PARAMETER_OPEN + Key.MIN_AGE + PARAMETER_CLOSE
            + OTHER_QUERY + Key.MAX_AGE + EQUAL + PARAMETER_OPEN + Key.MAX_AGE + PARAMETER_CLOSE;
    public static final String ME = BASE + BAR + Key.ME;
    public static final String ME_AVATAR = ME + BAR + Key.AVATAR;
    public static final String ME_SUBSCRIPTION = ME + BAR + Key.SUBSCRIPTION;
    /**
     * Gives "/users/me/subscribe", which is separate from "/users/me/subscription" above.
     */
    public static final String ME_SUBSCRIBE = ME + BAR + Key.SUBSCRIBE;
    public static final String ME_MESSAGE = ME + BAR + Key.MESSAGE;
    /**
     * Spelled out in full rather than built on FROM_ID, but the text equals FROM_ID + "/dislike":
     * "/users/{id}/dislike".
     */
    public static final String DISLIKE = BASE + BAR + PARAMETER_OPEN + Key.ID + PARAMETER_CLOSE
        + BAR + Key.DISLIKE;
  }

  public class LANGUAGE {
    public static final String BASE = BAR + Key.LANGUAGES;
  }

  public class LIKE {
    /**
     * Same text as USER.LIKE.
     */
    public static final String BASE =
        BAR + Key.USERS + BAR + PARAMETER_OPEN + Key.ID + PARAMETER_CLOSE + BAR + Key.LIKE;
  }

  public class CLOUDINARY_SIGNATURE {
    public static final String BASE = BAR + Key.CLOUDINARY_SIGNATURES;
    /**
     * Equals BASE + "/{id}": "/cloudinary-signatures/{id}".
     */
    public static final String FROM_ID =
        BAR + Key.CLOUDINARY_SIGNATURES + BAR + PARAMETER_OPEN + Key.ID + PARAMETER_CLOSE;
  }

  public class S3_SIGNATURE{
    public static final String BASE = BAR + Key.S3_SIGNED_URI;
  }

  public class FEEDBACK {
    public static final String BASE = BAR + Key.USERS + BAR + Key.FEEDBACK;
  }

  public class REPORT {
    public static final String BASE =
        BAR + Key.USERS + BAR + PARAMETER_OPEN + Key.ID + PARAMETER_CLOSE + BAR + Key.REPORT;
  }

  public class SPARKS {

    /**
     * Unlike the other bases, this has no leading "/", so ID gives "sparkds/{id}" and USER_ID
     * gives "sparkds/users/{id}".
     */
    public static final String BASE = Key.SPARKS;
    public static final String ID = BASE + BAR + PARAMETER_OPEN + Key.ID + PARAMETER_CLOSE;
    public static final String QUESTIONS = BASE + BAR + PARAMETER_OPEN + Key.ID + PARAMETER_CLOSE
        + BAR + Key.QUESTIONS;
    public static final String ANSWERS =
        BASE + BAR + PARAMETER_OPEN + Key.ID + PARAMETER_CLOSE + BAR + Key.ANSWERS;
    public static final String USER_ID = BASE + BAR + Key.USERS + BAR + PARAMETER_OPEN
        + Key.ID + PARAMETER_CLOSE;
  }

}
