/*
 * Enumerates the four on/off combinations of two simple keys.
 */
package cn.kd9198.segway.BuleTooth;

/**
 * 简单的键盘状态
 */
public enum SimpleKeysStatus {
    OFF_OFF, OFF_ON, ON_OFF, ON_ON
}
