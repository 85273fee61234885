// Stand-in for the QuickBlox SDK's QBSession: a REST session token, its user and its expiry.
package com.quickblox.auth.session;

import java.util.Date;

public class QBSession {
    private String token;
    private Integer userId;
    private Date tokenExpirationDate;

    public QBSession(String token, Integer userId, Date tokenExpirationDate) {
        this.token = token;
        this.userId = userId;
        this.tokenExpirationDate = tokenExpirationDate;
    }

    public String getToken() {
        return token;
    }

    public Integer getUserId() {
        return userId;
    }

    public boolean isValidToken() {
        return token != null && tokenExpirationDate != null && tokenExpirationDate.after(new Date());
    }
}
