/*
 * One entry of the SDK content list (info/sdkContent).
 */
package soldavio.content;

import soldavio.model.BaseModel;

public class SdkContentItem extends BaseModel {
}
