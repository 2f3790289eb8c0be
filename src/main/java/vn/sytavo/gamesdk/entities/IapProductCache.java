/*
 * A mutable record of one in-app purchase: the purchase data from the store (token, signature,
 * original JSON, time), the order and product it belongs to, the game character and server it was
 * made for, and attribution values. Each setter returns the same object, so a record is filled in
 * one chained expression and then read back through the getters or printed with toString. No field
 * is checked or converted here.
 */
package vn.sytavo.gamesdk.entities;

public class IapProductCache {

    /**
     * Both int fields default to 0 until set; the meaning of their values is not defined in this
     * class.
     */
    private int    action;
    private String    account_name;
    private int    iap_type;
    /**
     * All string fields start as null, not empty, until their setter is called.
     */
    private String order_id;
    private String product_id;
    private String packet_name;
    private String partner_user;
    /**
     * Amounts and prices are kept as plain strings, so no parsing, rounding or currency check
     * happens here; whoever reads them must convert.
     */
    private String partner_amount;
    private String partner_currency;
    private String purchase_time;
    /**
     * Token, original JSON and signature are stored exactly as passed in, with no decoding or
     * verification.
     */
    private String purchase_token;
    private String purchase_original_json;
    private String purchase_signature;
    /**
     * Game-side context: role, character and server say which player the purchase is for, while
     * packet price and extra data are free-form strings.
     */
    private String role_id;
    private String character_name;
    private String server_id;
    private String server_name;
    private String packet_price;
    private String extra_data;
    /**
     * These are the same kinds of attribution values CampainSetup reads from shared preferences,
     * but this class never reads them itself; they hold only what a caller sets.
     */
    private String user_agent;
    private String channel_id;
    private String ref_code;
    private String agent;
    private String platform;

    public int getAction() {
        return action;
    }

    /**
     * Fluent setter: it stores the value and returns this, so new
     * IapProductCache().setAction(1).setOrder_id(id) yields one object with both fields set.
     * Setting a field twice keeps the last value.
     */
    public IapProductCache setAction(int action){
        this.action = action;
        return this;
    }

    public String getAccount_name() {
        return account_name;
    }

    public IapProductCache setAccount_name(String account_name) {
        this.account_name = account_name;
        return this;
    }

    public int getIap_type() {
        return iap_type;
    }

    public IapProductCache setIap_type(int iap_type) {
        this.iap_type = iap_type;
        return this;
    }

    public String getOrder_id() {
        return order_id;
    }

    /**
     * Null is accepted and stored as is, here and in every other String setter.
     */
    public IapProductCache setOrder_id(String order_id) {
        this.order_id = order_id;
        return this;
    }

    public String getProduct_id() {
        return product_id;
    }

    public IapProductCache setProduct_id(String product_id) {
        this.product_id = product_id;
        return this;
    }

    public String getPacket_name() {
        return packet_name;
    }

    public IapProductCache setPacket_name(String packet_name) {
        this.packet_name = packet_name;
        return this;
    }

    public String getPartner_user() {
        return partner_user;
    }

    public IapProductCache setPartner_user(String partner_user) {
        this.partner_user = partner_user;
        return this;
    }

    public String getPartner_amount() {
        return partner_amount;
    }

    /**
     * Partner amount and partner currency are set independently, and nothing here keeps them
     * consistent with packet_price.
     */
    public IapProductCache setPartner_amount(String partner_amount) {
        this.partner_amount = partner_amount;
        return this;
    }

    public String getPartner_currency() {
        return partner_currency;
    }

    public IapProductCache setPartner_currency(String partner_currency) {
        this.partner_currency = partner_currency;
        return this;
    }

    public String getPurchase_time() {
        return purchase_time;
    }

    public IapProductCache setPurchase_time(String purchase_time) {
        this.purchase_time = purchase_time;
        return this;
    }

    public String getPurchase_token() {
        return purchase_token;
    }

    /**
     * No copy or trimming is done, so getPurchase_token() later returns exactly this reference.
     */
    public IapProductCache setPurchase_token(String purchase_token) {
        this.purchase_token = purchase_token;
        return this;
    }

    public String getPurchase_original_json() {
        return purchase_original_json;
    }

    public IapProductCache setPurchase_original_json(String purchase_original_json) {
        this.purchase_original_json = purchase_original_json;
        return this;
    }

    public String getPurchase_signature() {
        return purchase_signature;
    }

    public IapProductCache setPurchase_signature(String purchase_signature) {
        this.purchase_signature = purchase_signature;
        return this;
    }

    public String getRole_id() {
        return role_id;
    }

    public IapProductCache setRole_id(String role_id) {
        this.role_id = role_id;
        return this;
    }

    public String getCharacter_name() {
        return character_name;
    }

    public IapProductCache setCharacter_name(String character_name) {
        this.character_name = character_name;
        return this;
    }

    public String getServer_id() {
        return server_id;
    }

    public IapProductCache setServer_id(String server_id) {
        this.server_id = server_id;
        return this;
    }

    public String getServer_name() {
        return server_name;
    }

    public IapProductCache setServer_name(String server_name) {
        this.server_name = server_name;
        return this;
    }

    public String getPacket_price() {
        return packet_price;
    }

    public IapProductCache setPacket_price(String packet_price) {
        this.packet_price = packet_price;
        return this;
    }

    public String getExtra_data() {
        return extra_data;
    }

    public IapProductCache setExtra_data(String extra_data) {
        this.extra_data = extra_data;
        return this;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public IapProductCache setUser_agent(String user_agent) {
        this.user_agent = user_agent;
        return this;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public IapProductCache setChannel_id(String channel_id) {
        this.channel_id = channel_id;
        return this;
    }

    public String getRef_code() {
        return ref_code;
    }

    public IapProductCache setRef_code(String ref_code) {
        this.ref_code = ref_code;
        return this;
    }

    public String getAgent() {
        return agent;
    }

    public IapProductCache setAgent(String agent) {
        this.agent = agent;
        return this;
    }

    public String getPlatform() {
        return platform;
    }

    public IapProductCache setPlatform(String platform) {
        this.platform = platform;
        return this;
    }


    @Override
    public String toString() {
        // Concatenates every field in declaration order inside brackets, and null strings print as
        // the word null: a fresh record starts with "IapProductCache [action=0,
        // account_name=null". The output includes the purchase token, signature and original JSON
        // in full.
        return "IapProductCache [action=" + action + ", account_name=" + account_name
                + ", iap_type=" + iap_type + ", order_id=" + order_id + ", product_id=" + product_id
                + ", packet_name=" + packet_name + ", partner_user=" + partner_user
                + ", partner_amount=" + partner_amount + ", partner_currency=" + partner_currency
                + ", purchase_time=" + purchase_time + ", purchase_token=" + purchase_token
                + ", purchase_original_json=" + purchase_original_json
                + ", purchase_signature=" + purchase_signature + ", role_id=" + role_id
                + ", character_name=" + character_name + ", server_id=" + server_id
                + ", server_name=" + server_name + ", packet_price=" + packet_price
                + ", extra_data=" + extra_data + ", user_agent=" + user_agent
                + ", channel_id=" + channel_id + ", ref_code=" + ref_code + ", agent=" + agent
                + ", platform=" + platform + "]";
    }

}
