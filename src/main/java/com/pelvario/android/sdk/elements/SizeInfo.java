package com.pelvario.android.sdk.elements;

import android.util.Log;

import com.pelvario.android.sdk.constants.Conf;

import org.json.JSONException;
import org.json.JSONObject;

public class SizeInfo {
    // Logging variables
 	static private final String LOG_TAG = "PelvarioSDK";
    // Internal variables
    private Integer width;
    private Integer height;
    private Integer radius;

    /**
     * Validator for size values
     * @param _size value to be check in the validation
     * @return Integer passed in the parameter if it is valid value
     */
    private Integer validate_size(Integer _size) {
        // Zero passes; only null and negative sizes are rejected. The same check guards the
        // radius.
        if ( _size == null || _size < 0 ) {
            throw new IllegalArgumentException("Negative value for the size.");
        }

        return _size;
    }

    /**
     * SizeInfo Contructor
     */
    public SizeInfo() {

    }

    /**
     * SizeInfo Constructor
     * @param width The width value
     * @param height the height calue
     */
    public SizeInfo(Integer width, Integer height) {
        // Both sizes are required here; a null width or height throws before any field is set.
        this.width = validate_size(width);
        this.height = validate_size(height);
    }

    /**
     * Gets the width
     * @return Width in pixel
     */
    public Integer getWidth() {
        return width;
    }

    /**
     * Sets the width value
     * @param width The width in pixels.
     */
    public void setWidth(Integer width) {
        this.width = validate_size(width);
    }

    /**
     * Gets the height value
     * @return height in pixels
     */
    public Integer getHeight() {
        return height;
    }

    /**
     * Sets the height in pixels
     * @param height the height in pixels.
     */
    public void setHeight(Integer height) {
        this.height = validate_size(height);
    }

    /**
     * Gets the radius of the elements
     * @return Radius in pixels
     */
    public Integer getRadius() {
        return radius;
    }

    /**
     * Sets the radius value of the Element
     * @param radius The Radius of the Element
     */
    public void setRadius(Integer radius) {
        this.radius = validate_size(radius);
    }

    /**
     * Reports false unless both width and height are set. Radius is not checked, and warnings are
     * logged only when Conf.D is on.
     */
    public Boolean validate_size_info() {
        if ( width == null && Conf.D ) {Log.w(LOG_TAG, "-- Size Validation: width value is empty.");}
        if ( height == null && Conf.D ) {Log.w(LOG_TAG, "-- Size Validation: height value is empty.");}

        return (width != null && height != null) ? true : false;
    }

    public JSONObject to_json() throws JSONException {
        JSONObject size_json = new JSONObject();

        // Radius is never written, and a null width or height leaves that key out of the JSON.
        size_json.put("width", width);
        size_json.put("height", height);

        return size_json;
    }
}
