/*
 * Holds the fixed eight-byte constant that DefuseHandler transforms and compares.
 */
package org.torvinia.bomb;

public interface KeyHolder {
    byte[] KEY = {0x7B, (byte) 0xD8, 0x4F, (byte) 0x97, 0x31, 0x75, 0x68, (byte) 0x8C};
}
