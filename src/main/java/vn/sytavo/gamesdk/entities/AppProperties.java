/*
 * Neither field has a setter or a constructor that sets it, so whatever fills them must write the
 * fields directly; toString prints null for a missing one.
 */
package vn.sytavo.gamesdk.entities;

/**
 * The JSON of META-INF/app.properties: the channel and the referral code of this build.
 */
public class AppProperties {

    private String channelID;
    private String refCode;

    public String getChannelID() {
        return channelID;
    }

    public String getRefCode() {
        return refCode;
    }

    @Override
    public String toString() {
        return "AppProperties{channelID='" + channelID + "', refCode='" + refCode + "'}";
    }
}
