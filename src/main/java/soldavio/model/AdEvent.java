/*
 * One ad event that SigmobAdManager reports: the kind of ad, the game's placement code, and a
 * message (null for a normal event, the error text for a failure).
 */
package soldavio.model;

public class AdEvent {

    public enum AdType {
        REWARD_AD, INTERSTITIAL_AD
    }

    private final AdType type;
    private final String placementCode;
    private final String message;
    /** 无网络导致的失败 */
    private final boolean networkError;

    public AdEvent(AdType type, String placementCode, String message) {
        this(type, placementCode, message, false);
    }

    public AdEvent(AdType type, String placementCode, String message, boolean networkError) {
        this.type = type;
        this.placementCode = placementCode;
        this.message = message;
        this.networkError = networkError;
    }

    public String getPlacementCode() {
        return placementCode;
    }

    public String getMessage() {
        return message;
    }
}
