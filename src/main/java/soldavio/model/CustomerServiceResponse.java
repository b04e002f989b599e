/*
 * Answer of info/customerService: the list of customer-service entries.
 */
package soldavio.model;

import java.util.ArrayList;

import soldavio.bean.CustomerServiceInfo;

public class CustomerServiceResponse extends BaseResponse {
    public ArrayList<CustomerServiceInfo> data;

    public ArrayList<CustomerServiceInfo> getData() {
        return data;
    }
}
