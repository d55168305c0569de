/*
 * Holds one car listing, including its dealer's contact details, as plain fields whose getters and
 * setters store and return values unchanged. It has no @SerializedName annotations, so when Gson
 * parses a DealerHome reply's car_list it matches JSON keys to these exact field names, and
 * renaming a field stops that key from being read. A key missing from the reply leaves its String
 * null and either boolean false. Being Serializable, a Car can go through Java serialization,
 * which also writes its image list.
 */
package com.selbebex.carkalam.modal;

import java.io.Serializable;
import java.util.List;

public class Car implements Serializable {

    private String car;

    private String insurance;

    private String dealer_area;

    private String car_id;

    private String extra_feature_text;

    private String version;

    private String colour;

    private String vehicle_number;

    /**
     * Owner count arrives as text, like the other numeric-looking fields, so any arithmetic needs
     * parsing first.
     */
    private String no_of_owners;

    /**
     * For a non-empty list to survive Java serialization of this Car, each CarImageList element
     * must itself be Serializable, or writing throws NotSerializableException; the list is null
     * when the reply lacks the key.
     */
    private List<CarImageList> car_image_list;

    private String fuel;

    private String register_at;

    /**
     * Year, kilometer and both prices are Strings too; for example a kilometer of "45000" needs
     * Integer.parseInt before it can be compared, and parseInt throws NumberFormatException on
     * null or non-digit text.
     */
    private String year;

    private String kilometer;

    private String dealer_name;

    private String dealer_email;

    private String dealer_site;

    private String dealer_phoneno;

    private String body_type;

    private String dealer_address;

    private String vehicle_condition;

    private String transmission;

    private String loan;

    /**
     * Kept apart from price below; nothing in this class derives one from the other or checks that
     * they agree.
     */
    private String dealer_price;

    private String price;

    private String dealer_city;

    private String car_model;

    private String board_type;

    /**
     * Held as a String here, while OtpResponseList reads a key of the same name as an Integer, so
     * moving the value between them needs conversion.
     */
    private String dealer_id;

    private String dealer_logo;

    /**
     * Primitive, so a reply without this key leaves it false rather than null; its getter uses the
     * JavaBean is-prefix for booleans.
     */
    private boolean delete_status;

    private boolean sold_status;

    /**
     * Creation and update dates stay as the raw text received; no date parsing or format check
     * happens here.
     */
    private String created_date;

    private String updated_date;

    private String owner_name;

    public String getCar ()
    {
        return car;
    }

    public void setCar (String car)
    {
        this.car = car;
    }

    public String getInsurance ()
    {
        return insurance;
    }

    public void setInsurance (String insurance)
    {
        this.insurance = insurance;
    }

    public String getDealer_area() {
        return dealer_area;
    }

    public String getDealer_site() {
        return dealer_site;
    }

