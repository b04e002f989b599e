/*
 * One customer-service entry held in public fields, as an element of CustomerServiceResponse's
 * data list.
 */
package soldavio.bean;

import soldavio.model.BaseModel;

/**
 * 一条客服信息：标题（如"客服QQ"）和内容
 */
public class CustomerServiceInfo extends BaseModel {
    public String title;
    public String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
