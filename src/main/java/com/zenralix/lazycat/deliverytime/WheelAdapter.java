package com.zenralix.lazycat.deliverytime;

/**
 * Adapter interface for wheel
 */
public interface WheelAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     * 
     * @param index the item index
     * @return the wheel item text or empty string if index is out of bounds
     */
    public String getItem(int index);

    /**
     * Gets maximum item length. 
     * Looks for the maximum item length of all items. 
     * This one is the ideal value for the width of wheel.
     * 
     * @return the maximum length of wheel item.
     */
    public int getMaximumLength();
}
