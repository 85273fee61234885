// Stand-in for the QuickBlox SDK's QBSessionParameters (passed to QBSessionListener.onSessionUpdated).
package com.quickblox.auth.session;

public class QBSessionParameters {
}
