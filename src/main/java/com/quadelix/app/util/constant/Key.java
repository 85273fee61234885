/*
 * Shared string names: extras, JSON and query fields, HTTP header names, socket and dialog keys,
 * and the path segments that URL joins into endpoint paths. Changing a value that URL uses changes
 * the path it builds, and two constants with equal text name the same entry wherever strings are
 * compared.
 */
package com.quadelix.app.util.constant;

public class Key {

  /**
   * EXTRA_GCM_MESSAGE and MESSAGE both hold "message", so they name the same entry in any
   * string-keyed map or bundle.
   */
  public static final String EXTRA_GCM_MESSAGE = "message";
  public static final String NOTIFICATION_ID = "notification_id";

  public static final String PERMISSION_LOCATION = "locationPermission";
  public static final String PROPERTY_APP_VERSION = "1";
  public static final String PROPERTY_REG_ID = "sparks-app-db";
  public static final String COORDINATES = "coordinates";
  public static final String LATLNG = "latlng";
  public static final String PREF_NAME = "Persona_Preferences";
  public static final String CLOUDINARY = "cloudinary";
  public static final String FIREBASE = "firebase";
  public static final String SUBSCRIPTION = "subscription";
  public static final String S3_SIGNED_URI = "s3-signed-uris";
  public static final String FEEDBACK = "feedback";
  public static final String CLOUDINARY_SIGNATURES = "cloudinary-signatures";
  public static final String QUESTION = "question";
  public static final String QUESTIONS = "questions";
  public static final String SIGNED_URI = "signed-uri";
  /**
   * URL.SPARKS uses SPARKS as its base segment, so renaming it moves every sparks path at once.
   */
  public static final String SPARK = "sparkd";
  public static final String SPARKS = "sparkds";
  /**
   * LIKE and DISLIKE are the last segment of URL.USER.LIKE, URL.LIKE.BASE and URL.USER.DISLIKE.
   */
  public static final String LIKE = "like";
  public static final String LIKES = "likes";
  public static final String DISLIKE = "dislike";
  public static final String NOTIFICATION = "notification";
  public static final String NOTIFICATIONS = "notifications";
  /**
   * These serve as both the query names and the placeholder names in URL.USER.FIND, giving
   * "maxAge={maxAge}". Constant.MAX_AGE and Constant.MIN_AGE are different members that hold the
   * numbers.
   */
  public static final String MAX_AGE = "maxAge";
  public static final String MIN_AGE = "minAge";
  public static final String APP_LANGUAGE = "appLanguage";

  public static final String PUBLIC_ID = "public_id";
  public static final String FILE = "file";
  public static final String USER = "user";
  /**
   * USERS starts every URL.USER path as well as the feedback, report and like paths, and it
   * appears inside SPARKS.USER_ID.
   */
  public static final String USERS = "users";
  public static final String SIGNATURE = "signature";
  public static final String FOLDER = "folder";
  public static final String FACEBOOK_ID = "facebookId";

  public static final String ACTION_NEW_GCM_EVENT = "new-push-event";
  public static final String DEBUG = "debug";
  public static final String USER_ID = "user_id";
  public static final String DATE = "date";
  public static final String REPORT = "report";
  public static final String YEAR = "year";
  public static final String MONTH_OF_YEAR = "month_of_year";
  public static final String DAY_OF_MONTH = "day_of_month";

  public static final String MESSAGE = "message";

  public static final String CLIENT_ID = "client_id";
  public static final String CLIENT_SECRET = "client_secret";

  public static final String ANSWER = "answer";
  public static final String TIMESTAMP = "timestamp";
  public static final String TEXT = "text";
  public static final String ANSWERS = "answers";
  /**
   * The trailing space lets a token be appended directly: BEARER + "abc" gives "Bearer abc".
   */
  public static final String BEARER = "Bearer ";
  public static final String ACCESS_TOKEN = "token";

  public static final String LAT = "lat";
  public static final String LNG = "lng";
  public static final String LOCATION = "location";

  /**
   * Standard HTTP header names, so their spelling has to stay exactly as written.
   */
  public static final String AUTHORIZATION = "Authorization";
  public static final String CONTENT_TYPE = "Content-Type";
  public static final String ADDRESS = "address";
  public static final String DATA = "data";
  public static final String STATUS = "status";

  public static final String COUNTDOWN_SWIPES = "COUNTDOWN_SWIPES";
  /**
   * ME forms "/users/me" in URL.USER, and the avatar, subscription, subscribe and message paths
   * all extend it.
   */
  public static final String ME = "me";
  /**
   * This holds "socket_status", which is a different string from Broadcast.SOCKET_STATUS, so the
   * two cannot stand in for each other.
   */
  public static final String SOCKET_STATUS = "socket_status";
  public static final String SOCKET_ON_CONNECT = "socket_on_connect";
  public static final String SOCKET_ON_DISCONNECT = "socket_on_disconnect";
  public static final String SOCKET_ON_RECONNECT_FAILED = "socket_on_reconnect_failed";
  public static final String SOCKET_ON_RECONNECT = "socket_on_reconnect";

  public static final String CONVERSATION_ID = "conversationId";
  public static final String IS_ACTIVE = "isActive";
  public static final String LIMIT = "limit";
  public static final String EMAIL = "email";
  public static final String FACEBOOK = "facebook";
  public static final String API_KEY = "api_key";
  public static final String AUTH = "auth";
  public static final String TITLE = "title";
  public static final String CANCELABLE = "cancelable";
  public static final String POSITIVE_BUTTON = "positive_button";
  public static final String NAME = "name";
  public static final String TYPE = "type";
  public static final String URI = "uri";
  public static final String SUBSCRIBE = "subscribe";
  /**
   * ID supplies the name inside every "{id}" placeholder in URL.
   */
  public static final String ID = "id";
  /**
   * Forms URL.LANGUAGE.BASE, "/languages".
   */
  public static final String LANGUAGES = "languages";
  public static final String LEVEL = "level";
  public static final String BIRTHDAY = "birthday";
  public static final String AVATAR = "avatar";
  public static final String LAST_NAME = "last_name";
  public static final String FIRST_NAME = "first_name";
  public static final String GENDER = "gender";
  public static final String AGE_RANGE = "age_range";
  public static final String EVENT = "event";
  public static final String NEUTRAL_BUTTON = "neutral_button";
  public static final String NEGATIVE_BUTTON = "negative_button";
  public static final String IS_LOGGED = "isLoggedIn";
  public static final String LOCATION_MODE = "locationMode";
  public static final String NEW_USER = "newUser";

  public static final String FIRST_APP = "firstApp";
  /**
   * MATCH has the same text as Broadcast.MATCH, but its static type is CharSequence, so passing it
   * where a String is required needs toString() or a cast.
   */
  public static final CharSequence MATCH = "match";
  /**
   * FIREBASE_TOKEN forms URL.AUTH.FIREBASE, "/firebase-token". FIREBASE ("firebase") is a separate
   * value that URL does not use.
   */
  public static final String FIREBASE_TOKEN = "firebase-token";
}
