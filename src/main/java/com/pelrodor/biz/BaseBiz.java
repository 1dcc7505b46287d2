/*
 * Empty superclass that business request classes such as MoreBiz extend.
 */
package com.pelrodor.biz;

public class BaseBiz {
}
