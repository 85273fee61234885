// Stand-in for the QuickBlox SDK's QBChatException: an error reported to chat listeners.
package com.quickblox.chat.exception;

public class QBChatException extends Exception {}
