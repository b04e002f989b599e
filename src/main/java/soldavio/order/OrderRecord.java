/*
 * Serializable data holder for one order, with fields matching the columns of the
 * order_verify_record table except its autoincrement id. Fields are public and also reachable
 * through plain getters and setters. Nothing is validated, so null strings and a zero price or
 * duration are kept as given.
 */
package soldavio.order;

import soldavio.model.BaseModel;

public class OrderRecord extends BaseModel {

    public String userId;
    public String sdkOrderId;
    public String gameOrderId;
    public String productId;
    public String productName;
    public String payType;
    /**
     * Maps to the table's float column, and a Java float keeps only about seven significant
     * digits: 123456.78 is held as 123456.78125.
     */
    public float price;
    /**
     * Maps to the integer duration column and is zero when never set.
     */
    public int duration;


    public int getDuration() {
        return duration;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayType() {
        return payType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public float getPrice() {
        return price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public String getUserId() {
        return userId;
    }
}
