/*
 * Declares the Retrofit endpoint that sends a Subscription with PUT and receives the server's
 * Subscription.
 */
package com.quadelix.app.backend.request.http.subscription;

import com.quadelix.app.model.base.Subscription;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface ISubscriptionHttp {

	
	@PUT("/users/me/subscription")
	Call<Subscription> update(
			@Body Subscription purchaseData
	);


}