    public void setDealer_site(String dealer_site) {
        this.dealer_site = dealer_site;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public void setDealer_area(String dealer_area) {
        this.dealer_area = dealer_area;
    }

    public String getCar_id ()
    {
        return car_id;
    }

    public void setCar_id (String car_id)
    {
        this.car_id = car_id;
    }

    public String getExtra_feature_text ()
    {
        return extra_feature_text;
    }

    public void setExtra_feature_text (String extra_feature_text)
    {
        this.extra_feature_text = extra_feature_text;
    }

    public String getVersion ()
    {
        return version;
    }

    public void setVersion (String version)
    {
        this.version = version;
    }

    public String getColour ()
    {
        return colour;
    }

    public void setColour (String colour)
    {
        this.colour = colour;
    }

    public String getVehicle_number ()
    {
        return vehicle_number;
    }

    public void setVehicle_number (String vehicle_number)
    {
        this.vehicle_number = vehicle_number;
    }

    public String getNo_of_owners ()
    {
        return no_of_owners;
    }

    public void setNo_of_owners (String no_of_owners)
    {
        this.no_of_owners = no_of_owners;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * Car.
     */
    public List<CarImageList> getCar_image_list() {
        return car_image_list;
    }

    /**
     * Keeps the caller's list by reference; passing null clears the images.
     */
    public void setCar_image_list(List<CarImageList> car_image_list) {
        this.car_image_list = car_image_list;
    }

    public String getFuel ()
    {
        return fuel;
    }

    public void setFuel (String fuel)
    {
        this.fuel = fuel;
    }

    public String getRegister_at ()
    {
        return register_at;
    }

    public void setRegister_at (String register_at)
    {
        this.register_at = register_at;
    }

    public String getYear ()
    {
        return year;
    }

    public void setYear (String year)
    {
        this.year = year;
    }

    public String getKilometer ()
    {
        return kilometer;
    }

    public void setKilometer (String kilometer)
    {
        this.kilometer = kilometer;
    }

    public String getDealer_name ()
    {
        return dealer_name;
    }

    public void setDealer_name (String dealer_name)
    {
        this.dealer_name = dealer_name;
    }

    public String getDealer_email ()
    {
        return dealer_email;
    }

    public void setDealer_email (String dealer_email)
    {
        this.dealer_email = dealer_email;
    }

    public String getDealer_phoneno ()
    {
        return dealer_phoneno;
    }

    public void setDealer_phoneno (String dealer_phoneno)
    {
        this.dealer_phoneno = dealer_phoneno;
    }

    public String getBody_type ()
    {
        return body_type;
    }

    public void setBody_type (String body_type)
    {
        this.body_type = body_type;
    }

    public String getDealer_address ()
    {
        return dealer_address;
    }

    public void setDealer_address (String dealer_address)
    {
        this.dealer_address = dealer_address;
    }

    public String getVehicle_condition ()
    {
        return vehicle_condition;
    }

    public void setVehicle_condition (String vehicle_condition)
    {
        this.vehicle_condition = vehicle_condition;
    }

    public String getTransmission ()
    {
        return transmission;
    }

    public void setTransmission (String transmission)
    {
        this.transmission = transmission;
    }

    public String getLoan ()
    {
        return loan;
    }

    public void setLoan (String loan)
    {
        this.loan = loan;
    }

    public String getDealer_price ()
    {
        return dealer_price;
    }

    public void setDealer_price (String dealer_price)
    {
        this.dealer_price = dealer_price;
    }

    public String getPrice ()
    {
        return price;
    }

    public void setPrice (String price)
    {
        this.price = price;
    }

    public String getDealer_city ()
    {
        return dealer_city;
    }

    public void setDealer_city (String dealer_city)
    {
        this.dealer_city = dealer_city;
    }

    public String getCar_model ()
    {
        return car_model;
    }

    public void setCar_model (String car_model)
    {
        this.car_model = car_model;
    }

    public String getBoard_type ()
    {
        return board_type;
    }

    public void setBoard_type (String board_type)
    {
        this.board_type = board_type;
    }

    public String getDealer_id() {
        return dealer_id;
    }

    public void setDealer_id(String dealer_id) {
        this.dealer_id = dealer_id;
    }

    public String getDealer_logo() {
        return dealer_logo;
    }

    public void setDealer_logo(String dealer_logo) {
        this.dealer_logo = dealer_logo;
    }

    public boolean isDelete_status() {
        return delete_status;
    }

    public void setDelete_status(boolean delete_status) {
        this.delete_status = delete_status;
    }

    /**
     * True only when the reply or a setter sets it, since the primitive starts false.
     */
    public boolean isSold_status() {
        return sold_status;
    }

    public void setSold_status(boolean sold_status) {
        this.sold_status = sold_status;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getUpdated_date() {
        return updated_date;
    }

    public void setUpdated_date(String updated_date) {
        this.updated_date = updated_date;
    }

    /**
     * Builds a debug string from most fields; dealer_id, dealer_logo, the two status flags and the
     * two dates are not included, so they never appear when a Car is printed. Null fields print as
     * null, and the image list prints through each element's own toString.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [car = "+car+", insurance = "+insurance+", dealer_area = "+dealer_area+", car_id = "+car_id+", extra_feature_text = "+extra_feature_text+", version = "+version+", colour = "+colour+", vehicle_number = "+vehicle_number+", no_of_owners = "+no_of_owners+", car_image_list = "+car_image_list+", fuel = "+fuel+", register_at = "+register_at+", year = "+year+", kilometer = "+kilometer+", dealer_name = "+dealer_name+", dealer_email = "+dealer_email+", owner_name = "+owner_name+", dealer_site = "+dealer_site+", dealer_phoneno = "+dealer_phoneno+", body_type = "+body_type+", dealer_address = "+dealer_address+", vehicle_condition = "+vehicle_condition+", transmission = "+transmission+", loan = "+loan+", dealer_price = "+dealer_price+", price = "+price+", dealer_city = "+dealer_city+", car_model = "+car_model+", board_type = "+board_type+"]";
    }
}
