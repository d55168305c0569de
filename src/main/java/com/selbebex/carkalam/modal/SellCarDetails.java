/*
 * Plain holder for the sell-car answers: each accessor only reads or writes its own field, with no
 * checks and no link between fields. Everything is text except the stock flag and the two spinner
 * positions. An unset field reads as null, false or 0 until some step fills it, and readers must
 * allow for steps not yet reached.
 */
package com.selbebex.carkalam.modal;

import java.io.Serializable;

/**
 * Sell-car form state, filled step by step by the sell-car fragments and passed between them as a
 * Serializable argument. Never parsed from JSON; its values go into the add-car request.
 */
public class SellCarDetails implements Serializable {

    /**
     * Pins the serialized version so a copy written earlier still reads back after compatible
     * edits; changing the number makes older copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * True when a dealer adds to his own stock; false for a customer's sell request.
     */
    private boolean addMystock;

    /**
     * Make id and makeName are separate fields; setting one never updates the other, so callers
     * set both when the make changes.
     */
    private String makeId;

    private String makeName;

    /**
     * Model id; its accessors are getModalId/setModalId, while the name pair below uses
     * getModelName/setModelName.
     */
    private String modalId;

    private String modelName;

    private String version;

    /**
     * Year, price, dealer price and kilometres are held as text: no number format or range is
     * checked here, so whoever reads them must parse and validate.
     */
    private String year;

    private String price;

    private String dealerPrice;

    private String kmsDriven;

    /**
     * Colour name; colorId is the id sent to the server.
     */
    private String color;

    /**
     * Kept alongside color with no derivation between them, so both must be set from the same
     * colour choice.
     */
    private String colorId;

    private String transmission;

    private String carCondition;

    private String registerat;

    /**
     * "ST/AR/SE/NUM", with "no" for each blank part.
     */
    private String vehicleNo;

    private String boardType;

    private String bodyType;

    private String insurance;

    private String fuelType;

    private String noOfOwner;

    private String loan;

    private String extraFeature;

    private String ownerName;

    private String ownerMobile;

    private String ownerEmail;

    /**
     * City and area names with their ids and spinner positions.
     */
    private String city;

    /**
     * City id; city, cityId and citypos are three independent fields, so each city choice has to
     * set all of them.
     */
    private String cityId;

    /**
     * Spinner index, 0 until set, so an unset position looks the same as the first entry.
     */
    private int citypos;

    private String area;

    /**
     * Area id; like the city trio, area, areaId and areapos are not kept in step by this class.
     */
    private String areaId;

    /**
     * Defaults to 0 like citypos, which again cannot be told apart from the first area.
     */
    private int areapos;

    /**
     * False by default, so a form whose flow never calls setAddMystock(true) counts as a
     * customer's sell request.
     */
    public boolean isAddMystock() {
        return addMystock;
    }

    public void setAddMystock(boolean addMystock) {
        this.addMystock = addMystock;
    }

    public String getMakeId() {
        return makeId;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }

    public String getMakeName() {
        return makeName;
    }

    public void setMakeName(String makeName) {
        this.makeName = makeName;
    }

    public String getModalId() {
        return modalId;
    }

    public void setModalId(String modalId) {
        this.modalId = modalId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDealerPrice() {
        return dealerPrice;
    }

    public void setDealerPrice(String dealerPrice) {
        this.dealerPrice = dealerPrice;
    }

    public String getKmsDriven() {
        return kmsDriven;
    }

    public void setKmsDriven(String kmsDriven) {
        this.kmsDriven = kmsDriven;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getCarCondition() {
        return carCondition;
    }

    public void setCarCondition(String carCondition) {
        this.carCondition = carCondition;
    }

    public String getRegisterat() {
        return registerat;
    }

    public void setRegisterat(String registerat) {
        this.registerat = registerat;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    /**
     * Stores the value as given; the "ST/AR/SE/NUM" shape, including "no" for blank parts, is not
     * built or checked here.
     */
    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getBoardType() {
        return boardType;
    }

    public void setBoardType(String boardType) {
        this.boardType = boardType;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getNoOfOwner() {
        return noOfOwner;
    }

    public void setNoOfOwner(String noOfOwner) {
        this.noOfOwner = noOfOwner;
    }

    public String getLoan() {
        return loan;
    }

    public void setLoan(String loan) {
        this.loan = loan;
    }

    public String getExtraFeature() {
        return extraFeature;
    }

    public void setExtraFeature(String extraFeature) {
        this.extraFeature = extraFeature;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public void setOwnerMobile(String ownerMobile) {
        this.ownerMobile = ownerMobile;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public int getCitypos() {
        return citypos;
    }

    /**
     * Changing the city here leaves area, areaId and areapos as they were; a caller switching city
     * must clear or reset them itself.
     */
    public void setCitypos(int citypos) {
        this.citypos = citypos;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public int getAreapos() {
        return areapos;
    }

    public void setAreapos(int areapos) {
        this.areapos = areapos;
    }
}
