/*
 * Answer of user/activation: status "1" means the account needs an activation code.
 */
package soldavio.model;

public class ActivationResponse extends BaseResponse {
    public ActivationInfo activationInfo;

    public ActivationInfo getActivationInfo() {
        return activationInfo;
    }

    public static class ActivationInfo extends BaseModel {
        public String status;

        public String getStatus() {
            return status;
        }
    }
}
