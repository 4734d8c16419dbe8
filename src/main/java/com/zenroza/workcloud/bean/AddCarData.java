package com.zenroza.workcloud.bean;

/**
 * 添加车辆
 */
public class AddCarData {
}
