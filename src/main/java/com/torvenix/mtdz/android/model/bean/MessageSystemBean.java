/*
 * Empty MessageBean subclass; its fields and accessors all come from MessageBean, and only the
 * type differs.
 */
package com.torvenix.mtdz.android.model.bean;

public class MessageSystemBean extends MessageBean {
}
