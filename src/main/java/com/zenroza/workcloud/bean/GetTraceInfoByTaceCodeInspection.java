/*
 * Holds one inspection record as thirty-five String fields, each with a plain getter and setter;
 * no method checks, converts or derives any value. Measurements such as machine_speed, thickness,
 * weight and water_content are kept as text. Code that compares or sums them has to parse them and
 * deal with null or non-numeric values itself. It is the inspection part of
 * GetTraceInfoByTaceCodeData.
 */
package com.zenroza.workcloud.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole record go through Java object serialization, since every
 * field is a String and String is serializable. No serialVersionUID is declared, so the runtime
 * computes one from the class shape, and adding or renaming a field changes that value.
 */
public class GetTraceInfoByTaceCodeInspection implements Serializable  {

	/**
	 * id is the record's own key field, held as text like every other value here.
	 */
	private String id;
	private String product_line;
	private String product_name;
	private String product_team;
	/**
	 * checker is kept as plain text; nothing here links it to a user record.
	 */
	private String checker;
	/**
	 * machine_speed and the two humidity fields below are readings carried as strings, so
	 * Double.parseDouble throws on a null or empty value and callers must guard for both.
	 */
	private String machine_speed;
	private String lab_humidity;
	private String workshop_humidity;
	/**
	 * create_time is text with no format enforced here; sorting records by it gives date order
	 * only if every value shares one layout, such as a fixed-width date string.
	 */
	private String create_time;
	private String connect;
	private String product_no;
	private String product_small_no;
	private String postion_type;
	/**
	 * Each field and its accessors share one spelling, as with lenght, getLenght and setLenght, so
	 * a rename has to change the field, getter and setter together to keep them matched.
	 */
	private String lenght;
	private String weight;
	private String ration;
	/**
	 * Horizontal and vertical readings are separate fields with no shared structure, so each one
	 * is set and read on its own.
	 */
	private String horizontal_ration_sub;
	private String thickness;
	private String tightness;
	private String hygroscopicity;
	private String hygroscopicity_back;
	private String vertical_chroma;
	private String horizontal_chroma;
	private String colour_difference;
	private String anti_damaging;
	private String horizontal_ring_crush;
	private String horizontal_folding;
	private String smoothness;
	private String water_content;
	private String layer_combination;
	/**
	 * level and remark are free text; no allowed set of level values is defined or checked in this
	 * class.
	 */
	private String level;
	private String remark;
	/**
	 * produce_id, product_id and monthtask_id are three distinct id-like fields, so code that
	 * joins this record to other data must pick the right one by name.
	 */
	private String produce_id;
	private String product_id;
	private String monthtask_id;

	/**
	 * The accessors below do no conversion or null checks: each getter returns the stored
	 * reference as is, or null if its setter never ran, and each setter overwrites without
	 * validation.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProduct_line() {
		return product_line;
	}

	public void setProduct_line(String product_line) {
		this.product_line = product_line;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProduct_team() {
		return product_team;
	}

	public void setProduct_team(String product_team) {
		this.product_team = product_team;
	}

	public String getChecker() {
		return checker;
	}

	public void setChecker(String checker) {
		this.checker = checker;
	}

	public String getMachine_speed() {
		return machine_speed;
	}

	public void setMachine_speed(String machine_speed) {
		this.machine_speed = machine_speed;
	}

	public String getLab_humidity() {
		return lab_humidity;
	}

	public void setLab_humidity(String lab_humidity) {
		this.lab_humidity = lab_humidity;
	}

	public String getWorkshop_humidity() {
		return workshop_humidity;
	}

	public void setWorkshop_humidity(String workshop_humidity) {
		this.workshop_humidity = workshop_humidity;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getConnect() {
		return connect;
	}

	public void setConnect(String connect) {
		this.connect = connect;
	}

	public String getProduct_no() {
		return product_no;
	}

	public void setProduct_no(String product_no) {
		this.product_no = product_no;
	}

	public String getProduct_small_no() {
		return product_small_no;
	}

	public void setProduct_small_no(String product_small_no) {
		this.product_small_no = product_small_no;
	}

	public String getPostion_type() {
		return postion_type;
	}

	public void setPostion_type(String postion_type) {
		this.postion_type = postion_type;
	}

	public String getLenght() {
		return lenght;
	}

	public void setLenght(String lenght) {
		this.lenght = lenght;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getRation() {
		return ration;
	}

	public void setRation(String ration) {
		this.ration = ration;
	}

	public String getHorizontal_ration_sub() {
		return horizontal_ration_sub;
	}

	public void setHorizontal_ration_sub(String horizontal_ration_sub) {
		this.horizontal_ration_sub = horizontal_ration_sub;
	}

	public String getThickness() {
		return thickness;
	}

	public void setThickness(String thickness) {
		this.thickness = thickness;
	}

	public String getTightness() {
		return tightness;
	}

	public void setTightness(String tightness) {
		this.tightness = tightness;
	}

	public String getHygroscopicity() {
		return hygroscopicity;
	}

	public void setHygroscopicity(String hygroscopicity) {
		this.hygroscopicity = hygroscopicity;
	}

	public String getHygroscopicity_back() {
		return hygroscopicity_back;
	}

	public void setHygroscopicity_back(String hygroscopicity_back) {
		this.hygroscopicity_back = hygroscopicity_back;
	}

	public String getVertical_chroma() {
		return vertical_chroma;
	}

	public void setVertical_chroma(String vertical_chroma) {
		this.vertical_chroma = vertical_chroma;
	}

	public String getHorizontal_chroma() {
		return horizontal_chroma;
	}

	public void setHorizontal_chroma(String horizontal_chroma) {
		this.horizontal_chroma = horizontal_chroma;
	}

	public String getColour_difference() {
		return colour_difference;
	}

	public void setColour_difference(String colour_difference) {
		this.colour_difference = colour_difference;
	}

	public String getAnti_damaging() {
		return anti_damaging;
	}

	public void setAnti_damaging(String anti_damaging) {
		this.anti_damaging = anti_damaging;
	}

	public String getHorizontal_ring_crush() {
		return horizontal_ring_crush;
	}

	public void setHorizontal_ring_crush(String horizontal_ring_crush) {
		this.horizontal_ring_crush = horizontal_ring_crush;
	}

	public String getHorizontal_folding() {
		return horizontal_folding;
	}

	public void setHorizontal_folding(String horizontal_folding) {
		this.horizontal_folding = horizontal_folding;
	}

	public String getSmoothness() {
		return smoothness;
	}

	public void setSmoothness(String smoothness) {
		this.smoothness = smoothness;
	}

	public String getWater_content() {
		return water_content;
	}

	public void setWater_content(String water_content) {
		this.water_content = water_content;
	}

	public String getLayer_combination() {
		return layer_combination;
	}

	public void setLayer_combination(String layer_combination) {
		this.layer_combination = layer_combination;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getProduce_id() {
		return produce_id;
	}

	public void setProduce_id(String produce_id) {
		this.produce_id = produce_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getMonthtask_id() {
		return monthtask_id;
	}

	public void setMonthtask_id(String monthtask_id) {
		this.monthtask_id = monthtask_id;
	}		
	
	
}
