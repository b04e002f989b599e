package soldavio.model;

import java.io.Serializable;

/**
 * 内部使用，数据类的基类
 */
public class BaseModel implements Serializable {
}
