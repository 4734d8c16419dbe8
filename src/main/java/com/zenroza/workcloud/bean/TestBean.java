/*
 * Declares an empty class with no fields and no methods.
 */
package com.zenroza.workcloud.bean;

public class TestBean {
}
