package com.selbebex.carkalam.modal;

/**
 * Reply of the customers' CarList: a page of cars with total_count and page_count, as in Stock.
 */
public class CarList extends Stock {

}
