/*
 * Stand-in for Tinker (com.tencent.tinker, not served by any registry): one of the Tinker types that
 * Bugly's served Beta.installTinker (com.tencent.bugly.beta.tinker.TinkerManager) names, so that
 * its class loads and verifies. Nothing here patches; Beta finds no Tinker ApplicationLike, logs
 * it and returns.
 */
package com.tencent.tinker.lib.listener;

public class DefaultPatchListener implements PatchListener {
}
