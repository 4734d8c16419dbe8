/*
 * An empty class that declares no fields and no methods.
 */
package com.zenroza.workcloud.bean;

public class GetTraceInfoByOrderIdData {
}
