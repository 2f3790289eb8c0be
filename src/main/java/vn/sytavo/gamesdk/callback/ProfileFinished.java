/*
 * Callback that delivers a user's profile data on success, or an SdkResult describing the failure.
 */
package vn.sytavo.gamesdk.callback;

import vn.sytavo.gamesdk.result.SdkResult;
import vn.sytavo.network.entities.graph.UserProfileData;

public interface ProfileFinished {
	void onSuccess(UserProfileData userProfileData);
	void onFailure(SdkResult sdkResult);
}
