/*
 * Describes a failed request: the fields of Subscription plus the number of likes allowed next and
 * the time left until a reset, in hours, minutes and seconds. A default instance has no type and
 * counts as empty, and ResponseHttpCallback creates one when it has nothing parsed to report.
 */
package com.quadelix.app.backend.response;

import com.google.gson.Gson;
import com.quadelix.app.model.base.Subscription;

public class ErrorResponse extends Subscription {
    private Integer nextAllowedLikes;
    private Double resetLeftTimeInHours;
    private Double resetLeftTimeInMinutes;
    private Double resetLeftTimeInSeconds;

    /**
     * Returns 0 instead of null when the server sent no count.
     */
    public Integer getNextAllowedLikes() {
        return nextAllowedLikes == null ? 0 : nextAllowedLikes;
    }

    public void setNextAllowedLikes(Integer nextAllowedLikes) {
        this.nextAllowedLikes = nextAllowedLikes;
    }

    public Double getResetLeftTimeInHours() {
        return resetLeftTimeInHours;
    }

    public void setResetLeftTimeInHours(Double resetLeftTimeInHours) {
        this.resetLeftTimeInHours = resetLeftTimeInHours;
    }

    public Double getResetLeftTimeInMinutes() {
        return resetLeftTimeInMinutes;
    }

    public void setResetLeftTimeInMinutes(Double resetLeftTimeInMinutes) {
        this.resetLeftTimeInMinutes = resetLeftTimeInMinutes;
    }

    public Double getResetLeftTimeInSeconds() {
        return resetLeftTimeInSeconds;
    }

    public void setResetLeftTimeInSeconds(Double resetLeftTimeInSeconds) {
        this.resetLeftTimeInSeconds = resetLeftTimeInSeconds;
    }

    public ErrorResponse() {
        super();
    }

    private ErrorResponse(TYPE type) {
        super(type);
    }


    public boolean isEmpty() {
        return (getType() == null);
    }


    /**
     * True whenever any type is set, whatever that type is.
     */
    public boolean isLimitProfiles() {
        return (!isEmpty());
    }

    @Override
    public String toString() {
        // Gson also writes the fields inherited from Subscription, and a default Gson leaves null
        // fields out.
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return json;
    }
}
