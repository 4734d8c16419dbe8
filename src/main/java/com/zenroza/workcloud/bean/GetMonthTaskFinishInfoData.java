/*
 * Declares no fields or methods, so instances carry only what Object provides.
 */
package com.zenroza.workcloud.bean;

public class GetMonthTaskFinishInfoData {
}
