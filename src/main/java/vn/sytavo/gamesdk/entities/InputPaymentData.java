/*
 * Carries the game-side details a payment request needs: server, role and character identity,
 * packet price, free-form extra data, and a flag read through isShowOnlyIAP(). Callers build it
 * with one of the constructors or the plain setters, which return nothing and so cannot be
 * chained.
 */
package vn.sytavo.gamesdk.entities;

public class InputPaymentData {

    /**
     * Every string field starts as an empty string, so an object from the no-argument constructor
     * never returns null from its getters.
     */
    private String serverId = "";
    private String serverName = "";
    private String packetPrice = "";
    private String roleId = "";
    private String characterName = "";
    private String extraData = "";

    private boolean isShowOnlyIAP = false;

    public InputPaymentData() {}

    /**
     * Sets only server ID, role ID and extra data. Server name, packet price and character name
     * stay empty, and the flag stays false.
     */
    public InputPaymentData(String server_id, String role_id, String extra_data) {

        this.serverId = server_id;
        this.roleId = role_id;
        this.extraData = extra_data;

    }

    /**
     * Assigns every field directly, so a null argument replaces the empty-string default with
     * null.
     */
    public InputPaymentData(String server_id, String server_name, String packet_price, String role_id, String character_name, String extra_data, boolean is_show_only_iap) {

        this.serverId = server_id;
        this.serverName = server_name;
        this.packetPrice = packet_price;
        this.roleId = role_id;
        this.characterName = character_name;
        this.extraData = extra_data;
        this.isShowOnlyIAP = is_show_only_iap;

    }

    // setter

    /**
     * @param serverId - Game server's ID
     */
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * Game server's name
     * @param serverName
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Game packet's prices
     * @param packetPrice
     */
    public void setPacketPrice(String packetPrice) {
        this.packetPrice = packetPrice;
    }

    /**
     * Game role's ID
     * @param roleId
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * Game extra data
     * @param extraData
     */
    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Game role's name
     * @param characterName
     */
    public void setCharacterName(String characterName) {
        this.characterName = characterName;
    }

    /**
     * Sets the isShowOnlyIAP flag
     */
    public void setShowThirdPartyPayment(boolean isShowOnlyIAP) {
        // Writes the same isShowOnlyIAP flag that isShowOnlyIAP() returns; passing true makes that
        // getter return true.
        this.isShowOnlyIAP = isShowOnlyIAP;
    }

    // getter
    public boolean isShowOnlyIAP(){
        return isShowOnlyIAP;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getPacketPrice() {
        return packetPrice;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getCharacterName() {
        return characterName;
    }


    @Override
    public String toString() {
        // The isShowOnlyIAP flag is not part of this text.
        return "serverID: " + serverId + " serverName: " + serverName + " roleID: " + roleId + " characterName: " + characterName + " packetPrice:" + packetPrice + " extraData: " + extraData;
    }
}
