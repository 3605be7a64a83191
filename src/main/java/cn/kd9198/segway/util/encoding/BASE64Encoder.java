package cn.kd9198.segway.util.encoding;

/**
 * searchActivity 只声明了这个类型的字段, 没有调用任何成员
 */
public class BASE64Encoder {
}
