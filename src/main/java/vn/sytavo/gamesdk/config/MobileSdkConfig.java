/*
 * Only clientId is fixed at construction. The secret and the end point start as empty strings and
 * stay that way until their setters run.
 */
package vn.sytavo.gamesdk.config;

/**
 * Made by the game with its client id and handed to create; the end point and the client secret
 * come from the server config.
 */
public class MobileSdkConfig {

    private String clientId;
    private String clientSecret = "";
    private String endPoint = "";

    public MobileSdkConfig(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }
}
