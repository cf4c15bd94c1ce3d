/*
 * Stand-in for Tinker (com.tencent.tinker, not served by any registry): the flag the app passes.
 */
package com.tencent.tinker.loader.shareutil;

public class ShareConstants {
    /** dex, native library and resource patching (0x1 | 0x2 | 0x4). */
    public static final int TINKER_ENABLE_ALL = 0x7;
}
